/*
 * Callbacks for moving an item between positions and dismissing one.
 */
package com.Seltelin.puf.PayTMBPMoneyTransfer;

public interface onMoveAndSwipedListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
