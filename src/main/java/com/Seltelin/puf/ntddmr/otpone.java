/*
 * Collects a PIN in four boxes, moving focus forward as each box gets a character and back as one
 * is cleared. On submit it joins the boxes, requires a network connection and checks the PIN with
 * the inherited checkSMSPindmr. If the check fails it clears the boxes and shows the inherited
 * error text; if it passes it calls FinalNTDMTSend with the amount, mode and recipient id passed
 * in the Intent.
 */
package com.Seltelin.puf.ntddmr;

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

public class otpone  extends NTDMTSend {

    TextView tvwelcome, tvwelcomline2;
    private RoundedButton btsubmit;
    LinearLayout smslayout;

    EditText ettpin1,ettpin2,ettpin3,ettpin4;

    String pin1;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView replaces any content view set by the superclass onCreate with the PIN
        // layout.
        setContentView(R.layout.otpone);

        tvwelcome=(TextView)findViewById(R.id.welcome);
        tvwelcomline2=(TextView)findViewById(R.id.welcomeline2);
        btsubmit=(RoundedButton)findViewById(R.id.btnSubmit);

        Intent intent = getIntent();
        // Extras read from the launching Intent: a missing trnMode becomes 0, and missing strings
        // become null and are passed on unchanged.
        final String amount = intent.getStringExtra("strAmount");
        final int trnMode  = intent.getIntExtra("trnMode", 0);
        final String recID = intent.getStringExtra("recID");

        ettpin1 = (EditText)findViewById(R.id.pin1);
        ettpin2 = (EditText)findViewById(R.id.pin2);
        ettpin3 = (EditText)findViewById(R.id.pin3);
        ettpin4 = (EditText)findViewById(R.id.pin4);


        // Forces the soft keyboard open so the first box can be typed into at once.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // Each watcher checks the box's whole text length, not the change count, so focus moves
        // only when the box holds exactly one character. Box 1 has no backward step.
        ettpin1.addTextChangedListener (new TextWatcher() {

            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged (CharSequence s, int start, int count, int after) { }

            public void onTextChanged (CharSequence s, int start, int before, int count) {
                if (ettpin1.getText().toString().length() == 1) {
                    ettpin2.requestFocus();
                }
            }
        });

        // Boxes 2 and 3 step focus forward when they hold one character and back to the previous
        // box when emptied.
        ettpin2.addTextChangedListener (new TextWatcher() {

            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged (CharSequence s, int start, int count, int after) { }

            public void onTextChanged (CharSequence s, int start, int before, int count) {
                if (ettpin2.getText().toString().length() == 1) {
                    ettpin3.requestFocus();
                } else if (ettpin2.getText().toString().length() == 0) {
                    ettpin1.requestFocus(0);
                }
            }

        });

        ettpin3.addTextChangedListener (new TextWatcher() {

            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged (CharSequence s, int start, int count, int after) {  }

            public void onTextChanged (CharSequence s, int start, int before, int count) {
                if (ettpin3.getText().toString().length() == 1) {
                    ettpin4.requestFocus();
                } else if (ettpin3.getText().toString().length() == 0) {
                    ettpin2.requestFocus(0);
                }
            }

        });

        // The last box hides the keyboard when filled instead of moving focus, and steps back to
        // box 3 when emptied.
        ettpin4.addTextChangedListener (new TextWatcher() {

            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged (CharSequence s, int start, int count, int after) { }

            public void onTextChanged (CharSequence s, int start, int before, int count) {
                if (ettpin4.getText().toString().length() == 1) {
                    BaseActivity.hideKeyboard(otpone.this);
                }else if (ettpin4.getText().toString().length() == 0) {
                    ettpin3.requestFocus(0);
                }
            }

        });


        tvwelcome.setText(getString(R.string.welcome));
        tvwelcomline2.setText(getString(R.string.welcomline2));

        btsubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Joins the boxes in order, so "1", "2", "3", "4" gives "1234". An empty box adds
                // nothing, so a partial entry produces a shorter string that is still checked.
                String otp = ettpin1.getText().toString()+ettpin2.getText().toString() +
                        ettpin3.getText().toString()+ettpin4.getText().toString();
                if(!isNetworkConnected())
                {
                    ShowErrorDialog(otpone.this, getResources().getString(R.string.checkinternet),null);
                }
                else{
                    // The inherited checkSMSPindmr decides whether the entry is accepted; only a
                    // true result proceeds to the transfer.
                    if(!checkSMSPindmr(otpone.this,otp)){

                        // Clearing a filled box 2, 3 or 4 fires its watcher, which moves focus
                        // back one box, so clearing in this order would leave focus on box 3. Box
                        // 1 is therefore focused last.
                        ettpin1.setText("");
                        ettpin2.setText("");
                        ettpin3.setText("");
                        ettpin4.setText("");

                        ettpin1.requestFocus(0);

                        // Shows the inherited error field as a short toast and hides any loading
                        // indicator.
                        Toast.makeText(otpone.this,error,Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }else {
                        // Hands the Intent's amount, mode and recipient id to the inherited
                        // transfer step.
                        FinalNTDMTSend(amount, trnMode, recID);
                    }

                }

            }

        });


    }


}
