// Stand-in for PagerIndicatorBinder's IndicatorBinder (not served here): fills a LinearLayout with
// one ImageView per ViewPager page, the current page (in progress style: every page up to it) with
// the selected drawable, the others with the unselected one; follows page changes.
// Only the members this app calls.
package com.avontell.pagerindicatorbinder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class IndicatorBinder {
    private Context context;
    private ViewPager pager;
    private LinearLayout layout;
    private int selectedDrawable, unselectedDrawable;
    private boolean progressStyle;

    public IndicatorBinder bind(Context context, ViewPager pager, LinearLayout layout, int selectedDrawable, int unselectedDrawable) {
        this.context = context;
        this.pager = pager;
        this.layout = layout;
        this.selectedDrawable = selectedDrawable;
        this.unselectedDrawable = unselectedDrawable;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        pager.addOnAdapterChangeListener((viewPager, oldAdapter, newAdapter) -> invalidate());
        invalidate();
        return this;
    }

    public void setProgressStyle(boolean progressStyle) {
        this.progressStyle = progressStyle;
    }

    public void invalidate() {
        if (layout == null) return;
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int current = pager.getCurrentItem();
        layout.removeAllViews();
        int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            boolean on = progressStyle ? i <= current : i == current;
            dot.setImageResource(on ? selectedDrawable : unselectedDrawable);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            layout.addView(dot, lp);
        }
    }
}
