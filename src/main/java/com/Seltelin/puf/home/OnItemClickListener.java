/*
 * Click callback with a position form and an id, name and tag form.
 */
package com.Seltelin.puf.home;

public interface OnItemClickListener {
   void onItemClick(int position);
    void onItemClick(long pos,String name,int tag);
}
