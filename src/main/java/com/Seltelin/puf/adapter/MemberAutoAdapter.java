package com.Seltelin.puf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.Seltelin.puf.Beans.MemberListGeSe;
import com.Seltelin.puf.R;

import java.util.ArrayList;
import java.util.List;

public class MemberAutoAdapter extends ArrayAdapter<MemberListGeSe> {

    class MemberFilter extends Filter {


        MemberAutoAdapter adapter;
        List<MemberListGeSe> originalList;
        List<MemberListGeSe> filteredList;

        public MemberFilter(MemberAutoAdapter adapter, List<MemberListGeSe> originalList) {
            super();
            this.adapter = adapter;
            this.originalList = originalList;
            this.filteredList = new ArrayList<MemberListGeSe>(originalList);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterPattern = constraint.toString();

            filteredList = new ArrayList<MemberListGeSe>();
            final FilterResults results = new FilterResults();

            if (filterPattern.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                filterPattern = filterPattern.toLowerCase();

                for (final MemberListGeSe bank : originalList) {
                    if (bank.getFIRMNAME().toLowerCase().contains(filterPattern)||bank.getMOBILENO().toLowerCase().contains(filterPattern)||bank.getMEMBERCODE().toLowerCase().contains(filterPattern)) {
                        filteredList.add(bank);
                    }
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            adapter.filteredBank.clear();
            if (results != null && results.count > 0) {
                adapter.filteredBank.addAll((ArrayList<MemberListGeSe>) results.values);
            }
            adapter.notifyDataSetChanged();

        }

    }

    private Context context;
    private ArrayList<MemberListGeSe> filteredBank = new ArrayList<>();
    private int layoutResource;
    private List<MemberListGeSe> memberArray;
    public MemberAutoAdapter(Context context, int layoutResource, List<MemberListGeSe> memberArray) {
        super(context, layoutResource, memberArray);

        this.context=context;
        this.memberArray=memberArray;

        this.layoutResource = layoutResource;
    }
    public ArrayList<MemberListGeSe> getFilteredBank() {

        return filteredBank;
    }




    @Override
    public int getCount() {
        return filteredBank.size();
    }

    @Override
    public Filter getFilter() {
        return new MemberFilter(this, memberArray);
    }

    @Override
    public MemberListGeSe getItem(int position) {
        return filteredBank.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        try {
            if (view == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                view = layoutInflater.inflate(layoutResource, parent, false);

                holder = new ViewHolder();

                holder.firm = view.findViewById(R.id.desc);


                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            final MemberListGeSe bank = filteredBank.get(position);

            holder.firm.setText(bank.getFIRMNAME()+"-"+bank.getMOBILENO()+"-"+bank.getMEMBERCODE());
        }catch (Exception ex){
            ex.printStackTrace();
        }


        return view;
    }

    static class ViewHolder {
        TextView firm;
    }



}
