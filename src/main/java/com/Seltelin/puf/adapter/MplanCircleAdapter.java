/*
 * Shows each circle's name in a row of the given layout, reusing recycled rows together with the
 * text view cached in their tag.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Seltelin.puf.Beans.CircleListGeSe;
import com.Seltelin.puf.R;

import java.util.ArrayList;

/**
 * Circle names for the plan lookup, one per row.
 */
public class MplanCircleAdapter extends ArrayAdapter<CircleListGeSe> {

    Context context;
    /**
     * The layout must contain R.id.desc, which holds the circle name.
     */
    int layoutResourceId;

    public MplanCircleAdapter(Context context, int layoutResourceId, ArrayList<CircleListGeSe> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        listHolder holder;

        // With no recycled row, a new row is inflated and its holder stored as the tag; a recycled
        // row brings its holder back, which skips findViewById.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
            holder = new listHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.desc);
            row.setTag(holder);
        } else {
            holder = (listHolder) row.getTag();
        }

        // getItem reads the ArrayAdapter's own backing list, the one passed to the constructor.
        holder.txtTitle.setText(getItem(position).getCircleName());
        return row;
    }

    static class listHolder {
        TextView txtTitle;
    }
}
