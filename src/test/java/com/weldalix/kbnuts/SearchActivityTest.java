/*
 * Checks the search screen after logIn. Typed text fills the results list, and a tapped row starts
 * ItemDetailActivity with the chosen item in bundle2. That detail screen, built from the same
 * intent, then loads the item's price. The second test changes the text faster than answers
 * arrive, to check that the list follows only the latest text.
 */
package com.weldalix.kbnuts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.weldalix.kbnuts.activity.ItemDetailActivity;
import com.weldalix.kbnuts.activity.SearchActivity;
import com.weldalix.kbnuts.model.SearchItemModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends AppTestBase {

    @Test
    public void listsMatchingItemsAndOpensOneInTheDetailScreen() {
        logIn();
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        ((EditText) activity.findViewById(R.id.search_et)).setText("raisin");
        waitFor(() -> rows(activity, R.id.searchItems_rv) == 2);
        assertEquals("Black Raisins", text(row(activity, R.id.searchItems_rv, 1), R.id.text_group_name));

        row(activity, R.id.searchItems_rv, 1).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(ItemDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("search", intent.getBundleExtra("bundle2").getString("from"));
        assertEquals("Black Raisins", ((SearchItemModel) intent.getBundleExtra("bundle2").getSerializable("itemObject")).getItemName());

        // Building the detail screen from the very intent the tap produced means it reads the same
        // bundle2 extras checked above.
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        // The price view stays empty until the price request answers, so the wait ends when the
        // price arrives.
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.textview_item_price).isEmpty());
        assertEquals("300.0", text(detail.getWindow().getDecorView(), R.id.textview_item_price));
        assertEquals("Price per Kg", text(detail.getWindow().getDecorView(), R.id.item_detail_price_main));
    }

    /** An answer for text that has since changed is dropped, and an answer with no match empties the list. */
    @Test
    public void theListShowsOnlyWhatMatchesTheTextNow() {
        logIn();
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        EditText search = activity.findViewById(R.id.search_et);
        search.setText("raisin");
        // Clearing the text straight after typing makes the answer for raisin arrive for text that
        // is gone. The hidden progress layout marks that the screen has settled, and no rows may
        // remain.
        search.setText("");
        waitFor(() -> activity.findViewById(R.id.process_layout_search).getVisibility() == View.INVISIBLE);
        assertEquals(0, rows(activity, R.id.searchItems_rv));

        search.setText("raisin");
        waitFor(() -> rows(activity, R.id.searchItems_rv) == 2);
        // A text with no match must empty the two rows shown before and say so in a toast.
        search.setText("raisins from mars");
        waitFor(() -> rows(activity, R.id.searchItems_rv) == 0);
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
    }
}
