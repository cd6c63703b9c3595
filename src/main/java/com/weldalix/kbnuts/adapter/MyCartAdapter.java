/*
 * Shows cart rows. Each row has an image decoded from bytes held in its CartData and scaled so its
 * longer side is 200 pixels, plus the item's text fields and a price per alternate unit. addItems
 * replaces the whole cart. A tap passes the tapped CartData to MyCartActivity's item-change
 * dialog, so the constructor's context must be that activity.
 */
package com.weldalix.kbnuts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.activity.MyCartActivity;
import com.weldalix.kbnuts.model.CartData;
import com.weldalix.kbnuts.utility.NumberFormatCustom;

import java.util.ArrayList;
import java.util.List;

public class MyCartAdapter extends RecyclerView.Adapter<MyCartAdapter.ItemHolder> {

    Context context;
    List<CartData> cartDataList;

    public MyCartAdapter(Context context) {
        this.context = context;
        cartDataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cart_item, parent, false);
        return new ItemHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {


        CartData data = cartDataList.get(position);

        //set image
        byte[] image = data.getPimage();
        // The image arrives as encoded bytes in the CartData and is decoded on every bind. No
        // decoded bitmap is kept between binds.
        Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);

        // Scales so the longer side is 200 pixels; see getResizedBitmap.
        Bitmap resizeBitmap = getResizedBitmap(bmp,200);

        holder.itemImage.setImageBitmap(resizeBitmap);
        //texts
        holder.itemName.setText(data.getNitemname());
        holder.itemPrice.setText(data.getStrprs());
        holder.itemQuantity.setText(data.getStrQty() + " " + data.getStrunit());
        holder.itemGst.setText(data.getGst());
        holder.itemDiscount.setText(data.getDiscount());
        holder.itemTotalAmount.setText(data.getTotalAmount() +" (Inclusive all Taxes.)");
        // Builds the alternate quantity label, for example "(2 kg)" when altqty is "2" and altunit
        // is "kg".
        StringBuilder unitalt = new StringBuilder();
        unitalt.append("(");
        unitalt.append(data.getAltqty()).append(" ");
        unitalt.append(data.getAltunit()).append(")");
        holder.itemAltUnit.setText(unitalt.toString());
        // Divides the price by the conversion factor after parsing both strings as doubles, so a
        // price of "100" with a factor of "4" gives 25 before NumberFormatCustom formats it. A
        // string that is not a number makes Double.valueOf throw.
        holder.itemPriceAlt.setText(String.valueOf(NumberFormatCustom.toBigDecimal(Double.valueOf(data.getStrprs())/Double.valueOf(data.getConfactor()))));
        holder.TV_price_alt.setText("Price per " +data.getStrunit());
        holder.TV_price_main.setText("Price per "+data.getAltunit());

    }



    /**
     * The parameter shadows the field, so this.cartDataList is the adapter's list. It is cleared
     * and refilled, and every row is redrawn; a null list leaves the cart as it is.
     */
    public void addItems(List<CartData> cartDataList) {
        if (cartDataList != null) {
            this.cartDataList.clear();
            this.cartDataList.addAll(cartDataList);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        return cartDataList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView itemImage;
        private TextView itemName;
        private TextView itemQuantity;
        private TextView itemPrice;
        private TextView itemDiscount;
        private TextView itemGst;
        private TextView itemTotalAmount;
        private TextView itemAltUnit;
        private TextView itemPriceAlt;
        private TextView TV_price_main;
        private TextView TV_price_alt;

        public ItemHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.cart_item_image);
            itemName = itemView.findViewById(R.id.cart_item_name);
            itemQuantity = itemView.findViewById(R.id.cart_item_quantity);
            itemPrice = itemView.findViewById(R.id.cart_item_price);
            itemDiscount = itemView.findViewById(R.id.cart_item_discount);
            itemGst = itemView.findViewById(R.id.cart_item_gst);
            itemTotalAmount = itemView.findViewById(R.id.cart_item_ttl_amnt);
            itemAltUnit = itemView.findViewById(R.id.cart_item_alt_unit);
            itemPriceAlt = itemView.findViewById(R.id.cart_item_price_alt);
            TV_price_main = itemView.findViewById(R.id.textView_price_main);
            TV_price_alt = itemView.findViewById(R.id.textView_price_alt);

            // Reads the position at tap time and gives that row's CartData to the activity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //item details
                    ((MyCartActivity) context).openDialogForItemChange(cartDataList.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Keeps the aspect ratio and sets the longer side to newSize. For 400x200 the ratio is 2,
     * which gives 200x100; for 150x300 the ratio is 0.5, which gives 100x200. A square image takes
     * the else branch and becomes 200x200. Smaller images are enlarged the same way, and true
     * turns on filtering while scaling.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newSize) {

        int width = bm.getWidth();
        int height = bm.getHeight();
        int newWidth;
        int newHeight;

        float ratio = (float) width / height;
        if (ratio > 1) {
            newWidth = newSize;
            newHeight = (int) ((float)newSize/ratio);
        } else {
            newHeight = newSize;
            newWidth = (int) ((float)newSize * ratio);
        }

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(
            bm, newWidth, newHeight, true
        );

        return resizedBitmap;

    }
}
