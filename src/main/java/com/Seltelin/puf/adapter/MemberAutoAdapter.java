/*
 * Backs an autocomplete member list: the adapter shows only filteredMembers, which its filter
 * refills from the full list given to the constructor. Filtering matches the typed text against
 * firm name, mobile number and member code regardless of case, and publishing clears and refills
 * filteredMembers before redrawing. Until a filter has published, getCount is zero, so nothing is
 * offered.
 */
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

    /**
     * Holds the source list it searches and the adapter whose filteredMembers it refills.
     */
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

        /**
         * Runs off the UI thread and builds a new list each time, leaving originalList untouched.
         * An empty constraint keeps every member; otherwise a member stays when any of the three
         * fields contains the lower-cased text, so typing "98" keeps a member whose mobile is
         * "9876543210".
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterPattern = constraint.toString();

            filteredList = new ArrayList<MemberListGeSe>();
            final FilterResults results = new FilterResults();

            if (filterPattern.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                filterPattern = filterPattern.toLowerCase();

                for (final MemberListGeSe member : originalList) {
                    if (member.getFIRMNAME().toLowerCase().contains(filterPattern)||member.getMOBILENO().toLowerCase().contains(filterPattern)||member.getMEMBERCODE().toLowerCase().contains(filterPattern)) {
                        filteredList.add(member);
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

            adapter.filteredMembers.clear();
            // A null or empty result leaves filteredMembers empty, so the dropdown shows nothing.
            if (results != null && results.count > 0) {
                adapter.filteredMembers.addAll((ArrayList<MemberListGeSe>) results.values);
            }
            adapter.notifyDataSetChanged();

        }

    }

    private Context context;
    /**
     * The only list read for count, items and views; the list passed to super serves just as the
     * unfiltered source.
     */
    private ArrayList<MemberListGeSe> filteredMembers = new ArrayList<>();
    private int layoutResource;
    private List<MemberListGeSe> memberArray;
    public MemberAutoAdapter(Context context, int layoutResource, List<MemberListGeSe> memberArray) {
        super(context, layoutResource, memberArray);

        this.context=context;
        this.memberArray=memberArray;

        this.layoutResource = layoutResource;
    }
    /**
     * Returns the live list, so callers see it change with each publish.
     */
    public ArrayList<MemberListGeSe> getFilteredMembers() {

        return filteredMembers;
    }




    @Override
    public int getCount() {
        return filteredMembers.size();
    }

    /**
     * A new filter on each call, each searching the same memberArray reference.
     */
    @Override
    public Filter getFilter() {
        return new MemberFilter(this, memberArray);
    }

    @Override
    public MemberListGeSe getItem(int position) {
        return filteredMembers.get(position);
    }

    /**
     * Rows show firm, mobile and code joined by hyphens; any exception while binding is logged and
     * the view is returned as it stands.
     */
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

            final MemberListGeSe member = filteredMembers.get(position);

            holder.firm.setText(member.getFIRMNAME()+"-"+member.getMOBILENO()+"-"+member.getMEMBERCODE());
        }catch (Exception ex){
            ex.printStackTrace();
        }


        return view;
    }

    static class ViewHolder {
        TextView firm;
    }



}
