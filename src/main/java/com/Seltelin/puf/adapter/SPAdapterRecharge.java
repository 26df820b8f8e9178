/*
 * Spinner adapter over a list of ServiceMasterGeSe. getView and getDropDownView both build their
 * rows with getCustomView. Position 0 acts as a prompt and shows the serselect string. Every other
 * position shows that item's service name.
 */
package com.Seltelin.puf.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.Seltelin.puf.R;
import com.Seltelin.puf.base.ServiceMasterGeSe;

import java.io.File;
import java.util.ArrayList;

public class SPAdapterRecharge extends ArrayAdapter<ServiceMasterGeSe> {
    ArrayList<ServiceMasterGeSe> data = null;
    private File extBaseDir;
    private String prefix;
    private Activity context;
    int layoutResourceId;

    public SPAdapterRecharge(Activity context, int layoutResourceId, ArrayList<ServiceMasterGeSe> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
        this.layoutResourceId = layoutResourceId;


    }

    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Nullable
    @Override
    public ServiceMasterGeSe getItem(int position) {
        // Reads data directly, so getItem(0) returns the placeholder element even though its name
        // is never shown.
        return data.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a new row on every call and ignores convertView. The listHolder is not stored in
     * the view's tag.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final listHolder holder;

        LayoutInflater inflater = context.getLayoutInflater();
        view = inflater.inflate(layoutResourceId, parent, false);

        holder = new listHolder();


        holder.txtTitle = view.findViewById(R.id.desc);

        ServiceMasterGeSe temp = data.get(position);

        // The text at index 0 is always replaced by the prompt, so a real service placed first
        // would never appear by name.
        if (position == 0) {
            holder.txtTitle.setText(context.getResources().getString(R.string.serselect));
        } else {
            holder.txtTitle.setText(temp.getServiceName());


        }


        return view;

    }

    static class listHolder {

        TextView txtTitle;


    }
}
