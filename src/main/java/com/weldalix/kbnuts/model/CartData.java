/*
 * Holds one cart line as text: item name, price, quantity, unit, GST, discount, discount amount,
 * rate after discount, total, alternate quantity and unit with a conversion factor, and the item
 * image as raw bytes. Every value is a String, so any arithmetic must parse it first. The class
 * has no logic beyond its constructor, getters and setters.
 */
package com.weldalix.kbnuts.model;

public class CartData {
    String nitemname;
    String strprs;
    String strQty;
    String gst;
    /**
     * Stored by reference; the array passed to the constructor or setter is the same one getPimage
     * returns.
     */
    byte[] pimage;
    String strunit;
    String discount;
    String totalAmount;
    String altqty;
    String altunit;
    String confactor;
    String discountAmt;
    String afterDiscountRate;

    /**
     * Arguments do not follow the field order: the image and unit come before gst, and altunit
     * comes before altqty. All of these are Strings except the image, so a swapped pair still
     * compiles and stores the wrong value.
     */
    public CartData(String nitemname, String strprs, String strQty, byte[] pimage, String strunit, String gst, String discount, String totalAmount
            , String altunit,String altqty,String confactor,String discountAmt,String afterDiscountRate) {
        this.nitemname = nitemname;
        this.strprs = strprs;
        this.strQty = strQty;
        this.gst = gst;
        this.pimage = pimage;
        this.strunit=strunit;
        this.discount=discount;
        this.totalAmount=totalAmount;
        this.altqty=altqty;
        this.altunit=altunit;
        this.confactor=confactor;
        this.discountAmt = discountAmt;
        this.afterDiscountRate=afterDiscountRate;

    }

    public String getAfterDiscountRate() {
        return afterDiscountRate;
    }

    public void setAfterDiscountRate(String afterDiscountRate) {
        this.afterDiscountRate = afterDiscountRate;
    }

    public String getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    public String getConfactor() {
        return confactor;
    }

    public void setConfactor(String confactor) {
        this.confactor = confactor;
    }

    public String getAltunit() {
        return altunit;
    }

    public void setAltunit(String altunit) {
        this.altunit = altunit;
    }

    public String getAltqty() {
        return altqty;
    }

    public void setAltqty(String altqty) {
        this.altqty = altqty;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getNitemname() {
        return nitemname;
    }

    public void setNitemname(String nitemname) {
        this.nitemname = nitemname;
    }

    public String getStrprs() {
        return strprs;
    }

    public void setStrprs(String strprs) {
        this.strprs = strprs;
    }

    public String getStrQty() {
        return strQty;
    }

    public void setStrQty(String strQty) {
        this.strQty = strQty;
    }

    public String getGst() {
        return gst;
    }

    /**
     * Writes the field that getGst reads; no method is named setGst.
     */
    public void setIgst(String gst) {
        this.gst = gst;
    }

    public byte[] getPimage() {
        return pimage;
    }

    public void setPimage(byte[] pimage) {
        this.pimage = pimage;
    }

    public String getStrunit() {
        return strunit;
    }

    public void setStrunit(String strunit) {
        this.strunit = strunit;
    }
}
