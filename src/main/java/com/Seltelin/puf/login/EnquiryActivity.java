/*
 * Collects a membership enquiry from six text fields and a segmented member-type choice, and posts
 * it as an XML form parameter when the submit button is tapped. The click handler runs its checks
 * in a fixed order (connectivity, email format when one was typed, mobile length), then shows a
 * loading indicator, builds the request and starts an asynchronous POST. The string reply is
 * turned into JSON by BaseActivity.GetJSON. A zero STCODE clears the form and shows STMSG as a
 * success; any other code, or a reply that cannot be parsed, shows an error dialog.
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
import com.rx2androidnetworking.Rx2AndroidNetworking;

import org.json.JSONException;
import org.json.JSONObject;

import life.sabujak.roundedbutton.RoundedButton;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public class EnquiryActivity extends BaseActivity {
    /**
     * These views are looked up once in onCreate and read again inside the click handler and the
     * response callback, so they must stay bound to this layout.
     */
    EditText edtFirm, edtEmail, edtMobile, edtFName, edtLName, edtCity;
    SegmentedControl memberType;
    private RoundedButton btnSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);

        edtFirm = (EditText) findViewById(R.id.et_firmname);
        edtEmail = (EditText) findViewById(R.id.et_email);
        edtMobile = (EditText) findViewById(R.id.et_mobile);
        edtFName = (EditText) findViewById(R.id.et_firstname);
        edtLName = (EditText) findViewById(R.id.et_lastname);
        edtCity = (EditText) findViewById(R.id.et_city);

        memberType = findViewById(R.id.memtype_control);
        btnSubmit = (RoundedButton) findViewById(R.id.btnSubmit);
        // Each tap runs the whole validate, build, send sequence; an early return leaves the form
        // untouched and no request is sent.
        btnSubmit.setOnClickListener(view -> {
            if (!isNetworkConnected()) {
                ShowErrorDialog(EnquiryActivity.this, getResources().getString(R.string.checkinternet), null);
                return;
            }

            // Email is optional: an empty field skips the format check, and only non-empty text
            // has to pass isValidEmail.
            if (!edtEmail.getText().toString().isEmpty() && !isValidEmail(edtEmail.getText().toString())) {
                ShowErrorDialog(EnquiryActivity.this, "Enter Email Id in Proper Format", null);
                edtEmail.requestFocus();
                return;
            }

            // Only the length of the raw text is checked, before trimming, so a 10-character entry
            // that contains a space passes here but is sent as 9 characters once trimmed below.
            if (edtMobile.getText().toString().length() != 10) {
                ShowErrorDialog(EnquiryActivity.this, "Enter 10 Digits Mobile No.", null);
                edtMobile.requestFocus();
                return;
            }
            // showLoading is called here and hideLoading is reached on every callback path below.
            // MTYPE is the selected segment's absolute position plus one, so the first segment is
            // sent as 1.
            showLoading();
            // user input is escaped so it cannot break the XML request
            String Final_Request = "<MRREQ>" +
                    "<REQTYPE>MENQ</REQTYPE>" +
                    "<MTYPE>" + (memberType.getSelectedAbsolutePosition() + 1) + "</MTYPE>" +
                    "<FIRM>" + TextUtils.htmlEncode(edtFirm.getText().toString().trim()) + "</FIRM>" +
                    "<FNAME>" + TextUtils.htmlEncode(edtFName.getText().toString().trim()) + "</FNAME>" +
                    "<MNAME></MNAME>" +
                    "<LNAME>" + TextUtils.htmlEncode(edtLName.getText().toString().trim()) + "</LNAME>" +
                    "<CITY>" + TextUtils.htmlEncode(edtCity.getText().toString().trim()) + "</CITY>" +
                    "<MOBILE>" + TextUtils.htmlEncode(edtMobile.getText().toString().trim()) + "</MOBILE>" +
                    "<EMAIL>" + TextUtils.htmlEncode(edtEmail.getText().toString().trim()) + "</EMAIL>" +
                    "<REFMOBILE></REFMOBILE></MRREQ>";

            // The XML travels as the form parameter sRequest, and the tag names this request
            // inside the networking library.
            Rx2AndroidNetworking.post("https://www.app-host.example/mRechargeWSA/Service.asmx/MembershipEnquiry")
                    .setContentType("application/soap+xml")
                    .addBodyParameter("sRequest", Final_Request)
                    .setPriority(Priority.HIGH)
                    .setTag("MembershipEnquiry")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // GetJSON yields null when the reply cannot be converted, and that
                            // case falls to the "Data Parsing Error" branch.
                            JSONObject jObjData = BaseActivity.GetJSON(response);

                            if (jObjData != null) {
                                WriteLog("AppLog", jObjData.toString());

                                try {
                                    hideLoading();
                                    // Throws JSONException when MRRESP is missing or is not an
                                    // object; the catch below turns that into an error dialog.
                                    JSONObject jObjRes = jObjData.getJSONObject("MRRESP");

                                    // STCODE 0 is the only success value; STMSG carries the text
                                    // shown to the user in both outcomes.
                                    if (jObjRes.getInt("STCODE") == 0) {
                                        // On success every field and the member-type selection are
                                        // cleared so the form is ready for a new enquiry, and
                                        // focus returns to the first field.
                                        edtFirm.setText("");
                                        edtFirm.requestFocus();
                                        edtEmail.setText("");
                                        edtMobile.setText("");
                                        edtFName.setText("");
                                        edtCity.setText("");
                                        edtLName.setText("");
                                        memberType.clearSelection();
                                        ShowSuccessDialog(EnquiryActivity.this, jObjRes.getString("STMSG"), null);
                                    } else {
                                        // On a non-zero code the entered values are kept, so the
                                        // user can correct them and resubmit.
                                        ShowErrorDialog(EnquiryActivity.this, jObjRes.getString("STMSG"), null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A missing or mistyped STCODE or STMSG also lands here.
                                    ShowErrorDialog(EnquiryActivity.this, "Data Parsing Error", null);
                                }

                            } else {
                                ShowErrorDialog(EnquiryActivity.this, "Data Parsing Error", null);
                            }
                            // Runs after every branch of onResponse, including the parse failures.
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError anError) {
                            hideLoading();
                            // Network or HTTP failures show a generic string resource; the error
                            // body is not read.
                            ShowErrorDialog(EnquiryActivity.this, getResources().getString(R.string.api_default_error), null);
                        }
                    });

        });
    }
}
