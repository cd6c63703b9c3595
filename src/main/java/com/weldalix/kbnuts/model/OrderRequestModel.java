/*
 * Request body for placing an order, written by Gson under the SerializedName keys. It has only a
 * constructor and no getters, so every field is fixed when the object is created.
 */
package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order: its date (dd-MM-yyyy), its lines and the ordering party with its state.
 */
public class OrderRequestModel {

    @SerializedName("VchSeries")
    @Expose
    private String vchSeries;
    @SerializedName("VchNo")
    @Expose
    private String vchNo;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Items")
    @Expose
    private List<Item_> items;
    @SerializedName("Narration")
    @Expose
    private String narration;
    @SerializedName("Party")
    @Expose
    private String party;
    @SerializedName("State")
    @Expose
    private String state;

    public OrderRequestModel(String vchSeries, String vchNo, String date, List<Item_> items, String narration, String party, String state) {
        this.vchSeries = vchSeries;
        this.vchNo = vchNo;
        this.date = date;
        // The list is stored as passed, not copied, so changes to it made later still reach the
        // body.
        this.items = items;
        this.narration = narration;
        this.party = party;
        this.state = state;
    }
}
