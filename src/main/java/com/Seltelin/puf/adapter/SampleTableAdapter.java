package com.Seltelin.puf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

/**
 * Table adapter whose cells are text: each cell inflates getLayoutResource(row, column) and shows
 * getCellString(row, column) in the layout's android.R.id.text1. Row and column -1 are the fixed
 * headers.
 */
public abstract class SampleTableAdapter extends BaseTableAdapter {

    private final LayoutInflater inflater;

    public SampleTableAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutResource(row, column), parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getCellString(row, column));
        return convertView;
    }

    public abstract String getCellString(int row, int column);

    public abstract int getLayoutResource(int row, int column);
}
