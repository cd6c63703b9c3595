/*
 * Robolectric tests of the item detail screen. Each test builds the screen from an Item bundled
 * the way a sub group list passes it, waits for the price the service returns, then drives the
 * quantity picker and the add-to-cart button. It then checks the shown amounts, the snackbar and
 * the rows in the offline cart database. setUp logs in through the base class and opens the same
 * database the screen writes to, so tests can seed the cart and read it back. The last test swaps
 * in a MockWebServer that answers late, to price a quantity picked before the price came.
 */
package com.weldalix.kbnuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.weldalix.kbnuts.activity.ItemDetailActivity;
import com.weldalix.kbnuts.model.Item;
import com.weldalix.kbnuts.retrofit.ApiUtils;
import com.weldalix.kbnuts.storage.OfflineDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class ItemDetailActivityTest extends AppTestBase {

    private OfflineDatabase database;

    @Before
    public void setUp() {
        logIn();
        database = new OfflineDatabase(RuntimeEnvironment.getApplication());
    }

    /** The detail screen as a sub group's list opens it, its price arrived. */
    private ItemDetailActivity open(String itemCode) {
        ItemDetailActivity activity = start(itemCode);
        // The wait also ends when the screen finishes, because an item with no price closes the
        // screen and its price text then never fills.
        waitFor(() -> activity.isFinishing() || !text(activity.getWindow().getDecorView(), R.id.textview_item_price).isEmpty());
        return activity;
    }

    private ItemDetailActivity start(String itemCode) {
        Item item = new Item();
        item.setItemCode(itemCode);
        item.setItemName("California Almonds");
        item.setItemUnit("Gm");
        item.setAltunit("Kg");
        item.setConfactor("1000");
        item.setGST(5.0);
        // Swaps the service path of the base URL for an image path, so the image is fetched from
        // the same test host as the price.
        item.setImgUrl(service.baseUrl().replace("KBPNutsServices/Service1.svc/", "images/almonds.png"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("itemObject", item);
        bundle.putString("from", "subgroup");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("bundle2", bundle);
        return Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
    }

    private static void pickerPlus(ItemDetailActivity activity, int times) {
        ViewGroup picker = activity.findViewById(R.id.cart_number_picker);
        for (int i = 0; i < times; i++) {
            // Child 2 of the picker is its plus button. The traces in these tests show each click
            // adds 250 Gm: 3 clicks give 750, 4 give 1000 and 6 give 1500.
            picker.getChildAt(2).performClick();
        }
    }

    @Test
    public void pricesTheQuantityPickedAndAddsItToTheCart() {
        ItemDetailActivity activity = open("101");
        // The service prices the item at 780.0 per Kg with a 5 percent discount.
        assertEquals("780.0", text(activity.getWindow().getDecorView(), R.id.textview_item_price));
        assertEquals("5", text(activity.getWindow().getDecorView(), R.id.textView_item_dsc));

        pickerPlus(activity, 6);
        assertEquals("1500", text(activity.getWindow().getDecorView(), R.id.item_quantity));
        // 1500 Gm over the conversion factor 1000 gives 1.5 Kg.
        assertEquals("(1.5 Kg)", text(activity.getWindow().getDecorView(), R.id.item_alt_unit));
        // 780 less 5 percent is 741 per Kg, and 741 × 1.5 = 1111.5.
        assertEquals("1111.5 (Inclusive all Taxes.)", text(activity.getWindow().getDecorView(), R.id.textView_item_total_amount));
        // The price per Gm is 780 / 1000 = 0.78.
        assertEquals("0.78", text(activity.getWindow().getDecorView(), R.id.textView_item_price_alt));

        activity.findViewById(R.id.itemdetail_btn_addtocart).performClick();
        assertEquals("Item Added To Cart", snackbarText(activity));
        assertEquals(1, database.getAllData().size());
        assertEquals("1500", database.getAllData().get(0).getStrQty());
        assertEquals("1111.5", database.getAllData().get(0).getTotalAmount());
        // The badge is added after the click rather than with it, so the test waits for it to
        // exist.
        waitFor(() -> activity.findViewById(R.id.cart_badge) != null);
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.cart_badge));
    }

    @Test
    public void refusesAnItemAlreadyInTheCart() {
        // Seeds a 1 Kg row for the same item at 741, stored as the detail screen stores one. The
        // later add must then leave the count at one.
        database.addtoCart("California Almonds", "780.0", "5.0", "1000", "Gm", new byte[0], "5", "741", "Kg", "1", "1000.0", "39.0", "741.0");
        ItemDetailActivity activity = open("101");
        pickerPlus(activity, 4);
        activity.findViewById(R.id.itemdetail_btn_addtocart).performClick();
        assertEquals("Item already exists in your cart!", snackbarText(activity));
        assertEquals(1, database.getItemsCount());
    }

    @Test
    public void refusesLessThanOneAlternateUnit() {
        ItemDetailActivity activity = open("101");
        // 3 clicks give 750 Gm, which is 0.75 Kg and below the 1 Kg minimum.
        pickerPlus(activity, 3);
        activity.findViewById(R.id.itemdetail_btn_addtocart).performClick();
        assertEquals("Minimum 1 KG quantity required", snackbarText(activity));
        assertEquals(0, database.getItemsCount());
    }

    @Test
    public void closesWhenThePriceIsNotFound() {
        // The test service has no price for code 999, so the screen finishes itself; open's wait
        // ends on that.
        assertTrue(open("999").isFinishing());
    }

    /** The service takes a second to price the item. */
    @Test
    public void aQuantityPickedBeforeThePriceArrivesIsPricedWhenItDoes() throws Exception {
        MockWebServer server = new MockWebServer();
        // Holding the headers back one second keeps the price pending while the picker and add
        // clicks below run.
        server.enqueue(new MockResponse().setHeadersDelay(1, TimeUnit.SECONDS)
                .setBody("{\"GetItemPriceResult\":{\"Result\":\"Success\",\"Price\":780.0,\"Discount\":\"5\"}}"));
        server.start();
        // Points the static server address at this server before the screen starts, so its price
        // request goes here.
        ApiUtils.server_address = server.url("/KBPNutsServices/Service1.svc/").toString();
        // start, not open, so nothing waits for the price.
        ItemDetailActivity activity = start("101");
        pickerPlus(activity, 4);
        activity.findViewById(R.id.itemdetail_btn_addtocart).performClick();
        // An add before the price has arrived stores nothing.
        assertEquals(0, database.getItemsCount());

        waitFor(() -> !text(activity.getWindow().getDecorView(), R.id.textview_item_price).isEmpty());
        // The 4 clicks made earlier give 1000 Gm, which is 1 Kg, so 780 less 5 percent = 741 once
        // the late price lands.
        assertEquals("741 (Inclusive all Taxes.)", text(activity.getWindow().getDecorView(), R.id.textView_item_total_amount));
        server.shutdown();
    }
}
