/*
 * Callbacks for an item moved between positions or dismissed at one.
 */
package com.Seltelin.puf.prabhumoneytansfer.Interface;

public interface onMoveAndSwipedListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
