/*
 * Callback contract for moving an item between two positions and dismissing one.
 */
package com.Seltelin.puf.ntddmr;

public interface onMoveAndSwipedListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
