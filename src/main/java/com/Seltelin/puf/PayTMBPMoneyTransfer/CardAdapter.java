package com.Seltelin.puf.PayTMBPMoneyTransfer;

import androidx.cardview.widget.CardView;

/**
 * Interface for any type of adapter that is used to manage cards.
 */
public interface CardAdapter {

    /**
     * The largest elevation a card may get is its base elevation times this factor.
     */
    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
