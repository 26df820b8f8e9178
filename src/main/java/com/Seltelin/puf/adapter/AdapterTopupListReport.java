/*
 * Lists topup records in a RecyclerView, each row with order and topup details, a remarks box and
 * a reverse button, and supports text filtering. mList holds every record and mListFiltered the
 * ones shown; the filter builds a new list from mList and publishResults swaps it in. Pressing
 * reverse checks the remarks and order id, asks for confirmation, and on yes opens OtpReverse with
 * the order id and remarks. The two dialog helpers build the error and yes/no dialogs used by that
 * flow.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.TopupReceiveListGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.OtpReverse;
import com.Seltelin.puf.home.OnItemClickListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

import java.util.ArrayList;
import java.util.List;

public class AdapterTopupListReport extends RecyclerView.Adapter<AdapterTopupListReport.ReportViewHolder> implements Filterable {

    /**
     * Full record list; filtering always starts from it and never changes it.
     */
    private List<TopupReceiveListGeSe> mList;
    /**
     * Records currently shown; starts as the same list object as mList and is replaced by each
     * filter result. Binding, counting and the reverse button all index into it.
     */
    private List<TopupReceiveListGeSe> mListFiltered;
    private Context con;
    private final OnItemClickListener listener;


    /**
     * mList is kept without copying and must be an ArrayList, because an empty query publishes
     * mList itself through a cast to ArrayList.
     */
    public AdapterTopupListReport(List<TopupReceiveListGeSe> mList, Context context, OnItemClickListener listener) {
        this.mList = mList;
        this.mListFiltered = this.mList;
        this.con = context;
        this.listener = listener;

    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.topup_list_report_row, viewGroup, false);
        return new ReportViewHolder(view);

    }


    /**
     * Fills the row's text views from the record at this position and attaches a fresh click
     * handler, so a recycled row acts on its current record.
     */
    @Override
    public void onBindViewHolder(@NonNull final ReportViewHolder holder, int i) {
        final TopupReceiveListGeSe trlg = mListFiltered.get(i);
        holder.trndate.setText(trlg.getOrderDate());
        holder.particulars.setText(trlg.getOrderAmount());
        holder.credit.setText(trlg.getPayMethod());
        holder.dabit.setText(trlg.getTopupDate());
        holder.balance.setText(trlg.getTopupAmount());
        holder.tby.setText(trlg.getTopupBy());
        holder.twallet.setText(trlg.getWalletName());

        // The remarks are read when the button is pressed, not when the row is bound, so text
        // typed after binding counts.
        holder.btnReverse.setOnClickListener(view -> {
            Toast.makeText(con, "Coming Soon", Toast.LENGTH_SHORT).show();
            String rem = holder.edtRemarks.getText().toString();
            // Uses the holder's current position rather than the bound index, which may be stale;
            // NO_POSITION, as during removal, ends the click without action.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            long od = mListFiltered.get(pos).getOrderID();
            // Empty remarks and an order id of zero or less each stop with an error dialog,
            // checked in that order.
            if (rem.isEmpty()) {
                ShowErrorDialog(con, "Enter Remarks", null);
                return;
            }
            if (od <= 0L) {
                ShowErrorDialog(con, "Order Details Not available", null);
                return;
            }
            // The confirmation text shows the firm, the topup amount and the remarks for the
            // record at the current position.
            String msga = "Are you sure you want to reverse money? \nFirm : " + mListFiltered.get(holder.getAdapterPosition()).getTopupBy() + "\nAmount : " + mListFiltered.get(holder.getAdapterPosition()).getTopupAmount() + "\nRemarks : " + rem;
            // On confirmation, continue the reversal on the OTP screen
            Closure yesButton = () -> {
                Intent intent = new Intent(con, OtpReverse.class);
                // The order id travels as a long under ldata and the remarks as a string under
                // strdata.
                intent.putExtra("ldata", od);
                intent.putExtra("strdata", rem);
                con.startActivity(intent);
            };
            ShowConfirmationDialog(con, msga, yesButton, null);
        });

    }

    @Override
    public int getItemCount() {
        return mListFiltered.size();
    }

    /**
     * A new Filter is made on each call; performFiltering runs on a worker thread and reads only
     * mList, while mListFiltered changes only in publishResults.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {


                String charString = charSequence.toString();
                List<TopupReceiveListGeSe> result;
                // An empty query restores the full list by publishing mList itself.
                if (charString.isEmpty()) {
                    result = mList;
                } else {
                    List<TopupReceiveListGeSe> filteredList = new ArrayList<>();
                    // Status and topup amount are matched without case, order amount with case;
                    // for example pen matches a status of Pending.
                    for (TopupReceiveListGeSe row : mList) {

                        // match on status, topup amount or order amount
                        if (row.getStatus().toLowerCase().contains(charString.toLowerCase()) || row.getTopupAmount().toLowerCase().contains(charString.toLowerCase())
                                || row.getOrderAmount().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list and redraws all rows; the cast to ArrayList holds for
                // filtered results and needs mList to be one for the empty query.
                mListFiltered = (ArrayList<TopupReceiveListGeSe>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {

        private TextView trndate;
        private TextView particulars;
        private TextView credit, dabit, balance, tby, twallet;
        private Button btnReverse;
        private EditText edtRemarks;


        ReportViewHolder(View view) {
            super(view);

            trndate = (TextView) view.findViewById(R.id.o_date);
            particulars = (TextView) view.findViewById(R.id.o_amount);
            credit = (TextView) view.findViewById(R.id.pmode);
            dabit = (TextView) view.findViewById(R.id.tdate);
            balance = (TextView) view.findViewById(R.id.tamount);
            tby = (TextView) view.findViewById(R.id.tby);
            twallet = (TextView) view.findViewById(R.id.twallet);
            btnReverse = (Button) view.findViewById(R.id.btnReverse);
            edtRemarks = (EditText) view.findViewById(R.id.edtRemarks);

        }

    }

    /**
     * Shows an error dialog titled with the app name, with function attached to its button. The
     * later setCancelable(true) overrides the earlier false, so the dialog can be dismissed.
     */
    public void ShowErrorDialog(Context context, String body, Closure function) {
        new AwesomeErrorDialog(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(body)
                .setCancelable(false)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true)
                .setButtonText(con.getString(R.string.dialog_ok_button))
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(con.getString(R.string.dialog_ok_button))
                .setErrorButtonClick(function)
                .show();
    }

    /**
     * Shows a yes/no dialog titled with the app name, with yesButton and noButton attached to the
     * matching buttons; the button texts come from con, not from the context passed in.
     */
    public void ShowConfirmationDialog(Context context, String body, Closure yesButton, Closure noButton) {
        new AwesomeInfoDialog(context)
                .setTitle(R.string.app_name)
                .setMessage(body)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(con.getString(R.string.dialog_yes_button))
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText(con.getString(R.string.dialog_no_button))
                .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(yesButton)
                .setNegativeButtonClick(noButton)
                .show();
    }
}
