/*
 * Request body for registration, which Gson turns into JSON under the key given by each
 * @SerializedName: four address lines, alias, business type, contact person, full name, GST
 * number, mobileImei, password, state, telephone, email and mobile. Every value is a String passed
 * through unchanged; nothing here validates, trims or formats it. The constructor sets every field
 * at once, and the setters allow edits before the object is sent.
 */
package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationRequestModel {

    @SerializedName("Add1")
    @Expose
    private String add1;
    @SerializedName("Add2")
    @Expose
    private String add2;
    @SerializedName("Add3")
    @Expose
    private String add3;
    @SerializedName("Alias")
    @Expose
    private String alias;
    /**
     * The field businesstype is sent under the key BusinessTypes; the receiver sees the JSON keys,
     * not the field names.
     */
    @SerializedName("BusinessTypes")
    @Expose
    private String businesstype;
    /**
     * Key spelled ContactPersone, matching this field's spelling.
     */
    @SerializedName("ContactPersone")
    @Expose
    private String contactPersone;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("GstNo")
    @Expose
    private String gstNo;
    /**
     * Field mobileImei is sent under the key MobileIEMINO.
     */
    @SerializedName("MobileIEMINO")
    @Expose
    private String mobileImei;
    /**
     * The password goes into the JSON exactly as it is given.
     */
    @SerializedName("Password")
    @Expose
    private String password;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("TelNo")
    @Expose
    private String telNo;
    /**
     * email and mobile use lowercase keys, unlike the other fields.
     */
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * Declared last, but it is the fourth constructor argument, right after add3.
     */
    @SerializedName("Add4")
    @Expose
    private String add4;

    /**
     * Takes fifteen Strings in a fixed order: add1 to add4, alias, businesstype, contactPersone,
     * fullName, gstNo, mobileImei, password, state, telNo, email, mobile. Because they all share
     * one type, a swapped argument compiles and ends up under the wrong JSON key.
     */
    public RegistrationRequestModel(String add1, String add2, String add3, String add4, String alias, String businesstype, String contactPersone,
                                    String fullName, String gstNo, String mobileImei,
                                    String password, String state, String telNo, String email, String mobile) {
        this.add1 = add1;
        this.add2 = add2;
        this.add3 = add3;
        this.add4=add4;
        this.alias = alias;
        this.businesstype=businesstype;
        this.contactPersone = contactPersone;
        this.fullName = fullName;
        this.gstNo = gstNo;
        this.mobileImei = mobileImei;
        this.password = password;
        this.state = state;
        this.telNo = telNo;
        this.email = email;
        this.mobile = mobile;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }


    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getAdd3() {
        return add3;
    }

    public void setAdd3(String add3) {
        this.add3 = add3;
    }

    public String getAdd4() {
        return add4;
    }

    public void setAdd4(String add4) {
        this.add4 = add4;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getContactPersone() {
        return contactPersone;
    }

    public void setContactPersone(String contactPersone) {
        this.contactPersone = contactPersone;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGstNo() {
        return gstNo;
    }

    public void setGstNo(String gstNo) {
        this.gstNo = gstNo;
    }

    public String getMobileImei() {
        return mobileImei;
    }

    public void setMobileImei(String mobileImei) {
        this.mobileImei = mobileImei;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
