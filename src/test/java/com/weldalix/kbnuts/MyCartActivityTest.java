/*
 * Robolectric tests of the cart screen over two rows seeded straight into the offline database.
 * They cover the checkout total, each row's change dialog, which updates the quantity through its
 * picker or removes the row, a checkout that sends the order and empties the cart, and failures
 * with no network or an error answer. A successful checkout is confirmed by reading the UnApproved
 * report back from the same service through the app's Retrofit interface.
 */
package com.weldalix.kbnuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.weldalix.kbnuts.activity.MyCartActivity;
import com.weldalix.kbnuts.model.CartData;
import com.weldalix.kbnuts.model.PendingOrderModel;
import com.weldalix.kbnuts.retrofit.ApiUtils;
import com.weldalix.kbnuts.storage.OfflineDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class MyCartActivityTest extends AppTestBase {

    private OfflineDatabase database;

    /** Two rows as the detail screen stores them: 2.5 Kg and 1 Kg. */
    @Before
    public void fillCart() throws Exception {
        logIn();
        // Reads the placeholder image from the source tree, relative to the working directory, as
        // the stored row image.
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/placeholderimage.png"));
        database = new OfflineDatabase(RuntimeEnvironment.getApplication());
        // 2500 Gm is 2.5 Kg. 780 less 5 percent is 741 per Kg, so the total is 741 × 2.5 = 1852.5
        // and the discount is 39 × 2.5 = 97.5.
        database.addtoCart("California Almonds", "780.0", "5.0", "2500", "Gm", image, "5.0", "1852.5", "Kg", "2.5", "1000.0", "97.5", "741.0");
        // 260 less 5 percent is 247 per Kg for 1 Kg, with a discount of 13.
        database.addtoCart("Golden Raisins", "260.0", "5.0", "1000", "Gm", image, "5.0", "247", "Kg", "1", "1000.0", "13.0", "247.0");
    }

    /** The change dialog of a row. */
    private static Dialog openRow(MyCartActivity activity, int position) {
        row(activity, R.id.cart_item_list, position).performClick();
        // The row click shows a dialog, and ShadowDialog hands back the latest one shown.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void changesRemovesAndChecksOutTheRows() throws Exception {
        MyCartActivity activity = Robolectric.setupActivity(MyCartActivity.class);
        assertEquals(2, rows(activity, R.id.cart_item_list));
        // 1852.5 + 247 = 2099.5.
        assertEquals("Checkout (2099.5 ₹)", text(activity.getWindow().getDecorView(), R.id.button_checkout));
        assertEquals("(2.5 Kg)", text(row(activity, R.id.cart_item_list, 0), R.id.cart_item_alt_unit));
        // 780 / 1000 = 0.78 per Gm.
        assertEquals("0.78", text(row(activity, R.id.cart_item_list, 0), R.id.cart_item_price_alt));

        Dialog dialog = openRow(activity, 0);
        ((ViewGroup) dialog.findViewById(R.id.cart_number_picker)).getChildAt(2).performClick();
        // One plus click adds 250 Gm, giving 2750 Gm, which is 2.75 Kg.
        assertEquals("(2.75 Kg)", text(dialog.findViewById(R.id.dialog_item_alt_unit), R.id.dialog_item_alt_unit));
        dialog.findViewById(R.id.btn_dialog_update).performClick();
        CartData changed = database.getAllData().get(0);
        assertEquals("2750", changed.getStrQty());
        // 741 × 2.75 = 2037.75.
        assertEquals("2037.75", changed.getTotalAmount());
        assertEquals("2.75", changed.getAltqty());
        // The total is recomputed after the update: 2037.75 + 247 = 2284.75.
        assertEquals("Checkout (2284.75 ₹)", text(activity.getWindow().getDecorView(), R.id.button_checkout));

        // Removes the raisins row from both the list and the database.
        openRow(activity, 1).findViewById(R.id.btn_dialog_remove).performClick();
        assertEquals(1, rows(activity, R.id.cart_item_list));
        assertEquals(1, database.getItemsCount());

        activity.findViewById(R.id.button_checkout).performClick();
        // The order is sent asynchronously; the success text carries the new voucher number 1004.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.textView2).contains("Voucher no. is : 1004"));
        assertEquals(0, rows(activity, R.id.cart_item_list));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptycart_layout).getVisibility());
        // Reads the UnApproved report synchronously through the app's service; its last line is
        // taken as the order just placed.
        List<PendingOrderModel> unapproved = ApiUtils.getServices().getReport("Sharma Traders", "UnApproved").execute().body();
        PendingOrderModel ordered = unapproved.get(unapproved.size() - 1);
        assertEquals("1004", ordered.getItemVchNo());
        assertEquals("California Almonds", ordered.getItem());
        assertEquals("2750", ordered.getOrderQty());
        assertEquals(2037.75, ordered.getAmount(), 0.001);
    }

    @Test
    public void updateWithThePickerUntouchedKeepsTheRow() {
        MyCartActivity activity = Robolectric.setupActivity(MyCartActivity.class);
        CartData before = database.getAllData().get(0);
        // Update with the picker left alone writes back the same values and closes the dialog.
        openRow(activity, 0).findViewById(R.id.btn_dialog_update).performClick();
        CartData after = database.getAllData().get(0);
        assertEquals(before.getStrQty(), after.getStrQty());
        assertEquals(before.getAltqty(), after.getAltqty());
        assertEquals(before.getTotalAmount(), after.getTotalAmount());
        assertEquals(before.getDiscountAmt(), after.getDiscountAmt());
        assertEquals(before.getAfterDiscountRate(), after.getAfterDiscountRate());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkoutCanBeTriedAgainAfterNoNetwork() {
        MyCartActivity activity = Robolectric.setupActivity(MyCartActivity.class);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, checkout stops before any request.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.button_checkout).performClick();
        assertEquals("Please check your internet connection and try again.", dialogMessage());
        // The button stays enabled, so checkout can be tried again.
        assertTrue(activity.findViewById(R.id.button_checkout).isEnabled());
    }

    @Test
    public void anErrorAnswerUncoversTheCartAndSaysWhy() {
        answerNotFound();
        MyCartActivity activity = Robolectric.setupActivity(MyCartActivity.class);
        activity.findViewById(R.id.button_checkout).performClick();
        // The progress layout is hidden once the error answer is handled.
        waitFor(() -> activity.findViewById(R.id.progress_layout).getVisibility() == View.INVISIBLE);
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.button_checkout).isEnabled());
        // Both rows are kept, since the order was not accepted.
        assertEquals(2, database.getItemsCount());
    }
}
