/*
 * Backs an autocomplete list of banks in which only the filtered subset is shown. The adapter's
 * count, items and rows are all read from filteredBank, which starts empty, so nothing appears
 * until a filter run publishes results. BankFilter keeps banks whose names start with the typed
 * text, ignoring case, and publishResults replaces filteredBank with them and notifies the view.
 */
package com.Seltelin.puf.mtadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.Seltelin.puf.R;
import com.Seltelin.puf.base.EKOBankGeSe;

import java.util.ArrayList;

public class EkoBankAdapter extends ArrayAdapter<EKOBankGeSe>   {
    /**
     * Starts empty; getCount, getItem and getView read this list rather than the list handed to
     * super.
     */
    public ArrayList<EKOBankGeSe> filteredBank = new ArrayList<EKOBankGeSe>();
    /**
     * The full list searched by every filter run, held by reference rather than copied.
     */
    private final ArrayList<EKOBankGeSe> bankArray;
    private Context context;
    private int layoutResource;

    public EkoBankAdapter(Context context, int layoutResource, ArrayList<EKOBankGeSe> bankArray)
    {
        super(context, layoutResource, bankArray);
        this.context = context;
        this.bankArray=bankArray;
        this.layoutResource=layoutResource;
    }

    public ArrayList<EKOBankGeSe> getFilteredBank() {
        return filteredBank;
    }

    @Override
    public int getCount() {
        return filteredBank.size();
    }

    @Override
    public Filter getFilter() {
        // Each call creates a new filter, and every one of them searches the same bankArray.
        return new BankFilter(this,bankArray);
    }

    @Override
    public EKOBankGeSe getItem(int index) {
        return filteredBank.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            try {
                view = LayoutInflater.from(context).inflate(layoutResource, parent, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TextView auto_text = (TextView) view.findViewById(R.id.desc);
        // Positions index filteredBank, so they are only valid for the results of the most recent
        // publishResults.
        auto_text.setText(filteredBank.get(position).getBankName());
        return view;
    }

    private static class ViewHolder {
        TextView autoText;
    }
    class BankFilter extends Filter {
        EkoBankAdapter adapter;
        ArrayList<EKOBankGeSe> originalList;
        ArrayList<EKOBankGeSe> filteredList;
        private Object lock;
        public BankFilter(EkoBankAdapter adapter, ArrayList<EKOBankGeSe> originalList) {
            this.adapter = adapter;
            this.originalList = originalList;
            this.filteredList = new ArrayList<EKOBankGeSe>(originalList);
        }
        @Override
        public Filter.FilterResults performFiltering(CharSequence constraint) {
            // Each run builds its own list, and results.values refers to it directly.
            filteredList = new ArrayList<EKOBankGeSe>();
            Filter.FilterResults results = new Filter.FilterResults();
            // A null or empty constraint publishes every bank.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else { String filterPattern = constraint.toString().toUpperCase().trim();
                for (EKOBankGeSe bank : originalList) {
                    if (bank.getBankName().toUpperCase().startsWith(filterPattern)) {
                        filteredList.add(bank);
                    }
                }}
            results.values = filteredList;
            results.count = filteredList.size();
            return results;

        }
        /**
         * The shown list is always cleared first. When nothing matches it stays empty, and
         * notifyDataSetChanged is still called on that path.
         */
        @Override
        public void publishResults(CharSequence contraint, Filter.FilterResults results) { adapter.filteredBank.clear(); if (results != null && results.count > 0) {adapter.filteredBank.addAll((ArrayList<EKOBankGeSe>) results.values);} adapter.notifyDataSetChanged(); } } }
