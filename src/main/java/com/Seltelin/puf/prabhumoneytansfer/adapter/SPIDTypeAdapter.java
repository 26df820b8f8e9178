/*
 * Shows a list of IDTypeGeSe entries in an ArrayAdapter and puts each entry's document name into
 * the row layout given at construction. getView and getDropDownView both hand off to
 * getCustomView, so the closed spinner and the open dropdown draw the same row.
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
import com.Seltelin.puf.prabhumoneytansfer.bens.IDTypeGeSe;

import java.util.ArrayList;

public class SPIDTypeAdapter extends ArrayAdapter<IDTypeGeSe>
{
    private ArrayList<IDTypeGeSe> data;
    private int layoutResourceId;

    /**
     * The same list reference goes to the superclass and into data, so the count ArrayAdapter
     * reports matches what data.get can index.
     */
    public SPIDTypeAdapter(Context context, int resource, ArrayList<IDTypeGeSe> objects)
    {
        super(context, resource, objects);

        this.data = objects;
        this.layoutResourceId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView( position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row;
        listHolder holder;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // a new row is always inflated; convertView is not reused
        row = inflater.inflate(layoutResourceId, parent, false);
        holder = new listHolder();
        // The row layout must contain a TextView with id desc; if it does not, findViewById
        // returns null and setText below throws.
        holder.txtTitle = row.findViewById(R.id.desc);
        IDTypeGeSe t = data.get(position);
        holder.txtTitle.setText(t.getDocName());

        return row;

    }

    static class listHolder
    {
        TextView txtTitle;
    }
}
