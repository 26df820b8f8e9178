/*
 * Contract for card pagers that expose their card views, a base elevation and a page count.
 */
package com.Seltelin.puf.mtadapter;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
