/*
 * Shows one product with a live price and adds it to a local cart. onCreate reads the product from
 * the "bundle2" extra, as a SearchItemModel when "from" is "search" and as an Item otherwise. It
 * fills the labels and the conversion factor, then calls getItemPrice. A successful price response
 * stores itemprice and itemdiscount and calls calculatePrice, which sets the shared fields altqty,
 * discountAmt, afterdiscountAmt and finalAmount. The picker listener and the add-to-cart click
 * both depend on those fields being set first. The cart badge is redrawn from the database when
 * the menu is built, after each add, and on resume.
 */
package com.weldalix.kbnuts.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker;
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPickerListener;
import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.model.Item;
import com.weldalix.kbnuts.model.ItemPricingModel;
import com.weldalix.kbnuts.model.SearchItemModel;
import com.weldalix.kbnuts.retrofit.ApiUtils;
import com.weldalix.kbnuts.retrofit.KBPnutsServices;
import com.weldalix.kbnuts.storage.OfflineDatabase;
import com.weldalix.kbnuts.storage.UserPreferences;
import com.weldalix.kbnuts.utility.ConnectivityCheck;
import com.weldalix.kbnuts.utility.NumberFormatCustom;
import com.weldalix.kbnuts.utility.NumberFormatCustom2;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Response;

