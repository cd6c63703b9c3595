package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a login. Only the Result "Success" carries the party's name, state, party group code
 * (UserType), opening balance and party code.
 */
public class LoginResponseModel {

    @SerializedName("Result")
    @Expose
    private String result;
    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("UserType")
    @Expose
    private String userType;
    @SerializedName("Opbalance")
    @Expose
    private String opbalance;
    @SerializedName("Code")
    @Expose
    private String code;

    public String getResult() {
        return result;
    }

    public String getUserName() {
        return userName;
    }

    public String getState() {
        return state;
    }

    public String getUserType() {
        return userType;
    }

    public String getOpbalance() {
        return opbalance;
    }

    public String getCode() {
        return code;
    }
}
