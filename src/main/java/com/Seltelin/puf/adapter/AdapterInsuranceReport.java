/*
 * Binds each insurance bean to an insurance_report_row view, putting labels in front of the ids
 * and amounts and colouring the status text by its value. The list is kept as given, so
 * getItemCount and every bind read the caller's list directly. A tap looks up the row's current
 * position when the tap happens, not when the row was bound, and sends that item's transaction id
 * to the host through the context.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.InsuranceListGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.home.callback;

import java.util.ArrayList;

/**
 * Policy rows of the insurance report. Tapping a row hands its transaction id to the host, which
 * must implement {@link callback}, to show the policy details.
 */
public class AdapterInsuranceReport extends RecyclerView.Adapter<AdapterInsuranceReport.ReportViewHolder> {

    /**
     * Held by reference, not copied; after changing it the caller must notify the adapter so rows
     * and counts stay in step.
     */
    private ArrayList<InsuranceListGeSe> mList;
    /**
     * Read only in the click handler, where it is cast to callback; a context of any other type
     * throws ClassCastException on the first tap.
     */
    private Context context;

    public AdapterInsuranceReport(ArrayList<InsuranceListGeSe> list, Context context) {
        this.mList = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.insurance_report_row, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ReportViewHolder holder, int position) {
        InsuranceListGeSe report = mList.get(position);
        holder.trnno.setText("Trn Id : " + report.getTrid());
        holder.trndate.setText(report.getTrdate());
        holder.refno.setText("Ref Id : " + report.getRefid());
        holder.insurer.setText(report.getInsure());
        holder.policyno.setText("Policy No : " + report.getPolicyno());
        holder.custname.setText(report.getCustname());
        holder.custmob.setText(report.getCustmono());
        holder.amount.setText("Rs : " + report.getAmount());
        holder.discount.setText("Disc Rs : " + report.getRtdr());
        holder.remarks.setText(report.getRemarks());

        // A null status becomes empty so the comparisons below cannot throw; an empty status falls
        // through to blue.
        String status = report.getStatus() == null ? "" : report.getStatus();
        holder.status.setText(status);
        // The checks run in order: only an exact "Success" (any case) is green, any text
        // containing "fail" such as "Failed" or "FAILURE" is red, and only an exact "Refund" is
        // magenta, so "Refunded" ends up blue.
        if (status.equalsIgnoreCase("Success")) {
            holder.status.setTextColor(Color.rgb(0, 100, 0));
        } else if (status.toLowerCase().contains("fail")) {
            holder.status.setTextColor(Color.RED);
        } else if (status.equalsIgnoreCase("Refund")) {
            holder.status.setTextColor(Color.MAGENTA);
        } else {
            holder.status.setTextColor(Color.BLUE);
        }

        // A new listener is set on every bind and replaces the one from the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows can move after they are bound, so the position is read at tap time;
                // NO_POSITION means the row is being removed, and the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    ((callback) context).run(mList.get(pos).getTrid());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView trnno, trndate, refno, insurer, policyno, custname, custmob, amount, discount, status, remarks;

        ReportViewHolder(View view) {
            super(view);
            trnno = view.findViewById(R.id.trnNo);
            trndate = view.findViewById(R.id.trndate);
            refno = view.findViewById(R.id.refNo);
            insurer = view.findViewById(R.id.billername);
            policyno = view.findViewById(R.id.billnumber);
            custname = view.findViewById(R.id.customername);
            custmob = view.findViewById(R.id.mobNo);
            amount = view.findViewById(R.id.trnamount);
            discount = view.findViewById(R.id.disc_R);
            status = view.findViewById(R.id.trnstatus);
            remarks = view.findViewById(R.id.remarks);
        }
    }
}
