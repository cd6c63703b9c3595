/*
 * Shows outstanding bills with their numbers, dates, amounts and day counts. updatelist first
 * marks each report by the sign of its day count and then appends the batch after the rows already
 * shown. When a row is bound, the amounts are shown without minus signs. Rows whose day count is
 * not positive are drawn white on red, and the other rows get their normal colours back.
 */
package com.weldalix.kbnuts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.model.Report;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OutStandingReportAdapter extends RecyclerView.Adapter<OutStandingReportAdapter.MyViewHolder> {
    private Context context;
    List<Report> list;

    public OutStandingReportAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_outstanding_report,parent,false);
        return new MyViewHolder(itemview) ;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Report report = list.get(position);
        holder.tv_billno.setText(report.getVchNumber());
        holder.tv_billdate.setText(report.getBillDate());
        // replace removes every minus sign in the text, so "-1500.00" shows as "1500.00".
        holder.tv_total_amount.setText(report.getTotalAmt().replace("-",""));
        holder.tv_pending_amount.setText(report.getPendingAmt().replace("-",""));
        holder.tv_due_date.setText(report.getDueDate());

        // Rows whose days are not positive show the days without the sign, on a red background
        // with white text; the others get the row's normal colours back, since a recycled holder
        // may have shown an overdue bill.
        if(report.isDaypositive()){
            holder.tv_days.setText(report.getDays());
            // Clears any red background this recycled view kept from an earlier bind in the else
            // branch.
            holder.itemView.setBackground(null);
            // ContextCompat resolves the colour resource in a way that works on all API levels.
            int normal = ContextCompat.getColor(context, R.color.reportText);
            holder.tv_days.setTextColor(normal);
            holder.tv_billno.setTextColor(normal);
            holder.tv_billdate.setTextColor(normal);
            holder.tv_total_amount.setTextColor(normal);
            holder.tv_due_date.setTextColor(normal);
            holder.tv_pending_amount.setTextColor(normal);

        }else {
            holder.tv_days.setText(report.getDays().replace("-",""));
            holder.itemView.setBackgroundColor(Color.RED);
            //set color of text to white which has red background
            holder.tv_days.setTextColor(Color.WHITE);
            holder.tv_billno.setTextColor(Color.WHITE);
            holder.tv_billdate.setTextColor(Color.WHITE);
            holder.tv_total_amount.setTextColor(Color.WHITE);
            holder.tv_due_date.setTextColor(Color.WHITE);
            holder.tv_pending_amount.setTextColor(Color.WHITE);
        }


    }

    public void updatelist(List<Report> reports){
        if(reports!=null){
            for (Report report:reports) {

                // The day count is parsed as a BigDecimal, so a non-numeric string throws.
                // intValue drops the fraction, so "0.5" becomes 0 and is not positive, while "3"
                // is. The flag is set on the caller's own Report objects.
                BigDecimal big = new BigDecimal(report.getDays());
                if(big.intValue()>0){
                    report.setDaypositive(true);
                }else {
                    report.setDaypositive(false);
                }
            }
            // Read before addAll so the insert starts after the old rows: with 4 rows shown and 3
            // added it is notifyItemRangeInserted(4, 3). A null list is ignored.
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

        TextView tv_billno;
        TextView tv_billdate;
        TextView tv_total_amount;
        TextView tv_pending_amount;
        TextView tv_due_date;
        TextView tv_days;

        public MyViewHolder(View itemView) {
            super(itemView);
             tv_billno = itemView.findViewById(R.id.tv_bill_no);
             tv_billdate = itemView.findViewById(R.id.tv_bill_date);
             tv_total_amount = itemView.findViewById(R.id.tv_total_amount);
             tv_pending_amount = itemView.findViewById(R.id.tv_pending_amount);
             tv_due_date = itemView.findViewById(R.id.tv_due_date);
             tv_days = itemView.findViewById(R.id.tv_days);
        }
    }
}
