/*
 * Spinner adapter over EKOBankGeSe entries. The closed view and the dropdown rows both come from
 * getCustomView, which reuses convertView through a listHolder stored in the view's tag. A
 * "select" entry shows its name alone. Every other bank shows its name and bank code.
 */
package com.Seltelin.puf.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Seltelin.puf.R;
import com.Seltelin.puf.base.EKOBankGeSe;

import java.util.ArrayList;

public class SettalmentBankAdapter extends ArrayAdapter<EKOBankGeSe> {
    ArrayList<EKOBankGeSe> data = null;
    String url;
    int layoutResourceId;
    Context context;

    public SettalmentBankAdapter(Context context, int layoutResourceId, ArrayList<EKOBankGeSe> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        final listHolder holder;

        if (view == null) {
            // The context must be an Activity. Any other Context throws ClassCastException on the
            // first inflation.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutResourceId, parent, false);
            holder = new listHolder();

            holder.txtTitle = view.findViewById(R.id.desc);

            view.setTag(holder);

        } else {
            holder = (listHolder) view.getTag();
        }

        EKOBankGeSe temp = data.get(position);
        // The match ignores case. For example, name "XYZ" with code "001" shows "XYZ - 001", while
        // "Select" shows just "Select". A null bank name throws here.
        if (temp.getBankName().equalsIgnoreCase("select")) {
            holder.txtTitle.setText(temp.getBankName());
        } else {
            holder.txtTitle.setText(temp.getBankName() + " - " + temp.getBankcode());
        }

        return view;

    }

    static class listHolder {

        TextView txtTitle;


    }

}
