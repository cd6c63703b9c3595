/*
 * Robolectric tests of the party ledger. The screen fetches the logged-in party's entries from the
 * service and runs a balance starting from the opening balance in UserPreferences. It shows each
 * amount in the debit or credit column and each balance with Dr or Cr. The traces show negatives
 * are debits and Dr, positives credits and Cr: the stored -1500.50 reads 1500.50 Dr. The last test
 * calls the adapter's updatelist directly, which replaces voucher type codes with names in the
 * list it is given.
 */
package com.weldalix.kbnuts;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.weldalix.kbnuts.activity.PartyLedgerActivity;
import com.weldalix.kbnuts.adapter.PartyLedgerAdapter;
import com.weldalix.kbnuts.model.PartyWiseLedger;
import com.weldalix.kbnuts.retrofit.ApiUtils;
import com.weldalix.kbnuts.storage.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class PartyLedgerActivityTest extends AppTestBase {

    private static PartyLedgerActivity open(int rows) {
        PartyLedgerActivity activity = Robolectric.setupActivity(PartyLedgerActivity.class);
        // The row count must match exactly, so it also serves as the first check.
        waitFor(() -> rows(activity, R.id.recycler_party_ledger) == rows);
        return activity;
    }

    private static String balance(PartyLedgerActivity activity, int position) {
        return text(row(activity, R.id.recycler_party_ledger, position), R.id.tv_balance);
    }

    @Test
    public void runsTheBalanceFromTheOpeningBalance() {
        logIn();
        PartyLedgerActivity activity = open(6);
        View screen = activity.getWindow().getDecorView();
        // logIn stores -1500.50, shown as 1500.50 Dr.
        assertEquals("Opening Balance : 1500.50 Dr", text(screen, R.id.textView_opening_balance));
        // The first entry is a 24500 debit: 1500.50 + 24500 = 26000.50 Dr.
        assertEquals("26000.50 Dr", balance(activity, 0));
        assertEquals("Receipt", text(row(activity, R.id.recycler_party_ledger, 1), R.id.tv_vchtype));
        assertEquals("20000.00", text(row(activity, R.id.recycler_party_ledger, 1), R.id.tv_credit));
        assertEquals("", text(row(activity, R.id.recycler_party_ledger, 1), R.id.tv_debit));
        // A 20000 receipt is a credit: 26000.50 − 20000 = 6000.50 Dr.
        assertEquals("6000.50 Dr", balance(activity, 1));
        assertEquals("351.00 Dr", balance(activity, 5));
        // The closing balance equals the last row's running balance.
        assertEquals("Closing Balance : 351.00 Dr", text(screen, R.id.textView_closing_balance));
    }

    @Test
    public void aRangeWithNoEntriesLeavesNoRowsOfTheLastOne() {
        logIn();
        PartyLedgerActivity activity = open(6);
        ((TextView) activity.findViewById(R.id.partyledger_from_date)).setText("01-01-2000");
        ((TextView) activity.findViewById(R.id.partyledger_to_date)).setText("31-12-2000");
        activity.findViewById(R.id.ledger_get_report).performClick();
        // A range with no entries must clear the previous rows rather than keep them.
        waitFor(() -> rows(activity, R.id.recycler_party_ledger) == 0);
        assertEquals("No data found!", dialogMessage());
        // With no entries the closing balance falls back to the opening 1500.50 Dr.
        assertEquals("Closing Balance : 1500.50 Dr", text(activity.getWindow().getDecorView(), R.id.textView_closing_balance));
    }

    /** A party whose opening balance is not known runs its balance from nothing. */
    @Test
    public void runsTheBalanceWithoutAnOpeningBalance() {
        // An empty opening balance, the fourth argument, makes the run start from zero.
        new UserPreferences(RuntimeEnvironment.getApplication()).saveUserInfo("Sharma Traders", "Delhi", "WHOLESALE", "", "P001");
        PartyLedgerActivity activity = open(6);
        View screen = activity.getWindow().getDecorView();
        assertEquals("Opening Balance : Not Available", text(screen, R.id.textView_opening_balance));
        // From zero, the 24500 debit gives 24500.00 Dr.
        assertEquals("24500.00 Dr", balance(activity, 0));
        // The entries net to 351.00 − 1500.50 = −1149.50 against the earlier run, so from zero the
        // close is 1149.50 Cr.
        assertEquals("Closing Balance : 1149.50 Cr", text(screen, R.id.textView_closing_balance));
    }

    /** Exact decimal balances, and Cr/Dr and the columns by the sign of values under one. */
    @Test
    public void signsAndBalancesAreExactBelowOne() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"partyWiseLedger\":["
                + "{\"VchType\":\"16\",\"Date\":\"02-04-2019\",\"VchNumber\":\"J-1\",\"Amount\":\"-30.00\"},"
                + "{\"VchType\":\"16\",\"Date\":\"03-04-2019\",\"VchNumber\":\"J-2\",\"Amount\":\"-70.50\"},"
                + "{\"VchType\":\"18\",\"Date\":\"04-04-2019\",\"VchNumber\":\"C-1\",\"Amount\":\"0.75\"},"
                + "{\"VchType\":\"18\",\"Date\":\"05-04-2019\",\"VchNumber\":\"C-2\",\"Amount\":\"0.40\"}]}"));
        server.start();
        ApiUtils.server_address = server.url("/KBPNutsServices/Service1.svc/").toString();
        UserPreferences preferences = new UserPreferences(RuntimeEnvironment.getApplication());
        // A positive opening balance of 100.10 is a credit.
        preferences.saveUserInfo("Gupta Dry Fruits", "Delhi", "RETAIL", "100.10", "P002");

        PartyLedgerActivity activity = open(4);
        RecordedRequest request = server.takeRequest();
        // a carries the party name, and b the default from date.
        assertEquals("Gupta Dry Fruits", request.getRequestUrl().queryParameter("a"));
        assertEquals("01-04-2019", request.getRequestUrl().queryParameter("b"));
        // 100.10 − 30.00 = 70.10 Cr.
        assertEquals("70.10 Cr", balance(activity, 0));
        // 70.10 − 70.50 = −0.40, shown as 0.40 Dr.
        assertEquals("0.40 Dr", balance(activity, 1));
        // A positive amount goes to the credit column, leaving debit empty.
        assertEquals("0.75", text(row(activity, R.id.recycler_party_ledger, 2), R.id.tv_credit));
        assertEquals("", text(row(activity, R.id.recycler_party_ledger, 2), R.id.tv_debit));
        // −0.40 + 0.75 + 0.40 must come out exactly 0.75 Cr.
        assertEquals("Closing Balance : 0.75 Cr", text(activity.getWindow().getDecorView(), R.id.textView_closing_balance));
        server.shutdown();
    }

    @Test
    public void namesTheVoucherTypeCodes() {
        List<PartyWiseLedger> ledgers = new ArrayList<>();
        for (String code : new String[]{"2", "9", "14", "19", "99"}) {
            PartyWiseLedger ledger = new PartyWiseLedger();
            ledger.setVchType(code);
            ledgers.add(ledger);
        }
        // updatelist rewrites the voucher type of each entry in the given list.
        new PartyLedgerAdapter(RuntimeEnvironment.getApplication()).updatelist(ledgers);
        // 2 is Purchase, 9 Sales, 14 Receipt and 19 Payment Note; the unknown code 99 is left
        // unchanged.
        String[] names = {"Purchase", "Sales", "Receipt", "Payment Note", "99"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ledgers.get(i).getVchType());
        }
    }
}
