/*
 * Shows the stored party's ledger between two dates and computes a running balance on the client.
 * onCreate queries from a fixed start date to today; the report button queries again using
 * whatever dates the two text views show, and a date picker fills those views. The response
 * handler walks the entries in order and, through calculateBal, adds each amount to the previous
 * balance, starting from the stored opening balance. It writes each balance into its entry, gives
 * the list to the adapter, and then labels the opening and closing balances Cr or Dr by sign.
 * currentBal, lastbalance and balance are fields shared by the handler and calculateBal.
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
import com.weldalix.kbnuts.adapter.PartyLedgerAdapter;
import com.weldalix.kbnuts.model.PartyWiseLedger;
import com.weldalix.kbnuts.model.PartyWiseLedgerModel;
import com.weldalix.kbnuts.retrofit.ApiUtils;
import com.weldalix.kbnuts.retrofit.KBPnutsServices;
import com.weldalix.kbnuts.storage.UserPreferences;
import com.weldalix.kbnuts.utility.ConnectivityCheck;
import com.weldalix.kbnuts.utility.DialogCalling;
import com.weldalix.kbnuts.utility.FixedGridLayoutManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PartyLedgerActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Reused as the current entry in the response loop. When the server returns a null list, it
     * holds a throwaway entry instead.
     */
    PartyWiseLedger partyWiseLedger;
    /**
     * temp_ledgerlist collects the entries once their balances are set; ledgerList is a fresh copy
     * of it, handed to the adapter.
     */
    private List<PartyWiseLedger> temp_ledgerlist,ledgerList;
    private TextView fromdate_tv,todate_tv;
    private ImageButton GetReportBtn;
    private UserPreferences preferences;
    private LinearLayout process_layout;
    private RecyclerView recyclerView;
    private PartyLedgerAdapter partyLedgerAdapter;
    private HorizontalScrollView scrollView;
    private KBPnutsServices services;
    /**
     * Header labels for the balances. Their text is set by calculateBal and by the response
     * handler.
     */
    private TextView  textView_opening_bal, textView_closing_bal;
    int scrollX = 0;
    /**
     * Running balance as a decimal string, carried from one entry to the next.
     */
    private String currentBal="";
    /**
     * Balance of the last processed entry, or the opening balance when there are no entries; it
     * decides the closing label.
     */
    private String lastbalance;
    /**
     * date holds the last date picked in either dialog, as dd-MM-yyyy.
     */
    String date = "",openingBal;
    /**
     * Last sum computed by calculateBal.
     */
    private BigDecimal balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_ledger);

        preferences = new UserPreferences(this);
        services = ApiUtils.getServices();
        // Read once per activity. Every query starts its running balance from this value. An empty
        // string means "Not Available" later, and the running balance then starts from 0.
        openingBal = preferences.getPartyOpeningBal();

        // Must run before any query. The date views, balance labels and progress layout it looks
        // up are used below and inside the response callback.
        initviews();

        recyclerView = findViewById(R.id.recycler_party_ledger);
        scrollView = findViewById(R.id.horizontal_scroll_party_ledger);

        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager();
        layoutManager.setTotalColumnCount(1);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollX += dx;
                scrollView.scrollTo(scrollX, 0);
            }
        });

        // The adapter is set before the first query, because the callback calls updatelist on it.
        partyLedgerAdapter = new PartyLedgerAdapter(this);
        recyclerView.setAdapter(partyLedgerAdapter);

        // Today as dd-MM-yyyy, the same pattern the date picker produces, so every query sends
        // dates in one format.
        String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        fromdate_tv.setText("01-04-2019");
        todate_tv.setText(currentDate);
        // The first load runs without the button. It sends a fixed start date, today's date and
        // offset 0.
        getPartyLedgerData(preferences.getPartyName(),"01-04-2019",currentDate,0);
    }

    private void initviews(){
        toolbar = findViewById(R.id.partyledger_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle("Party Ledger");

        fromdate_tv = findViewById(R.id.partyledger_from_date);
        todate_tv = findViewById(R.id.partyledger_to_date);
        GetReportBtn = findViewById(R.id.ledger_get_report);
        GetReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromdate = fromdate_tv.getText().toString();
                String todate = todate_tv.getText().toString();
                // Dates are sent exactly as the text views show them, and the offset is always 0,
                // so this screen never requests a later page.
                getPartyLedgerData(preferences.getPartyName(),fromdate,todate,0);
            }
        });
        fromdate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a date only changes the text view; a new query needs the report button.
                openDatePicker(fromdate_tv);
            }
        });
        todate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(todate_tv);
            }
        });

        textView_opening_bal = findViewById(R.id.textView_opening_balance);
        textView_closing_bal = findViewById(R.id.textView_closing_balance);

        process_layout = findViewById(R.id.process_layout_party_ledger);
    }


    /**
     * Offline, only the network dialog appears, and the list and labels keep the previous query's
     * values.
     */
    private void getPartyLedgerData(String PartyName, String FromDate, String ToDate, int Offset) {
        if (!ConnectivityCheck.isNetworkAvailable(PartyLedgerActivity.this)) {
            ConnectivityCheck.showNetworkDialog(PartyLedgerActivity.this);
        } else {
            // Shown before enqueue and hidden at the end of both callbacks.
            process_layout.setVisibility(View.VISIBLE);

            services.getpartywiseledger(PartyName, FromDate, ToDate, Offset).enqueue(new Callback<PartyWiseLedgerModel>() {
                @Override
                public void onResponse(Call<PartyWiseLedgerModel> call, Response<PartyWiseLedgerModel> response) {
                    if (response.isSuccessful()) {
                        // Cleared per response so a previous query's balances don't leak in.
                        currentBal="";
                        lastbalance="";
                        PartyWiseLedgerModel partyledgermodel = response.body();
                        List<PartyWiseLedger> ledgers = partyledgermodel.getPartyWiseLedger();
                        if (ledgers != null) {
                            if (ledgers.size() != 0) {
                                temp_ledgerlist = new ArrayList<>();
                                for (int i = 0; i < ledgers.size(); i++) {
                                    // Every entry's amount is added to the balance before it.
                                    // Example: opening -500 with amounts 200 and then -50 gives
                                    // balances -300 and then -350.
                                    partyWiseLedger = ledgers.get(i);

                                    if (i==0){
                                        // The first entry starts from the stored opening balance;
                                        // calculateBal treats an empty one as 0.
                                        currentBal = calculateBal(partyWiseLedger.getAmount(), openingBal);
                                        partyWiseLedger.setBalance(currentBal);
                                        temp_ledgerlist.add(partyWiseLedger);
                                    } else {
                                        // Later entries build on the previous entry's balance, so
                                        // the server's order decides every running value.
                                        currentBal = calculateBal(partyWiseLedger.getAmount(), currentBal);
                                        partyWiseLedger.setBalance(currentBal);
                                        temp_ledgerlist.add(partyWiseLedger);
                                    }
                                    PartyWiseLedger temp_ledger = temp_ledgerlist.get(temp_ledgerlist.size()-1);
                                    // Overwritten on each pass, so after the loop it holds the
                                    // last entry's balance, the closing balance.
                                    lastbalance = temp_ledger.getBalance();
                                }
                                ledgerList = new ArrayList<>();
                                // The adapter receives a new list per query, separate from
                                // temp_ledgerlist.
                                ledgerList.addAll(temp_ledgerlist);

                                partyLedgerAdapter.updatelist(ledgerList);
                            } else {
                                // No entries: the previous query's rows go, and the closing
                                // balance is the opening one.
                                partyLedgerAdapter.updatelist(ledgers);
                                lastbalance = calculateBal("0", openingBal);
                                DialogCalling.openDialog(PartyLedgerActivity.this, "No data found!", "Ledger", R.drawable.ic_alert);
                            }
                        } else{
                            // A null list still yields a closing balance equal to the opening one,
                            // by way of a throwaway entry.
                            partyWiseLedger = new PartyWiseLedger();
                            partyWiseLedger.setBalance(calculateBal("0",openingBal));
                            lastbalance = partyWiseLedger.getBalance();
                            DialogCalling.openDialog(PartyLedgerActivity.this, "Error in Response(list null)!", "Ledger", R.drawable.ic_alert);
                        }

                        // The stored text itself is tested here. Empty means not available;
                        // otherwise it is parsed as a float only to pick the suffix, and the
                        // original text is what gets displayed.
                        if(!openingBal.equals("")) {
                            if (Float.valueOf(openingBal) > 0) {

                                // A positive opening balance is labelled Cr.
                                textView_opening_bal.setText("Opening Balance : " + openingBal + " Cr");
                            } else {
                                // Exactly zero is shown with no Cr or Dr suffix.
                                if (Float.valueOf(openingBal) == 0) {
                                    textView_opening_bal.setText("Opening Balance : " + openingBal);
                                }else{
                                    // Drop the leading minus sign for display
                                    String positiveOpeningBal = openingBal.substring(1);
                                    // Example: an opening balance of -1200.50 shows as 1200.50 Dr.
                                    textView_opening_bal.setText("Opening Balance : " + positiveOpeningBal + " Dr");
                                }
                            }
                        }else{
                            textView_opening_bal.setText("Opening Balance : Not Available");
                        }

                        // Each branch above computes a balance (an empty or null list the opening
                        // one), so the closing label gets its Cr or Dr suffix here.
                        if (!lastbalance.isEmpty()) {
                            // bal keeps the sign for the test, and last_bal is the magnitude that
                            // is displayed. Example: -350 shows as 350 Dr.
                            BigDecimal bal = new BigDecimal(lastbalance);
                            String unsignedBalance = lastbalance.replace("-", "");
                            BigDecimal last_bal = new BigDecimal(unsignedBalance);

                            // The sign of the balance decides the suffix, so 0.75 is Cr.
                            if (bal.signum() > 0) {
                                textView_closing_bal.setText("Closing Balance : " + last_bal+ " Cr");
                            } else {
                                // signum is 0 for a zero balance, so 0 is labelled Dr, as
                                // negatives are.
                                textView_closing_bal.setText("Closing Balance : " + last_bal+ " Dr");
                            }
                        }
                    } else {
                        // On an HTTP error the balances and the list keep the previous query's
                        // values.
                        Toast.makeText(PartyLedgerActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    // Hidden after both successful and unsuccessful HTTP responses.
                    process_layout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFailure(Call<PartyWiseLedgerModel> call, Throwable t) {
                    process_layout.setVisibility(View.INVISIBLE);
                    // A failure leaves the list and the labels as the previous query left them.
                    DialogCalling.openDialog(PartyLedgerActivity.this, t.getMessage(), "Server Error", R.drawable.ic_error);
                }
            });
        }
    }

    /**
     * Returns amt plus openingbal as a string; an empty openingbal, a balance not available,
     * counts as 0. Otherwise both must parse as numbers or a NumberFormatException is thrown. As a
     * side effect it writes the unformatted sum to the closing label, which the response handler
     * may overwrite with a Cr or Dr label.
     */
    private String calculateBal(String amt,String openingbal){
        // BigDecimal keeps the decimal amounts exact. Example: amt 200.25 and openingbal -500 give
        // -299.75.
        balance = new BigDecimal(amt).add(new BigDecimal(openingbal.isEmpty() ? "0" : openingbal));

        // Sets the interim label that the response handler overwrites with a suffixed value.
        textView_closing_bal.setText("Closing Balance : "+balance);
        // String.valueOf uses BigDecimal's toString, so the scale of the inputs is kept, as in
        // 10.50 plus 0 giving 10.50.
        return String.valueOf(balance);
    }

    /**
     * Opens a date dialog on today's date and writes the picked date into textView as dd-MM-yyyy,
     * the pattern the ledger query sends.
     */
    public void openDatePicker(final TextView textView) {
        // Get Current Date
        final Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, the same as the month the picker takes and reports back.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String mon = "", day = "";
                // The picker's month is zero-based, hence the +1. Single-digit values get a
                // leading zero. Example: month 0 and day 7 become 01 and 07.
                if ((month + 1) < 10)
                    mon = String.valueOf("0" + (month + 1));
                else
                    mon = String.valueOf((month + 1));

                if (dayOfMonth < 10)
                    day = String.valueOf("0" + dayOfMonth);
                else
                    day = String.valueOf(dayOfMonth);

                // The same string also goes into the date field, but the report button reads the
                // text views, not this field.
                date = day + "-" + mon + "-" + year;
                textView.setText(date);
            }
        }, year, month, day);
        datePickerDialog.show();
    }

}
