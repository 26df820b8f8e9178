/*
 * Renders each member of the given list into one row of layoutResource. A row view is inflated
 * once, and its TextViews are looked up and cached in a listHolder stored as the view's tag. When
 * the view is reused, only the texts are set again. Rows read memberArray by position, and
 * ArrayAdapter takes its count from the same list.
 */
package com.Seltelin.puf.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.Seltelin.puf.Beans.MemberListGeSe;
import com.Seltelin.puf.R;

import java.util.ArrayList;
import java.util.List;

public class RetailerLisatAdapter extends ArrayAdapter<MemberListGeSe> {

    private List<MemberListGeSe> memberArray;
    private Context context;
    private int layoutResource;
    private ArrayList<MemberListGeSe> filteredMembers = new ArrayList<>();

    public RetailerLisatAdapter(Context context, int layoutResource, List<MemberListGeSe> memberArray) {
        super(context, layoutResource, memberArray);
        this.context = context;
        this.memberArray = memberArray;
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        listHolder holder = null;

        if (view == null) {
            // The context must be an Activity. Any other Context throws ClassCastException when
            // the first row is inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutResource, parent, false);

            holder = new listHolder();

            holder.fname = view.findViewById(R.id.firmname);
            holder.mname = view.findViewById(R.id.membername);
            holder.mcode = view.findViewById(R.id.membercode);
            holder.mobno = view.findViewById(R.id.mobNo);
            holder.discount = view.findViewById(R.id.discount);
            holder.balance = view.findViewById(R.id.balance);
            holder.dmr = view.findViewById(R.id.dmr_bal);
            holder.dmr_row = view.findViewById(R.id.dmr_row);

            view.setTag(holder);

        } else {
            // A reused view always carries the listHolder set when it was inflated, so this cast
            // holds.
            holder = (listHolder) view.getTag();
        }

        // memberArray is the same list given to super, so positions agree with getCount.
        MemberListGeSe temp = memberArray.get(position);

        holder.fname.setText(temp.getFIRMNAME());
        holder.mcode.setText(temp.getMEMBERCODE());
        holder.mname.setText(temp.getMEMBERNAME());
        holder.mobno.setText(temp.getMOBILENO());
        holder.discount.setText(String.valueOf(temp.getCOMMISSION()));
        holder.balance.setText(String.valueOf( temp.getBALANCE()));


        return view;
    }

    /**
     * Holds the row's view lookups so that findViewById runs only once per inflated row.
     */
    static class listHolder {
        TextView fname;
        TextView mcode;
        TextView mname;
        TextView mobno;
        TextView discount;
        TextView balance;
        TextView dmr;
        TableRow dmr_row;
    }
}
