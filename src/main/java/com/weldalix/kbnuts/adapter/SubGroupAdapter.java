/*
 * Shows sub-groups as rows, each with a name and an image that Picasso loads, and on a tap passes
 * the group's items, name, image URL, image view and a downscaled snapshot of the image to the
 * hosting MainActivity. addItems replaces the rows with the given groups sorted by name, and
 * removeListItems empties them; both then redraw every row. Each row's image view is named
 * "transition" plus its position, and the click builds the same string from the adapter position,
 * so on API 21 and later the two names match for a shared-element transition.
 */
package com.weldalix.kbnuts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalix.kbnuts.MainActivity;
import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.model.SubGroup;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SubGroupAdapter extends RecyclerView.Adapter<SubGroupAdapter.ItemHolder>{
    /**
     * Cast to MainActivity when a row is tapped, so it must be that activity or the tap throws
     * ClassCastException.
     */
    Context context;
    /**
     * Rows in display order; binding and getItemCount read it, and addItems and removeListItems
     * replace its contents in place.
     */
    List<SubGroup> subGroupsList;

    public SubGroupAdapter(Context context) {
        this.context=context;
        subGroupsList = new ArrayList<SubGroup>();

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_for_main_group_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {

        SubGroup subGroup = subGroupsList.get(position);
        holder.groupName.setText(subGroup.getGroupGroupName());
        if (Build.VERSION.SDK_INT >= 21) {
            // Transition names exist only from API 21; this name must equal the one the click
            // handler builds, or the transition has no matching view.
            holder.imageView.setTransitionName("transition"+ position);
        }
        String imgUrl = subGroup.getGroupImgUrl();
       // Shows the loading drawable while the URL loads and the fallback drawable if the load
       // fails; fit() sizes the image to the view, so the load waits until the view has been laid
       // out.
       Picasso.get().load(imgUrl).placeholder(R.drawable.loding).error(R.drawable.placeholderimage).fit().into(holder.imageView);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView groupName;
        ImageView imageView;

        public ItemHolder(View itemView) {
            super(itemView);
            groupName =  itemView.findViewById(R.id.text_group_name);
            imageView = itemView.findViewById(R.id.subgrpimage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row tapped while the list is being rebound has no position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The snapshot is of whatever the ImageView shows right now, which is still
                    // the placeholder if Picasso has not finished.
                    imageView.buildDrawingCache();
                    // Scales the snapshot so its longer side is 300 pixels before it is handed on.
                    Bitmap bitmap=getResizedBitmap(imageView.getDrawingCache(),300);
                    ((MainActivity)(context)).addItemFragment(subGroupsList.get(getAdapterPosition()).getItems(),
                            subGroupsList.get(getAdapterPosition()).getGroupGroupName(),imageView, "transition" + getAdapterPosition(),
                            subGroupsList.get(getAdapterPosition()).getGroupImgUrl(),bitmap);
                    Log.d("imagesize",""+bitmap.getByteCount());

                }
            });
        }
    }

    public void addItems(List<SubGroup> subGroups){

        if (subGroups != null) {
            // Sorts the caller's own list in place by group name, using case-sensitive
            // String.compareTo, so any null name throws here; a null list is ignored and the
            // current rows stay.
            Collections.sort(subGroups, new Comparator<SubGroup>() {
                @Override
                public int compare(SubGroup subGroup, SubGroup t1) {
                    return subGroup.getGroupGroupName().compareTo(t1.getGroupGroupName());
                }
            });
            this.subGroupsList.clear();

            subGroupsList.addAll(subGroups);
            notifyDataSetChanged();
        }
    }
    public void removeListItems() {
        subGroupsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return subGroupsList.size();
    }

    /**
     * Scales image so its longer side equals maxSize, keeps the aspect ratio and truncates the
     * other side. Example: a 600x400 image has ratio 1.5, so width becomes 300 and height
     * (int)(300/1.5)=200; a square image takes the else branch and becomes 300x300.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

}
