/*
 * Stores the logged-in party's details, a login flag and one cached group listing in a private
 * SharedPreferences file. A single Editor is obtained in the constructor and reused by every
 * setter. Each setter calls commit, which writes to disk synchronously before returning. Getters
 * fall back to an empty string or false when nothing has been saved.
 */
package com.weldalix.kbnuts.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.weldalix.kbnuts.model.MainGroupModel;

public class UserPreferences {

    public static final String PREFERENCES = "UserData";
    private static final String KEY_PARTY = "partyname";
    private static final String KEY_USER_ADDRESS = "useraddress";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_USER_MOBILE = "usermobile";
    private static final String KEY_USER_STATE = "userstate";
    private static final String KEY_PARTY_GROUP_CODE = "partygrpcode";
    private static final String KEY_PARTY_CODE = "partycode";
    private static final String KEY_PARTY_OPENING_BALANCE = "openingbal";
    private static final String IMAGE_ITEM = "itemimage";
    SharedPreferences pref;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    Context _context;
    SharedPreferences.Editor editor;

    public UserPreferences(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFERENCES, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Writes the five party values together in one commit, so they are stored as a set.
     */
    public void saveUserInfo(String partyname, String userStatename, String partyGroupCode, String openingBal, String partCode) {

        editor.putString(KEY_PARTY, partyname);
        editor.putString(KEY_PARTY_CODE, partCode);
        editor.putString(KEY_USER_STATE, userStatename);
        editor.putString(KEY_PARTY_GROUP_CODE, partyGroupCode);
        editor.putString(KEY_PARTY_OPENING_BALANCE, openingBal);
        editor.commit();
    }

    public String getPartyName() {
        return pref.getString(KEY_PARTY, "");
    }

    public String getPartyState() {
        return pref.getString(KEY_USER_STATE, "");
    }

    public String getPartyGroupCode() {
        return pref.getString(KEY_PARTY_GROUP_CODE, "");
    }

    public String getPartyCode() {
        return pref.getString(KEY_PARTY_CODE, "");
    }

    public String getPartyOpeningBal() {
        return pref.getString(KEY_PARTY_OPENING_BALANCE, "");
    }

    public boolean isUserLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }


    /**
     * Kept apart from saveUserInfo, so the flag can be set or cleared without touching the party
     * details.
     */
    public void setLogin(boolean isLogin) {
        editor.putBoolean(IS_LOGIN, isLogin);
        editor.commit();
    }

    /**
     * Stores the model as a JSON string under GroupData, replacing any earlier copy.
     */
    public void saveData(MainGroupModel data) {
        Gson gson = new Gson();
        String json = gson.toJson(data);
        editor.putString("GroupData", json);
        editor.commit();
    }

    /**
     * Before saveData has run, the stored text is empty and Gson returns null for empty input, so
     * callers must handle a null model.
     */
    public MainGroupModel getSavedData() {
        Gson gson = new Gson();
        return gson.fromJson(pref.getString("GroupData", ""), MainGroupModel.class);
    }
}
