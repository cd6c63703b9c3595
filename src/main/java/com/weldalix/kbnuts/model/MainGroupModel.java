package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A main group of the catalogue with its sub groups.
 */
public class MainGroupModel {

    @SerializedName("GroupName")
    @Expose
    private String groupName;
    @SerializedName("SubGroups")
    @Expose
    private List<SubGroup> subGroups;

    public String getGroupName() {
        return groupName;
    }

    public List<SubGroup> getSubGroups() {
        return subGroups;
    }
}
