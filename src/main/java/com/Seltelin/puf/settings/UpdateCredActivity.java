/*
 * Lets the user change either the login password or the SMS pin from one form. Choosing a segment
 * reconfigures the shared old and new fields and reveals them. The submit handler validates input
 * in order and builds an XML fragment for updateInfo. updateInfo adds the stored mobile number and
 * SMS pin from ResponseString, posts the SOAP request and reacts to the status code. On success a
 * password change logs the user out, while a pin change stores the new pin for later requests and
 * resets the form.
 */
package com.Seltelin.puf.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.textfield.TextInputLayout;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.Objects;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONObject;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public class UpdateCredActivity extends BaseActivity
{
    /**
     * TIL_old and TIL_new serve both credential types and are reconfigured by setPasswordProperty
     * and setSMSPinProperty. TIL_Smspin is shown only in password mode, and then only when
     * ResponseString.getRequiredSmsPin() is true.
     */
    private TextInputLayout TIL_Smspin, TIL_new, TIL_old;
    private SegmentedControl crdType;
    private RoundedButton btnSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The screen is inflated without a parent and added at index 0 of the base activity's
        // containerLayout, so it comes before any children already placed there.
        @SuppressLint("InflateParams") View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_update_credential, null, false);
        containerLayout.addView(v, 0);

        UpdateToolbarTitle("Change Credential");

        // The lookups run after addView, so the inflated views are part of the activity's
        // hierarchy and can be found.
        TIL_Smspin = findViewById(R.id.TIL_Smspin);
        TIL_new    = findViewById(R.id.til_new);
        TIL_old    = findViewById(R.id.til_old);
        crdType    = findViewById(R.id.crdtype_control);
        btnSubmit  = findViewById(R.id.btnSubmit);

        // On every change the new value is checked for a single quote, double quote or space. The
        // dialog does not strip the character, so it reappears on each keystroke while one
        // remains. For example, typing "ab c" triggers it at the space.
        Objects.requireNonNull(TIL_new.getEditText()).addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String s1 = s.toString();
                char[] chars = {'\'', '"', ' '};
                boolean isRemove = false;
                for (char aChar : chars)
                {
                    if (s1.contains(Character.toString(aChar)))
                        isRemove = true;
                }
                if (isRemove)
                    ShowErrorDialog(UpdateCredActivity.this, "Please Remove Single Quote(') or Space", null);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // The same character check as the new field, applied to the old value.
        Objects.requireNonNull(TIL_old.getEditText()).addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String s1 = s.toString();
                char[] chars = {'\'', '"', ' '};
                boolean isRemove = false;
                for (char aChar : chars)
                {
                    if (s1.contains(Character.toString(aChar)))
                        isRemove = true;
                }
                if (isRemove)
                    ShowErrorDialog(UpdateCredActivity.this, "Please Remove Single Quote(') or Space", null);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // Position 0 is the password and position 1 the SMS pin. The title is built from the
        // segment's text, so a segment labelled "Password" gives "Change Password". Returning true
        // accepts the selection.
        crdType.setOnSegmentSelectRequestListener(segmentViewHolder ->
        {
            UpdateToolbarTitle("Change " + segmentViewHolder.getSegmentData().toString());
            if (segmentViewHolder.getAbsolutePosition() == 0)
                setPasswordProperty();
            else if (segmentViewHolder.getAbsolutePosition() == 1)
                setSMSPinProperty();
            // The fields are revealed here and hidden again after a successful update, so they
            // only reappear once a type is chosen again.
            TIL_old.setVisibility(View.VISIBLE);
            TIL_new.setVisibility(View.VISIBLE);
            TIL_old.requestFocus();
            return true;
        });

        // Checks run in a fixed order: type selected, extra SMS pin for password mode, old and new
        // not empty, new differs from old, then the pin-specific rules. The first failure shows a
        // dialog and stops.
        btnSubmit.setOnClickListener(view ->
        {
            // A negative position means no segment is selected, for example after clearSelection
            // on a successful update.
            if (crdType.getSelectedAbsolutePosition() < 0)
            {
                ShowErrorDialog(this, "Select Credential Type", null);
                return;
            }
            // Only the password segment shows the separate SMS pin field, so only it is checked.
            // An empty string from ValidateSMSPin means it passed.
            if (crdType.getSelectedAbsolutePosition() == 0)
            {
                String ses = ValidateSMSPin(TIL_Smspin);
                if (!ses.isEmpty())
                {
                    ShowErrorDialog(this, ses, null);
                    return;
                }
            }

            // Emptiness and equality use the raw text. Only the values placed in the XML are
            // trimmed.
            String oldPass = Objects.requireNonNull(TIL_old.getEditText()).getText().toString();
            String newPass = Objects.requireNonNull(TIL_new.getEditText()).getText().toString();
            if (oldPass.length() == 0)
            {
                ShowErrorDialog(this, "Please Enter Old " + crdType.getSelectedViewHolder().getSegmentData().toString(), null);
                TIL_old.requestFocus();
                return;
            }
            if (newPass.length() == 0)
            {
                ShowErrorDialog(this, "Please Enter New " + crdType.getSelectedViewHolder().getSegmentData().toString(), null);
                TIL_new.requestFocus();
                return;
            }

            if (newPass.equals(oldPass))
            {
                ShowErrorDialog(this, "New " + crdType.getSelectedViewHolder().getSegmentData().toString() + " must not same as Old " + crdType.getSelectedViewHolder().getSegmentData().toString(), null);
                TIL_new.requestFocus();
                return;
            }
            String data = "";
            String actionName = "";
            String reqType = "";
            if (crdType.getSelectedAbsolutePosition() == 0)
            {
                reqType = "CHPAS";
                // htmlEncode escapes markup characters so they cannot break the XML request. For
                // example, a<b&c is sent as a&lt;b&amp;c.
                data = "<OLDPWD>" + TextUtils.htmlEncode(oldPass.trim()) + "</OLDPWD><NEWPWD>" + TextUtils.htmlEncode(newPass.trim()) + "</NEWPWD>";
                actionName = "ChangePassword";
            }
            if (crdType.getSelectedAbsolutePosition() == 1)
            {
                // The old-pin field allows up to 10 characters, so longer input reaches this
                // check; "12345" is rejected here. The new field is capped at 4 by its filter, so
                // only shorter input fails below.
                if (oldPass.length() != 4)
                {
                    ShowErrorDialog(this, "Please Enter 4 Digit SMSPin", null);
                    TIL_old.requestFocus();
                    return;
                }
                if (newPass.length() != 4)
                {
                    ShowErrorDialog(this, "Please Enter 4 Digit SMSPin", null);
                    TIL_new.requestFocus();
                    return;
                }
                // The old pin is checked locally against the stored pin, with both sides trimmed,
                // before anything is sent.
                if (!oldPass.trim().equals(ResponseString.getSmspwd().trim()))
                {
                    ShowErrorDialog(this, "Old SMSPin is incorrect", null);
                    TIL_old.requestFocus();
                    return;
                }
                reqType = "CHPIN";
                // Only the new pin goes in the body. The old pin is checked against the stored pin
                // but not sent; updateInfo adds the stored pin as SMSPWD.
                data = "<NEWPWD>" + TextUtils.htmlEncode(newPass.trim()) + "</NEWPWD>";
                actionName = "ChangeSMSPin";
            }
            // newPass is passed untrimmed so that updateInfo can store it as the new pin on
            // success.
            updateInfo(actionName, reqType, data, newPass);
        });
    }

    /**
     * After the default back handling, HomeActivity is started with CLEAR_TOP. An existing
     * instance in the task is brought forward, and activities above it are removed.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Wraps the request in an MRREQ element with the request type, stored mobile number and stored
     * SMS pin, then the type-specific data. CommonUtils.soapRequestdata builds the envelope for
     * the given action name. The response is parsed with GetJSON, and STCODE 0 means success.
     */
    @SuppressLint("CheckResult")
    private void updateInfo(String actionName, String reqType, String data, String newPass)
    {
        try
        {
            // The loader is shown before sending. Both callbacks call hideLoading on each of their
            // paths.
            showLoading();
            String ss = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" + data + "</MRREQ>", actionName);
            Rx2AndroidNetworking.post("https://www.recharge-service.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(ss.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag(actionName)
                    .build()
                    .getAsString(new StringRequestListener()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            try
                            {
                                // The raw response is logged before parsing, so it is recorded
                                // even when parsing fails.
                                WriteLog("AppLog", response);
                                JSONObject jsonObject = GetJSON(response);
                                if (jsonObject != null)
                                {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                    // A missing MRRESP or STCODE throws here. The catch below then
                                    // hides the loader without any dialog.
                                    int stCode = jsonObject1.getInt("STCODE");

                                    hideLoading();
                                    if (stCode == 0)
                                    {
                                        // The branch uses the segment selected when the response
                                        // arrives, not the one at submit time.
                                        if (crdType.getSelectedAbsolutePosition() == 0)
                                        {
                                            Toast.makeText(UpdateCredActivity.this, jsonObject1.getString("STMSG"), Toast.LENGTH_LONG).show();
                                            // After a password change the server message is shown
                                            // as a toast and the user is logged out through
                                            // DoLogout.
                                            DoLogout();
                                        }
                                        else if (crdType.getSelectedAbsolutePosition() == 1)
                                        {
                                            // The new pin replaces the stored one, so later
                                            // requests send it as SMSPWD. For example, after
                                            // changing 1234 to 5678, the next request carries
                                            // 5678.
                                            ResponseString.setSmspwd(newPass);
                                            ShowSuccessDialog(UpdateCredActivity.this, jsonObject1.getString("STMSG"), null);
                                        }

                                        // The form returns to its empty state. Clearing the
                                        // selection makes the next submit ask for a type again.
                                        crdType.clearSelection();
                                        Objects.requireNonNull(TIL_Smspin.getEditText()).setText("");
                                        Objects.requireNonNull(TIL_new.getEditText()).setText("");
                                        Objects.requireNonNull(TIL_old.getEditText()).setText("");
                                        TIL_Smspin.setVisibility(View.GONE);
                                        TIL_old.setVisibility(View.GONE);
                                        TIL_new.setVisibility(View.GONE);
                                    }
                                    else
                                        ShowErrorDialog(UpdateCredActivity.this, jsonObject1.getString("STMSG"), null);
                                }
                                else
                                    hideLoading();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                hideLoading();
                            }
                        }

                        // Network or HTTP failures show the generic API error text from resources.
                        @Override()
                        public void onError(ANError anError)
                        {
                            ShowErrorDialog(UpdateCredActivity.this, getResources().getString(R.string.api_default_error), null);
                            hideLoading();
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Password mode uses plain text input, limited to 30 characters per field. The extra SMS pin
     * field is only revealed when the stored flag requires it and is not hidden here otherwise.
     */
    private void setPasswordProperty()
    {
        Objects.requireNonNull(TIL_old.getEditText()).setHint("Old Password");
        TIL_old.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        TIL_old.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        Objects.requireNonNull(TIL_new.getEditText()).setHint("New Password");
        TIL_new.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        TIL_new.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        if (ResponseString.getRequiredSmsPin())
        {
            TIL_Smspin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pin mode uses numeric input. The old pin allows 10 characters and the new pin 4; the exact
     * length is enforced on submit. The extra pin field is hidden because the old pin itself is
     * checked against the stored pin.
     */
    private void setSMSPinProperty()
    {
        Objects.requireNonNull(TIL_old.getEditText()).setHint("Old SMSPin");
        TIL_old.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        TIL_old.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        Objects.requireNonNull(TIL_new.getEditText()).setHint("New SMSPin");
        TIL_new.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        TIL_new.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        TIL_Smspin.setVisibility(View.GONE);
    }
}
