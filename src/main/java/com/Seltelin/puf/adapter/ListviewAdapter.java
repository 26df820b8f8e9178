/*
 * Fills ListView rows with a title and an icon from an array of listview_data, reusing rows
 * through a holder kept in each row's tag.
 */
package com.Seltelin.puf.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Seltelin.puf.R;
import com.Seltelin.puf.base.listview_data;
import com.squareup.picasso.Picasso;

public class ListviewAdapter extends ArrayAdapter<listview_data> {

    Context context;
    int layoutResourceId;
    String url;
    listview_data data[] = null;

    public ListviewAdapter(Context context, int layoutResourceId,
                           listview_data[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;

        this.data = data;
    }

    /**
     * The context must be an Activity, as its inflater builds new rows; recycled rows skip
     * inflation and view lookups by reading the listHolder from their tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        listHolder holder = null;



        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new listHolder();
            holder.imgIcon = (ImageView) row.findViewById(R.id.imgIcon);
            holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);

            row.setTag(holder);
        } else {
            holder = (listHolder) row.getTag();
        }

        listview_data weather = data[position];
        holder.txtTitle.setText(weather.name);

        // Only a positive resource id is loaded; Picasso fits it to the view and shows the
        // imagenotavailable drawable while loading and on failure.
        if (weather.photo > 0) {
            Picasso.get()
                    .load(weather.photo)
                    .fit()
                    .placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable)

                    .into(holder.imgIcon);
        }
        return row;
    }

    /**
     * Caches the two child views so findViewById runs once per row rather than on every bind.
     */
    static class listHolder {
        ImageView imgIcon;
        TextView txtTitle;

    }





}
