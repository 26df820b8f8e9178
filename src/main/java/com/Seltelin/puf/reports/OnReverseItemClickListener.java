/*
 * Callback giving a clicked item's id, name, position and mobile number.
 */
package com.Seltelin.puf.reports;

public interface OnReverseItemClickListener {
    void  onReversItemClick(long id, String name, int position, String mobileNo);


}
