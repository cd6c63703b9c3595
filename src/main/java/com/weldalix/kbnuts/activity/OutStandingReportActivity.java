/*
 * Shows the stored party's outstanding report page by page. onCreate builds the views through
 * initViews and then requests offset 0, but only if a party name is stored. getOutStandingReport
 * records the offset in row and clears loadmore before it enqueues the call. The response then
 * sets loadmore from the server's flag and passes the page to the adapter. The scroll listener
 * keeps the horizontal scroll view aligned and, while loadmore is true, requests offset row+10, so
 * pages are fetched as the user scrolls.
 */
package com.weldalix.kbnuts.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.adapter.OutStandingReportAdapter;
import com.weldalix.kbnuts.model.OutstandingReportModel;
import com.weldalix.kbnuts.model.Report;
import com.weldalix.kbnuts.retrofit.ApiUtils;
import com.weldalix.kbnuts.retrofit.KBPnutsServices;
import com.weldalix.kbnuts.storage.UserPreferences;
import com.weldalix.kbnuts.utility.ConnectivityCheck;
import com.weldalix.kbnuts.utility.DialogCalling;
import com.weldalix.kbnuts.utility.FixedGridLayoutManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutStandingReportActivity extends AppCompatActivity{

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private HorizontalScrollView scrollView;
    private OutStandingReportAdapter reportAdapter;
    /**
     * Running sum of the list's horizontal dx, starting at 0. It is mirrored onto the
     * HorizontalScrollView so both stay at the same x.
     */
    int scrollX=0;
    private KBPnutsServices services;
    private  LinearLayout process_layout;
    private UserPreferences preferences;
    /**
     * Replaced by every successful response and cleared while a page is on its way. While true,
     * scrolling requests the next page.
     */
    boolean loadmore=false;
    /**
     * Offset last sent to the server. It starts at 0 and grows by 10 per page sent: 0, 10, 20.
     */
    private int row=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_standing_report);

        initViews();

        // services and preferences are assigned after initViews. This works because the scroll
        // listener only uses them once loadmore is true, and loadmore becomes true only after a
        // response.
        services = ApiUtils.getServices();
        preferences = new UserPreferences(this);

        // With no stored party name, nothing is fetched and loadmore never turns true, so
        // scrolling never triggers a request either.
        if(preferences.getPartyName()!=null)
            getOutStandingReport(preferences.getPartyName(),row);
    }

    private void initViews(){
        toolbar = findViewById(R.id.item_outstanding_toolbar);
        toolbar.setNavigationIcon( R.drawable.ic_back);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getSupportActionBar().setTitle("Outstanding Report");

        process_layout = findViewById(R.id.process_layout_outstanding);
        recyclerView = findViewById(R.id.recycler_outstanding);
        scrollView = findViewById(R.id.horizontal_scroll);

        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager();
        layoutManager.setTotalColumnCount(1);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollX += dx;
                // Scrolls the outer view to the accumulated absolute x rather than by dx. Example:
                // dx 40 then dx -15 puts it at 25.
                scrollView.scrollTo(scrollX,0);
                // An onScrolled event that arrives while loadmore is true asks for the page after
                // row, including vertical-only scrolls.
                if(loadmore) {
                    // row+10 is computed from the offset last sent, not from how many items the
                    // adapter holds.
                    getOutStandingReport(preferences.getPartyName(),row+10);
                }
            }
        });

        // Created here so it exists before the first response arrives.
        reportAdapter = new OutStandingReportAdapter(this);
        recyclerView.setAdapter(reportAdapter);
    }


    /**
     * Fetches one page at offset Row. When offline, only the network dialog is shown, and row and
     * loadmore stay as they were, so the next scroll asks for the same page again.
     */
    private void getOutStandingReport(String PartyName,int Row){

        if(!ConnectivityCheck.isNetworkAvailable(OutStandingReportActivity.this)){
            ConnectivityCheck.showNetworkDialog(OutStandingReportActivity.this);
        }else {
            process_layout.setVisibility(View.VISIBLE);
            // Recorded when the request is sent, so the next scroll request counts on from this
            // offset.
            row = Row;
            // Cleared before enqueue, so onScrolled events that fire while the page is in flight
            // don't send duplicate requests for the same offset.
            loadmore = false;
            services.getOutstandingReport(PartyName, Row).enqueue(new Callback<OutstandingReportModel>() {
                @Override
                public void onResponse(Call<OutstandingReportModel> call, Response<OutstandingReportModel> response) {

                    if (response.isSuccessful()) {
                        OutstandingReportModel outstandingReportModel = response.body();
                        // loadmore takes the server's flag even when the result text is not
                        // Success. An HTTP error or a failure leaves it false, which stops further
                        // paging.
                        loadmore = outstandingReportModel.getLoadMore();
                        // Only the exact text Success fills the adapter. Any other result text is
                        // shown in a dialog instead.
                        if(outstandingReportModel.getResult().equals("Success")){
                            List<Report> reports = outstandingReportModel.getReport();
                            reportAdapter.updatelist(reports);
                            process_layout.setVisibility(View.INVISIBLE);
                        }else{
                            DialogCalling.openDialog(OutStandingReportActivity.this,outstandingReportModel.getResult(),"Order History",R.drawable.ic_alert);
                        }
                    } else
                        Toast.makeText(OutStandingReportActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                    // Runs for both the success and the HTTP-error branches, so the progress
                    // layout never stays visible after a response.
                    process_layout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFailure(Call<OutstandingReportModel> call, Throwable t) {
                    process_layout.setVisibility(View.INVISIBLE);
                    // A failure leaves row at the offset just sent, and leaves loadmore false.
                    DialogCalling.openDialog(OutStandingReportActivity.this,t.getMessage(),"Order History",R.drawable.ic_error);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the default state is saved. row and loadmore are not stored, so a recreated
        // activity starts again from offset 0.
        super.onSaveInstanceState(outState);

    }
}
