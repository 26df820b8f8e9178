/*
 * Backs a spinner of ActivationDetails entries, showing each one's connection name in a custom row
 * for both the closed spinner and its dropdown. Both view callbacks share getCustomView, which
 * inflates a row only when convertView is null and otherwise reuses the holder stored as the row's
 * tag.
 */
package com.Seltelin.puf.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Seltelin.puf.R;

import java.util.ArrayList;

/**
 * Spinner of DTH connection types; index 0 is the "Select" entry the async helper inserts.
 */
public class SpinnerAdapterDTHConnection_Type extends ArrayAdapter<ActivationDetails> {

    private Context context;
    private int layoutResourceId;

    public SpinnerAdapterDTHConnection_Type(Context context, int layoutResourceId, ArrayList<ActivationDetails> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * The row layout must have a TextView with id desc; caching it in the holder spares recycled
     * rows a second findViewById.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        listHolder holder;

        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
            holder = new listHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.desc);
            row.setTag(holder);
        } else {
            holder = (listHolder) row.getTag();
        }

        // Only getConnectionName is read, so the same ActivationDetails list can back other
        // spinners that show different fields.
        holder.txtTitle.setText(getItem(position).getConnectionName());
        return row;
    }

    static class listHolder {
        TextView txtTitle;
    }
}
