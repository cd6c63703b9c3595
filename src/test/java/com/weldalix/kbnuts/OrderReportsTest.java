/*
 * Each test logs in, opens one report screen and waits for its RecyclerView to hold exactly the
 * number of lines the test service returns for that report, then reads cells of chosen rows. One
 * test switches to native graphics so the item name's layout can be checked for an ellipsis.
 */
package com.weldalix.kbnuts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.weldalix.kbnuts.activity.OrderHistoryActivity;
import com.weldalix.kbnuts.activity.PendingOrderActivity;
import com.weldalix.kbnuts.activity.UnapprovedPendingOrders;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** Order History, Pending Orders and UnApproved Orders list the seeded party's lines of each report type. */
public class OrderReportsTest extends AppTestBase {

    @Before
    public void setUp() {
        logIn();
    }

    private static Activity open(Class<? extends Activity> screen, int rows) {
        Activity activity = Robolectric.setupActivity(screen);
        // The row count must match exactly, so the expected count is also the first check of each
        // report.
        waitFor(() -> rows(activity, R.id.recycler_pending) == rows);
        return activity;
    }

    @Test
    public void orderHistoryListsEveryLine() {
        Activity activity = open(OrderHistoryActivity.class, 4);
        assertEquals("California Almonds", text(row(activity, R.id.recycler_pending, 0), R.id.tv_item_name));
        // The fourth history line carries order number 1003; the cart checkout test places the
        // next one, 1004.
        assertEquals("1003", text(row(activity, R.id.recycler_pending, 3), R.id.tv_order_no));
    }

    /** Text is measured for real: an item name of about 20 characters fits its cell unshortened. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderHistoryShowsWholeItemNames() {
        Activity activity = open(OrderHistoryActivity.class, 4);
        TextView name = row(activity, R.id.recycler_pending, 0).findViewById(R.id.tv_item_name);
        assertEquals("California Almonds", name.getText().toString());
        assertEquals(0, name.getLayout().getEllipsisCount(0));
    }

    @Test
    public void pendingOrdersListTheApprovedLinesStillToClear() {
        Activity activity = open(PendingOrderActivity.class, 2);
        assertEquals("Cashew W240", text(row(activity, R.id.recycler_pending, 0), R.id.tv_item_name));
        // The Cashew line still has 3000 to clear.
        assertEquals("3000", text(row(activity, R.id.recycler_pending, 0), R.id.tv_pending_qty));
        assertEquals("4940.0", text(row(activity, R.id.recycler_pending, 1), R.id.tv_amt));
    }

    @Test
    public void unapprovedOrdersListTheLinesAwaitingApproval() {
        Activity activity = open(UnapprovedPendingOrders.class, 1);
        // Only one line awaits approval, for Medjool Dates.
        assertEquals("Medjool Dates", text(row(activity, R.id.recycler_pending, 0), R.id.tv_item_name));
    }
}
