/*
 * Shows list items as rows of a name and an icon, where the icon is the drawable whose resource
 * name equals the item's service id. Each row is inflated once, its two views are cached in a
 * listHolder kept as the row's tag, and recycled rows reuse that holder instead of searching the
 * view tree again.
 */
package com.Seltelin.puf.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Seltelin.puf.R;
import com.Seltelin.puf.base.listview_data;

import java.io.File;
import java.util.ArrayList;

public class UPIAppListAdapter extends ArrayAdapter<listview_data> {
    private Activity context;
    int layoutResourceId;
    ArrayList<listview_data> data = null;
    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    listHolder holder = null;
    listview_data list;
    private File extBaseDir;
    public UPIAppListAdapter(Activity context, int layoutResourceId,
                                  ArrayList<listview_data> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;


        if (row == null)
        {
            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new listHolder();
            holder.Upiappanme = (TextView)row.findViewById(R.id.txtTitle);
            holder.upiapplogo = (ImageView)row.findViewById(R.id.imgIcon);

            // Storing the holder as the tag is what lets the else branch recover it from a
            // recycled row.
            row.setTag(holder);


        }
        else
        {
            holder = (listHolder)row.getTag();
        }

        list = data.get(position);
        holder.Upiappanme.setText(list.getName());

        // the service id names the drawable used as the app logo
        int id = context.getResources().getIdentifier(list.getSERVICEID(), "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name.
        holder.upiapplogo.setImageResource(id);
        return row;
    }

    static class listHolder
    {
        ImageView upiapplogo;

        TextView Upiappanme;
    }
}
