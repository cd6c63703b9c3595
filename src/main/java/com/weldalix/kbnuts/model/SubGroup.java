/*
 * Models one subgroup from the group listing, filled by Gson from the keys shown, with its items
 * nested as a list.
 */
package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubGroup {

    /**
     * The group code comes back as text, not as a number.
     */
    @SerializedName("GroupGroupCode")
    @Expose
    private String groupGroupCode;
    @SerializedName("GroupGroupName")
    @Expose
    private String groupGroupName;
    @SerializedName("GroupImgUrl")
    @Expose
    private String groupImgUrl;
    /**
     * Stays null, not empty, when the JSON has no Items key, so callers that iterate it need a
     * null check.
     */
    @SerializedName("Items")
    @Expose
    private List<Item> items = null;

    public String getGroupGroupCode() {
        return groupGroupCode;
    }

    public void setGroupGroupCode(String groupGroupCode) {
        this.groupGroupCode = groupGroupCode;
    }

    public String getGroupGroupName() {
        return groupGroupName;
    }

    public void setGroupGroupName(String groupGroupName) {
        this.groupGroupName = groupGroupName;
    }

    public String getGroupImgUrl() {
        return groupImgUrl;
    }

    public void setGroupImgUrl(String groupImgUrl) {
        this.groupImgUrl = groupImgUrl;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

}
