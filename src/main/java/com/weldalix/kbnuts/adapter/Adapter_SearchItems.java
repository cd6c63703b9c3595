/*
 * Shows search results as rows of an item name and an image, and replaces the whole list on each
 * update. Each bound row gets transition names built from its position. A tap sends the item, its
 * image and name views and the same transition names to the hosting SearchActivity so it can show
 * the details. The constructor's context is cast to SearchActivity on every tap, so the adapter
 * has to be created with that activity.
 */
package com.weldalix.kbnuts.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.activity.SearchActivity;
import com.weldalix.kbnuts.model.SearchItemModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Adapter_SearchItems extends RecyclerView.Adapter<Adapter_SearchItems.ItemHolder> {
    private List<SearchItemModel> items;
    private Context context;

    public Adapter_SearchItems(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }



    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_subgroup_item,parent,false);
        return new ItemHolder(itemview) ;
    }
    /**
     * Copies the given items into the adapter's own list and redraws every row. A null argument
     * leaves the current rows as they are, while an empty list clears them.
     */
    public void updateData(List<SearchItemModel> itemData){
        if(itemData!=null){
            items.clear();
            items.addAll(itemData);
            notifyDataSetChanged();
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        SearchItemModel item = items.get(position);

        holder.itemName.setText(item.getItemName());
        //for animation
        if(Build.VERSION.SDK_INT >=21) {
            // Putting the position in the names keeps the shared views unique per row: row 3 gets
            // "mytransition3" and "texttransition3". The click handler rebuilds the same strings
            // from getAdapterPosition.
            holder.imageView.setTransitionName("mytransition" + position);
            holder.itemName.setTransitionName("texttransition" + position);
        }
        // Picasso shows the loading drawable while it fetches, switches to the placeholder image
        // if the load fails, and fit() scales the picture to the ImageView's measured size.
        Picasso.get().load(item.getImgUrl()).placeholder(R.drawable.loding).error(R.drawable.placeholderimage).fit().into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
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
                @Override
                public void onClick(View view) {

                    //call activity for details
                    ((SearchActivity) context).showItemDetails(items.get(getAdapterPosition()),imageView,itemName,"mytransition" + getAdapterPosition(),"texttransition" + getAdapterPosition());

                }
            });
        }
    }
}
