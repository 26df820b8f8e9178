// Stand-in for TableFixHeaders (not served here): shows every cell of a BaseTableAdapter, rows -1
// (header) to getRowCount()-1 and columns -1 to getColumnCount()-1, each cell sized by
// getWidth/getHeight. The header row stays on top while the body scrolls vertically; both scroll
// horizontally together (the first column scrolls with the rest). Only the members this app calls.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

public class TableFixHeaders extends LinearLayout {
    private final LinearLayout header, body;

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        final HorizontalScrollView headerScroll = new HorizontalScrollView(context);
        final HorizontalScrollView bodyScroll = new HorizontalScrollView(context);
        headerScroll.setHorizontalScrollBarEnabled(false);
        header = new LinearLayout(context);
        body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        headerScroll.addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ScrollView vertical = new ScrollView(context);
        vertical.addView(body, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bodyScroll.addView(vertical, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        headerScroll.setOnScrollChangeListener((v, x, y, ox, oy) -> bodyScroll.scrollTo(x, 0));
        bodyScroll.setOnScrollChangeListener((v, x, y, ox, oy) -> headerScroll.scrollTo(x, 0));
        addView(headerScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(bodyScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setAdapter(BaseTableAdapter adapter) {
        header.removeAllViews();
        body.removeAllViews();
        if (adapter == null) return;
        fillRow(adapter, -1, header);
        for (int r = 0; r < adapter.getRowCount(); r++) {
            LinearLayout row = new LinearLayout(getContext());
            fillRow(adapter, r, row);
            body.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private static void fillRow(BaseTableAdapter adapter, int r, LinearLayout row) {
        for (int c = -1; c < adapter.getColumnCount(); c++) {
            View cell = adapter.getView(r, c, null, row);
            row.addView(cell, new LayoutParams(adapter.getWidth(c), adapter.getHeight(r)));
        }
    }
}
