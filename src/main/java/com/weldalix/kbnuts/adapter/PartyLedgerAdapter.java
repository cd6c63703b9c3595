/*
 * Shows a party's ledger. Each row has a date, a voucher number, a voucher type, an amount in
 * either the credit or the debit column, and a running balance marked Dr or Cr. updatelist turns
 * numeric voucher type codes into names on the given objects and then replaces every row shown.
 * Amounts and balances are parsed as BigDecimal when a row is bound, so text that is not a number
 * throws there.
 */
package com.weldalix.kbnuts.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.model.PartyWiseLedger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PartyLedgerAdapter extends RecyclerView.Adapter<PartyLedgerAdapter.MyViewHolder> {

    private Context context;
    List<PartyWiseLedger> list;

    public PartyLedgerAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_party_ledger, parent, false);
        return new MyViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PartyWiseLedger ledger = list.get(position);
        holder.date.setText(ledger.getDate());
        holder.vchno.setText(ledger.getVchNumber());
        holder.vchtype.setText(ledger.getVchType());
        // The sign of the amount picks the column: a positive amount goes to credit and anything
        // else to debit. Both columns show the value without minus signs.
        BigDecimal big = new BigDecimal(ledger.getAmount());

        if (big.signum() > 0) {

            holder.credit.setText(ledger.getAmount().replace("-", ""));
            // The other column is blanked because the holder may be recycled from a row that
            // filled it.
            holder.debit.setText("");


        } else {

            holder.debit.setText(ledger.getAmount().replace("-", ""));
            holder.credit.setText("");

        }


        // A negative balance is labelled Dr, and zero or positive is labelled Cr, so "-0.40"
        // shows "0.40 Dr".
        BigDecimal bal = new BigDecimal(ledger.getBalance());
        String balance = "";
        if (bal.signum() < 0) {
            // abs() drops the sign before the label is added, so "1250.50" shows as "1250.50 Cr".
            balance = bal.abs() + " Dr";
        } else {
            balance = bal.abs() + " Cr";
        }

        holder.balance.setText(balance);

    }

    /**
     * Replaces the rows shown with ledgerlist. Codes are renamed in place on the caller's objects,
     * and unlisted codes stay as they are. A null voucher type throws.
     */
    public void updatelist(List<PartyWiseLedger> ledgerlist) {
        // A null list leaves the ledger unchanged. Otherwise the old rows are cleared first, so
        // the call replaces rather than appends.
        if (ledgerlist != null) {
            list.clear();
            for (PartyWiseLedger ledger : ledgerlist) {

                // The checks run one after another on the current value. Once a code such as "9"
                // becomes "Sales", the later checks see the new name, which matches none of the
                // codes, so each entry is renamed at most once.
                if (ledger.getVchType().equals("2")) {
                    ledger.setVchType("Purchase");
                }
                if (ledger.getVchType().equals("3")) {
                    ledger.setVchType("Sales Return");
                }
                if (ledger.getVchType().equals("9")) {
                    ledger.setVchType("Sales");
                }
                if (ledger.getVchType().equals("10")) {
                    ledger.setVchType("Purchase Return");
                }
                if (ledger.getVchType().equals("14")) {
                    ledger.setVchType("Receipt");
                }
                if (ledger.getVchType().equals("15")) {
                    ledger.setVchType("Contra");
                }
                if (ledger.getVchType().equals("16")) {
                    ledger.setVchType("Journal");
                }
                if (ledger.getVchType().equals("17")) {
                    ledger.setVchType("Debit Note");
                }
                if (ledger.getVchType().equals("18")) {
                    ledger.setVchType("Credit Note");
                }
                if (ledger.getVchType().equals("19")) {
                    ledger.setVchType("Payment Note");
                }


            }
            // The same objects are added, so the renamed types are what the rows show.
            list.addAll(ledgerlist);
            notifyDataSetChanged();
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView date;
        TextView vchno;
        TextView vchtype;
        TextView debit;
        TextView credit;
        TextView balance;

        public MyViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_date);
            vchno = itemView.findViewById(R.id.tv_vchno);
            vchtype = itemView.findViewById(R.id.tv_vchtype);
            debit = itemView.findViewById(R.id.tv_debit);
            credit = itemView.findViewById(R.id.tv_credit);
            balance = itemView.findViewById(R.id.tv_balance);
        }
    }
}
