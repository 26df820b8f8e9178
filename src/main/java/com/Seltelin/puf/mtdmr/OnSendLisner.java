/*
 * Callbacks for verifying, deleting and selecting RecepientDetailGeSe recipients, and for showing
 * progress and error messages; deleteRecepient has two overloads.
 */
package com.Seltelin.puf.mtdmr;

import com.Seltelin.puf.mtbeans.RecepientDetailGeSe;

import java.util.ArrayList;

public interface OnSendLisner {

    void verifyRecepient(ArrayList<RecepientDetailGeSe> arrayList);

    public void deleteRecepient(String str,ArrayList<RecepientDetailGeSe> arrayList);

    public void deleteRecepient(String str, int i, String str2,ArrayList<RecepientDetailGeSe> arrayList);

    void selectRecepient(int i);

    void showProgress();

    void hideProgress();

    void ShowErrorMsg(String msg);

}
