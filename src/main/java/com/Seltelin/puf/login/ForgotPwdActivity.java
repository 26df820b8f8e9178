/*
 * Requests a password reset for a mobile number: the submit handler validates the number, then
 * posts a FORPAS XML request and reports the server's answer in a dialog. Validation runs before
 * the connectivity check, so an empty or wrong-length number is reported even when offline. The
 * reply goes through the same GetJSON, MRRESP, STCODE and STMSG handling as the enquiry screen,
 * and a loading indicator covers the whole request.
 */
package com.Seltelin.puf.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.textfield.TextInputLayout;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import org.json.JSONException;
import org.json.JSONObject;

import life.sabujak.roundedbutton.RoundedButton;

public class ForgotPwdActivity extends BaseActivity {
    EditText edtmobile;
    private RoundedButton btnSubmit;
    private TextInputLayout TIL_Smspin;
    private EditText edtSMSPin;
    private EditText edtEmail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        edtmobile = (EditText) findViewById(R.id.et_mobile);
        btnSubmit = (RoundedButton) findViewById(R.id.btnSubmit);
        TIL_Smspin = (TextInputLayout) findViewById(R.id.TIL_Smspin);
        btnSubmit.setOnClickListener(view -> {
            // The raw text is used untrimmed, so spaces count toward the ten characters and are
            // sent as typed.
            String mobile = edtmobile.getText().toString();
            // The empty case is tested first to give it its own message; any other length other
            // than 10 gets the second message.
            if (mobile.isEmpty()) {
                ShowErrorDialog(ForgotPwdActivity.this, "Enter Mobile No", null);
                edtmobile.requestFocus();
            } else if (mobile.length() != 10) {
                ShowErrorDialog(ForgotPwdActivity.this, "Enter 10 Digits Mobile No", null);
                edtmobile.requestFocus();
            } else {
                // Connectivity is checked only once the number has passed both checks.
                if (isNetworkConnected()) {
                    showLoading();
                    // Only the mobile number is filled in; SMSPWD and EMAIL are sent as empty
                    // elements.
                    String Final_Request = "<MRREQ>" +
                            "<REQTYPE>FORPAS</REQTYPE>" +
                            "<MOBILENO>" + TextUtils.htmlEncode(mobile) + "</MOBILENO>" +
                            "<SMSPWD></SMSPWD>" +
                            "<EMAIL></EMAIL>" +
                            "</MRREQ>";

                    // Sent as the form parameter sRequest, with a tag naming the request inside
                    // the networking library.
                    Rx2AndroidNetworking.post("https://www.app-host.example/mRechargeWSA/Service.asmx/ForgotPassword")
                            .setContentType("application/soap+xml")
                            .addBodyParameter("sRequest", Final_Request)
                            .setPriority(Priority.HIGH)
                            .setTag("ForgotPassword")
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    // A null result means the reply could not be converted to JSON
                                    // and is shown as a parsing error.
                                    JSONObject jObjData = BaseActivity.GetJSON(response);
                                    if (jObjData != null) {
                                        WriteLog("AppLog", jObjData.toString());
                                        try {
                                            JSONObject jObjRes = jObjData.getJSONObject("MRRESP");
                                            // STCODE 0 means the reset was accepted: the server
                                            // message is shown and the number is cleared for
                                            // another attempt.
                                            if (jObjRes.getInt("STCODE") == 0) {
                                                ShowSuccessDialog(ForgotPwdActivity.this, jObjRes.getString("STMSG"), null);
                                                edtmobile.setText("");
                                                edtmobile.requestFocus();
                                            } else {
                                                // Any non-zero code shows the server's STMSG and
                                                // leaves the number in place for correction.
                                                ShowErrorDialog(ForgotPwdActivity.this, jObjRes.getString("STMSG"), null);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // Raised when MRRESP, STCODE or STMSG is absent or of
                                            // the wrong type.
                                            ShowErrorDialog(ForgotPwdActivity.this, "Data Parsing Error", null);
                                        }
                                    } else {
                                        ShowErrorDialog(ForgotPwdActivity.this, "Data Parsing Error", null);
                                    }
                                    // Reached after every onResponse branch, so the indicator
                                    // never stays up after a reply.
                                    hideLoading();
                                }

                                @Override
                                public void onError(ANError anError) {
                                    hideLoading();
                                    // Transport or HTTP failures show a generic string resource
                                    // without reading the error.
                                    ShowErrorDialog(ForgotPwdActivity.this, getResources().getString(R.string.api_default_error), null);
                                }
                            });
                } else {
                    // Offline taps show the connectivity message and send nothing.
                    ShowErrorDialog(ForgotPwdActivity.this, getResources().getString(R.string.checkinternet), null);
                }
            }
        });
    }
}
