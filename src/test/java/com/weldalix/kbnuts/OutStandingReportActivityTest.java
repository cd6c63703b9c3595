package com.weldalix.kbnuts;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.weldalix.kbnuts.activity.OutStandingReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OutStandingReportActivityTest extends AppTestBase {

    /**
     * The list asks for the next page from its scroll callback, which RecyclerView also calls
     * when the first page's layout fills the screen.
     */
    @Test
    public void marksOverdueBillsAndAppendsTheNextPageWhileLoadMoreHolds() {
        logIn();
        OutStandingReportActivity activity = Robolectric.setupActivity(OutStandingReportActivity.class);
        waitFor(() -> rows(activity, R.id.recycler_outstanding) == 12);

        View overdue = row(activity, R.id.recycler_outstanding, 0);
        assertEquals("S-300", text(overdue, R.id.tv_bill_no));
        assertEquals(Color.RED, ((ColorDrawable) overdue.getBackground()).getColor());
        assertEquals(false, text(overdue, R.id.tv_days).contains("-"));
        View notDue = row(activity, R.id.recycler_outstanding, 9);
        assertEquals("S-309", text(notDue, R.id.tv_bill_no));
        assertEquals(null, notDue.getBackground());
        assertEquals("S-311", text(row(activity, R.id.recycler_outstanding, 11), R.id.tv_bill_no));
    }
}
