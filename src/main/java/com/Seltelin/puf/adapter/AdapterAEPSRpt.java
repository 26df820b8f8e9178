/*
 * Fills one report row per entry in the given list and reuses recycled row views through a holder
 * kept in the view's tag. Each row shows fixed labels, and the status is coloured by its text.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Seltelin.puf.R;
import com.Seltelin.puf.base.OfflineReportGeSe;

import java.util.ArrayList;

/**
 * AEPS transaction rows. The report stores CID in CustomerMob, STATUSMSG in CustomerEmail, BREF
 * in BillNo and BC in CustomerName, and the rows read them from there.
 */
public class AdapterAEPSRpt extends ArrayAdapter<OfflineReportGeSe> {

    Context context;
    int layoutResourceId;
    ArrayList<OfflineReportGeSe> data = null;

    /**
     * getView reads entries from data, while the row count comes from the ArrayAdapter the same
     * list was handed to. Both must refer to one list for positions to match.
     */
    public AdapterAEPSRpt(Context context, int layoutResourceId, ArrayList<OfflineReportGeSe> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        listHolder holder;

        // Views are looked up once per inflated row. Recycled rows reuse the holder stored in
        // their tag.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
            holder = new listHolder();
            holder.txtTrnNo = (TextView) row.findViewById(R.id.trnNo);
            holder.txtTrnDate = (TextView) row.findViewById(R.id.trndate);
            holder.txtServiceType = (TextView) row.findViewById(R.id.c_type);
            holder.txtCustMob = (TextView) row.findViewById(R.id.mobNo);
            holder.txtAadhar = (TextView) row.findViewById(R.id.txt_aadhaar);
            holder.txtBC = (TextView) row.findViewById(R.id.customername);
            holder.txtRefNo = (TextView) row.findViewById(R.id.refNo);
            holder.txtAmount = (TextView) row.findViewById(R.id.trnamount);
            holder.txtStatus = (TextView) row.findViewById(R.id.trnstatus);
            holder.txtStatusMsg = (TextView) row.findViewById(R.id.remarks);
            row.setTag(holder);
        } else {
            holder = (listHolder) row.getTag();
        }

        OfflineReportGeSe report = data.get(position);
        holder.txtTrnNo.setText("Trn No : " + report.getTrnNo());
        holder.txtTrnDate.setText(report.getTrnDate());
        holder.txtServiceType.setText(report.getServiceType());
        // Following the mapping described above, the mobile, BC, reference number and message
        // lines are read from fields whose names differ from what they show.
        holder.txtCustMob.setText("Mobile : " + report.getCustomerMob());
        holder.txtAadhar.setText("Aadhaar : " + report.getAadharno());
        holder.txtBC.setText("BC : " + report.getCustomerName());
        holder.txtRefNo.setText("Ref No : " + report.getBillNo());
        holder.txtAmount.setText("Rs : " + report.getAmount());
        holder.txtStatusMsg.setText(report.getCustomerEmail());

        // A null status becomes an empty string, so the checks below never run on null. Matching
        // ignores case.
        String status = report.getStatusText() == null ? "" : report.getStatusText();
        holder.txtStatus.setText(status);
        if (status.equalsIgnoreCase("Success")) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0));
        } else if (status.equalsIgnoreCase("Failed")) {
            holder.txtStatus.setTextColor(Color.RED);
        } else if (status.equalsIgnoreCase("Pending")) {
            holder.txtStatus.setTextColor(Color.BLUE);
        } else {
            // Any other status, including an empty one, is set to dark grey. Every branch must set
            // a colour, or a recycled row would keep the previous row's colour.
            holder.txtStatus.setTextColor(Color.DKGRAY);
        }
        return row;
    }

    static class listHolder {
        TextView txtTrnNo, txtTrnDate, txtServiceType, txtCustMob, txtAadhar, txtBC, txtRefNo, txtAmount, txtStatus, txtStatusMsg;
    }
}
