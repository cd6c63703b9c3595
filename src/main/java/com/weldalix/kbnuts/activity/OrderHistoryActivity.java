/*
 * Loads the stored party's order history once, when the screen opens, and shows it in a one-column
 * list. onCreate wires the toolbar, list, scroll sync and adapter. Only then, and only if a party
 * name is stored, does it call getPendingData with the flag "History". The asynchronous Retrofit
 * callback either fills the adapter or reports an empty, null or failed result through a dialog or
 * toast. The progress layout is shown just before the request and hidden again on every callback
 * path.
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

public class OrderHistoryActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private UserPreferences preferences;
    private PendingOrderAdapter pendingOrderAdapter;
    private LinearLayout process_layout;
    private KBPnutsServices services;
    private RecyclerView recyclerView;
    private HorizontalScrollView scrollView;
    /**
     * Running sum of every horizontal dx the list reports. It starts at 0 and is never reset, so
     * it holds the list's total horizontal offset. Example: dx 30 then dx -10 leaves 20.
     */
    int scrollX=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        toolbar = findViewById(R.id.history_toolbar);
        toolbar.setNavigationIcon( R.drawable.ic_back);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getSupportActionBar().setTitle("Order History");

        preferences = new UserPreferences(this);
        services = ApiUtils.getServices();

        recyclerView = findViewById(R.id.recycler_pending);
        scrollView = findViewById(R.id.horizontal_scroll_pending);

        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager();
        // setTotalColumnCount(1) gives the layout manager a single column per row.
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
                // Moves the outer HorizontalScrollView to the same absolute x, so the two views
                // stay horizontally aligned. Vertical movement (dy) is not relayed.
                scrollView.scrollTo(scrollX,0);
            }
        });

        // The adapter is attached before the request is sent, so the callback always has an
        // adapter to fill.
        pendingOrderAdapter = new PendingOrderAdapter(this);
        recyclerView.setAdapter(pendingOrderAdapter);

        process_layout = findViewById(R.id.process_layout_orderhistory);

        // Without a stored party name no request is made, and the list stays empty with no
        // message.
        if(preferences.getPartyName()!=null)
            getPendingData(preferences.getPartyName(),"History");
    }


    /**
     * Flag is passed to getReport unchanged; this screen only sends "History". When offline, only
     * the network dialog appears and nothing is retried.
     */
    private void getPendingData(String PartyName, String Flag){
        if(!ConnectivityCheck.isNetworkAvailable(OrderHistoryActivity.this)){
            ConnectivityCheck.showNetworkDialog(OrderHistoryActivity.this);
        }else {
            // Shown before enqueue; each callback path below hides it again.
            process_layout.setVisibility(View.VISIBLE);
            services.getReport(PartyName,Flag).enqueue(new Callback<List<PendingOrderModel>>() {
                @Override
                public void onResponse(Call<List<PendingOrderModel>> call, Response<List<PendingOrderModel>> response) {
                    if (response.isSuccessful()) {
                        List<PendingOrderModel> orderList = response.body();
                        if(orderList!=null){

                            // An empty list only opens a dialog and leaves the adapter's rows as
                            // they were.
                            if (orderList.size()==0)
                                DialogCalling.openDialog(OrderHistoryActivity.this,"There is nothing in Order History!","Order History", R.mipmap.ic_launcher);
                            else {
                                pendingOrderAdapter.updatelist(orderList);
                                process_layout.setVisibility(View.INVISIBLE);
                            }
                        }else
                            Toast.makeText(OrderHistoryActivity.this, "List Null", Toast.LENGTH_SHORT).show();
                    } else {
                        // A non-2xx response shows the HTTP status message.
                        Toast.makeText(OrderHistoryActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after every branch, so the empty, null-body and HTTP-error cases also
                    // hide the progress layout.
                    process_layout.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onFailure(Call<List<PendingOrderModel>> call, Throwable t) {
                    process_layout.setVisibility(View.INVISIBLE);
                    // The same failure message is shown twice, in a dialog and in a long toast.
                    DialogCalling.openDialog(OrderHistoryActivity.this,t.getMessage(),"Server Error",R.drawable.ic_error);
                    Toast.makeText(OrderHistoryActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

}
