/*
 * Shows a member-registration form where the user picks a member type from their own level down to
 * retailer and a state fetched from the server. The submit handler checks each field in order,
 * then posts a SOAP-wrapped XML request and reports the server's STCODE/STMSG reply. onCreate
 * builds the type list and starts GetStateList; the submit listener runs the checks and calls
 * RegisterMember. memberTypes and stateArray run parallel to the two spinners' positions, so each
 * selected position is read back as a value from them. Both requests show the loading overlay and
 * hide it in their reply and error paths.
 */
package com.Seltelin.puf.register;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.ListGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.StateAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.android.material.textfield.TextInputLayout;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistrationActivity extends BaseActivity {
    EditText edtFirm, edtFName, edtLName, edtMobile, edtEmail, edtCity, edtAddress, edtPincode;
    Spinner spMemberType, spState;
    /**
     * Member-type codes in spinner order; RegisterMember sends the entry at the selected position.
     */
    private final List<Integer> memberTypes = new ArrayList<>();
    /**
     * State rows in spinner order, with the placeholder at index 0. Filled by GetStateList and not
     * cleared anywhere here, so it relies on that single call from onCreate.
     */
    private final ArrayList<ListGeSe> stateArray = new ArrayList<>();
    /**
     * Holds the SMS PIN input. It is shown only when the account requires a PIN, and
     * ValidateSMSPin checks it before sending.
     */
    private TextInputLayout TIL_Smspin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_registration, null, false);
        // The form is inflated without a parent and inserted at index 0 of the base activity's
        // containerLayout, ahead of whatever that container already holds.
        containerLayout.addView(view, 0);
        UpdateToolbarTitle("Registration");
        spMemberType = findViewById(R.id.member_type);
        edtFirm = findViewById(R.id.et_firmname);
        edtFName = findViewById(R.id.et_firstname);
        edtLName = findViewById(R.id.et_lastname);
        edtMobile = findViewById(R.id.et_mobile);
        edtEmail = findViewById(R.id.et_email);
        edtCity = findViewById(R.id.et_city);
        edtAddress = findViewById(R.id.et_address);
        edtPincode = findViewById(R.id.et_pincode);
        spState = findViewById(R.id.stateOption);
        TIL_Smspin = findViewById(R.id.TIL_Smspin);
        TIL_Smspin.setVisibility(ResponseString.getRequiredSmsPin() ? View.VISIBLE : View.GONE);
        RoundedButton btnSubmit = findViewById(R.id.btnSubmit);

        List<String> typeNames = new ArrayList<>();
        int rtLevel = ResponseString.getRTLevel();
        // Starts one level below the user's own type but never above rtLevel. Example: memberType
        // 1, rtLevel 4 gives types 2, 3, 4; memberType 5, rtLevel 4 starts at 4 and offers only
        // that type.
        for (int type = Math.min(ResponseString.getMemberType() + 1, rtLevel); type <= rtLevel; type++) {
            memberTypes.add(type);
            // rtLevel is labeled Retailer, rtLevel - 1 Distributor, and every lower code Master
            // Distributor. For the example 2, 3, 4 this yields Master Distributor, Distributor,
            // Retailer.
            typeNames.add(type == rtLevel ? "Retailer" : type == rtLevel - 1 ? "Distributor" : "Master Distributor");
        }
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, typeNames);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMemberType.setAdapter(typeAdapter);
        // Preselects the last entry, which is rtLevel (Retailer), because the loop always runs at
        // least once and ends there.
        spMemberType.setSelection(typeNames.size() - 1);
        // Until the reply arrives the state spinner has no adapter, so its selected position stays
        // -1 and the state check refuses a submit.
        GetStateList();

        btnSubmit.setOnClickListener(v -> {
            // Checks stop at the first failing field: its dialog is shown, focus moves to it, and
            // the listener returns without sending.
            if (IsEmpty(edtFirm, "Enter Firm Name") || IsEmpty(edtFName, getString(R.string.plsenterfname))
                    || IsEmpty(edtLName, getString(R.string.plsenterlname)) || IsEmpty(edtMobile, getString(R.string.plsentermobileno))) {
                return;
            }
            // Only the trimmed length is tested, so any ten characters pass this check.
            if (edtMobile.getText().toString().trim().length() != 10) {
                ShowErrorDialog(RegistrationActivity.this, getString(R.string.plsenterdigitmobno), null);
                edtMobile.requestFocus();
                return;
            }
            // Unlike the first four fields, email has no separate empty check; an empty value is
            // judged by isValidEmail alone.
            if (!isValidEmail(edtEmail.getText().toString().trim())) {
                ShowErrorDialog(RegistrationActivity.this, getString(R.string.plsenteremailformat), null);
                edtEmail.requestFocus();
                return;
            }
            if (IsEmpty(edtCity, getString(R.string.plsentercity)) || IsEmpty(edtAddress, getString(R.string.plsenteradres))) {
                return;
            }
            if (edtPincode.getText().toString().trim().length() != 6) {
                ShowErrorDialog(RegistrationActivity.this, getString(R.string.plsenterpincode), null);
                edtPincode.requestFocus();
                return;
            }
            // Position 0 is the Select State placeholder and -1 means nothing is selected, so both
            // are refused.
            if (spState.getSelectedItemPosition() <= 0) {
                ShowErrorDialog(RegistrationActivity.this, getString(R.string.plsselectstate), null);
                return;
            }
            // ValidateSMSPin returns an error message, or an empty string when the PIN is
            // acceptable.
            String ses = ValidateSMSPin(TIL_Smspin);
            if (!ses.isEmpty()) {
                ShowErrorDialog(RegistrationActivity.this, ses, null);
                return;
            }
            // Connectivity is checked last, after the field checks, so input errors are reported
            // first even when offline.
            if (!isNetworkConnected()) {
                ShowErrorDialog(RegistrationActivity.this, getString(R.string.checkinternet), null);
                return;
            }
            RegisterMember();
        });
    }

    /**
     * Returns true after showing the message and focusing the field when its trimmed text is
     * empty. Callers chain these with ||, so only the first empty field is reported.
     */
    private boolean IsEmpty(EditText editText, String message) {
        if (editText.getText().toString().trim().isEmpty()) {
            ShowErrorDialog(RegistrationActivity.this, message, null);
            editText.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Trims and HTML-encodes user text before it is concatenated into the XML request, so
     * characters such as < and & cannot break the markup. For example, A&B Traders becomes A&amp;B
     * Traders.
     */
    private String Field(EditText editText) {
        return TextUtils.htmlEncode(editText.getText().toString().trim());
    }

    /**
     * Builds the MREG request from the logged-in account's mobile number and SMS password plus the
     * form values, wraps it as the MemberRegistration SOAP call and posts it. It assumes the
     * submit checks passed, because the state index must point past the placeholder.
     */
    private void RegisterMember() {
        showLoading();
        String strReq = "<MRREQ><REQTYPE>MREG</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                "<MTYPE>" + memberTypes.get(spMemberType.getSelectedItemPosition()) + "</MTYPE>" +
                "<FIRM>" + Field(edtFirm) + "</FIRM>" +
                "<FNAME>" + Field(edtFName) + "</FNAME>" +
                "<LNAME>" + Field(edtLName) + "</LNAME>" +
                "<MOBILE>" + Field(edtMobile) + "</MOBILE>" +
                "<EMAIL>" + Field(edtEmail) + "</EMAIL>" +
                "<CITY>" + Field(edtCity) + "</CITY>" +
                "<ADD>" + Field(edtAddress) + "</ADD>" +
                "<PC>" + Field(edtPincode) + "</PC>" +
                "<STID>" + stateArray.get(spState.getSelectedItemPosition()).getId() + "</STID></MRREQ>";
        String requestData = CommonUtils.soapRequestdata(strReq, "MemberRegistration");
        Rx2AndroidNetworking.post(BaseActivity.URL + "/mRechargeWSA/Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(requestData.getBytes())
                .setPriority(Priority.HIGH)
                .setTag("MemberRegistration")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // GetJSON yields null when the reply cannot be read as JSON. That case,
                        // and any missing key or wrong type below, ends in the Data Parsing Error
                        // dialog.
                        JSONObject jsonAll = GetJSON(response);
                        if (jsonAll != null) {
                            WriteLog("AppLog", jsonAll.toString());
                            try {
                                JSONObject jsonObject = jsonAll.getJSONObject("MRRESP");
                                // STCODE 0 means success; any other code shows STMSG as the error
                                // text.
                                if (jsonObject.getInt("STCODE") == 0) {
                                    ShowSuccessDialog(RegistrationActivity.this, jsonObject.getString("STMSG"), null);
                                    // On success the form is emptied for the next registration,
                                    // while the member-type choice is left as it was.
                                    for (EditText editText : new EditText[]{edtFirm, edtFName, edtLName, edtMobile, edtEmail, edtCity, edtAddress, edtPincode}) {
                                        editText.setText("");
                                    }
                                    spState.setSelection(0);
                                    Objects.requireNonNull(TIL_Smspin.getEditText()).setText("");
                                    edtFirm.requestFocus();
                                } else
                                    ShowErrorDialog(RegistrationActivity.this, jsonObject.getString("STMSG"), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowErrorDialog(RegistrationActivity.this, "Data Parsing Error", null);
                            }
                        } else
                            ShowErrorDialog(RegistrationActivity.this, "Data Parsing Error", null);
                        // Runs after each parse outcome, including the caught exception, so the
                        // overlay comes down once a reply arrives.
                        hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        hideLoading();
                        ShowErrorDialog(RegistrationActivity.this, getString(R.string.api_default_error), null);
                    }
                });
    }

    /**
     * Fills the state spinner from GetStateList, after a "Select State" row with id 0.
     */
    private void GetStateList() {
        showLoading();
        String data = "<MRREQ><REQTYPE>GSTL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
        Rx2AndroidNetworking.post(BaseActivity.URL + "/mRechargeWSA/Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(CommonUtils.soapRequestdata(data, "GetStateList").getBytes())
                .setPriority(Priority.HIGH)
                .setTag("GetStateList")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // A null result from GetJSON makes the next line throw, and the catch
                        // below reports it as Data Parsing Error.
                        JSONObject jsonAll = GetJSON(response);
                        try {
                            JSONObject jsonObject = jsonAll.getJSONObject("MRRESP");
                            if (jsonObject.getInt("STCODE") == 0) {
                                ListGeSe select = new ListGeSe();
                                select.setName("Select State");
                                // The placeholder is added first so position 0 is never a real
                                // state, which the submit check relies on.
                                stateArray.add(select);
                                // optJSONArray gives null when STMSG is missing or not an array;
                                // the spinner then gets only the placeholder.
                                JSONArray array = jsonObject.optJSONArray("STMSG");
                                for (int i = 0; array != null && i < array.length(); i++) {
                                    ListGeSe state = new ListGeSe();
                                    state.setId(array.getJSONObject(i).getInt("STID"));
                                    state.setName(array.getJSONObject(i).getString("STNM"));
                                    stateArray.add(state);
                                }
                                // The adapter is set only on success; after an error reply the
                                // spinner stays empty.
                                spState.setAdapter(new StateAdapter(RegistrationActivity.this, R.layout.spinner_raw, stateArray));
                            } else
                                ShowErrorDialog(RegistrationActivity.this, jsonObject.getString("STMSG"), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(RegistrationActivity.this, "Data Parsing Error", null);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        hideLoading();
                        ShowErrorDialog(RegistrationActivity.this, getString(R.string.api_default_error), null);
                    }
                });
    }
}
