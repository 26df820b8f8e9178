/*
 * Asks for a four-digit PIN and, once it passes, sends a top-up reversal request and reports the
 * result. The same focus-stepping PIN boxes are used, and the order ID and remark arrive as intent
 * extras. On submit, the boxes are joined, the network is checked and the PIN is checked with
 * checkSMSPin. An XML request is then built from the stored mobile number and SMS password and
 * posted. The reply is read as JSON, and MRRESP.STCODE decides between refreshing the stored
 * balances and going home, or showing an error dialog.
 */
package com.Seltelin.puf.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.reports.TopupListRptActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONObject;

public class OtpReverse extends TopupListRptActivity {
    TextView tvwelcome;
    TextView tvwelcomline2;
    EditText ettpin1;
    EditText ettpin2;
    EditText ettpin3;
    EditText ettpin4;
    private RoundedButton btsubmit;

    String pin1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otpone);

        tvwelcome = findViewById(R.id.welcome);
        tvwelcomline2 = findViewById(R.id.welcomeline2);
        ettpin1 = findViewById(R.id.pin1);
        ettpin2 = findViewById(R.id.pin2);
        ettpin3 = findViewById(R.id.pin3);
        ettpin4 = findViewById(R.id.pin4);
        btsubmit = (RoundedButton) findViewById(R.id.btnSubmit);

        Intent intent = getIntent();
        // A missing ldata extra falls back to 0, and that value is sent as OI; strdata is null
        // when absent.
        final long ldata = intent.getLongExtra("ldata", 0);
        final String strdata = intent.getStringExtra("strdata");
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard for the first digit; the fourth box's watcher closes it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        ettpin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One character moves focus onward. The first box has no step back since no box
                // precedes it.
                if (ettpin1.getText().toString().length() == 1)     //size as per your requirement
                {
                    ettpin2.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ettpin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deleting this box's only digit changes its text to empty, which sends focus back
                // to the first box.
                if (ettpin2.getText().toString().length() == 1)     //size as per your requirement
                {
                    ettpin3.requestFocus();
                } else if (ettpin2.getText().toString().length() == 0)
                    ettpin1.requestFocus(0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ettpin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ettpin3.getText().toString().length() == 1)     //size as per your requirement
                {
                    ettpin4.requestFocus();
                } else if (ettpin3.getText().toString().length() == 0)
                    ettpin2.requestFocus(0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ettpin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last box closes the keyboard instead of moving on.
                if (ettpin4.getText().toString().length() == 1)     //size as per your requirement
                {
                    hideKeyboard(OtpReverse.this);
                } else if (ettpin4.getText().toString().length() == 0)
                    ettpin3.requestFocus(0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (pin1 != null) {
            ettpin1.requestFocus(0);
        }

        tvwelcome.setText(getString(R.string.welcome));
        tvwelcomline2.setText(getString(R.string.welcomline2));

        btsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Joined in order, so 4, 0, 7, 1 gives "4071"; empty boxes add nothing.
                String pinCode = OtpReverse.this.ettpin1.getText().toString()
                        + OtpReverse.this.ettpin2.getText().toString()
                        + OtpReverse.this.ettpin3.getText().toString()
                        + OtpReverse.this.ettpin4.getText().toString();

                if (!isNetworkConnected()) {
                    ShowErrorDialog(OtpReverse.this, getResources().getString(R.string.checkinternet), null);
                } else if (!checkSMSPin(OtpReverse.this, pinCode)) {
                    OtpReverse.this.ettpin1.setText("");
                    OtpReverse.this.ettpin2.setText("");
                    OtpReverse.this.ettpin3.setText("");
                    OtpReverse.this.ettpin4.setText("");
                    OtpReverse.this.ettpin1.requestFocus(0);
                    Toast.makeText(OtpReverse.this, OtpReverse.this.error, Toast.LENGTH_SHORT).show();
                    hideLoading();
                } else {
                    // Loading is shown before the request, and each outcome of the request below
                    // hides it.
                    showLoading();
                    // String.valueOf turns a null remark into the text "null". htmlEncode turns
                    // characters such as < and & into entities inside REM, and the mobile number
                    // and SMS password are trimmed. The XML and the name "TopupReverse" are passed
                    // to CommonUtils.soapRequestdata to form the body.
                    String strRequest = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>TRE</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><OI>" + ldata + "</OI><REM>" + TextUtils.htmlEncode(String.valueOf(strdata))+"</REM></MRREQ>","TopupReverse");
                    // The body is posted as raw bytes with a SOAP XML content type. The tag names
                    // the request within the networking library, which can cancel requests by tag.
                    Rx2AndroidNetworking.post("https://www.rechargeapi.example/mRechargeWSA/OtherService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(strRequest.getBytes())
                            .setPriority(Priority.HIGH)
                            .setTag("TopupReverse")
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String serverResponse) {
                                    // GetJSON converts the raw reply; a null result goes to the
                                    // parsing-error branch below.
                                    JSONObject jsonObject = BaseActivity.GetJSON(serverResponse);
                                    if (jsonObject != null) {
                                        try {
                                            JSONObject obj = jsonObject.getJSONObject("MRRESP");
                                            // getInt throws if STCODE is missing or not numeric.
                                            // The catch then only logs and hides loading, with no
                                            // dialog shown.
                                            int mrcodereq = obj.getInt("STCODE");

                                            // Code 0 means success. Balance, discount and
                                            // outstanding are stored in ResponseString before
                                            // UpdateBalance runs. The success message is then
                                            // shown and HomeActivity is started.
                                            if (mrcodereq == 0) {
                                                hideLoading();
                                                ResponseString.setBal(obj.getString("BALANCE"));
                                                ResponseString.setCommision(obj.getString("DISCOUNT"));
                                                ResponseString.setOutstanding(obj.getString("OS"));
                                                BaseActivity.UpdateBalance();
                                                ShowSuccessDialog(OtpReverse.this, obj.getString("STMSG"), null);
                                                final Intent intent = new Intent(OtpReverse.this, HomeActivity.class);
                                                startActivity(intent);
                                            } else {
                                                // Any non-zero code shows the server's STMSG as the
                                                // error.
                                                ShowErrorDialog(OtpReverse.this, obj.getString("STMSG"), null);
                                                hideLoading();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            hideLoading();
                                        }
                                    } else {
                                        ShowErrorDialog(OtpReverse.this, "Data Parsing Error", null);
                                        hideLoading();
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    // Network or HTTP failures show a generic message, not server
                                    // text.
                                    ShowErrorDialog(OtpReverse.this, getResources().getString(R.string.api_default_error), null);
                                    hideLoading();
                                }
                            });

                }

            }
        });
    }
}
