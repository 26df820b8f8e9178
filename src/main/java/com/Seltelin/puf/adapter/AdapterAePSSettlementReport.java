/*
 * Binds one settlement record per row. Each holder caches its views once, onBindViewHolder copies
 * the record's fields into them with fixed labels, and the status code picks the text colour. The
 * row count is the live size of the list that was passed in.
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

import com.Seltelin.puf.Beans.AePSSettlementReportStatusGeSe;
import com.Seltelin.puf.R;

import java.util.ArrayList;

/**
 * AePS settlement rows. The status colour follows the status code: 1 success, 2 failed, 0 pending.
 */
public class AdapterAePSSettlementReport extends RecyclerView.Adapter<AdapterAePSSettlementReport.MyViewHolder> {

    /**
     * The caller's list is kept as given. Changes to it appear only after the caller notifies this
     * adapter.
     */
    private ArrayList<AePSSettlementReportStatusGeSe> reportArray;
    private Context context;
    private int resourceLay;

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTrnId, txtTrnDate, txtTrnType, txtBankName, txtAccountNo, txtAmount, txtDiscP, txtDiscR,
                txtStatus, txtRemarks, txtActionDate, txtActionRem;

        MyViewHolder(View view) {
            super(view);
            txtTrnId = view.findViewById(R.id.trnNo);
            txtTrnDate = view.findViewById(R.id.trndate);
            txtTrnType = view.findViewById(R.id.pmode);
            txtBankName = view.findViewById(R.id.bankname);
            txtAccountNo = view.findViewById(R.id.accountno);
            txtAmount = view.findViewById(R.id.trnamount);
            txtDiscP = view.findViewById(R.id.disc_P);
            txtDiscR = view.findViewById(R.id.disc_R);
            txtStatus = view.findViewById(R.id.trnstatus);
            txtRemarks = view.findViewById(R.id.remarks);
            txtActionDate = view.findViewById(R.id.setstatusdate);
            txtActionRem = view.findViewById(R.id.reply);
        }
    }

    public AdapterAePSSettlementReport(Context context, ArrayList<AePSSettlementReportStatusGeSe> reportArray, int resourceLay) {
        this.context = context;
        this.reportArray = reportArray;
        this.resourceLay = resourceLay;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with false so the row gets its layout parameters while RecyclerView
        // itself handles the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        AePSSettlementReportStatusGeSe data = reportArray.get(position);
        holder.txtTrnId.setText("Trn Id : " + data.getTrnId());
        holder.txtTrnDate.setText(data.getTrnDate());
        holder.txtTrnType.setText(data.getTrnType());
        holder.txtBankName.setText(data.getBankname());
        holder.txtAccountNo.setText("A/C No : " + data.getAccountNo());
        holder.txtAmount.setText("Rs : " + data.getTrnsAmount());
        // The discount percent is shown with "%" added and the rupee discount with a "Rs : "
        // label.
        holder.txtDiscP.setText(data.getDiscPer() + "%");
        holder.txtDiscR.setText("Rs : " + data.getDiscRs());
        holder.txtRemarks.setText(data.getRemarks());
        holder.txtActionDate.setText(data.getActionDate());
        holder.txtActionRem.setText(data.getActionRem());

        // The shown text comes from the status text, but the colour comes from the separate status
        // code, so the two are set from different fields.
        holder.txtStatus.setText(data.getStatusText());
        // A null code becomes empty, and trimming lets a padded value such as " 1" still match.
        String code = data.getStatusCode() == null ? "" : data.getStatusCode().trim();
        if (code.equals("1")) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0));
        } else if (code.equals("2")) {
            holder.txtStatus.setTextColor(Color.RED);
        } else if (code.equals("0")) {
            holder.txtStatus.setTextColor(Color.BLUE);
        } else {
            holder.txtStatus.setTextColor(Color.DKGRAY);
        }
    }

    @Override
    public int getItemCount() {
        return reportArray.size();
    }
}
