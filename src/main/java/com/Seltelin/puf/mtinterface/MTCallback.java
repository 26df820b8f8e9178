/*
 * Callback that passes a RecepientDetailGeSe list together with a flag saying whether a limit was
 * exceeded.
 */
package com.Seltelin.puf.mtinterface;

import com.Seltelin.puf.mtbeans.RecepientDetailGeSe;

import java.util.ArrayList;

public interface MTCallback {
    public void updateView(ArrayList<RecepientDetailGeSe> list,boolean is_limit_exceed);
}
