package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login payload: the user name (the alias given at registration), the password and the device IMEI.
 */
public class LoginRequestModel {

    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("Password")
    @Expose
    private String password;
    @SerializedName("MobileIEMINO")
    @Expose
    private String imei;

    public LoginRequestModel(String userName, String password, String imei) {
        this.userName = userName;
        this.password = password;
        this.imei = imei;
    }
}
