/*
 * Loads the transport report for the party name kept in user preferences between two dates and
 * shows its rows in a one-column grid inside a horizontal scroll view. On creation it fills both
 * date fields with default values and fetches at once. After that, the Get Report button fetches
 * again with whatever text the fields hold, and tapping either field opens a date picker that
 * writes a yyyy-MM-dd string into it. Each fetch checks connectivity, shows a progress layout and
 * enqueues a Retrofit call whose callback fills the adapter or shows a toast. A request failure
 * closes the activity.
 */
package com.weldalix.kbnuts.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.adapter.TransportReportAdapter;
import com.weldalix.kbnuts.model.TransportReportModel;
import com.weldalix.kbnuts.retrofit.ApiUtils;
import com.weldalix.kbnuts.retrofit.KBPnutsServices;
import com.weldalix.kbnuts.storage.UserPreferences;
import com.weldalix.kbnuts.utility.ConnectivityCheck;
import com.weldalix.kbnuts.utility.FixedGridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

// This activity shows user transport report.
public class TransportReportActivity extends AppCompatActivity {

    /**
     * The date fields hold the query bounds as plain text, and that text is sent to the service
     * unchanged, so it must stay in the yyyy-MM-dd form the picker and the defaults write.
     */
    private TextView fromdate_tv;
    private TextView todate_tv;
    private ImageButton GetReportBtn;
    private LinearLayout process_layout;
    /**
     * Supplies the party name anew for every request instead of caching it in a field.
     */
    private UserPreferences preferences;
    // Retrofit Interface object
    private KBPnutsServices services;
    private RecyclerView recyclerView;
    private TransportReportAdapter transportReportAdapter;
    /**
     * Outer horizontal container whose position is driven from the recycler's scroll deltas, not
     * by the user directly.
     */
    private HorizontalScrollView scrollView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_report);

        toolbar = findViewById(R.id.transport_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        // Toolbar back arrow click
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran above, so
        // these two steps must stay in this order.
        getSupportActionBar().setTitle("Transport Report");

        process_layout = findViewById(R.id.process_layout_transport);
        preferences = new UserPreferences(this);

        // Retrofit Service object
        services = ApiUtils.getServices();

        // Initializing Recyclerview object.
        recyclerView = findViewById(R.id.recycler_transport);
        scrollView = findViewById(R.id.horizontal_scroll_transport);

        // Making a new FixedGridLayoutManager.
        FixedGridLayoutManager fixedGridLayoutManager = new FixedGridLayoutManager();
        fixedGridLayoutManager.setTotalColumnCount(1);
        recyclerView.setLayoutManager(fixedGridLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Keeps the horizontal scroll view in step with the recycler, since the grid layout
        // scrolls its content sideways itself.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx is a delta, so the absolute offset is kept as a running sum: scrolling 30
                // then -10 gives scrollX 20 and moves the outer view to x=20. dy is ignored and y
                // stays 0.
                scrollX += dx;
                scrollView.scrollTo(scrollX, 0);
            }
        });

        transportReportAdapter = new TransportReportAdapter(this);
        recyclerView.setAdapter(transportReportAdapter);

        fromdate_tv = findViewById(R.id.transport_from_date);
        todate_tv = findViewById(R.id.transport_to_date);
        GetReportBtn = findViewById(R.id.button_get_report);

        // When use click Get Report button.
        GetReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Getting transport report data
                String fromdate = fromdate_tv.getText().toString();
                String todate = todate_tv.getText().toString();
                // The fields are read at click time, so dates chosen in the picker apply here.
                // Nothing checks that the from date precedes the to date.
                getTransportData(preferences.getPartyName(), fromdate, todate);
            }
        });

        // To open picker dialog when user click on from date text view.
        fromdate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(fromdate_tv);
            }
        });

        // To open picker dialog when user click on to date text view.
        todate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(todate_tv);
            }
        });

        // Getting today date and then format it to "yyyy-MM-dd" and set to todate_tv.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // FromDate sets to a fixed start date.
        fromdate_tv.setText("2019-04-01");
        // Todate sets to today date.
        todate_tv.setText(today);
        // Getting transport report data
        String fromdate = fromdate_tv.getText().toString();
        // Initial load on opening, using the default range just written into the fields.
        String todate = todate_tv.getText().toString();
        getTransportData(preferences.getPartyName(), fromdate, todate);
    }

    /**
     * Running horizontal offset for the scroll sync. It starts at 0 and is not reset when a new
     * list arrives.
     */
    int scrollX = 0;

    private void getTransportData(String partyName, String fromdate, String todate) {
        // When offline only the dialog is shown: no request is made and the progress layout stays
        // hidden.
        if (!ConnectivityCheck.isNetworkAvailable(this)) {
            // Show no network alert dialog
            ConnectivityCheck.showNetworkDialog(this);
        } else {
            // Making process layout visible.
            process_layout.setVisibility(View.VISIBLE);

            Call<List<TransportReportModel>> call = services.getTransportReport(partyName, fromdate, todate);
            // Runs asynchronously; Retrofit on Android delivers these callbacks on the main
            // thread, so views can be touched inside them.
            call.enqueue(new retrofit2.Callback<List<TransportReportModel>>() {
                @Override
                public void onResponse(Call<List<TransportReportModel>> call, Response<List<TransportReportModel>> response) {
                    // Only 2xx responses count as successful here; anything else falls through to
                    // the message toast.
                    if (response.isSuccessful()) {
                        List<TransportReportModel> transportReportModels = response.body();
                        if (transportReportModels != null) {
                            // An empty list only shows a toast; the adapter is not called, so rows
                            // from an earlier query stay on screen.
                            if (transportReportModels.size() == 0) {
                                // Showing no data found message.
                                Toast.makeText(TransportReportActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            } else {
                                transportReportAdapter.updatelist(transportReportModels);
                                // Making process layout invisible.
                                process_layout.setVisibility(View.INVISIBLE);
                            }

                        } else
                            Toast.makeText(TransportReportActivity.this, "List Null", Toast.LENGTH_SHORT).show();
                    } else {
                        // For non-2xx replies the HTTP reason phrase is shown as the toast text.
                        String error = response.message();
                        Toast.makeText(TransportReportActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                    // Making process layout invisible.
                    process_layout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFailure(Call<List<TransportReportModel>> call, Throwable t) {
                    // Making process layout invisible.
                    process_layout.setVisibility(View.INVISIBLE);
                    Toast.makeText(TransportReportActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    // Any transport or parsing failure closes the activity after the toast.
                    finish();
                }
            });
        }
    }

    /**
     * Holds the most recently picked date string and is overwritten by every picker selection.
     */
    String date = "";

    /**
     * Opens a picker preset to today's date, not to the date already in the field, and writes the
     * chosen date into the given text view.
     */
    public void openDatePicker(final TextView view) {
        // Getting Current Date and initializing it to day, month and year.
        final Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        // Call to DatePicker Dialog Method.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear arrives zero-based, so one is added before padding: monthOfYear 2
                // and dayOfMonth 5 give "03" and "05", producing year-03-05.
                String dayOfMonth1 = "";
                String monthOfYear1 = "";
                // Appending "0"if month is less than 10.
                if ((monthOfYear + 1) < 10) {
                    monthOfYear1 = String.valueOf("0" + (monthOfYear + 1));
                } else
                    monthOfYear1 = String.valueOf((monthOfYear + 1));

                // Appending "0"if day is less than 10.
                if (dayOfMonth < 10) {
                    dayOfMonth1 = String.valueOf("0" + dayOfMonth);
                } else
                    dayOfMonth1 = String.valueOf(dayOfMonth);

                // Setting formatted date in date string.
                date = year + "-" +monthOfYear1+ "-" +dayOfMonth1;
                // Writing the text is all that happens here; the report is only fetched again when
                // Get Report is tapped.
                view.setText(date);
            }
        }, year, month, day);

        // Showing datepicker dialog.
        datePickerDialog.show();
    }
}
