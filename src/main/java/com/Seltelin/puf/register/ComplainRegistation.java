/*
 * Builds the complaint registration screen inside the base activity's container and fills a
 * spinner from the complaintType string array. On button press it checks the type choice, the
 * complaint text and, when the server asks for one, an SMS PIN, in that order. Each type label
 * maps to its array index as a string in compType, and that index, not the label, is sent with the
 * complaint text. The request is started through AsyncTaskComplain with the "ComplaintRegister"
 * operation. Its callback reads the status code and message from the shared ResponseString state
 * to pick a success or error dialog.
 */
package com.Seltelin.puf.register;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.recharge.UBFragment;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import life.sabujak.roundedbutton.RoundedButton;

public class ComplainRegistation extends BaseActivity {
    /**
     * Lookup from label to index, filled in onCreate; if the array held a label twice, put would
     * keep the later index, e.g. a label at positions 1 and 4 maps to "4".
     */
    public HashMap<String, String> compType = new HashMap<String, String>();
    private RoundedButton button;
    /**
     * Holds the same labels in array order and backs the spinner adapter, so spinner positions
     * line up with the values in compType.
     */
    ArrayList<String> compTypeArray = new ArrayList<String>();
    String mcompType;
    String complaintData;
    SpinnerAdapter adapter;
    String smspin=null;
    TextInputLayout smspin_textInputLayout;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View ContextView = inflater.inflate(R.layout.complain_registation, null, false);
        containerLayout.addView(ContextView, 0);
        UpdateToolbarTitle("Complain Registration");
        compType.clear();

        final Spinner spinner = (Spinner) findViewById(R.id.compspinner);
        final EditText complaintText = (EditText) findViewById(R.id.compdtls);
        final EditText et_smspin=(EditText) findViewById(R.id.ePin);
        smspin_textInputLayout=(TextInputLayout)findViewById(R.id.complaintregstr_smspin);
        // The PIN field and its layout are shown only when ResponseString says a PIN is required;
        // submit checks the same flag again, so a hidden field is never validated.
        if(ResponseString.getRequiredSmsPin()){
            smspin_textInputLayout.setVisibility(View.VISIBLE);
            et_smspin.setVisibility(View.VISIBLE);
        }else {
            smspin_textInputLayout.setVisibility(View.GONE);
            et_smspin.setVisibility(View.GONE);
        }


        String[] list = getResources().getStringArray(R.array.complaintType);

        // Each complaint type is keyed by its position in the array
        int i = 0;
        while (i < list.length) {
            compType.put(list[i], String.valueOf(i));
            compTypeArray.add(list[i]);
            i += 1;
        }

        adapter = new SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, compTypeArray);
        spinner.setAdapter(adapter);
        spinner.setClickable(true);

        button = (RoundedButton) findViewById(R.id.button1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The "Select" entry, matched case-insensitively, counts as no choice; the first
                // failing check shows its dialog and moves focus to that input.
                if (spinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                    ComplainRegistation activity = ComplainRegistation.this;
                    activity.ShowErrorDialog(ComplainRegistation.this, getResources().getString(R.string.plsslctcmplnttype), null);
                    spinner.requestFocus(0);
                } else if (complaintText.getText().toString().length() == 0) {
                    ComplainRegistation activity2 = ComplainRegistation.this;
                    activity2.ShowErrorDialog(ComplainRegistation.this, getResources().getString(R.string.plsslctcmplnt), null);
                    complaintText.requestFocus();
                } else {
                    if(ResponseString.getRequiredSmsPin()){
                        String SmsPin=et_smspin.getText().toString();
                        ComplainRegistation activity3 = ComplainRegistation.this;
                        // checkSMSPin decides whether the PIN is valid; on failure the handler
                        // returns before any request fields are set.
                        if(!checkSMSPin(activity3,SmsPin)){
                            ComplainRegistation activity4 = ComplainRegistation.this;
                            activity4.ShowErrorDialog(ComplainRegistation.this, "Enter SMSPIN", null);
                            et_smspin.requestFocus();
                            return;
                        }
                    }
                    complaintData = complaintText.getText().toString();
                    String spinnercompType = spinner.getSelectedItem().toString();
                    // Turns the shown label back into its index string, e.g. the label at position
                    // 2 gives "2".
                    mcompType = compType.get(spinnercompType);
                    try {
                        // The request starts only when a connection is reported; otherwise the
                        // click shows nothing.
                        if (UBFragment.isInternetConnected(ComplainRegistation.this)) {
                            // Loading is shown before the task starts and is hidden by the
                            // callback in both outcomes.
                            showLoading();
                            call mcallback = new call() {
                                @Override
                                public void run(int i) {
                                    // The callback shows success when the status code is 0, and an error otherwise.
                                    hideLoading();
                                    if (ResponseString.getStcode() == 0) {
                                        ShowSuccessDialog(ComplainRegistation.this, ResponseString.getStmsg(), null);
                                    } else {
                                        ShowErrorDialog(ComplainRegistation.this, ResponseString.getStmsg(), null);
                                    }
                                }
                            };
                            // Calls onPreExecute directly with the operation name to begin the
                            // request; the task gets the callback, the type index and the text.
                            new AsyncTaskComplain(ComplainRegistation.this, mcallback, mcompType, complaintData).onPreExecute("ComplaintRegister");
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
