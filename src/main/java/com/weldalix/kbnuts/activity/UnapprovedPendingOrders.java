/*
 * Fetches the orders of report type "UnApproved" for the party name in user preferences and lists
 * them in a one-column grid wrapped in a horizontal scroll view. onCreate sets up the toolbar,
 * adapter and scroll sync, then starts one fetch, but only when a party name is stored. The fetch
 * checks connectivity, shows a progress layout and enqueues a Retrofit call. Its callback hands
 * non-empty lists to the adapter, reports an empty or null body in a dialog, reports a non-2xx
 * reply in a toast and reports a request failure in an error dialog, with the activity left open.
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
import retrofit2.Response;

// This activity shows orders which are not approved.
public class UnapprovedPendingOrders extends AppCompatActivity {

    private UserPreferences preferences;
    private LinearLayout process_layout;
    private RecyclerView recyclerView;
    private KBPnutsServices services;
    private PendingOrderAdapter pendingOrderAdapter;
    private HorizontalScrollView scrollView;
    private Toolbar toolbar;

    // This method is part of Activity class life cycle.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the order history layout, so the toolbar, recycler, scroll and progress ids below
        // must exist in that layout.
        setContentView(R.layout.activity_order_history);

        toolbar = findViewById(R.id.history_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        // Toolbar back arrow click
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Valid only because setSupportActionBar ran just above.
        getSupportActionBar().setTitle("UnApproved Orders");

        preferences = new UserPreferences(this);

        // Retrofit Service object
        services = ApiUtils.getServices();

        // Initializing Recyclerview object.
        recyclerView = findViewById(R.id.recycler_pending);
        scrollView = findViewById(R.id.horizontal_scroll_pending);

        // Making a new FixedGridLayoutManager.
        FixedGridLayoutManager fixedGridLayoutManager = new FixedGridLayoutManager();
        fixedGridLayoutManager.setTotalColumnCount(1);
        recyclerView.setLayoutManager(fixedGridLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds each horizontal delta to the running offset and moves the outer scroll view
                // there; for example, deltas 40 and -15 put it at x=25.
                scrollX += dx;
                scrollView.scrollTo(scrollX, 0);
            }
        });

        pendingOrderAdapter = new PendingOrderAdapter(this);
        recyclerView.setAdapter(pendingOrderAdapter);

        // Linear layout object which contains progress_bar widget.
        process_layout = findViewById(R.id.process_layout_orderhistory);

        // If Partyname present in preferences then it will get pending data.
        if (preferences.getPartyName() != null)
            getPendingData(preferences.getPartyName(), "UnApproved");
    }

    /**
     * Running horizontal offset shared with the scroll listener, starting at 0.
     */
    int scrollX = 0;

    private void getPendingData(String partyName, String reportType) {
        // With no network only the dialog appears; no request is made and the progress layout is
        // never shown.
        if (!ConnectivityCheck.isNetworkAvailable(UnapprovedPendingOrders.this)) {
            // Show no network alert dialog
            ConnectivityCheck.showNetworkDialog(UnapprovedPendingOrders.this);
        } else {

            // Making process layout visible.
            process_layout.setVisibility(View.VISIBLE);

            // reportType selects which orders the service returns; this screen always passes
            // "UnApproved".
            Call<List<PendingOrderModel>> call = services.getReport(partyName, reportType);
            call.enqueue(new retrofit2.Callback<List<PendingOrderModel>>() {
                @Override
                public void onResponse(Call<List<PendingOrderModel>> call, Response<List<PendingOrderModel>> response) {
                    if (response.isSuccessful()) {
                        List<PendingOrderModel> pendingOrderModels = response.body();

                        if (pendingOrderModels != null) {
                            // An empty list opens an information dialog and leaves the adapter
                            // untouched, while a null body opens an error dialog.
                            if (pendingOrderModels.size() == 0) {
                                // Showing no data found message.
                                DialogCalling.openDialog(UnapprovedPendingOrders.this, "There is no data found!", "Unapproved Pending Orders", R.mipmap.ic_launcher);
                            } else {
                                pendingOrderAdapter.updatelist(pendingOrderModels);
                                // Making process layout invisible.
                                process_layout.setVisibility(View.INVISIBLE);
                            }

                        } else
                            DialogCalling.openDialog(UnapprovedPendingOrders.this, "No Data Found!", "Error", R.drawable.ic_alert);
                    } else {
                        // Non-2xx replies show the HTTP reason phrase in a toast.
                        String error = response.message();
                        Toast.makeText(UnapprovedPendingOrders.this, error, Toast.LENGTH_SHORT).show();
                    }
                    // Making process layout invisible.
                    process_layout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFailure(Call<List<PendingOrderModel>> call, Throwable t) {
                    // Making process layout invisible.
                    process_layout.setVisibility(View.INVISIBLE);
                    // The throwable's message becomes the dialog text, and unlike a missing
                    // network, the screen stays open with whatever rows it already had.
                    DialogCalling.openDialog(UnapprovedPendingOrders.this, t.getMessage(), "Server Error", R.drawable.ic_error);
                }
            });
        }
    }
}
