package com.weldalix.kbnuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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

    /** RecyclerView reuses holders: one that showed an overdue bill loses the red for a bill not yet due. */
    @Test
    public void aRecycledHolderKeepsNoOverdueRed() {
        logIn();
        OutStandingReportActivity activity = Robolectric.setupActivity(OutStandingReportActivity.class);
        waitFor(() -> rows(activity, R.id.recycler_outstanding) == 12);
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_outstanding);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 9);

        assertEquals("S-309", text(holder.itemView, R.id.tv_bill_no));
        assertNull(holder.itemView.getBackground());
        for (int id : new int[]{R.id.tv_bill_no, R.id.tv_bill_date, R.id.tv_total_amount, R.id.tv_pending_amount, R.id.tv_due_date, R.id.tv_days}) {
            assertEquals(activity.getColor(R.color.reportText), ((TextView) holder.itemView.findViewById(id)).getCurrentTextColor());
        }
    }
}
