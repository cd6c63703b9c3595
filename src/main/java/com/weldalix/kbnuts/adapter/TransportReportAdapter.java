/*
 * Lists transport report rows, one per model, showing bill number, bill date, transporter, GR
 * number and date, vehicle and e-way bill number. updatelist stamps an alternating flag on each
 * model before storing the rows, and binding reads that flag to shade every other row light grey.
 * Each update replaces the whole list and redraws every row.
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
import com.weldalix.kbnuts.model.TransportReportModel;

import java.util.ArrayList;
import java.util.List;

public class TransportReportAdapter extends RecyclerView.Adapter<TransportReportAdapter.MyViewHolder> {
    /**
     * Rows in display order; only updatelist fills it.
     */
    List<TransportReportModel> list;
    private Context context;

    public TransportReportAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView sale_bill_no, bill_date, transporter, GrNO, GrDate, vehicle_no, eway_bill_no;

        public MyViewHolder(View view) {
            super(view);
            sale_bill_no = view.findViewById(R.id.tv_sale_bill_no);
            bill_date = view.findViewById(R.id.text_bill_date);
            transporter = view.findViewById(R.id.tv_transporter);
            GrNO = view.findViewById(R.id.tv_gr_no);
            GrDate = view.findViewById(R.id.tv_gr_date);
            vehicle_no = view.findViewById(R.id.tv_vehicle_no);
            eway_bill_no = view.findViewById(R.id.tv_eway_bill_no);

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_transport_report, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        TransportReportModel model = list.get(i);
        // Only the bill number is trimmed, and a null value throws here.
        holder.sale_bill_no.setText(model.getVchNo().trim());
        holder.bill_date.setText(model.getVchDate());
        holder.transporter.setText(model.getTransport());
        holder.GrNO.setText(model.getGrNo());
        holder.GrDate.setText(model.getGrDate());
        holder.vehicle_no.setText(model.getVehicleNo());
        // Goes through String.valueOf, so a value that is not a String is shown as its text form.
        holder.eway_bill_no.setText(String.valueOf(model.getEwayBillNo()));
        // The other rows get the layout's own background back, since a recycled holder may have
        // shown a shaded row.
        if (model.isNormal()) {
            // Rows flagged normal are the odd-counted ones, which are the shaded ones.
            holder.itemView.setBackgroundColor(Color.LTGRAY);
        } else {
            holder.itemView.setBackground(null);
        }
    }

    /**
     * Replaces the shown rows with reports. The flags are written into the caller's model
     * objects, so they change for every other holder of that list.
     */
    public void updatelist(List<TransportReportModel> reports) {
        // A null list leaves the current rows untouched.
        if (reports != null) {
            // The count starts at 1, so the first report is odd and gets true. Four reports get
            // true, false, true, false, and indices 0 and 2 are shaded.
            int count = 1;
            for (TransportReportModel model : reports) {
                if (count % 2 == 0) {
                    model.setNormal(false);
                } else {
                    model.setNormal(true);
                }
                ++count;
            }
            // Clear then addAll keeps this adapter's own list instance; only references to the
            // caller's models are copied.
            this.list.clear();
            this.list.addAll(reports);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
