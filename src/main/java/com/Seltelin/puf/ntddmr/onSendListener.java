/*
 * Callbacks for error messages, recipient verification, selection and deletion, and progress
 * display; NTDMTReport implements them and passes itself to its card adapter.
 */
package com.Seltelin.puf.ntddmr;

import com.Seltelin.puf.Beans.NTDRecepientDetailGeSe;

import java.util.ArrayList;

public interface onSendListener {
    void ShowErrorMsg(String MSG);

    void verifyRecepient(ArrayList<NTDRecepientDetailGeSe> lstRecepient);

    void selectRecepient(int position);

    void deleteRecepient(String mobileno, int id, String recName, ArrayList<NTDRecepientDetailGeSe> lstRecepient);

    void showProgress();

    void hideProgress();
}
