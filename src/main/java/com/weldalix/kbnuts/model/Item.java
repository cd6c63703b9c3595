/*
 * Maps one catalogue item from JSON through Gson: item code and names, unit with an alternate unit
 * and conversion factor, GST, CGST and SGST rates, and an image URL. Each @SerializedName key must
 * match the JSON key exactly, case included. Implementing Serializable lets whole instances be
 * written with Java serialization.
 */
package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Item  implements Serializable

{

    @SerializedName("AltUnit")
    @Expose
    private String altunit;
    /**
     * The conversion factor is a String here but a Double in Item_, so copying it from one to the
     * other needs parsing.
     */
    @SerializedName("Confactor")
    @Expose
    private String confactor;
    @SerializedName("ItemCode")
    @Expose
    private String itemCode;
    @SerializedName("ItemName")
    @Expose
    private String itemName;
    @SerializedName("ItemAliasName")
    @Expose
    private String itemAliasName;
    @SerializedName("ItemPrintName")
    @Expose
    private String itemPrintName;
    @SerializedName("ItemUnit")
    @Expose
    private String itemUnit;
    /**
     * Boxed Double, so a rate that is missing from the JSON stays null, and unboxing it throws.
     */
    @SerializedName("GST")
    @Expose
    private Double gST;
    @SerializedName("CGST")
    @Expose
    private Double cGST;
    @SerializedName("SGST")
    @Expose
    private Double sGST;
    @SerializedName("ImgUrl")
    @Expose
    private String imgUrl;

    public String getAltunit() {
        return altunit;
    }

    public void setAltunit(String altunit) {
        this.altunit = altunit;
    }

    public String getConfactor() {
        return confactor;
    }

    public void setConfactor(String confactor) {
        this.confactor = confactor;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemAliasName() {
        return itemAliasName;
    }

    public void setItemAliasName(String itemAliasName) {
        this.itemAliasName = itemAliasName;
    }

    public String getItemPrintName() {
        return itemPrintName;
    }

    public void setItemPrintName(String itemPrintName) {
        this.itemPrintName = itemPrintName;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    public Double getGST() {
        return gST;
    }

    public void setGST(Double gST) {
        this.gST = gST;
    }

    public Double getCGST() {
        return cGST;
    }

    public void setCGST(Double cGST) {
        this.cGST = cGST;
    }

    public Double getSGST() {
        return sGST;
    }

    public void setSGST(Double sGST) {
        this.sGST = sGST;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
