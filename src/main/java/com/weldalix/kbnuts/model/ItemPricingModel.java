/*
 * Gson wrapper for the item price reply: the whole payload sits under the single JSON key
 * GetItemPriceResult and is read through getGetItemPriceResult, which returns null if that key is
 * absent.
 */
package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemPricingModel {

    @SerializedName("GetItemPriceResult")
    @Expose
    private GetItemPriceResult getItemPriceResult;

    public GetItemPriceResult getGetItemPriceResult() {
        return getItemPriceResult;
    }

    public void setGetItemPriceResult(GetItemPriceResult getItemPriceResult) {
        this.getItemPriceResult = getItemPriceResult;
    }
}
