package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Price per alternate unit and discount percent for the asking party's group. Only the Result
 * "Success" carries them.
 */
public class GetItemPriceResult {

    @SerializedName("Result")
    @Expose
    private String result;
    @SerializedName("Price")
    @Expose
    private Double price;
    @SerializedName("Discount")
    @Expose
    private String discount;

    public String getResult() {
        return result;
    }

    public Double getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }
}
