/*
 * Gives per-position access to card views, their count and a base elevation that is scaled to get
 * the maximum elevation.
 */
package com.Seltelin.puf.ntddmr;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
