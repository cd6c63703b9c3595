/*
 * Carries one order line through Gson: GST, item name, quantity, rate and unit, alternate quantity
 * and unit with a conversion factor, two discount values and the rate after discount. Every number
 * is a boxed Double, so an absent value is null rather than zero. No field is computed from
 * another here; callers must supply the discount values and the after-discount rate.
 */
package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item_ {

    @SerializedName("GST")
    @Expose
    private Double gST;
    @SerializedName("ItemName")
    @Expose
    private String itemName;
    @SerializedName("Quantity")
    @Expose
    private Double quantity;
    @SerializedName("Rate")
    @Expose
    private Double rate;
    @SerializedName("Unit")
    @Expose
    private String unit;
    /**
     * A Double here but a String in Item and CartData, so moving it between these classes needs
     * conversion.
     */
    @SerializedName("Confactor")
    @Expose
    private Double confactor;
    @SerializedName("AltQuantity")
    @Expose
    private Double altQuantity;
    @SerializedName("AltUnit")
    @Expose
    private String altUnit;
    @SerializedName("DiscountAmt")
    @Expose
    private Double discountAmt;
    @SerializedName("DiscountPer")
    @Expose
    private Double discountPer;
    /**
     * The JSON key is AfterdiscRate, spelled exactly this way, not the field name.
     */
    @SerializedName("AfterdiscRate")
    @Expose
    private Double afterDiscountRate;


    /**
     * Parameter order differs from the field order: unit, altUnit, altQuantity, then confactor.
     * altQuantity and confactor are both Double, so swapping them compiles but stores the wrong
     * values.
     */
    public Item_(Double gST, String itemName, Double quantity, Double rate, String unit, String altUnit, Double altQuantity, Double confactor,
                 Double discountAmt, Double discountPer, Double afterDiscountRate) {
        this.gST = gST;
        this.itemName = itemName;
        this.quantity = quantity;
        this.rate = rate;
        this.unit = unit;
        this.confactor = confactor;
        this.altQuantity = altQuantity;
        this.altUnit = altUnit;
        this.discountAmt = discountAmt;
        this.discountPer = discountPer;
        this.afterDiscountRate = afterDiscountRate;
    }


    public Double getAfterDiscountRate() {
        return afterDiscountRate;
    }

    public void setAfterDiscountRate(Double afterDiscountRate) {
        this.afterDiscountRate = afterDiscountRate;
    }

    public Double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(Double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public Double getDiscountPer() {
        return discountPer;
    }

    public void setDiscountPer(Double discountPer) {
        this.discountPer = discountPer;
    }

    public Double getAltQuantity() {
        return altQuantity;
    }

    public void setAltQuantity(Double altQuantity) {
        this.altQuantity = altQuantity;
    }

    public String getAltUnit() {
        return altUnit;
    }

    public void setAltUnit(String altUnit) {
        this.altUnit = altUnit;
    }

    public Double getConfactor() {
        return confactor;
    }

    public void setConfactor(Double confactor) {
        this.confactor = confactor;
    }

    public Double getGST() {
        return gST;
    }

    public void setGST(Double gST) {
        this.gST = gST;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
