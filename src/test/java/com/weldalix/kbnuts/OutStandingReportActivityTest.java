/*
 * Robolectric tests of the outstanding bills report. They check that overdue bills get a red row,
 * that a reused holder loses that colouring, and how pages are fetched. The screen fetches bills
 * in pages through the service and appends the next page from the list's scroll callback while the
 * last answer says LoadMore. The paging test uses a MockWebServer dispatcher that builds each page
 * from the offset query parameter b. A latch holds every answer until the test has cut the
 * network, to check that no page is asked for without network and only one while a page is on its
 * way. scroll fires the list's scroll listeners by calling RecyclerView's non-public
 * dispatchOnScrolled through reflection.
 */
package com.weldalix.kbnuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weldalix.kbnuts.activity.OutStandingReportActivity;
import com.weldalix.kbnuts.retrofit.ApiUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class OutStandingReportActivityTest extends AppTestBase {

    /**
     * The list asks for the next page from its scroll callback, which RecyclerView also calls
     * when the first page's layout fills the screen.
     */
    @Test
    public void marksOverdueBillsAndAppendsTheNextPageWhileLoadMoreHolds() {
        logIn();
        OutStandingReportActivity activity = Robolectric.setupActivity(OutStandingReportActivity.class);
        // 12 rows means the second page was appended with no scroll made by the test.
        waitFor(() -> rows(activity, R.id.recycler_outstanding) == 12);

        View overdue = row(activity, R.id.recycler_outstanding, 0);
        assertEquals("S-300", text(overdue, R.id.tv_bill_no));
        // An overdue bill gets a red background, and its day count is shown without a minus sign.
        assertEquals(Color.RED, ((ColorDrawable) overdue.getBackground()).getColor());
        assertEquals(false, text(overdue, R.id.tv_days).contains("-"));
        View notDue = row(activity, R.id.recycler_outstanding, 9);
        assertEquals("S-309", text(notDue, R.id.tv_bill_no));
        // A bill not yet due has no background at all.
        assertEquals(null, notDue.getBackground());
        assertEquals("S-311", text(row(activity, R.id.recycler_outstanding, 11), R.id.tv_bill_no));
    }

    /** RecyclerView reuses holders: one that showed an overdue bill loses the red for a bill not yet due. */
    @Test
    public void aRecycledHolderKeepsNoOverdueRed() {
        logIn();
        OutStandingReportActivity activity = Robolectric.setupActivity(OutStandingReportActivity.class);
        waitFor(() -> rows(activity, R.id.recycler_outstanding) == 12);
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_outstanding);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Creates one holder and binds it to position 0 and then to position 9, as RecyclerView
        // does when it reuses a holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 9);

        assertEquals("S-309", text(holder.itemView, R.id.tv_bill_no));
        assertNull(holder.itemView.getBackground());
        for (int id : new int[]{R.id.tv_bill_no, R.id.tv_bill_date, R.id.tv_total_amount, R.id.tv_pending_amount, R.id.tv_due_date, R.id.tv_days}) {
            // Every text view's colour must be reset to reportText on each bind, not only the
            // background.
            assertEquals(activity.getColor(R.color.reportText), ((TextView) holder.itemView.findViewById(id)).getCurrentTextColor());
        }
    }

    /** A scroll of the list as RecyclerView reports it to its listeners. */
    private static void scroll(OutStandingReportActivity activity) throws Exception {
        // dispatchOnScrolled is not public, so it is reached by reflection. dx 0 and dy 10 report
        // a small downward scroll.
        Method dispatch = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
        dispatch.setAccessible(true);
        dispatch.invoke(activity.findViewById(R.id.recycler_outstanding), 0, 10);
    }

    /**
     * A service of 12 bills in pages of 10, its first page held back until the network is gone:
     * scrolls without network, then three while the next page is on its way.
     */
    @Test
    public void asksForEachNextPageOnceAndOnlyWhenItCanBeSent() throws Exception {
        CountDownLatch networkGone = new CountDownLatch(1);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // b is the offset of the first bill in the page asked for.
                int offset = Integer.parseInt(request.getRequestUrl().queryParameter("b"));
                // Every answer blocks here until the latch is released, so the first page can only
                // arrive after the network is cut.
                networkGone.await();
                StringBuilder bills = new StringBuilder();
                // Offset 0 gives S-0 to S-9 with LoadMore true, since 10 < 12. Offset 10 gives
                // S-10 and S-11 with LoadMore false, since 20 < 12 is false.
                for (int i = offset; i < Math.min(offset + 10, 12); i++) {
                    bills.append(i == offset ? "" : ",").append("{\"VchNumber\":\"S-").append(i)
                            .append("\",\"Days\":\"5\",\"TotalAmt\":\"100\",\"PendingAmt\":\"100\"}");
                }
                return new MockResponse().setBody("{\"Result\":\"Success\",\"LoadMore\":" + (offset + 10 < 12) + ",\"Report\":[" + bills + "]}");
            }
        });
        server.start();
        ApiUtils.server_address = server.url("/KBPNutsServices/Service1.svc/").toString();
        logIn();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline scroll.
        NetworkInfo network = manager.getActiveNetworkInfo();

        OutStandingReportActivity activity = Robolectric.setupActivity(OutStandingReportActivity.class);
        // The first request is already out at this point; the answer is released only after the
        // network is gone.
        shadowOf(manager).setActiveNetworkInfo(null);
        networkGone.countDown();
        // Only the first page is shown. The scroll callback after its layout runs without network
        // and asks for nothing.
        waitFor(() -> rows(activity, R.id.recycler_outstanding) == 10);
        // A scroll with no network sends no request.
        scroll(activity);
        shadowOf(manager).setActiveNetworkInfo(network);
        scroll(activity);
        scroll(activity);
        // Three scrolls while the second page is on its way must not send it more than once.
        scroll(activity);
        waitFor(() -> rows(activity, R.id.recycler_outstanding) == 12);
        assertEquals("S-11", text(row(activity, R.id.recycler_outstanding, 11), R.id.tv_bill_no));
        assertEquals("0", server.takeRequest().getRequestUrl().queryParameter("b"));
        assertEquals("10", server.takeRequest().getRequestUrl().queryParameter("b"));
        // Exactly two requests reached the server, taken in order with offsets 0 and 10.
        assertEquals(2, server.getRequestCount());
        server.shutdown();
    }
}
