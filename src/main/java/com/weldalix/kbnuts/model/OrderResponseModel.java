/*
 * Gson target for the reply to an order: a Result string and a VchNo string, both kept as sent.
 * Each is null when its key is missing.
 */
package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderResponseModel {

    @SerializedName("Result")
    @Expose
    private String result;
    @SerializedName("VchNo")
    @Expose
    private String vchNo;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getVchNo() {
        return vchNo;
    }

    public void setVchNo(String vchNo) {
        this.vchNo = vchNo;
    }

}
