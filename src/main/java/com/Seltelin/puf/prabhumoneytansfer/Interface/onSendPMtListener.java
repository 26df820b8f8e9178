/*
 * Callbacks to select a recipient by position, or delete one by name given the recipient list.
 */
package com.Seltelin.puf.prabhumoneytansfer.Interface;

import com.Seltelin.puf.prabhumoneytansfer.bens.PMTRecepientDetailGeSe;

import java.util.ArrayList;

public interface onSendPMtListener {
    void selectRecepient(int position);

    void deleteRecepient(String recepName, ArrayList<PMTRecepientDetailGeSe> arrayList);
}
