/*
 * Holds one row of a billing report as Gson decodes it. Each annotated field is filled from the
 * JSON key named in its @SerializedName, and the getters and setters only read and write those
 * fields. Dates, day counts and amounts all arrive as text, so any arithmetic or comparison needs
 * parsing first.
 */
package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Report {

    @SerializedName("BillDate")
    @Expose
    private String billDate;
    @SerializedName("Days")
    @Expose
    private String days;
    @SerializedName("DueDate")
    @Expose
    private String dueDate;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("PendingAmt")
    @Expose
    private String pendingAmt;
    @SerializedName("TotalAmt")
    @Expose
    private String totalAmt;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("VchNumber")
    @Expose
    private String vchNumber;
    private boolean daypositive;

    public boolean isDaypositive() {
        return daypositive;
    }

    public void setDaypositive(boolean daypositive) {
        this.daypositive = daypositive;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPendingAmt() {
        return pendingAmt;
    }

    public void setPendingAmt(String pendingAmt) {
        this.pendingAmt = pendingAmt;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVchNumber() {
        return vchNumber;
    }

    public void setVchNumber(String vchNumber) {
        this.vchNumber = vchNumber;
    }

}
