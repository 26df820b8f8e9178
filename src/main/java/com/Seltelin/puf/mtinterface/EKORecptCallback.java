/*
 * Callback that hands over a list of RecepientDetailGeSe items once they are ready.
 */
package com.Seltelin.puf.mtinterface;

import com.Seltelin.puf.mtbeans.RecepientDetailGeSe;

import java.util.ArrayList;

public interface EKORecptCallback {
    public void run(ArrayList<RecepientDetailGeSe> recipientDetailGeSeList);
}