public class ItemDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView itemImage;
    private TextView itemName;
    private Toolbar toolbar;
    private TextView textview_quantity, textview_unit, textview_item_price, textview_item_gst, textview_item_discount, textview_item_total_amount,textViewAltUnit;
    private Button btnAddToCart;
    /**
     * Both stay null until a price response that carries a discount arrives; the picker listener
     * checks them before recalculating.
     */
    Double itemprice, itemdiscount;
    private String gst;
    private String imgurl;
    private String quantity = "1";
    private TextView textCartItemCount,textview_item_price_alt;
    private ScrollableNumberPicker numberPicker;
    private ConstraintLayout progress_layout;
    private KBPnutsServices services;
    private OfflineDatabase database;
    private String partygrpcode,partycode;
    private UserPreferences preferences;
    /**
     * altqty is the picked quantity divided by confactor, kept as formatted text; it stays null
     * until the first calculatePrice, and that null blocks adding to the cart.
     */
    private String itemCode,altUnit,altqty;
    /**
     * confactor is the divisor used in calculatePrice; as a Double, a zero gives Infinity or NaN
     * rather than an exception.
     */
    private Double confactor, afterdiscountAmt, discountAmt;
    private String unit;
    private TextView titleForPriceMain,titleForPriceAlt;
    Double finalAmount;

    static {
        // Runs once when the class loads and lets AppCompat inflate vector drawables referenced
        // from other resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        initViews();
        services = ApiUtils.getServices();
        preferences = new UserPreferences(this);
        // Must follow initViews, because the listener writes into textview_quantity.
        numberpickerinitialization();
        // Only safe after initViews, which installed the toolbar as the support action bar.
        getSupportActionBar().setTitle("Item Detail");
        partygrpcode = preferences.getPartyGroupCode();
        partycode = preferences.getPartyCode();
        Bundle bundle = getIntent().getBundleExtra("bundle2");

        // The spinner stays up until a "Success" price response hides it; every other outcome
        // closes the screen.
        progress_layout.setVisibility(View.VISIBLE);
        if (bundle != null) {
            // A missing "from" key fails here; any value other than "search" is read as an Item.
            if(bundle.getString("from").equals("search"))
            {
                SearchItemModel itemModel = (SearchItemModel) bundle.getSerializable("itemObject");
                imgurl = itemModel.getImgUrl();
                // Shared-element transitions need API 21. The names come from the launching
                // screen, so the image and title can animate from there.
                if (Build.VERSION.SDK_INT >= 21) {
                    String transitionName1 = bundle.getString("transition_name1");
                    String transitionName2 = bundle.getString("transition_name2");
                    itemImage.setTransitionName(transitionName1);
                    itemName.setTransitionName(transitionName2);
                }
                Picasso.get().load(imgurl).placeholder(R.drawable.loding).error(R.drawable.placeholderimage).fit().into(itemImage);

                itemName.setText(itemModel.getItemName());
                textview_unit.setText(itemModel.getUnit());
                textview_item_gst.setText(itemModel.getGST());
                itemCode= String.valueOf(itemModel.getItemCode());
                // Both branches end with the same fields set; only the model getters differ.
                confactor= NumberFormatCustom2.toBigDecimal(itemModel.getConfactor().doubleValue());
                altUnit = itemModel.getAltunit();
                gst = (String.valueOf(itemModel.getGST()));
                unit = itemModel.getUnit();
                // The main price label names the alt unit and the second label names the base
                // unit, matching calculatePrice. There, the server price is shown as is and
                // price/confactor is shown as the base-unit price.
                titleForPriceMain.setText("Price per "+itemModel.getAltunit());
                titleForPriceAlt.setText("Price per " + itemModel.getUnit());
                getItemPrice(itemCode,partygrpcode,partycode);

            } else {
                Item itemModel = (Item) bundle.getSerializable("itemObject");
            imgurl = itemModel.getImgUrl();
            if (Build.VERSION.SDK_INT >= 21) {
                String transitionName1 = bundle.getString("transition_name1");
                String transitionName2 = bundle.getString("transition_name2");
                itemImage.setTransitionName(transitionName1);
                itemName.setTransitionName(transitionName2);
            }
            // Try the cached image first and fall back to the network on a miss
            Picasso.get().load(imgurl).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.loding).error(R.drawable.placeholderimage).fit().into(itemImage, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    // Only reached on a cache miss or a failed decode; this second load drops the
                    // OFFLINE policy, so the network is used.
                    Picasso.get().load(imgurl).placeholder(R.drawable.loding).error(R.drawable.placeholderimage).fit().into(itemImage);
                }
            });
            itemName.setText(itemModel.getItemName());
            textview_unit.setText(itemModel.getItemUnit());
            textview_item_gst.setText(String.valueOf(itemModel.getGST()));
            itemCode = String.valueOf(itemModel.getItemCode());
            gst = (String.valueOf(itemModel.getGST()));
            unit = itemModel.getItemUnit();
            confactor = NumberFormatCustom2.toBigDecimal(Double.valueOf(itemModel.getConfactor()));
            altUnit = itemModel.getAltunit();
            titleForPriceMain.setText("Price per "+itemModel.getAltunit());
            titleForPriceAlt.setText("Price per " + itemModel.getItemUnit());
            getItemPrice(itemCode, partygrpcode, partycode);
        }
    }
    }

    /**
     * Binds every view and makes the toolbar the support action bar. onCreate relies on this
     * ordering.
     */
    private void initViews()
    {
        itemImage = findViewById(R.id.item_image_view);
        itemName = findViewById(R.id.item_name_textview);
        toolbar = findViewById(R.id.item_details_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        textview_quantity = findViewById(R.id.item_quantity);
        textview_unit = findViewById(R.id.item_unit);
        textview_item_price = findViewById(R.id.textview_item_price);
        textview_item_price_alt = findViewById(R.id.textView_item_price_alt);
        textview_item_gst = findViewById(R.id.textview_item_gst);
        textview_item_discount = findViewById(R.id.textView_item_dsc);
        textview_item_total_amount = findViewById(R.id.textView_item_total_amount);
        textViewAltUnit = findViewById(R.id.item_alt_unit);
        btnAddToCart = findViewById(R.id.itemdetail_btn_addtocart);
        // The activity itself handles clicks; onClick filters by view id.
        btnAddToCart.setOnClickListener(this);
        progress_layout= findViewById(R.id.progress_layout_itemdetail);
        titleForPriceMain = findViewById(R.id.item_detail_price_main);
        titleForPriceAlt  = findViewById(R.id.item_detail_price_alt);
    }

    private void numberpickerinitialization()
    {
        numberPicker = findViewById(R.id.cart_number_picker);
        numberPicker.setListener(new ScrollableNumberPickerListener() {
            @Override
            public void onNumberPicked(int number) {
                textview_quantity.setText(String.valueOf(number));
                // Until the price response has set itemprice and itemdiscount only the label
                // changes; the response prices it. gst is parsed as a double here, so it must be
                // numeric text.
                if (itemprice != null && itemdiscount != null)
                    calculatePrice(itemprice, itemdiscount, Double.valueOf(gst),(double) number);
            }
        });
    }

    /**
     * With no network, only the dialog appears. No request is made, so the spinner stays visible
     * and no total is ever computed.
     */
    private void getItemPrice(String itemCode, String partygrpCode, String partyCode){
        if (!ConnectivityCheck.isNetworkAvailable(this)) {
            ConnectivityCheck.showNetworkDialog(this);
        } else {
            services.getItemPrice(itemCode, partygrpCode, partyCode).enqueue(new retrofit2.Callback<ItemPricingModel>() {
                @Override
                public void onResponse(Call<ItemPricingModel> call, Response<ItemPricingModel> response) {
                    if (response.isSuccessful()) {
                        ItemPricingModel pricingModel = response.body();
                        // The result text must equal "Success" exactly; anything else toasts and
                        // closes the screen.
                        if(pricingModel.getGetItemPriceResult().getResult().equals("Success")){
                          progress_layout.setVisibility(View.INVISIBLE);
                            textview_item_price.setText(String.valueOf(pricingModel.getGetItemPriceResult().getPrice()));
                            // A null discount leaves the price shown but itemprice and
                            // itemdiscount null, so totals and adding to the cart stay
                            // unavailable.
                            if(pricingModel.getGetItemPriceResult().getDiscount()!=null){
                                textview_item_discount.setText(pricingModel.getGetItemPriceResult().getDiscount());
                                itemprice = pricingModel.getGetItemPriceResult().getPrice();
                                // The discount arrives as text; non-numeric text throws here.
                                itemdiscount= Double.valueOf(pricingModel.getGetItemPriceResult().getDiscount());
                                // The first total uses the quantity on the label: the default of
                                // "1", or what the picker was moved to before the price came.
                                calculatePrice(itemprice, itemdiscount, Double.valueOf(gst),Double.valueOf(textview_quantity.getText().toString()));
                            }
                        }
                        else{
                            Toast.makeText(ItemDetailActivity.this, "Error in request parameters", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        // For a non-2xx response, the HTTP status message is shown before closing.
                        Toast.makeText(ItemDetailActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ItemPricingModel> call, Throwable t) {
                    Toast.makeText(ItemDetailActivity.this,t.getMessage(), Toast.LENGTH_LONG).show();
                    // Network or parsing failures also close the screen, after showing the
                    // exception message.
                    finish();
                }
            });
        }

    }

    /**
     * Applies the percentage discount to the per-alt-unit price, then scales by the quantity in
     * alt units. For example, price 200 and discount 10 give tempamt 20 and afterdiscountAmt 180.
     * A qty of 500 with confactor 1000 gives altqty 0.5 (if it formats that way), so discountAmt
     * is 10 and finalAmount is 90. gstval is passed in but not used in the arithmetic.
     */
    public void calculatePrice(Double price, Double discount, Double gstval,Double qty){
        Double tempamt = (price*discount)/100;
        afterdiscountAmt=price-tempamt;
        // The picker counts base units; dividing by confactor converts them to alt units.
        altqty = NumberFormatCustom.toBigDecimal(qty/confactor);

          discountAmt=tempamt*Double.valueOf(altqty);
          finalAmount=afterdiscountAmt*Double.valueOf(altqty);
        textview_item_total_amount.setText(NumberFormatCustom.toBigDecimal(finalAmount) + " (Inclusive all Taxes.)");
        String alt="("+altqty+" "+altUnit+")";
        textViewAltUnit.setText(alt);
        // The inverse conversion: the price of a single base unit, shown beside the alt-unit
        // price.
        Double perKGpri=price/confactor;
        textview_item_price_alt.setText(NumberFormatCustom.toBigDecimal(perKGpri));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Nothing is added before a total has been worked out from the price.
        if(view.getId()==R.id.itemdetail_btn_addtocart && altqty != null){
            // A fresh database helper is opened on each add.
            database = new OfflineDatabase(this);
            String itemName1 = itemName.getText().toString();

            // Duplicates are detected by the displayed item name, so a name already in the cart
            // cannot be added again.
            if(database.CheckIfNameExist(itemName1)) {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.itemdetail_layout),"Item already exists in your cart!",Snackbar.LENGTH_SHORT);
                snackbar.show();
            } else{
            quantity = textview_quantity.getText().toString();
            // The image currently shown is stored with the cart row as PNG bytes; PNG is lossless,
            // so the quality value 100 has no effect.
            Bitmap bmap = ((BitmapDrawable) itemImage.getDrawable()).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] byteArray = baos.toByteArray();
            // At least one whole alt unit is required; smaller amounts only show the red snackbar.
            if(Double.valueOf(altqty)>=1) {
                // Stores every figure from the last calculatePrice as text, together with the raw
                // price, GST and picker quantity; a false return means the insert failed.
                if (database.addtoCart(itemName1, String.valueOf(itemprice), gst, quantity, unit, byteArray, String.valueOf(itemdiscount), (NumberFormatCustom.toBigDecimal(finalAmount)), altUnit,altqty,String.valueOf(confactor),String.valueOf(discountAmt),String.valueOf(afterdiscountAmt))) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.itemdetail_layout),"Item Added To Cart",Snackbar.LENGTH_SHORT);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.green));
                    snackbar.show();
                } else {
                    Toast.makeText(this, "Error: Try Again", Toast.LENGTH_SHORT).show();
                }
                // Runs whether or not the insert succeeded, so the badge reflects the real row
                // count.
                setupBadge();
            }
            else{
                Snackbar snackbar = Snackbar.make(findViewById(R.id.itemdetail_layout),"Minimum 1 KG quantity required",Snackbar.LENGTH_SHORT);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                snackbar.show();
            }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces onCreateOptionsMenu to run again, so the badge is recounted after returning from
        // the cart screen.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.cart_menu, menu);
        final MenuItem menuItem = menu.findItem(R.id.mycart);
        View actionView = menuItem.getActionView();
        // The cart item uses a custom action view, and the badge lives inside it.
        textCartItemCount = actionView.findViewById(R.id.cart_badge);
        setupBadge();
        // A custom action view does not pass taps to the menu, so taps are forwarded to
        // onOptionsItemSelected by hand.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // With no break, the cart case falls through to the default, so starting the cart
            // screen still returns the superclass result.
            case R.id.mycart:
                startActivity(new Intent(ItemDetailActivity.this, MyCartActivity.class));
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hides the badge when the cart is empty and otherwise shows the count capped at 99. The null
     * check covers calls made before the menu has been built.
     */
    private void setupBadge() {
        database = new OfflineDatabase(this);
        if (textCartItemCount != null) {
            if (database.getItemsCount() == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(Math.min(database.getItemsCount(), 99L)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
