/*
 * Shows a sub-group's items as name and image rows, and each new batch is appended after the rows
 * already shown instead of replacing them. Each batch is announced as a range insert, so only the
 * new rows are laid out. A tap passes the item, its views and matching transition names to the
 * hosting SubGroupItemActivity, which must be the context given to the constructor.
 */
package com.weldalix.kbnuts.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.activity.SubGroupItemActivity;
import com.weldalix.kbnuts.model.Item;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ItemHolder> {
    List<Item> itemList;
    Context context;
    public ItemsAdapter(Context context) {
        this.context= context;
        itemList = new ArrayList<>();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_subgroup_item,parent,false);
        return new ItemHolder(itemview) ;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        Item item = itemList.get(position);
        holder.itemName.setText(item.getItemName());
        //for animation
        if(Build.VERSION.SDK_INT >=21) {
            // The position suffix makes each row's transition names unique, for example
            // "mytransition5" for row 5, and the click handler builds the same names for the
            // shared-element animation.
            holder.imageView.setTransitionName("mytransition" + position);
            holder.itemName.setTransitionName("texttransition" + position);
        }
        //picasso use for image loading
        String imgUrl = item.getImgUrl();
        // Picasso shows the loading drawable until the image arrives and the placeholder image if
        // the URL fails. fit() sizes the result to the ImageView.
        Picasso.get().load(imgUrl).placeholder(R.drawable.loding).error(R.drawable.placeholderimage).fit().into(holder.imageView);

    }

    /**
     * A null batch is ignored. Otherwise the old size is read before adding, so with 10 rows shown
     * and 5 added the call is notifyItemRangeInserted(10, 5).
     */
    public void addItems(List<Item> itemData){
        if(itemData!=null){
            int previousListSize = this.getItemCount();
            itemList.addAll(itemData);
            notifyItemRangeInserted(previousListSize,itemData.size());
        }

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        TextView itemName;
        ImageView imageView;

        public ItemHolder(View itemView) {
            super(itemView);
             itemName = itemView.findViewById(R.id.text_group_name);
             imageView = itemView.findViewById(R.id.subgrpimage);
             //code for clicking item
            itemView.setOnClickListener(new View.OnClickListener() {
                // The position is read at tap time, so it indexes itemList as the list stands then
                // and also gives the transition names bound to that row.
                @Override
                public void onClick(View view) {

                    // A row tapped while the list is being rebound has no position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    //call activity for details
                    ((SubGroupItemActivity) context).showItemDetails(itemList.get(getAdapterPosition()),imageView,itemName,"mytransition" + getAdapterPosition(),"texttransition" + getAdapterPosition());

                }
            });
        }
    }
}
