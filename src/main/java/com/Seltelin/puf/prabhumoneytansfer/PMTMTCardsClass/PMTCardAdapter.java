/*
 * Lets callers read a pager's base card elevation, the card shown at a position, and the card
 * count.
 */
package com.Seltelin.puf.prabhumoneytansfer.PMTMTCardsClass;

import androidx.cardview.widget.CardView;

public interface PMTCardAdapter {

    static final int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
