/*
 * Shows pending order lines with their order number, item, quantities, unit and amount, in light
 * gray and white stripes. updatelist sets each entry's stripe flag from its place in the whole
 * list before appending the batch. The bind step then paints the row from that flag.
 */
package com.weldalix.kbnuts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.model.PendingOrderModel;

import java.util.ArrayList;
import java.util.List;

public class PendingOrderAdapter extends RecyclerView.Adapter<PendingOrderAdapter.MyViewHolder> {
    private Context context;
    List<PendingOrderModel> list;

    public PendingOrderAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pending_report,parent,false);
        return new MyViewHolder(itemview) ;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PendingOrderModel model = list.get(position);

        holder.orderNo.setText(model.getItemVchNo());
        holder.ItemName.setText(model.getItem());
        holder.OrderQty.setText(model.getOrderQty());
        holder.Unit.setText(model.getUnit());
        holder.PendingQty.setText(model.getPendingQty());
        holder.ClearQty.setText(model.getClearQty());
        // getAmount is turned into text with String.valueOf, while the other fields go straight to
        // setText.
        holder.Amount.setText(String.valueOf(model.getAmount()));

        // Both branches set a colour, so a recycled row never keeps the stripe of the row it
        // showed before.
        if(model.isNormal()){
            holder.itemView.setBackgroundColor(Color.LTGRAY);
        }else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }

    }

    /**
     * Stripes count from 1 over the whole list: odd entries get light gray and even entries get
     * white. The counter goes on from the rows already shown, so appended rows keep alternating.
     */
    public void updatelist(List<PendingOrderModel> reports){
        if(reports!=null){
            // The counter starts one past the rows already shown. With 3 rows shown and 2 added,
            // the new entries are numbers 4 and 5, so the first is white and the second light
            // gray.
            int item = getItemCount() + 1;
            for (PendingOrderModel report:reports) {

                if(item%2 ==0){
                    report.setNormal(false);
                }else {
                    report.setNormal(true);
                }
                item++;
            }

            // The count is read before addAll so the insert range begins right after the existing
            // rows.
            int itemCount = this.getItemCount();
            list.addAll(reports);
            notifyItemRangeInserted(itemCount,reports.size());
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView orderNo;
        TextView ItemName;
        TextView OrderQty;
        TextView Unit;
        TextView PendingQty;
        TextView ClearQty;
        TextView Amount;

        public MyViewHolder(View itemView) {
            super(itemView);
             orderNo = itemView.findViewById(R.id.tv_order_no);
             ItemName = itemView.findViewById(R.id.tv_item_name);
             OrderQty = itemView.findViewById(R.id.tv_order_qty);
             Unit = itemView.findViewById(R.id.tv_unit);
             PendingQty = itemView.findViewById(R.id.tv_pending_qty);
             ClearQty = itemView.findViewById(R.id.tv_clear_qty);
             Amount = itemView.findViewById(R.id.tv_amt);
        }
    }
}
