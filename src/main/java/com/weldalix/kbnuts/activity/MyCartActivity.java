/*
 * Shows the cart stored in OfflineDatabase, lets one row be changed or removed through a dialog,
 * and sends the whole cart as a single order. getAllData reloads the list and the checkout total
 * from the database and runs again after every change. The dialog keeps its working values
 * (altqty, finalAmount, discountAmt, afterDiscountRate) in fields that calculatePrice overwrites
 * on each picker move and updateCartItem writes back. Checkout builds an order request from
 * cartDataList and posts it through Retrofit; while it is in flight BLOCK_UI stops Back, and a
 * "Saved" reply clears the database.
 */
package com.weldalix.kbnuts.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker;
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPickerListener;
import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.adapter.MyCartAdapter;
import com.weldalix.kbnuts.model.CartData;
import com.weldalix.kbnuts.model.Item_;
import com.weldalix.kbnuts.model.OrderRequestModel;
import com.weldalix.kbnuts.model.OrderResponseModel;
import com.weldalix.kbnuts.retrofit.ApiUtils;
import com.weldalix.kbnuts.retrofit.KBPnutsServices;
import com.weldalix.kbnuts.storage.OfflineDatabase;
import com.weldalix.kbnuts.storage.UserPreferences;
import com.weldalix.kbnuts.utility.ConnectivityCheck;
import com.weldalix.kbnuts.utility.NumberFormatCustom;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCartActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private RecyclerView cart_item_recyclerview;
    private RelativeLayout emptyCartLayout;
    private ConstraintLayout progressLayout;
    private Button btnCheckout;
    MyCartAdapter myCartAdapter;
    /**
     * The list from the most recent getAllData; prepareDataForOrder builds the order from it.
     */
    private List<CartData> cartDataList;
    OfflineDatabase offlineDatabase;
    /**
     * Read from the database rather than summed from the list.
     */
    private float totalcheckoutamt = 0;
    /**
     * Quantity in the alternate unit, as formatted text; shared by the dialog, calculatePrice and
     * updateCartItem.
     */
    String altqty;
    private Double discountAmt, afterDiscountRate;
    private ImageView ImageResult;
    private TextView textView_result;
    UserPreferences preferences;
    KBPnutsServices services;
    /**
     * Total for the row being edited, set from the stored row when the dialog opens and
     * recalculated on each picker move.
     */
    Double finalAmount;
    /**
     * True only while an order call is in flight; onBackPressed checks it.
     */
    private boolean BLOCK_UI = false;
    private AVLoadingIndicatorView loadingview;

    static {
        // Runs once at class load, before any layout is inflated, so AppCompat can load vector
        // drawables from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        initViews();
        initRecyclerview();
        // Must come last, because it fills the adapter and sets the checkout button's text.
        getAllData();

    }

    private void initViews() {
        toolbar = findViewById(R.id.mycart_toolbar);
        cart_item_recyclerview = findViewById(R.id.cart_item_list);
        btnCheckout = findViewById(R.id.button_checkout);
        btnCheckout.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Non-null here because setSupportActionBar was just called with the toolbar.
        getSupportActionBar().setTitle("My Cart");

        emptyCartLayout = findViewById(R.id.emptycart_layout);
        progressLayout = findViewById(R.id.progress_layout);
        ImageResult = findViewById(R.id.image_result_cart);
        loadingview = findViewById(R.id.progressbar);
        textView_result = findViewById(R.id.textView2);
        preferences = new UserPreferences(this);


    }

    private void initRecyclerview() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        cart_item_recyclerview.setLayoutManager(layoutManager);
        cart_item_recyclerview.setNestedScrollingEnabled(false);
        myCartAdapter = new MyCartAdapter(this);
        cart_item_recyclerview.setAdapter(myCartAdapter);
    }

    private void getAllData() {

        // A new OfflineDatabase is made on each reload; onClick and the dialog buttons use
        // whichever was assigned last.
        offlineDatabase = new OfflineDatabase(this);
        cartDataList = offlineDatabase.getAllData();
        if (cartDataList != null) {
            if (cartDataList.size() > 0) {
                myCartAdapter.addItems(cartDataList);
            } else {
                myCartAdapter.addItems(cartDataList);
                // The empty-cart view is shown only on this branch; the list is still passed to
                // the adapter.
                emptyCartLayout.setVisibility(View.VISIBLE);
            }

        }
        // The float is appended as is, so a total of 1250.5 reads "Checkout (1250.5 ₹)".
        totalcheckoutamt = offlineDatabase.getTotalAmount();
        btnCheckout.setText("Checkout (" + totalcheckoutamt + " ₹)");

    }


    /**
     * altqty and the amounts start from the stored row, so pressing Update without moving the
     * picker keeps the row as it is.
     */
    public void openDialogForItemChange(CartData item) {
        altqty = item.getAltqty();
        finalAmount = Double.valueOf(item.getTotalAmount());
        discountAmt = Double.valueOf(item.getDiscountAmt());
        afterDiscountRate = Double.valueOf(item.getAfterDiscountRate());
        // The content view is passed only for layout parameters; attachToRoot is false, so the
        // dialog owns the inflated view.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_for_update_item, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView cart_dialog_name = dialogView.findViewById(R.id.cart_dialog_name);
        TextView cart_dialog_price = dialogView.findViewById(R.id.cart_dialog_price);
        TextView cart_dialog_price_alt = dialogView.findViewById(R.id.cart_dialog_price_alt);
        TextView cart_dialog_gst = dialogView.findViewById(R.id.cart_dialog_gst);
        TextView cart_dialog_discount = dialogView.findViewById(R.id.cart_dialog_discount);
        TextView dialog_main_unit = dialogView.findViewById(R.id.dialog_main_unit);
        TextView dialog_item_alt_unit = dialogView.findViewById(R.id.dialog_item_alt_unit);
        TextView cart_dialog_total_amount = dialogView.findViewById(R.id.cart_dialog_total_amount);
        ImageView cart_dialog_image = dialogView.findViewById(R.id.cart_dialog_image);
        ScrollableNumberPicker numberPicker = dialogView.findViewById(R.id.cart_number_picker);
        Button btn_dialog_update = dialogView.findViewById(R.id.btn_dialog_update);
        Button btn_dialog_remove = dialogView.findViewById(R.id.btn_dialog_remove);
        TextView dialog_price_main = dialogView.findViewById(R.id.dialog_text_price_main);
        TextView dialog_price_alt = dialogView.findViewById(R.id.dialog_text_price_alt);


        cart_dialog_name.setText(item.getNitemname());
        cart_dialog_price.setText(item.getStrprs());
        cart_dialog_gst.setText(item.getGst());
        cart_dialog_discount.setText(item.getDiscount());
        cart_dialog_total_amount.setText(item.getTotalAmount() + " (Inclusive all Taxes.)");
        dialog_main_unit.setText(item.getStrunit());

        dialog_price_main.setText("Price per " + item.getAltunit() + " :");
        dialog_price_alt.setText("Price per " + item.getStrunit() + " :");

        // The per-unit price divided by the conversion factor; a price of 100 with a factor of 4
        // shows 25, formatted by NumberFormatCustom.
        cart_dialog_price_alt.setText(NumberFormatCustom.toBigDecimal(Double.valueOf(item.getStrprs()) / Double.valueOf(item.getConfactor())));

        // The stored quantity must parse as an int; the picker starts from it.
        int qty = Integer.parseInt(item.getStrQty());
        numberPicker.setValue(qty);

        // Each pick recalculates from the row's own price, discount and factor and overwrites the
        // shared fields that Update saves.
        numberPicker.setListener(new ScrollableNumberPickerListener() {
            @Override
            public void onNumberPicked(int i) {
                calculatePrice(Double.valueOf(item.getStrprs()), Double.valueOf(item.getDiscount()),
                        Double.valueOf(item.getGst()), (double) i, cart_dialog_total_amount, dialog_item_alt_unit,
                        Double.valueOf(item.getConfactor()), item.getAltunit());
            }
        });

        byte[] image = item.getPimage();
        // The stored image bytes are decoded and then scaled so that their longer side is 200
        // pixels.
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        bitmap = getResizedBitmap(bitmap, 200);
        cart_dialog_image.setImageBitmap(bitmap);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // A transparent window lets the dialog layout's own background shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();


        btn_dialog_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the picker value as the quantity, together with the amounts from the most
                // recent calculatePrice, or the row's own when the picker was not moved.
                updateCartItem(item.getNitemname(), item.getStrprs(), numberPicker.getValue(), item.getGst(),
                        item.getStrunit(), item.getDiscount(), NumberFormatCustom.toBigDecimal(finalAmount), alertDialog, item.getAltunit(), altqty);

            }
        });

        btn_dialog_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are matched by item name alone; on success the list and total reload before
                // the dialog closes.
                boolean flag = offlineDatabase.DeleteData(item.getNitemname());
                if (flag) {
                    getAllData();
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(MyCartActivity.this, "Error deleting item... Try Again!", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * With price 200, discount 10, quantity 5 and factor 2: the discount per unit is 20, the rate
     * is 180, altqty becomes 2.5, discountAmt 50 and finalAmount 450.
     */
    public void calculatePrice(Double prs, Double discount, Double gst, Double qty, TextView view,
                               TextView altqtyTextView, Double confactor, String altUnit) {

        Double discountamt = (prs * discount) / 100;
        Double finalprice = prs - discountamt;
        // The discounted rate per alternate unit, saved later as afterDiscountRate.
        afterDiscountRate = finalprice;
        altqty = NumberFormatCustom.toBigDecimal((qty / confactor));
        // altqty is parsed back from its formatted text, so any rounding by the formatter also
        // shows in both amounts.
        discountAmt = discountamt * Double.valueOf(altqty);

        finalAmount = finalprice * Double.valueOf(altqty);
        view.setText(NumberFormatCustom.toBigDecimal(finalAmount) + " (Inclusive all Taxes.)");
        altqtyTextView.setText("(" + altqty + " " + altUnit + ")");

    }

    private void updateCartItem(String name, String prs, int qty, String gst, String unit, String discount,
                                String finalAmt, AlertDialog dialog, String altUnit, String altQty) {
        // The alternate quantity must be at least 1; quantity 3 with factor 4 gives 0.75, and the
        // update is refused.
        if (Double.valueOf(altQty) >= 1) {

            // discountAmt and afterDiscountRate come from the shared fields, so they match the
            // last calculation or the row as loaded.
            boolean flag = offlineDatabase.UpdateData(name, prs, gst, String.valueOf(qty), unit, discount, finalAmt,
                    altUnit, altQty, String.valueOf(discountAmt), String.valueOf(afterDiscountRate));
            if (flag) {
                Toast.makeText(this, "Item Updated", Toast.LENGTH_SHORT).show();
                // The list and total reload first, and only then does the dialog close.
                getAllData();
                dialog.dismiss();
            } else {
                Toast.makeText(this, "Item update error...Try Again!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Minimum 1 KG quantity required", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Keeps the aspect ratio and sets the longer side to maxSize: 800x400 gives 200x100, 300x600
     * gives 100x200, and a square goes to the else branch as 200x200. Smaller images are scaled up
     * the same way.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * One Item_ is made for each cart row, in list order; every stored numeric string must parse,
     * or the parse call throws.
     */
    public void prepareDataForOrder() {

        List<Item_> items_list = new ArrayList<>();
        for (CartData cartData : cartDataList) {
            items_list.add(new Item_(Double.parseDouble(cartData.getGst()), cartData.getNitemname(),
                    Double.parseDouble(cartData.getStrQty()), Double.parseDouble(cartData.getStrprs()),
                    cartData.getStrunit(), cartData.getAltunit(), Double.valueOf(cartData.getAltqty()),
                    Double.valueOf(cartData.getConfactor()), Double.parseDouble(cartData.getDiscountAmt()),
                    Double.parseDouble(cartData.getDiscount()), Double.valueOf(cartData.getAfterDiscountRate())));
        }

        // Day-month-year with two-digit day and month, taken from the device clock.
        String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

        // Three fields are sent as empty strings; the party name and state come from the stored
        // user details.
        saveOrder(new OrderRequestModel("", "", currentDate, items_list, "", preferences.getPartyName(), preferences.getPartyState()));

    }

    private void saveOrder(OrderRequestModel orderRequestModel) {
        // When offline nothing is sent, the dialog explains why, and the return skips the call.
        if (!ConnectivityCheck.isNetworkAvailable(this)) {
            ConnectivityCheck.showNetworkDialog(this);
            // Nothing was sent, so checkout can be tapped again.
            btnCheckout.setEnabled(true);
            return;
        }

        // The progress view shows with its spinner, and the result image is hidden until a
        // response arrives.
        progressLayout.setVisibility(View.VISIBLE);
        loadingview.setVisibility(View.VISIBLE);
        ImageResult.setVisibility(View.GONE);
        BLOCK_UI = true; // Preventing user to press Main Back button
        // The progress view stays up until one of the callbacks below runs.
        services = ApiUtils.getServices();
        Call<OrderResponseModel> call = services.saveOrder(orderRequestModel);

        call.enqueue(new Callback<OrderResponseModel>() {
            @Override
            public void onResponse(Call<OrderResponseModel> call, Response<OrderResponseModel> response) {

                if (response.isSuccessful()) {
                    OrderResponseModel orderResponseModel = response.body();

                    // Only the exact text "Saved" clears the local cart; getAllData then reloads
                    // the now empty list and total.
                    if (orderResponseModel.getResult().equals("Saved")) {
                        offlineDatabase.deleteAllData();
                        getAllData();
                        // The voucher number from the reply is shown in the progress view, which
                        // stays visible with the result image.
                        String msg = "Your order has received ,\n order awaiting confirmation.\nVoucher no. is : " + orderResponseModel.getVchNo();
                        loadingview.setVisibility(View.INVISIBLE);
                        ImageResult.setImageResource(R.drawable.tulsi_logo);
                        ImageResult.setVisibility(View.VISIBLE);
                        textView_result.setText(msg);
                    } else {
                        Toast.makeText(MyCartActivity.this, orderResponseModel.getResult(), Toast.LENGTH_SHORT).show();
                        // Any other result text is shown as a toast, the progress view is hidden
                        // and the cart is kept.
                        progressLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // An error status is shown the same way.
                    Toast.makeText(MyCartActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    progressLayout.setVisibility(View.INVISIBLE);
                }

                // Every response path re-enables checkout and releases Back.
                btnCheckout.setEnabled(true);
                BLOCK_UI = false;
            }

            @Override
            public void onFailure(Call<OrderResponseModel> call, Throwable t) {

                // On a failure the cart is kept, and the exception message is shown as the result
                // text.
                progressLayout.setVisibility(View.INVISIBLE);
                loadingview.setVisibility(View.INVISIBLE);
                ImageResult.setVisibility(View.VISIBLE);
                ImageResult.setImageDrawable(getResources().getDrawable(R.drawable.failed_icon));
                textView_result.setText(t.getMessage());
                btnCheckout.setEnabled(true);
                BLOCK_UI = false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // While an order is saving, Back only shows a toast.
        if (!BLOCK_UI) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "Can't go back while Saving Order!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_checkout:
                // The count comes from the database; with an empty cart nothing happens. Checkout
                // is disabled before the call starts, so a second tap cannot send the order twice;
                // each path in saveOrder enables it again.
                if (offlineDatabase.getItemsCount() != 0) {
                    btnCheckout.setEnabled(false);
                    prepareDataForOrder();
                }


                break;
        }
    }
}
