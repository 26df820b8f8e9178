/*
 * Scales and raises the two cards involved in a ViewPager swipe, taking card views and base
 * elevation from a CardAdapter. The constructor registers it for page scrolls. Each onPageScrolled
 * call compares the new offset with the one saved last time to find the swipe direction. The card
 * being left moves from 1.1 back to 1.0 scale and down toward base elevation, while the arriving
 * card grows and rises toward base times MAX_ELEVATION_FACTOR.
 */
package com.Seltelin.puf.ntddmr;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private CardAdapter mAdapter;
    /**
     * Offset from the previous call; a smaller new offset means the drag is moving toward the
     * lower page.
     */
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
        int realCurrentPosition;
        int nextPosition;
        float realOffset;
        float baseElevation = mAdapter.getBaseElevation();

        // Example: position 1 with the offset falling to 0.8 gives current 2, next 1 and
        // realOffset 0.2, so card 2 scales to 1.08 and card 1 to 1.02.
        if (mLastOffset > positionOffset) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // On the last page position+1 has no card, so nothing changes and mLastOffset keeps its
        // old value.
        if (nextPosition > mAdapter.getCount() - 1 || realCurrentPosition > mAdapter.getCount() - 1) {
            return;
        }

        CardView currentCard = mAdapter.getCardViewAt(realCurrentPosition);
        if (currentCard != null) {
            currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
            currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
            currentCard.setCardElevation(baseElevation + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset));
        }

        CardView nextCard = mAdapter.getCardViewAt(nextPosition);
        if (nextCard != null) {
            nextCard.setScaleX((float) (1 + 0.1 * realOffset));
            nextCard.setScaleY((float) (1 + 0.1 * realOffset));
            nextCard.setCardElevation(baseElevation + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * realOffset);
        }

        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
