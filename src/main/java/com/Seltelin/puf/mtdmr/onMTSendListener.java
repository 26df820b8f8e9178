/*
 * Same callbacks as OnSendLisner, but over MTReportGeSe lists, with only the four-argument delete
 * form.
 */
package com.Seltelin.puf.mtdmr;

import com.Seltelin.puf.mtbeans.MTReportGeSe;

import java.util.ArrayList;

public interface onMTSendListener {

    void verifyRecepient(ArrayList<MTReportGeSe> arrayList);

    void deleteRecepient(String str, int i, String str2,ArrayList<MTReportGeSe> arrayList);

    void selectRecepient(int i);

    void showProgress();

    void hideProgress();

    void ShowErrorMsg(String msg);

}
