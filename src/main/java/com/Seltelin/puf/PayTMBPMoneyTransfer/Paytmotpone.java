/*
 * Collects a four-digit pin in four one-character fields and, once checkSMSPindmr accepts it,
 * completes the transfer described by the launching intent through the inherited FinalPaytmMTSend.
 * onCreate runs the parent setup, switches to the pin layout and reads the amount, transfer mode
 * and recipient id extras. It also adds text watchers that move focus forward as digits are typed
 * and back as they are deleted. The submit button joins the fields and checks connectivity, then
 * either clears the fields for a retry or passes the extras to the send step.
 */
package com.Seltelin.puf.PayTMBPMoneyTransfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;

import life.sabujak.roundedbutton.RoundedButton;

public class Paytmotpone extends PaytmMTSend {

    EditText ettpin1, ettpin2, ettpin3, ettpin4;
    private RoundedButton btsubmit;
    TextView tvwelcome, tvwelcomline2;
    LinearLayout smslayout;
    String pin1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the content view the parent set up, so the views looked up below come from the
        // pin layout.
        setContentView(R.layout.otpone);
        tvwelcome = (TextView) findViewById(R.id.welcome);
        tvwelcomline2 = (TextView) findViewById(R.id.welcomeline2);
        btsubmit = (RoundedButton) findViewById(R.id.btnSubmit);


        Intent i = getIntent();
        final String amount = i.getStringExtra("strAmount");
        // trnMode falls back to 0 when the extra is absent, and amount and recID are null in that
        // case.
        final int trnMode = i.getIntExtra("trnMode", 0);
        final String recID = i.getStringExtra("recID");
        ettpin1 = (EditText) findViewById(R.id.pin1);
        ettpin2 = (EditText) findViewById(R.id.pin2);
        ettpin3 = (EditText) findViewById(R.id.pin3);
        ettpin4 = (EditText) findViewById(R.id.pin4);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so digits can be typed straight away.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        ettpin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher reads the field rather than s. One character means this digit is
                // filled, so focus moves to the next box.
                if (ettpin1.getText().toString().length() == 1) {
                    ettpin2.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ettpin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ettpin2.getText().toString().length() == 1) {

                    ettpin3.requestFocus();

                } else if (ettpin2.getText().toString().length() == 0) {
                    ettpin1.requestFocus(0);
                }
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
                if (ettpin3.getText().toString().length() == 1) {

                    ettpin4.requestFocus();

                } else if (ettpin3.getText().toString().length() == 0) {
                    ettpin2.requestFocus(0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ettpin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last box hides the keyboard instead of moving focus, which leaves the submit
                // button as the next step.
                if (ettpin4.getText().toString().length() == 1) {

                    BaseActivity.hideKeyboard(Paytmotpone.this);

                } else if (ettpin4.getText().toString().length() == 0) {
                    ettpin3.requestFocus(0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvwelcome.setText(getString(R.string.welcome));
        tvwelcomline2.setText(getString(R.string.welcomline2));

        btsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Joined in field order, and empty boxes add nothing, so a partly filled pin is
                // shorter than four characters and checkSMSPindmr decides whether it passes.
                String pin1 = ettpin1.getText().toString() + ettpin2.getText().toString() +
                        ettpin3.getText().toString() + ettpin4.getText().toString();

                if (!isNetworkConnected()) {
                    ShowErrorDialog(Paytmotpone.this,getResources().getString(R.string.checkinternet),null);
                    return;
                }

                // On rejection, all four boxes are cleared and focus returns to the first so the
                // pin can be typed again. The toast shows the error value this class can reach,
                // and hideLoading is called in case a loader is showing.
                if (!checkSMSPindmr(Paytmotpone.this, pin1)) {

                    ettpin1.setText("");
                    ettpin2.setText("");
                    ettpin3.setText("");
                    ettpin4.setText("");

                    ettpin1.requestFocus(0);
                    Toast.makeText(Paytmotpone.this, error, Toast.LENGTH_SHORT).show();
                    hideLoading();
                } else {
                    // The extras read in onCreate are passed on unchanged.
                    FinalPaytmMTSend(amount, trnMode, recID);

                }
            }
        });
    }
}
