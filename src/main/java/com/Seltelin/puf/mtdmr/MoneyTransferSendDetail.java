/*
 * Lets the user enter an amount for the first recipient in RecepientDetailGeSe's static array,
 * choose IMPS or NEFT, and ask a SOAP service for the transaction charge. On submit it checks the
 * amount and stores the amount and mode back into RecepientDetailGeSe. It then posts an EGTC
 * request built from login data in ResponseString and sender data in SenderDetailGeSe. A status
 * code of 0 opens the Otp screen with the returned message as "charges" and closes this screen;
 * any other code shows that message. The recipient array must hold at least one entry before this
 * screen is created, or get(0) throws.
 */
package com.Seltelin.puf.mtdmr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.Otp;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.mtbeans.RecepientDetailGeSe;
import com.Seltelin.puf.mtbeans.SenderDetailGeSe;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.textfield.TextInputLayout;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONObject;

public class MoneyTransferSendDetail extends MTBasePage {

    TextView txtName, txtMobno;
    EditText editamount, editsmspin;
    TextInputLayout smspin_textInputLayout;
    String amount = "", smspin = "";
    int htvStatus;
    private RoundedButton btnSubmit;
    RadioButton rb_imps, rb_neft;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneytransfer_send_detail);
        btnSubmit = findViewById(R.id.btnSubmit2);
        txtName = findViewById(R.id.rec_name);
        txtMobno = findViewById(R.id.rec_mobno);
        editamount = findViewById(R.id.amount);
        smspin_textInputLayout = findViewById(R.id.mt_smspin);
        rb_neft = findViewById(R.id.radio1);
        rb_imps = findViewById(R.id.radio2);
        txtName.setText(((RecepientDetailGeSe) RecepientDetailGeSe.getRecepientArray().get(0)).getRecepientName());
        txtMobno.setText(((RecepientDetailGeSe) RecepientDetailGeSe.getRecepientArray().get(0)).getRecepientMob());
        htvStatus = ((RecepientDetailGeSe) RecepientDetailGeSe.getRecepientArray().get(0)).getOTPVerifyStatus();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = editamount.getText().toString();
                Double amountValue;
                try {
                    // Text that won't parse, such as "12a", falls back to 0.0. The positive-amount
                    // check below then rejects it instead of the screen crashing.
                    amountValue = amount.isEmpty() ? 0 : Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    amountValue = 0.0;
                }
                // Empty input is checked first, so it gets the R.string.amount message. Inputs
                // such as "0" or "-5" reach the second branch and get the correct-amount message.
                if (amount.isEmpty()) {
                    ShowErrorDialog(MoneyTransferSendDetail.this, getResources().getString(R.string.amount), null);
                    editamount.requestFocus();
                } else if (amountValue <= 0.0) {
                    ShowErrorDialog(MoneyTransferSendDetail.this, getResources().getString(R.string.plsentercrectamnt), null);
                    editamount.requestFocus();
                } else {
                    // The raw text is stored, not the parsed number, so "0100" is kept and sent in
                    // AMT exactly as typed.
                    RecepientDetailGeSe.setRecepientAmount(amount);
                    int s = 0;
                    // IMPS maps to mode 2. Anything else, including neither button checked, falls
                    // through to NEFT as mode 1.
                    if (rb_imps.isChecked()) {
                        s = 2;
                        RecepientDetailGeSe.setTrnMode("IMPS");
                    } else {
                        s = 1;
                        RecepientDetailGeSe.setTrnMode("NEFT");
                    }
                    try {
                        String logMobno, logSmsPwd, amt, mobno, recepient_no, req_id;
                        logMobno = ResponseString.getMobno().trim();
                        logSmsPwd = ResponseString.getSmspwd().trim();
                        amt = amount;
                        mobno = SenderDetailGeSe.getSenderMobno();
                        recepient_no = ((RecepientDetailGeSe) RecepientDetailGeSe.getRecepientArray().get(0)).getRecepientNo();
                        req_id=SenderDetailGeSe.getEKORequestId();
                        // The tags carry the login mobile, the SMS password, the amount and the
                        // numeric mode. They also carry the sender mobile as CM, the recipient
                        // number as RNO and the EKO request id as LOGID.
                        String xmlData = "<MRREQ><REQTYPE>EGTC</REQTYPE><MOBILENO>" + logMobno +
                                "</MOBILENO><SMSPWD>" + logSmsPwd +
                                "</SMSPWD><AMT>" + amt + "</AMT><MODE>"+s+"</MODE><CM>" + mobno + "</CM><RNO>" + recepient_no
                                + "</RNO><LOGID>" + req_id + "</LOGID></MRREQ>";

                        // CommonUtils.soapRequestdata wraps the XML for the
                        // EKO_GetTransactionCharge operation, and the same name is used as the
                        // request tag.
                        AndroidNetworking.post("https://www.service-host.example/mRechargeWSA/service.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(CommonUtils.soapRequestdata(xmlData,"EKO_GetTransactionCharge").getBytes())
                                .setTag("EKO_GetTransactionCharge")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String str) {
                                        // A null or empty body does nothing: no dialog appears and
                                        // the screen stays as it is.
                                        if (str != null && !str.isEmpty()) {
                                            try {
                                                // The JSON is cut from the SOAP text, from the first
                                                // "{" to the last "}" inclusive. For example,
                                                // "<r>{"MRRESP":{...}}</r>" leaves just the object.
                                                // A body with no braces throws here and ends in the
                                                // "482" error dialog.
                                                JSONObject obj1 = new JSONObject(str.substring(str.indexOf("{"), str.lastIndexOf("}") + 1));
                                                JSONObject jsonObject = obj1.getJSONObject("MRRESP");
                                                int i = jsonObject.getInt("STCODE");
                                                // The status code is written to the shared
                                                // ResponseString before either branch runs, so it
                                                // stays there whichever way this reply goes.
                                                ResponseString.setStcode(i);
                                                if (i == 0) {
                                                    ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                                    hideLoading();
                                                    Intent intent = new Intent(MoneyTransferSendDetail.this, Otp.class);
                                                    // On success, the Otp screen receives the STMSG text
                                                    // as "charges". finish() then removes this screen
                                                    // from the back stack.
                                                    intent.putExtra("charges", ResponseString.getStmsg());
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                                    ShowErrorDialog(MoneyTransferSendDetail.this, ResponseString.getStmsg(), null);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ShowErrorDialog(MoneyTransferSendDetail.this, "482  " + getResources().getString(R.string.error_occured), null);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // Network or HTTP failures show a generic error without
                                        // reading any response body.
                                        ShowErrorDialog(MoneyTransferSendDetail.this, getResources().getString(R.string.error_occured), null);
                                    }
                                });

                    } catch (Exception e) {
                        e.printStackTrace();
                        ShowErrorDialog(MoneyTransferSendDetail.this, "somthing wrong  " + getResources().getString(R.string.error_occured), null);
                    }

                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super finishes this screen. FLAG_ACTIVITY_CLEAR_TOP then brings back an existing
        // HomeActivity and closes the activities above it in the task.
        super.onBackPressed();
        Intent intent = new Intent(MoneyTransferSendDetail.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
