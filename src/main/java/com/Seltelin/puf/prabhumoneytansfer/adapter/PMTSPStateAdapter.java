/*
 * Supplies a spinner with state rows, showing each PMTStateGeSe's state name. getView and
 * getDropDownView both delegate to getCustomView, so the selected item and the drop-down list
 * share one row layout.
 */
package com.Seltelin.puf.prabhumoneytansfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.Seltelin.puf.R;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTStateGeSe;

import java.util.List;

public class PMTSPStateAdapter extends ArrayAdapter<PMTStateGeSe> {
    private int layoutResourceId;
    /**
     * The same list is given to the ArrayAdapter superclass, so item counts and lookups agree.
     */
    private List<PMTStateGeSe> data = null;


    public PMTSPStateAdapter(Context context, int layoutResourceId, List<PMTStateGeSe> data) {
        super(context, layoutResourceId, data);
        this.data = data;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // Builds the view for each row
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row from the constructor's layout resource.
        View row = inflater.inflate(layoutResourceId, parent, false);

        listHolder holder = new listHolder();
        holder.txtTitle = row.findViewById(R.id.desc);

        // position indexes the constructor list directly; the row layout must provide a TextView
        // with id desc.
        PMTStateGeSe object = data.get(position);
        holder.txtTitle.setText(object.getStateName());

        return row;
    }

    static class listHolder {
        TextView txtTitle;
    }
}
