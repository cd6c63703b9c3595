/*
 * Gson reply model for one page of the outstanding report: Result for status, Report for rows,
 * LoadMore for whether to ask again. The Boolean is null when the key is absent.
 */
package com.weldalix.kbnuts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of open bills. LoadMore is true while more pages remain.
 */
public class OutstandingReportModel {

    @SerializedName("Result")
    @Expose
    private String result;
    @SerializedName("LoadMore")
    @Expose
    private Boolean loadMore;
    @SerializedName("Report")
    @Expose
    private List<Report> report;

    public String getResult() {
        return result;
    }

    public Boolean getLoadMore() {
        return loadMore;
    }

    public List<Report> getReport() {
        return report;
    }
}
