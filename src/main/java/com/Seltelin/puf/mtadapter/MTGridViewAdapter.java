/*
 * Fills a grid of icon-and-label cells from two arrays that match by index: cell i shows string[i]
 * with image Imageid[i]. The cell count comes from string alone. Recycled cells are rebound rather
 * than re-inflated.
 */
package com.Seltelin.puf.mtadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Seltelin.puf.R;

public class MTGridViewAdapter extends BaseAdapter {
    /**
     * Overwritten on every getView call, so these fields only ever hold the children of the last
     * cell that was bound.
     */
    TextView textView;
    ImageView imageView;
    private Context mContext;
    private final String[] string;
    /**
     * Must have at least as many entries as string, because getView reads Imageid[i] for every
     * index below string.length.
     */
    private final int Imageid[];

    public MTGridViewAdapter(Context c, String[] string, int Imageid[]) {
        mContext = c;
        this.Imageid = Imageid;
        this.string = string;
    }

    @Override
    public int getCount() {
        return string.length;
    }

    @Override
    public Object getItem(int i) {
        // Cells are identified only by position; getItem gives null and getItemId always gives 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater inflater =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            View v = new View(mContext);

            // Inflates only when no recycled view is supplied, and passes no parent.
            view = inflater.inflate(R.layout.mt_gridview_row, null);
        }
        // Look up the children of the row being shown, also for recycled rows
        textView = (TextView) view.findViewById(R.id.gridview_text);
        imageView = (ImageView) view .findViewById(R.id.gridview_image);

        textView.setText(string[i]);
        imageView.setImageResource(Imageid[i]);

        return view;
    }
}
