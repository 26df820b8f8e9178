// Stand-in for TableFixHeaders' BaseTableAdapter (not served here): the table model. Rows and
// columns count from -1 (row -1 = header row, column -1 = first fixed column); getRowCount() and
// getColumnCount() count only the cells from 0. Sizes are pixels.
package com.inqbarna.tablefixheaders.adapters;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseTableAdapter {
    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    public abstract int getWidth(int column);

    public abstract int getHeight(int row);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();
}
