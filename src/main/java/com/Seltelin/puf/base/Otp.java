/*
 * Collects a four-digit PIN in four single-character boxes before a money transfer is sent. The
 * amount, transfer mode and recipient ID arrive as intent extras and are captured by the submit
 * handler. Text watchers move focus forward as each box fills and back as one empties. On submit,
 * the boxes are joined and the network is checked. The PIN is then checked with the inherited
 * checkSMSPindmr, and only a passing PIN reaches FinalEKOMTSend.
 */
package com.Seltelin.puf.base;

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
import com.Seltelin.puf.mtdmr.MoneyTransferSend;

import life.sabujak.roundedbutton.RoundedButton;

public class Otp extends MoneyTransferSend {

    EditText ettpin1;
    EditText ettpin2;
    EditText ettpin3;
    EditText ettpin4;
    String pin1;
    TextView tvwelcome;
    TextView tvwelcomline2;
    private RoundedButton btsubmit;
    LinearLayout smslayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otpone);
        tvwelcome = findViewById(R.id.welcome);
        tvwelcomline2 = findViewById(R.id.welcomeline2);
        btsubmit = (RoundedButton) findViewById(R.id.btnSubmit);
        ettpin1 =  findViewById(R.id.pin1);
        ettpin2 = findViewById(R.id.pin2);
        ettpin3 = findViewById(R.id.pin3);
        ettpin4 = findViewById(R.id.pin4);
        Intent intent = getIntent();
        // These extras are read once here and captured by the click listener; getStringExtra gives
        // null for any extra that is absent.
        final String amount = intent.getStringExtra("strAmount");
        final String trnMode = intent.getStringExtra("trnMode");
        final String recID = intent.getStringExtra("recID");

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so digits can be typed at once; the fourth box's watcher
        // closes it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        ettpin1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher reads the box itself rather than s. One character moves focus to the
                // next box, and the first box has no step back because nothing precedes it.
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
                // Watchers fire only when the box's text changes. Focus therefore returns to the
                // previous box when this box's single digit is deleted.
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
                // The last box has no next box, so filling it closes the keyboard and leaves the
                // submit button to be pressed.
                if (ettpin4.getText().toString().length() == 1)     //size as per your requirement
                {
                    BaseActivity.hideKeyboard(Otp.this);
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

                // Boxes are joined in order, so digits 1, 2, 3, 4 give "1234". An empty box adds
                // nothing, so a partly filled entry yields a shorter code such as "12".
                String pinCode = Otp.this.ettpin1.getText().toString()
                        + Otp.this.ettpin2.getText().toString()
                        + Otp.this.ettpin3.getText().toString()
                        + Otp.this.ettpin4.getText().toString();

                // Network is checked first, so nothing is attempted offline and the error dialog
                // is the only result.
                if (!isNetworkConnected()) {
                    ShowErrorDialog(Otp.this, getResources().getString(R.string.checkinternet), null);
                } else if (!checkSMSPindmr(Otp.this, pinCode)) {
                    // A rejected PIN clears all four boxes and refocuses the first, so the whole
                    // code is typed again. The toast shows the inherited error field.
                    Otp.this.ettpin1.setText("");
                    Otp.this.ettpin2.setText("");
                    Otp.this.ettpin3.setText("");
                    Otp.this.ettpin4.setText("");
                    Otp.this.ettpin1.requestFocus(0);
                    Toast.makeText(Otp.this, Otp.this.error, Toast.LENGTH_SHORT).show();
                    hideLoading();
                }else {
                    // Only reached when both checks pass; the three intent extras go on unchanged.
                    FinalEKOMTSend(amount, trnMode, recID);
                }

            }
        });
    }

}
