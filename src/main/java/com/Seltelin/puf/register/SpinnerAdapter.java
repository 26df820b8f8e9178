package com.Seltelin.puf.register;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Plain text spinner: each entry is shown in the TextView textViewResourceId of the row layout,
 * for the closed spinner and its dropdown alike.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> data) {
        super(context, resource, textViewResourceId, data);
    }
}
