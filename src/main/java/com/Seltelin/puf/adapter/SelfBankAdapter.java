/*
 * Filterable adapter over bank entries. The full list, bankArray, is kept separate from
 * filteredBank, which starts empty and is filled only by BankFilter. getCount, getItem and getView
 * all read filteredBank, so nothing is shown until a filter has run. BankFilter matches bank names
 * by prefix, ignoring case. Its publishResults replaces filteredBank's contents and notifies
 * observers.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.Seltelin.puf.Beans.SelfBankGese;
import com.Seltelin.puf.R;

import java.util.ArrayList;

public class SelfBankAdapter extends ArrayAdapter<SelfBankGese> {
    private final ArrayList<SelfBankGese> bankArray;
    private Context context;
    private int layoutResource;
    private ArrayList<SelfBankGese> filteredBank = new ArrayList<>();

    public SelfBankAdapter(Context context, int layoutResource, ArrayList<SelfBankGese> bankArray) {
        super(context, layoutResource, bankArray);
        this.context = context;
        this.bankArray = bankArray;
        this.layoutResource = layoutResource;
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller's changes affect what is shown.
     */
    public ArrayList<SelfBankGese> getFilteredBank() {
        return filteredBank;
    }

    @Override
    public int getCount() {
        return filteredBank.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter is built on each call, bound to this adapter and the full list.
        return new BankFilter(this, bankArray);
    }

    @Override
    public SelfBankGese getItem(int position) {
        return filteredBank.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // An exception while binding is only printed. The view is returned as it stands, which is
        // null if inflation itself failed.
        try {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(layoutResource, parent, false);
            }

            SelfBankGese currentItem = filteredBank.get(position);
            TextView txtTitle = view.findViewById(R.id.desc);
            txtTitle.setText(currentItem.getBankName());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private static class ViewHolder {
        TextView autoText;
    }

    class BankFilter extends Filter {

        SelfBankAdapter adapter;
        ArrayList<SelfBankGese> originalList;
        ArrayList<SelfBankGese> filteredList;

        public BankFilter(SelfBankAdapter adapter, ArrayList<SelfBankGese> originalList) {
            super();
            this.adapter = adapter;
            this.originalList = originalList;
            // This copy is replaced at the start of every performFiltering call.
            this.filteredList = new ArrayList<>(originalList);
        }

        /**
         * Filter runs this on a worker thread, so it builds only its own list and leaves the
         * adapter's list untouched.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            filteredList = new ArrayList<>();
            final FilterResults results = new FilterResults();

            // A null or empty constraint matches every bank in the full list.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                // For example, " sb " becomes "SB". "SBI Bank" matches, but "Axis SBI" does not,
                // because only prefixes count. A bank with a null name throws here.
                final String filterPattern = constraint.toString().toUpperCase().trim();

                for (final SelfBankGese bank : originalList) {
                    if (bank.getBankName().toUpperCase().startsWith(filterPattern)) {
                        filteredList.add(bank);
                    }
                }
            }

            // results.values is a new list for each performFiltering call, so a later call does not
            // change it.
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }
        private Object lock;
        /**
         * Filter calls this on the UI thread, which is where the adapter's list may be changed.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing first keeps matches from an earlier constraint out of the new result.
            adapter.filteredBank.clear();
            // Observers are notified on every publish, including when no bank matched.
            if (results != null && results.count > 0) {
                // The cast holds because performFiltering always stores an
                // ArrayList<SelfBankGese>.
                adapter.filteredBank.addAll((ArrayList<SelfBankGese>) results.values);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
