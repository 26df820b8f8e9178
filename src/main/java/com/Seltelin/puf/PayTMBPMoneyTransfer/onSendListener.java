/*
 * Callbacks through which a screen receives error messages, recipient select, delete and verify
 * requests, and calls to show or hide progress.
 */
package com.Seltelin.puf.PayTMBPMoneyTransfer;

import com.Seltelin.puf.Beans.PaytmRecepientDetailGeSe;

import java.util.ArrayList;

public interface onSendListener {

    void ShowErrorMsg(String error);

    void selectRecepient(int recIndex);

    void deleteRecepient(String mobNo, int position, String accountNo, ArrayList<PaytmRecepientDetailGeSe> recepientArrayList);

    void verifyRecepient(ArrayList<PaytmRecepientDetailGeSe> recepientArrayList);

    void showProgress();

    void hideProgress();
}
