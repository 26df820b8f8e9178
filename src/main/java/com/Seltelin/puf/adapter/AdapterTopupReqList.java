/*
 * Shows top-up request rows in a RecyclerView. Each row is filled from a TopupReqListGeSe bean and
 * has its own remarks box and top-up button. Binding copies the bean's text fields into the row's
 * views. Pressing the button passes the typed remarks and the row's current position to the
 * supplied OnItemClickListener, which decides what happens to that request.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.TopupReqListGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.home.OnItemClickListener;

import java.util.List;

public class AdapterTopupReqList extends RecyclerView.Adapter<AdapterTopupReqList.ReportViewHolder> {

    private List<TopupReqListGeSe> mList;
    /**
     * Starts as the very same list object as mList. Every bind and the item count read from this
     * field, so it alone decides which rows appear.
     */
    private List<TopupReqListGeSe> mListFiltered;
    private Context con;
    private final OnItemClickListener listener;

    public AdapterTopupReqList(List<TopupReqListGeSe> mList, Context context, OnItemClickListener listener) {
        this.mList = mList;
        this.mListFiltered = mList;
        this.con = context;
        this.listener = listener;

    }

    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.topup_req_list_report_row, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ReportViewHolder holder, final int position) {
        final TopupReqListGeSe report = mListFiltered.get(position);

        holder.txtId.setText(report.getORDERID());
        holder.txtamount.setText(report.getORDERAMT());
        holder.txtMcode.setText(report.getMEMBERCODE());
        holder.txtTopup.setText(report.getTOPUPAMT());
        holder.txtBank.setText(report.getBANKNAME());
        holder.txtPmode.setText(report.getPAYMENTMODE());
        // The discount percent and rupee amount get their "%" suffix and "Rs. " prefix here, so a
        // DISCPER of 2.5 shows as "2.5%" and a DISCRS of 10 as "Rs. 10".
        holder.txtDiscper.setText(report.getDISCPER()+"%");
        holder.txtDiscrs.setText("Rs. "+report.getDISCRS());
        holder.txtDate.setText(report.getORDERDATE());
        holder.walletTopup.setText(report.getWTN());
        holder.trl_refno.setText(report.getREFNO());

        // The listener gets a fixed 0L and the remarks text as read when the button is tapped, not
        // when the row was bound. It also gets getAdapterPosition(), which stays correct if rows
        // move after binding.
        holder.btnTopup.setOnClickListener(v -> listener.onItemClick(0L,holder.edtRemarks.getText().toString(),holder.getAdapterPosition()));

    }

    @Override
    public int getItemCount() {
        return mListFiltered.size();
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {

        private TextView txtId,txtamount,txtMcode,txtTopup,txtBank,txtPmode,txtDiscper,txtDiscrs,txtDate;
        private Button btnTopup;
        private TextView walletTopup,trl_refno;

        private EditText edtRemarks;

        /**
         * Each child view is looked up once per holder, so binding only has to set text.
         */
        ReportViewHolder(View view) {
            super(view);
            txtId=view.findViewById(R.id.trl_oid);
            txtamount=view.findViewById(R.id.trl_amount);
            txtMcode=view.findViewById(R.id.trl_mcode);
            txtTopup=view.findViewById(R.id.trl_topup);
            txtBank=view.findViewById(R.id.trl_bankValue);
            txtPmode=view.findViewById(R.id.trl_pmode);
            txtDiscper=view.findViewById(R.id.trl_discper);
            txtDiscrs=view.findViewById(R.id.trl_discrs);
            txtDate=view.findViewById(R.id.trl_date);
            btnTopup=view.findViewById(R.id.btntopup);
            walletTopup=view.findViewById(R.id.trl_wallet);
            edtRemarks=view.findViewById(R.id.edtRemarks);
            trl_refno=view.findViewById(R.id.trl_refno);
        }
    }

}
