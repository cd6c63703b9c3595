/*
 * One ledger entry for a party as Gson parses it: code, type, date, number, series, account, name,
 * amount and the STPT and MtCenter values, plus a nested list of ledgeritem lines and a LoadMore
 * flag. Dates and amounts stay strings as received. balance is outside the JSON mapping and is
 * filled through its setter after parsing.
 */
package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PartyWiseLedger {

    @SerializedName("VchCode")
    @Expose
    private String vchCode;
    @SerializedName("VchType")
    @Expose
    private String vchType;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("VchNumber")
    @Expose
    private String vchNumber;
    @SerializedName("Account")
    @Expose
    private String account;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Amount")
    @Expose
    private String amount;
    @SerializedName("VchSeries")
    @Expose
    private String vchSeries;
    @SerializedName("STPT")
    @Expose
    private String sTPT;
    @SerializedName("MtCenter")
    @Expose
    private String mtCenter;
    /**
     * Boolean rather than boolean, so it is null when the key is absent, and unboxing it in a
     * condition throws.
     */
    @SerializedName("LoadMore")
    @Expose
    private Boolean loadMore;
    /**
     * Stays null, not empty, when the JSON has no Items key.
     */
    @SerializedName("Items")
    @Expose
    private List<ledgeritem> items = null;
    private String balance;

    public String getBalance() {
        return balance;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }
    public String getVchCode() {
        return vchCode;
    }

    public void setVchCode(String vchCode) {
        this.vchCode = vchCode;
    }

    public String getVchType() {
        return vchType;
    }

    public void setVchType(String vchType) {
        this.vchType = vchType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVchNumber() {
        return vchNumber;
    }

    public void setVchNumber(String vchNumber) {
        this.vchNumber = vchNumber;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getVchSeries() {
        return vchSeries;
    }

    public void setVchSeries(String vchSeries) {
        this.vchSeries = vchSeries;
    }

    public String getSTPT() {
        return sTPT;
    }

    public void setSTPT(String sTPT) {
        this.sTPT = sTPT;
    }

    public String getMtCenter() {
        return mtCenter;
    }

    public void setMtCenter(String mtCenter) {
        this.mtCenter = mtCenter;
    }

    public Boolean getLoadMore() {
        return loadMore;
    }

    public void setLoadMore(Boolean loadMore) {
        this.loadMore = loadMore;
    }

    public List<ledgeritem> getItems() {
        return items;
    }

    public void setItems(List<ledgeritem> items) {
        this.items = items;
    }

}
