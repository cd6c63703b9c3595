/*
 * Gson model of one transport report row. Every wire value, the dates included, is kept as the
 * string sent, and only normal can change after parsing.
 */
package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One dispatched bill with its transport details. normal is the row's stripe, set by the adapter;
 * it is not on the wire.
 */
public class TransportReportModel {

    @SerializedName("VchNo")
    @Expose
    private String vchNo;
    @SerializedName("VchDate")
    @Expose
    private String vchDate;
    @SerializedName("Transport")
    @Expose
    private String transport;
    @SerializedName("GrNo")
    @Expose
    private String grNo;
    @SerializedName("GrDate")
    @Expose
    private String grDate;
    @SerializedName("VehicleNo")
    @Expose
    private String vehicleNo;
    @SerializedName("EwayBillNo")
    @Expose
    private String ewayBillNo;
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

    public String getVchNo() {
        return vchNo;
    }

    public String getVchDate() {
        return vchDate;
    }

    public String getTransport() {
        return transport;
    }

    public String getGrNo() {
        return grNo;
    }

    public String getGrDate() {
        return grDate;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getEwayBillNo() {
        return ewayBillNo;
    }
}
