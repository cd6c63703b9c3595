/*
 * Gson model of one order report row: quantities arrive as strings and the amount as a Double. The
 * only value that can change after parsing is normal.
 */
package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order line of a report (History, Pending or UnApproved). normal is the row's stripe, set
 * by the adapter; it is not on the wire.
 */
public class PendingOrderModel {

    @SerializedName("ItemVchNo")
    @Expose
    private String itemVchNo;
    @SerializedName("Item")
    @Expose
    private String item;
    @SerializedName("OrderQty")
    @Expose
    private String orderQty;
    @SerializedName("Unit")
    @Expose
    private String unit;
    @SerializedName("PendingQty")
    @Expose
    private String pendingQty;
    @SerializedName("ClearQty")
    @Expose
    private String clearQty;
    /**
     * Boxed, so it is null when the key is missing, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("Amount")
    @Expose
    private Double amount;
    /**
     * Starts false; because it is mutable, a model object that is reused keeps the stripe last set
     * on it.
     */
    private boolean normal;

    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public String getItemVchNo() {
        return itemVchNo;
    }

    public String getItem() {
        return item;
    }

    public String getOrderQty() {
        return orderQty;
    }

    public String getUnit() {
        return unit;
    }

    public String getPendingQty() {
        return pendingQty;
    }

    public String getClearQty() {
        return clearQty;
    }

    public Double getAmount() {
        return amount;
    }
}
