/*
 * Holds a list of main groups and inflates the main-group row layout for each one. Because nothing
 * is bound, rows show only what the layout itself contains. New groups are appended and announced
 * as a range insert after the existing rows.
 */
package com.weldalix.kbnuts.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.model.MainGroupModel;

import java.util.ArrayList;
import java.util.List;

public class MainGroupAdapter extends RecyclerView.Adapter<MainGroupAdapter.ItemHolder> {

    Context context;
    List<MainGroupModel> mainGroupModelList;

    public MainGroupAdapter(Context context) {
        this.context = context;
        mainGroupModelList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_main_group_item,parent,false);
        return new ItemHolder(itemview) ;
    }

    /**
     * Binds nothing, so the group at this position does not change the recycled row's views.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {

    }

    /**
     * A null list is ignored. The size is taken before addAll, so with 2 groups shown and 3 added
     * the insert covers positions 2 to 4.
     */
    public void addItems(List<MainGroupModel> groupModelList){
        if(groupModelList!=null){
            int previousListSize = this.getItemCount();
            mainGroupModelList.addAll(groupModelList);
            notifyItemRangeInserted(previousListSize,groupModelList.size());
        }

    }

    @Override
    public int getItemCount() {
        return mainGroupModelList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
