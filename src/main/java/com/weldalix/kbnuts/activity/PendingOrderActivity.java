/*
 * Shows the pending orders for the party name kept in UserPreferences, one order per row. onCreate
 * sets up the toolbar and the list, then asks the Retrofit service for the "Pending" report if a
 * party name is stored. The callback either gives the orders to the adapter or opens a dialog for
 * an empty list, a null body, an error status or a failed call. A progress layout is visible while
 * the request is out and hidden once any answer arrives. Horizontal scrolling of the list is
 * copied onto a surrounding HorizontalScrollView through a running offset.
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
import com.weldalix.kbnuts.adapter.PendingOrderAdapter;
import com.weldalix.kbnuts.model.PendingOrderModel;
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

public class PendingOrderActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private PendingOrderAdapter pendingOrderAdapter;
    private HorizontalScrollView scrollView;
    private Toolbar toolbar;
    private UserPreferences preferences;
    private KBPnutsServices services;
    private LinearLayout process_layout;

    /**
     * Running sum of every horizontal delta the list reports, so it holds the list's total
     * horizontal offset since creation. Example: deltas of 30 then -10 leave 20, and the scroll
     * view is moved to x=20 absolutely, not by the last delta.
     */
    int scrollX = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_order);

        toolbar = findViewById(R.id.pending_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // getSupportActionBar is non-null here because setSupportActionBar was given the toolbar
        // just above.
        getSupportActionBar().setTitle("Pending Orders");

        preferences = new UserPreferences(this);
        services = ApiUtils.getServices();

        recyclerView = findViewById(R.id.recycler_pending);
        scrollView = findViewById(R.id.horizontal_scroll_pending);

        FixedGridLayoutManager layout = new FixedGridLayoutManager();
        // A single column makes each order exactly one row of the grid.
        layout.setTotalColumnCount(1);
        recyclerView.setLayoutManager(layout);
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
                // Keeps the HorizontalScrollView in step with the list, so both show the same
                // horizontal position.
                scrollView.scrollTo(scrollX,0);

            }
        });
        // The adapter is attached before the fetch, so updatelist can fill it when the response
        // arrives.
        pendingOrderAdapter = new PendingOrderAdapter(this);
        recyclerView.setAdapter(pendingOrderAdapter);

        process_layout = findViewById(R.id.process_layout_pending);

        // With no stored party name no request is made, and neither a dialog nor the progress
        // layout appears.
        if(preferences.getPartyName() != null){
            getPendingData(preferences.getPartyName(),"Pending");
        }
    }

    private void getPendingData(String partyName, String status) {
        // When offline only the network dialog is shown, and the progress layout is never made
        // visible.
        if(!ConnectivityCheck.isNetworkAvailable(this)){
            ConnectivityCheck.showNetworkDialog(this);
            return;
        }

        process_layout.setVisibility(View.VISIBLE);
        services.getReport(partyName,status).enqueue(new Callback<List<PendingOrderModel>>() {
            @Override
            public void onResponse(Call<List<PendingOrderModel>> call, Response<List<PendingOrderModel>> response) {
                if(response.isSuccessful()){
                    List<PendingOrderModel> pendingOrderModels =  response.body();
                    if(pendingOrderModels != null){
                        // An empty list leaves the adapter untouched and only opens an information
                        // dialog.
                        if(pendingOrderModels.size() == 0){
                            DialogCalling.openDialog(PendingOrderActivity.this,"There is no Pending Orders found!","Pending Order",R.mipmap.ic_launcher);
                        }else{
                            pendingOrderAdapter.updatelist(pendingOrderModels);
                            process_layout.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        DialogCalling.openDialog(PendingOrderActivity.this,"No Pending Orders Found!","Error", android.R.drawable.alert_light_frame);
                    }
                }else{
                    DialogCalling.openDialog(PendingOrderActivity.this,response.message(),"Server Error", R.drawable.ic_alert);
                }

                // Reached by every response branch, so the progress layout is hidden whether or
                // not data came back.
                process_layout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<List<PendingOrderModel>> call, Throwable t) {
                // A failed call is reported twice, as a dialog and as a long toast with the same
                // message.
                process_layout.setVisibility(View.INVISIBLE);
                DialogCalling.openDialog(PendingOrderActivity.this,t.getMessage(),"Server Error", R.drawable.ic_error);
                Toast.makeText(PendingOrderActivity.this,t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }
}
