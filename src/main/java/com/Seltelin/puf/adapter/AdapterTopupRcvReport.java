/*
 * Shows topup receive records in a RecyclerView, read-only, with a status column, and filters them
 * by text. mList keeps every record while mListFiltered holds those shown. getItemCount and
 * onBindViewHolder read mListFiltered, and the filter builds a new list from mList before
 * publishResults swaps it in and redraws.
 */
package com.Seltelin.puf.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.TopupReceiveListGeSe;
import com.Seltelin.puf.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTopupRcvReport extends RecyclerView.Adapter<AdapterTopupRcvReport.ReportViewHolder> implements Filterable {
        /**
         * Both start as the same list object; only mListFiltered is replaced when filtering.
         */
        private List<TopupReceiveListGeSe> mList, mListFiltered;
        private Activity _activity;

        /**
         * mList is kept without copying and must be an ArrayList, since an empty query publishes
         * it through an ArrayList cast.
         */
        public AdapterTopupRcvReport(List<TopupReceiveListGeSe> mList, Activity activity) {
        this.mList=mList;
        this.mListFiltered=mList;
        this._activity=activity;
        }

        @NonNull
        @Override
        public AdapterTopupRcvReport.ReportViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.topup_receive_report_row, viewGroup, false);
            return new ReportViewHolder(view);
        }


        /**
         * Each row shows eight fields of the record at this position, including its status.
         */
        @Override
        public void onBindViewHolder(@NonNull ReportViewHolder holder, int i) {
            TopupReceiveListGeSe trlg=mListFiltered.get(i);
            TopupReceiveListGeSe m=mListFiltered.get(i);

            holder.trndate.setText(m.getOrderDate());
            holder.particulars.setText(m.getOrderAmount());
            holder.credit.setText(m.getPayMethod());
            holder.dabit.setText(m.getTopupDate());
            holder.balance.setText(m.getTopupAmount());
            holder.tby.setText(m.getTopupBy());
            holder.twallet.setText(m.getWalletName());
            holder.tstatus.setText(m.getStatus());

        }

        @Override
        public int getItemCount() {
            return mListFiltered.size();
        }
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    List<TopupReceiveListGeSe> resultList;
                    // An empty query shows every record again.
                    if (charString.isEmpty()) {
                        resultList = mList;
                    } else {
                        List<TopupReceiveListGeSe> filteredList = new ArrayList<>();
                        // Status and topup amount match without case, order amount with case; for
                        // example 500 matches a topup amount of 1500.00 or an order amount
                        // containing 500.
                        for (TopupReceiveListGeSe row : mList) {

                            // match on status, topup amount or order amount
                            if (row.getStatus().toLowerCase().contains(charString.toLowerCase()) || row.getTopupAmount().toLowerCase().contains(charString.toLowerCase())
                                    || row.getOrderAmount().contains(charSequence)) {
                                filteredList.add(row);
                            }
                        }

                        resultList = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = resultList;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The whole list is redrawn after each filter result.
                    mListFiltered = (ArrayList<TopupReceiveListGeSe>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Looks up the eight text views once per row layout so binding only sets text.
         */
        class ReportViewHolder extends RecyclerView.ViewHolder{

            private TextView trndate;
            private TextView particulars;
            private TextView credit,dabit,balance,tby,twallet,tstatus;


            ReportViewHolder(View view) {
                super(view);

                trndate = (TextView) view.findViewById(R.id.o_date);
                particulars = (TextView) view.findViewById(R.id.o_amount);
                credit = (TextView) view.findViewById(R.id.pmode);
                dabit = (TextView) view.findViewById(R.id.tdate);
                balance = (TextView) view.findViewById(R.id.tamount);
                tby = (TextView) view.findViewById(R.id.tby);
                twallet = (TextView) view.findViewById(R.id.twallet);
                tstatus = (TextView) view.findViewById(R.id.tstatus);


            }

        }
    }
