/*
 * Lists vouchers from VoucherGeSe beans in a fixed row layout, with a label in front of each field
 * and a cancel icon per row. Tapping the icon only reports the row's position to the
 * OnItemClickListener. Removing the row is done by deleteItem, which the caller invokes with that
 * position.
 */
package com.Seltelin.puf.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.VoucherGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.home.OnItemClickListener;

import java.util.ArrayList;

public class AdapterVoucherReport extends RecyclerView.Adapter<AdapterVoucherReport.ReportViewHolder> {

    private ArrayList<VoucherGeSe> mList;
    private Activity _activity;
    private OnItemClickListener listener;

    public AdapterVoucherReport(ArrayList<VoucherGeSe> list,Activity activity,OnItemClickListener listener) {
        this.mList = list;
        this._activity = activity;
        this.listener = listener;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.voucher_report_row, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ReportViewHolder holder, final int position) {
        final VoucherGeSe report = mList.get(position);
        holder.vno.setText("Voucher No. "+report.getVoucheNo());
        holder.firmname.setText(report.getFirmName());
        holder.vdate.setText("Voucher Date. "+report.getVoucherDate());
        holder.refno.setText("Ref No. "+report.getRefno());
        // Amounts are shown with a rupee sign and no number formatting, so an amount of 150
        // appears as "₹ 150".
        holder.amount.setText("₹ "+report.getAmount());
        holder.remarks.setText("Remarks. "+report.getRemarks());

        // getAdapterPosition() is read when the icon is tapped, so the reported position is still
        // correct after earlier deletions have shifted the list.
        holder.cancelIcon.setOnClickListener(v->listener.onItemClick(holder.getAdapterPosition()));
    }

    /**
     * Removes from the same list object that was passed to the constructor, so the caller's list
     * shrinks too. A position outside 0 to size-1 throws IndexOutOfBoundsException.
     * notifyDataSetChanged then rebinds every row, which also refreshes the shifted positions.
     */
    public void deleteItem(int position){
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView vno,vdate,refno,amount,remarks,firmname;
        ImageView cancelIcon;

        ReportViewHolder(View view) {
            super(view);
            vno = view.findViewById(R.id.voucherNo);
            firmname = view.findViewById(R.id.firmname);
            vdate = view.findViewById(R.id.vdate);
            refno = view.findViewById(R.id.refNo);
            amount = view.findViewById(R.id.amount);
            remarks = view.findViewById(R.id.remarks);
            cancelIcon = view.findViewById(R.id.cancel_voucher);
        }
    }

}
