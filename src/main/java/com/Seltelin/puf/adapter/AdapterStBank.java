/*
 * Adapts a list of STACCGESE entries for a spinner-style view, rendering the closed view and the
 * drop-down rows through one method so they look the same. Each row has a single text view whose
 * text depends on whether the entry is the select prompt.
 */
package com.Seltelin.puf.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Seltelin.puf.Beans.STACCGESE;
import com.Seltelin.puf.R;

import java.util.ArrayList;

public class AdapterStBank extends ArrayAdapter<STACCGESE> {

    Context context;
    int layoutResourceId;
    ArrayList<STACCGESE> data = null;
    String url;

    public AdapterStBank(Context context, int layoutResourceId, ArrayList<STACCGESE> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    /**
     * The selected item and the open drop-down both go through getCustomView, so they share one
     * layout and binding.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        listHolder holder = null;


        // Inflating needs an Activity context; the text view found is cached in the row's tag for
        // reuse.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new listHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.desc);
            row.setTag(holder);
        } else {
            holder = (listHolder) row.getTag();
        }
        STACCGESE list = data.get(position);
        // An entry whose bank name is select, in any case, is the prompt and shows just that word;
        // every other entry shows its account name over its account number.
        if (list.getBankName().equalsIgnoreCase("select")){
            holder.txtTitle.setText(list.getBankName());
        } else {
            holder.txtTitle.setText(list.getAccountname() + "\n" + list.getAccountno());
        }
        return row;
    }

    static class listHolder {
        TextView txtTitle;

    }
}
