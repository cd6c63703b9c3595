/*
 * Exercises the transport report screen after logIn. It covers the rows loaded for the opening
 * date range, and the rows for a typed range fetched with the report button. It also covers the
 * alternating row shade as the adapter rebinds one holder. Finally it covers the no-network path,
 * where a dialog appears and a MockWebServer records that no request was made.
 */
package com.weldalix.kbnuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.weldalix.kbnuts.activity.TransportReportActivity;
import com.weldalix.kbnuts.retrofit.ApiUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

public class TransportReportActivityTest extends AppTestBase {

    @Test
    public void listsTheRowsOfTheDatesShown() {
        logIn();
        TransportReportActivity activity = Robolectric.setupActivity(TransportReportActivity.class);
        // With no dates typed, the screen opens on 2019-04-01, and that range holds four rows.
        waitFor(() -> rows(activity, R.id.recycler_transport) == 4);
        assertEquals("2019-04-01", text(activity.getWindow().getDecorView(), R.id.transport_from_date));

        ((TextView) activity.findViewById(R.id.transport_from_date)).setText("2020-01-01");
        ((TextView) activity.findViewById(R.id.transport_to_date)).setText("2024-06-30");
        // The typed dates take effect on the click, and the narrower range leaves two rows; row
        // 0's bill number and row 1's transporter pin both their order and their content.
        activity.findViewById(R.id.button_get_report).performClick();
        waitFor(() -> rows(activity, R.id.recycler_transport) == 2);
        assertEquals("S-188", text(row(activity, R.id.recycler_transport, 0), R.id.tv_sale_bill_no));
        assertEquals("Navkar Cargo", text(row(activity, R.id.recycler_transport, 1), R.id.tv_transporter));
    }

    /** RecyclerView reuses holders: one that showed a shaded odd row shows an even row unshaded. */
    @Test
    public void aRecycledHolderKeepsNoShadeForAnEvenRow() {
        logIn();
        TransportReportActivity activity = Robolectric.setupActivity(TransportReportActivity.class);
        waitFor(() -> rows(activity, R.id.recycler_transport) == 4);
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_transport);
        // A holder made straight from the adapter, apart from the list's own holders, lets the
        // test bind the same one twice. Binding position 0 sets LTGRAY, and binding position 1
        // must clear it to null rather than keep the earlier colour.
        RecyclerView.ViewHolder holder = recyclerView.getAdapter().createViewHolder(recyclerView, 0);
        recyclerView.getAdapter().bindViewHolder(holder, 0);
        assertEquals(Color.LTGRAY, ((ColorDrawable) holder.itemView.getBackground()).getColor());
        recyclerView.getAdapter().bindViewHolder(holder, 1);
        assertNull(holder.itemView.getBackground());
    }

    @Test
    public void withoutNetworkShowsTheDialogAndSendsNothing() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // With ApiUtils pointed at a MockWebServer, any request the screen made would be counted,
        // so a count of 0 proves that nothing was sent.
        ApiUtils.server_address = server.url("/KBPNutsServices/Service1.svc/").toString();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the screen treats as offline. It must be set before
        // setupActivity, because the dialog is already showing once the activity has been created.
        shadowOf(manager).setActiveNetworkInfo(null);

        Robolectric.setupActivity(TransportReportActivity.class);
        assertEquals("Please check your internet connection and try again.", dialogMessage());
        assertEquals(0, server.getRequestCount());
        server.shutdown();
    }
}
