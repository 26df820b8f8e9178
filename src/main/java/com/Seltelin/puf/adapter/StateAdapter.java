/*
 * ArrayAdapter over ListGeSe items. Its count comes directly from the list passed in. Rows are
 * drawn by ArrayAdapter's default getView into the TXT_VIEW layout, which shows each item's
 * toString.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.Seltelin.puf.Beans.ListGeSe;

import java.util.List;

public class StateAdapter extends ArrayAdapter<ListGeSe> {

    private List<ListGeSe> fullList;

    public StateAdapter(Context mContext, int TXT_VIEW, List<ListGeSe> fullList) {
        super(mContext, TXT_VIEW, fullList);
        this.fullList = fullList;
    }

    @Override
    public int getCount() {
        // Reads fullList, the same list given to super, rather than ArrayAdapter's own count.
        return fullList.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
