/*
 * Carries one product from the search endpoint, filled by Gson from the JSON keys given in each
 * @SerializedName, with accessors that only read and write the fields. It implements Serializable
 * so an instance can be passed on as a serialized object, which works because every field is a
 * String, Integer or Double.
 */
package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchItemModel implements Serializable {

    /**
     * Boxed types stay null when a key is absent, so callers that unbox itemCode or confactor must
     * check for null first.
     */
    @SerializedName("ItemCode")
    @Expose
    private Integer itemCode;
    @SerializedName("ItemName")
    @Expose
    private String itemName;
    @SerializedName("AltUnit")
    @Expose
    private String altunit;
    /**
     * The JSON key is spelled Confactore while the field and accessors say confactor, and the key
     * must match what the server sends.
     */
    @SerializedName("Confactore")
    @Expose
    private Double confactor;
    @SerializedName("unit")
    @Expose
    private String unit;
    @SerializedName("GST")
    @Expose
    private String gST;
    @SerializedName("CGST")
    @Expose
    private String cGST;
    @SerializedName("SGST")
    @Expose
    private String sGST;
    @SerializedName("ImgUrl")
    @Expose
    private String imgUrl;

    public Integer getItemCode() {
        return itemCode;
    }

    public void setItemCode(Integer itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getAltunit() {
        return altunit;
    }

    public void setAltunit(String altunit) {
        this.altunit = altunit;
    }

    public Double getConfactor() {
        return confactor;
    }

    public void setConfactor(Double confactor) {
        this.confactor = confactor;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getGST() {
        return gST;
    }

    public void setGST(String gST) {
        this.gST = gST;
    }

    public String getCGST() {
        return cGST;
    }

    public void setCGST(String cGST) {
        this.cGST = cGST;
    }

    public String getSGST() {
        return sGST;
    }

    public void setSGST(String sGST) {
        this.sGST = sGST;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
