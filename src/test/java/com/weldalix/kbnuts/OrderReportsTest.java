package com.weldalix.kbnuts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.weldalix.kbnuts.activity.OrderHistoryActivity;
import com.weldalix.kbnuts.activity.PendingOrderActivity;
import com.weldalix.kbnuts.activity.UnapprovedPendingOrders;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Order History, Pending Orders and UnApproved Orders list the seeded party's lines of each report type. */
public class OrderReportsTest extends AppTestBase {

    @Before
    public void setUp() {
        logIn();
    }

    private static Activity open(Class<? extends Activity> screen, int rows) {
        Activity activity = Robolectric.setupActivity(screen);
        waitFor(() -> rows(activity, R.id.recycler_pending) == rows);
        return activity;
    }

    @Test
    public void orderHistoryListsEveryLine() {
        Activity activity = open(OrderHistoryActivity.class, 4);
        assertEquals("California Almonds", text(row(activity, R.id.recycler_pending, 0), R.id.tv_item_name));
        assertEquals("1003", text(row(activity, R.id.recycler_pending, 3), R.id.tv_order_no));
    }

    @Test
    public void pendingOrdersListTheApprovedLinesStillToClear() {
        Activity activity = open(PendingOrderActivity.class, 2);
        assertEquals("Cashew W240", text(row(activity, R.id.recycler_pending, 0), R.id.tv_item_name));
        assertEquals("3000", text(row(activity, R.id.recycler_pending, 0), R.id.tv_pending_qty));
        assertEquals("4940.0", text(row(activity, R.id.recycler_pending, 1), R.id.tv_amt));
    }

    @Test
    public void unapprovedOrdersListTheLinesAwaitingApproval() {
        Activity activity = open(UnapprovedPendingOrders.class, 1);
        assertEquals("Medjool Dates", text(row(activity, R.id.recycler_pending, 0), R.id.tv_item_name));
    }
}
