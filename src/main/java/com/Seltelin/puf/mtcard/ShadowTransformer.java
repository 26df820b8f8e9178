/*
 * Scroll listener that grows and lifts the card being approached and shrinks the one being left,
 * in proportion to the scroll offset, as the pager moves between two pages. It works out the
 * direction by comparing each offset with the previous one.
 */
package com.Seltelin.puf.mtcard;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.Seltelin.puf.mtadapter.CardAdapter;

/**
 * Enlarges and raises the card in front while the pager scrolls, shrinking the one leaving.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private final CardAdapter mAdapter;
    private float mLastOffset;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        viewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forward example: from page 0 at offset 0.3, current is 0 and next is 1, so card 0 gets
        // factor 0.7 (scale 1.07) and card 1 gets 0.3 (scale 1.03). Backward example: if the
        // offset then drops to 0.2, current becomes 1, next becomes 0 and offset becomes 0.8.
        boolean backwards = mLastOffset > positionOffset;
        int current = backwards ? position + 1 : position;
        int next = backwards ? position : position + 1;
        float offset = backwards ? 1 - positionOffset : positionOffset;
        mLastOffset = positionOffset;
        // Skips the last page, where next equals getCount.
        if (current < mAdapter.getCount() && next < mAdapter.getCount()) {
            scale(mAdapter.getCardViewAt(current), 1 - offset);
            scale(mAdapter.getCardViewAt(next), offset);
        }
    }

    /**
     * The factor runs from 0 to 1, which gives a scale from 1.0 to 1.1 and an elevation from base
     * up to base times MAX_ELEVATION_FACTOR.
     */
    private void scale(CardView card, float factor) {
        if (card == null) return;
        float base = mAdapter.getBaseElevation();
        card.setScaleX(1 + 0.1f * factor);
        card.setScaleY(1 + 0.1f * factor);
        card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * factor);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
