/*
 * ArrayAdapter that shows each string of its list in the txtTitle view of the given row layout.
 * Recycled rows are reused through a view holder kept in the row's tag.
 */
package com.Seltelin.puf.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Seltelin.puf.R;

import java.util.ArrayList;

/**
 * One news item per row.
 */
public class NewsTickerAdapter extends ArrayAdapter<String> {

    Context context;
    int layoutResourceId;

    public NewsTickerAdapter(Context context, int layoutResourceId, ArrayList<String> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        listHolder holder;

        // A new row is inflated once and its TextView lookup is cached in the tag; a recycled row
        // skips both steps and only gets new text.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
            holder = new listHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
            row.setTag(holder);
        } else {
            holder = (listHolder) row.getTag();
        }

        holder.txtTitle.setText(getItem(position));
        return row;
    }

    /**
     * Kept as the row's tag so that findViewById runs once per inflated row, not on every bind.
     */
    static class listHolder {
        TextView txtTitle;
    }
}
