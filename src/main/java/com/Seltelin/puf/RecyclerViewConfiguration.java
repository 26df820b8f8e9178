/*
 * Holds the settings for a list screen: a layout resource, a title resource, a style and a layout
 * manager. Both resource ids stay 0 and the layout manager stays null until set. The style is
 * always AppTheme, because this class has no setter for it.
 */
package com.Seltelin.puf;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewConfiguration {

    private int layoutResource;
    private int titleResource;
    private int styleResource = R.style.AppTheme;
    private RecyclerView.LayoutManager layoutManager;

    public int getLayoutResource() {
        return layoutResource;
    }

    public void setLayoutResource(int layoutResource) {
        this.layoutResource = layoutResource;
    }

    public int getTitleResource() {
        return titleResource;
    }

    public void setTitleResource(int titleResource) {
        this.titleResource = titleResource;
    }

    public int getStyleResource() {
        return styleResource;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
