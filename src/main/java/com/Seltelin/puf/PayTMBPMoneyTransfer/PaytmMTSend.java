/*
 * Runs a money-transfer screen in stages. The user enters a sender mobile number, and
 * CustomerLogin loads that sender and their beneficiaries into a list. Choosing a beneficiary
 * opens a bottom dialog that takes an amount and a mode, gets a charge quote, then hands over to a
 * separate OTP activity. Unregistered senders go through an enrollment dialog, and unverified ones
 * go through an OTP step. Each server call wraps an MRREQ XML string in a SOAP body, posts it
 * asynchronously, and parses the JSON found between the reply's first '{' and last '}'. The fields
 * stage and OTPType record which step and which OTP flow is active.
 */
package com.Seltelin.puf.PayTMBPMoneyTransfer;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ListGeSe;
import com.Seltelin.puf.Beans.PaytmRecepientDetailGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.PaytmRecyclerViewAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.prefs.AppPreferencesHelper;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import jrizani.jrspinner.JRSpinner;

import mumayank.com.airlocationlibrary.AirLocation;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements onSendListener: selectRecepient, verifyRecepient, deleteRecepient, ShowErrorMsg,
 * showProgress and hideProgress are its entry points. initView passes this activity to the list
 * adapter.
 */
public class PaytmMTSend extends BaseActivity implements onSendListener {

    RecyclerView mRecyclerView;
    TextView txtSenderResendOTP;
    EditText editSenderMobile, editSenderOTP;
    private LinearLayout senderInputLayout, senderDetailLayout;
    private TextView txtSenderName, txtSenderMob, txtSenderLimit, txtNoRecp;
    LoadingButton btnSubmit;
    /**
     * Login step. It is 0 before a sender is found, 1 after CustomerLogin succeeds, and 2 while
     * the inline OTP field waits for input. The submit button acts only on 0 and 2. A parse
     * failure or network error in CustomerLogin sets it back to 0.
     */
    private int stage = 0;
    String TAG = PaytmMTSend.class.getSimpleName();
    /**
     * bottomDialog wraps customView and is rebuilt in selectRecepient. btmOTPDialog wraps
     * otpCustomView and is rebuilt for each OTP flow. bdRegistration wraps registrationCustomView.
     * The three views are inflated once in onCreate and reused, so typed input survives between
     * showings unless a cancel handler clears it.
     */
    private BottomDialog bottomDialog, btmOTPDialog, bdRegistration;
    /**
     * State names shown in the spinner, filled by GetStateList in the same loop as stateArray.
     * Index i in this array and index i in stateArray therefore describe the same state, which the
     * spinner click handler relies on.
     */
    private String[] strState;

    private AppPreferencesHelper session;

    // Floating Button
    private FloatingActionButton fabAdd;
    /**
     * Beneficiaries of the current sender, backing the adapter. CustomerLogin appends to this list
     * without clearing it, so code that reloads the sender (onActivityResult) clears it first. The
     * delete and verify paths replace its contents before handing it to the adapter.
     */
    private ArrayList<PaytmRecepientDetailGeSe> RecpArrayList;
    private ArrayList<ListGeSe> stateArray;
    private PaytmRecyclerViewAdapter adapter;
    /**
     * Set in selectRecepient and read by GetTransactionCharge and its confirm button. The send
     * dialog's cancel sets it to null, so a charge request needs a beneficiary to have been picked
     * since the last cancel.
     */
    private PaytmRecepientDetailGeSe selectedRecp;
    /**
     * Beneficiary number from the last deleteRecepient call. The shared OTP dialog sends it as RNO
     * on submit and on resend whenever OTPType is not 1.
     */
    private String deleteRecpNo;

    /**
     * Charge text from the last successful PBPDGTC reply, shown in the confirmation message. It is
     * reset to an empty string when the server rejects the quote.
     */
    private String TrnCharge = "";
    private int color = 0;
    /**
     * Cleared after a successful login, followed by invalidateOptionsMenu so the options menu is
     * rebuilt with the new value.
     */
    private boolean isHideMenu = true;
    /**
     * Empty until AirLocation reports a fix, and sent as the LG, LT and GAC elements of the charge
     * and transfer requests. While still empty they go out as empty elements.
     */
    private String longitude = "", latitude = "", accuracy = "";

    private View customView, registrationCustomView, otpCustomView;
    private EditText bd_amount, bd_smspin, bd_sendMob, bd_sendFName, bd_sendLName, bd_sendAddress1,
            bd_sendAddress2, bd_sendAddress3, bd_sendPincode, bd_sendCity, bd_db_sendOTP;
    private TextView summaryRecpName, summaryRecpAcNo, bd_db_txtResendOTP;
    private RadioButton rb_neft, rb_imps;
    /**
     * Selects which request the shared OTP dialog sends. 1 means customer verification after
     * enrollment (PBPDVC, with resend through PBPDRCOTP). 2 is set for beneficiary deletion, and
     * any value other than 1 takes the PBPDDBOTP path. 0 marks no pending OTP flow.
     */
    private int OTPType = 0;
    /**
     * Name of the chosen state. It is set by a spinner click or by the preselection in
     * GetStateList. The register button refuses while it is empty. It is cleared by the
     * registration cancel and after an enrollment that needs no OTP.
     */
    private String stateName = "";
    private AirLocation airLocation;

    private static int birthDay, birthMonth, birthYear;
    private Calendar cal;


    /**
     * Inflates the screen into containerLayout, wires the sender form, and inflates the three
     * reusable dialog views, each in its own try block, so a failure in one block still lets the
     * later blocks run. GetStateList starts before the registration view is inflated. Its listener
     * writes to bd_sendState and bd_sendAddress3, which are assigned further down in this method,
     * so those assignments must stay in onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) PaytmMTSend.this.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.ntd_mt_sendmoney, null, false);
        // Index 0 places this content first inside the container that BaseActivity provides.
        containerLayout.addView(contentView, 0);
        UpdateToolbarTitle("DMR Remit");

        btnSubmit = (LoadingButton) findViewById(R.id.btnSubmit);
        editSenderMobile = (EditText) findViewById(R.id.senderMob);
        senderInputLayout = (LinearLayout) findViewById(R.id.senderInputLayout);
        senderDetailLayout = (LinearLayout) findViewById(R.id.senderDetailLayout);
        fabAdd = (FloatingActionButton) findViewById(R.id.add_button);

        txtSenderName = (TextView) findViewById(R.id.sender_name);
        txtSenderMob = (TextView) findViewById(R.id.sender_mobile);
        txtSenderLimit = (TextView) findViewById(R.id.sender_limit);
        TextView limittv = findViewById(R.id.limitlabale);
        txtNoRecp = (TextView) findViewById(R.id.nofound);
        editSenderOTP = (EditText) findViewById(R.id.senderOTP);
        txtSenderResendOTP = (TextView) findViewById(R.id.resendOTPTxt);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_recycler_view);

        // The limit label and value stay hidden, although CustomerLogin still passes LIMIT to the
        // session.
        txtSenderLimit.setVisibility(View.GONE);
        limittv.setVisibility(View.GONE);

        session = new AppPreferencesHelper(this);
        RecpArrayList = new ArrayList<PaytmRecepientDetailGeSe>();
        stateArray = new ArrayList<ListGeSe>();

        // Location arrives through these callbacks rather than as a return value. Each value is
        // stored as text by string concatenation; for example, a latitude of 12.5 becomes "12.5".
        // Until onSuccess runs, the three strings stay empty, which the transfer request method
        // checks when the location flag is on.
        airLocation = new AirLocation(PaytmMTSend.this, true, true, new AirLocation.Callbacks() {
            @Override
            public void onSuccess(@NonNull Location location) {
                latitude = "" + location.getLatitude();
                longitude = "" + location.getLongitude();
                accuracy = "" + location.getAccuracy();
            }

            @Override
            public void onFailed(@NonNull AirLocation.LocationFailedEnum locationFailedEnum) {
                // On failure only the enum name is shown. The three location strings keep whatever
                // values they already had, which may be empty.
                Toast.makeText(PaytmMTSend.this, locationFailedEnum.name(), Toast.LENGTH_LONG).show();
            }
        });

        // Fetches the state list at start-up, so the registration dialog already has spinner items
        // and a preselected state when it is first shown.
        GetStateList();

        // Submit handler for the sender form. The empty-number check comes before startLoading, so
        // a blank field never leaves the button spinning. After that, the value of stage decides
        // whether this press logs in or verifies an OTP.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strSenderMob = editSenderMobile.getText().toString();
                if (strSenderMob.isEmpty()) {
                    ShowErrorDialog(PaytmMTSend.this, "Kindly Provide Sender Mobile No.", null);
                    return;
                }

                btnSubmit.startLoading();
                if (stage == 0) {
                    CustomerLogin(strSenderMob);
                } else if (stage == 2) {
                    // startLoading has already run at this point, so loadingFailed is needed to
                    // take the button out of its loading state before returning.
                    if (editSenderOTP.getText().toString().length() == 0) {
                        ShowErrorDialog(PaytmMTSend.this, "Kindly Provide OTP", null);
                        btnSubmit.loadingFailed();
                        return;
                    }
                    showLoading();
                    // PBPDVC verification request. The agent's mobile number and SMS password come
                    // from ResponseString. CM is the sender number exactly as typed, untrimmed,
                    // unlike the resend request below.
                    String strRequest = "<MRREQ><REQTYPE>PBPDVC</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + editSenderMobile.getText().toString() + "</CM><OTP>" + editSenderOTP.getText().toString() + "</OTP></MRREQ>";
                    String data = CommonUtils.soapRequestdata(strRequest, "PayTMBP_VerifyCustomer");
                    AndroidNetworking.post("https://www.dmrgateway.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(data.getBytes())
                            .setTag("PayTMBP_VerifyCustomer")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            hideLoading();
                                            btnSubmit.loadingSuccessful();
                                            // After the success animation, the button resets after
                                            // 2000 ms, so it can be pressed again for the next
                                            // step.
                                            btnSubmit.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    btnSubmit.reset();
                                                }
                                            }, 2000);
                                            // Cuts out the JSON payload from the reply. For a
                                            // reply like <r>{"MRRESP":{"STCODE":0}}</r>, it keeps
                                            // {"MRRESP":{"STCODE":0}}. If there is no '{',
                                            // substring receives -1 and throws, and the catch
                                            // shows the common error.
                                            String valid = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject jObject = new JSONObject(valid);
                                            jObject = jObject.getJSONObject("MRRESP");
                                            int _stCode = jObject.getInt("STCODE");

                                            // On success the OTP inputs are hidden and
                                            // CustomerLogin runs again, and that call moves stage
                                            // from 2 to 1. On failure stage stays 2, so the user
                                            // can correct the OTP and press again.
                                            if (_stCode == 0) {
                                                ShowSuccessDialog(PaytmMTSend.this, jObject.getString("STMSG"), null);
                                                editSenderOTP.setVisibility(View.GONE);
                                                txtSenderResendOTP.setVisibility(View.GONE);
                                                CustomerLogin(editSenderMobile.getText().toString());
                                            } else {
                                                ShowErrorDialog(PaytmMTSend.this, jObject.getString("STMSG"), null);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
                                            hideLoading();
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    // An error code of 0 means the failure happened before any
                                    // server response, so there is no body worth logging and only
                                    // the detail is printed.
                                    if (error.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                    }
                                    hideLoading();
                                    // Unlike the success path, no reset is scheduled here. stage
                                    // is left at 2, so the user can retry the OTP.
                                    btnSubmit.loadingFailed();
                                    ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
                                }
                            });
                }
            }
        });

        // Asks the server to resend the customer OTP for the typed sender number. ResendOTP then
        // disables this link on success and may prefill editSenderOTP.
        txtSenderResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strRequest = "<MRREQ><REQTYPE>PBPDRCOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + editSenderMobile.getText().toString().trim() + "</CM></MRREQ>";
                String data = CommonUtils.soapRequestdata(strRequest, "PayTMBP_ResendCOTP");
                ResendOTP(data, "PayTMBP_ResendCOTP");
            }
        });

        // Opens the add-recipient activity for a result. onActivityResult reloads the sender when
        // it returns RESULT_OK.
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addRecepint = new Intent(PaytmMTSend.this, PaytmAddRecipient.class);
                startActivityForResult(addRecepint, add_recepient_code);
            }
        });

        // Builds the send-money dialog view once. Its widgets are fields, so selectRecepient and
        // the transfer request method can fill and reset them later.
        try {
            LayoutInflater layoutInflater = (LayoutInflater) PaytmMTSend.this.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            customView = layoutInflater.inflate(R.layout.ntd_send_detail_custom_view, null);
            Button btmCancel = (Button) customView.findViewById(R.id.bottomDialog_cancel);
            Button btmSend = (Button) customView.findViewById(R.id.bottomDialog_send);
            bd_amount = (EditText) customView.findViewById(R.id.send_amount);
            bd_smspin = (EditText) customView.findViewById(R.id.smsPin);
            rb_neft = (RadioButton) customView.findViewById(R.id.radioNEFT);
            rb_imps = (RadioButton) customView.findViewById(R.id.radioIMPS);
            summaryRecpName = (TextView) customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo = (TextView) customView.findViewById(R.id.summary_recepient_acno);

            btmSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both mode flags are read with a default of 0, so a sender whose flags are
                    // missing from the session counts as having no service.
                    if (session.getInt("SelteLin_NEFT_Status_KEY", 0) == 0 && session.getInt("SelteLin_IMPS_Status_KEY", 0) == 0) {
                        ShowErrorDialog(PaytmMTSend.this, "Temporary Services Not Available", null);
                        return;
                    } else {
                        String strAmount = bd_amount.getText().toString();
                        // Only emptiness is checked here. The text goes into the charge request as
                        // typed, and the server's STCODE decides whether it is acceptable.
                        if (strAmount.length() <= 0) {
                            ShowErrorDialog(PaytmMTSend.this, "Kindly Enter Amount", null);
                            return;
                        } else {
                            // Mode codes: 1 when IMPS is checked, otherwise 2, which the
                            // confirmation labels as NEFT. For example, with IMPS hidden and NEFT
                            // checked, trnMode is 2.
                            int trnMode = rb_imps.isChecked() ? 1 : 2;
                            GetTransactionCharge(strAmount, trnMode);
                        }
                    }
                }
            });

            // Resets the dialog to a clean state with IMPS preselected. Nulling selectedRecp means
            // a later send needs a new selectRecepient call.
            btmCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedRecp = null;
                    bd_amount.setText("");
                    bd_smspin.setText("");
                    summaryRecpName.setText("");
                    summaryRecpAcNo.setText("");
                    rb_imps.setChecked(true);
                    bottomDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
        }

        // Builds the enrollment dialog view once and prefills parts of the address from the
        // agent's own data in ResponseString.
        try {
            LayoutInflater layoutInflater = (LayoutInflater) PaytmMTSend.this.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            registrationCustomView = layoutInflater.inflate(R.layout.ntd_registration_custom_layout, null);
            Button btmCancel = (Button) registrationCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btmRegister = (Button) registrationCustomView.findViewById(R.id.bottomDialog_register);
            bd_sendMob = (EditText) registrationCustomView.findViewById(R.id.SenderMob);
            bd_sendFName = (EditText) registrationCustomView.findViewById(R.id.SenderFName);
            bd_sendLName = (EditText) registrationCustomView.findViewById(R.id.SenderLName);
            bd_sendAddress1 = (EditText) registrationCustomView.findViewById(R.id.SenderAddr1);
            bd_sendAddress2 = (EditText) registrationCustomView.findViewById(R.id.SenderAddr2);
            bd_sendAddress3 = (EditText) registrationCustomView.findViewById(R.id.SenderAddr3);
            bd_sendPincode = (EditText) registrationCustomView.findViewById(R.id.SenderPincode);
            bd_sendCity = (EditText) registrationCustomView.findViewById(R.id.SenderCity);
            bd_sendState = (JRSpinner) registrationCustomView.findViewById(R.id.senderState);


            // The spinner position indexes stateArray directly. This works because strState, which
            // supplies the spinner items, was filled in the same order.
            bd_sendState.setOnItemClickListener(position -> stateName = stateArray.get(position).getName());

            // AD1, AD2 and the city all start as the firm city, and the pincode starts as the firm
            // pincode. AD3 is filled later with the preselected state name by GetStateList.
            bd_sendAddress1.setText(ResponseString.getFirmCity());
            bd_sendAddress2.setText(ResponseString.getFirmCity());
            bd_sendCity.setText(ResponseString.getFirmCity());
            bd_sendPincode.setText(ResponseString.getPincode());

            btmRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String sendMob = bd_sendMob.getText().toString();
                    String FNAME = bd_sendFName.getText().toString();
                    String LNAME = bd_sendLName.getText().toString();
                    String AD1 = bd_sendAddress1.getText().toString();
                    String AD2 = bd_sendAddress2.getText().toString();
                    String AD3 = bd_sendAddress3.getText().toString();
                    String PC = bd_sendPincode.getText().toString();
                    String CITY = bd_sendCity.getText().toString();

                    String strRequest, data;

                    // Fields are checked in screen order, and the first failure focuses that field
                    // and returns. The mobile number must be exactly 10 characters; its content is
                    // not checked for digits here.
                    if (sendMob.isEmpty()) {
                        ShowErrorDialog(PaytmMTSend.this, "Kindly Provide Sender Mobile No.", null);
                        bd_sendMob.requestFocus();
                        return;
                    } else if (sendMob.length() != 10) {
                        ShowErrorDialog(PaytmMTSend.this, "Kindly Provide 10 Digit Sender Mobile No.", null);
                        bd_sendMob.requestFocus();
                        return;
                    }

                    if (FNAME.isEmpty()) {
                        ShowErrorDialog(PaytmMTSend.this, "Kindly Provide Sender Name", null);
                        bd_sendFName.requestFocus();
                        return;
                    } else if (LNAME.isEmpty()) {
                        ShowErrorDialog(PaytmMTSend.this, "Kindly Provide Sender Name", null);
                        bd_sendLName.requestFocus();
                        return;
                    }

                    if (AD1.isEmpty()) {
                        ShowErrorDialog(PaytmMTSend.this, "Kindly Provide Sender Address", null);
                        bd_sendAddress1.requestFocus();
                        return;
                    } else if (AD2.isEmpty()) {
                        ShowErrorDialog(PaytmMTSend.this, "Kindly Provide Sender Address", null);
                        bd_sendAddress2.requestFocus();
                        return;
                    } else if (AD3.isEmpty()) {
                        ShowErrorDialog(PaytmMTSend.this, "Kindly Provide Sender Address", null);
                        bd_sendAddress3.requestFocus();
                        return;
                    }

                    if (PC.isEmpty()) {
                        ShowErrorDialog(PaytmMTSend.this, "Kindly Provide Sender Pincode", null);
                        bd_sendPincode.requestFocus();
                        return;
                    }

                    if (CITY.isEmpty()) {
                        ShowErrorDialog(PaytmMTSend.this, "Kindly Provide Sender City", null);
                        bd_sendCity.requestFocus();
                        return;
                    }

                    if (stateName.length() <= 0) {
                        ShowErrorDialog(PaytmMTSend.this, "Kindly Select Sender State", null);
                        bd_sendState.requestFocus();
                        return;
                    }

                    // Every user-entered value passes through TextUtils.htmlEncode, so a name such
                    // as A&B becomes A&amp;B and cannot break the XML body. First and last names
                    // are also trimmed.
                    strRequest = "<MRREQ><REQTYPE>PBPDCENR</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CUSTOMERNO>" + TextUtils.htmlEncode(sendMob) + "</CUSTOMERNO><FNAME>" + TextUtils.htmlEncode(FNAME.trim()) + "</FNAME><LNAME>" + TextUtils.htmlEncode(LNAME.trim()) + "</LNAME><AD1>" + TextUtils.htmlEncode(AD1) + "</AD1><AD2>" + TextUtils.htmlEncode(AD2) + "</AD2><AD3>" + TextUtils.htmlEncode(AD3) + "</AD3><PC>" + TextUtils.htmlEncode(PC) + "</PC><CITY>" + TextUtils.htmlEncode(CITY) + "</CITY><STATE>" + TextUtils.htmlEncode(stateName) + "</STATE></MRREQ>";
                    data = CommonUtils.soapRequestdata(strRequest, "PayTMBP_CustomerEnroll");
                    // The loader is shown only after all validation returns, so an invalid form
                    // never leaves it on screen.
                    showLoading();
                    AndroidNetworking.post("https://www.dmrgateway.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(data.getBytes())
                            .setTag("PayTMBP_CustomerEnroll")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            String valid = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject jObject = new JSONObject(valid);
                                            Log.d(TAG, "" + jObject);
                                            jObject = jObject.getJSONObject("MRRESP");
                                            int _stCode = jObject.getInt("STCODE");

                                            // The loader is hidden only after parsing succeeds. If
                                            // parsing throws before this point, the catch block
                                            // hides it instead.
                                            hideLoading();
                                            // On STCODE 0 the registration dialog closes. OTPREQ
                                            // decides the next step: 1 opens the shared OTP dialog
                                            // as customer verification, and any other value shows
                                            // a success dialog. editSenderMobile is set because
                                            // the OTP submit and resend both read the sender
                                            // number from that field.
                                            if (_stCode == 0) {
                                                int _otpType = jObject.getInt("OTPREQ");
                                                OTPType = 1;
                                                bd_sendMob.setText("");
                                                bdRegistration.dismiss();

                                                if (_otpType == 1) {
                                                    OTPType = 1;
                                                    editSenderMobile.setText(sendMob);
                                                    btmOTPDialog = new BottomDialog.Builder(PaytmMTSend.this)
                                                            .setTitle("Add Customer OTP")
                                                            .setIcon(R.drawable.icon)
                                                            .setCancelable(false)
                                                            .setCustomView(otpCustomView)
                                                            .build();
                                                    btmOTPDialog.show();
                                                } else {
                                                    // No OTP is needed, so the OK button goes straight
                                                    // to CustomerLogin for the new number. stateName is
                                                    // cleared so a later enrollment requires a state
                                                    // again.
                                                    OTPType = 0;
                                                    new AwesomeSuccessDialog(PaytmMTSend.this)
                                                            .setTitle(getResources().getString(R.string.app_name))
                                                            .setMessage(jObject.getString("STMSG"))
                                                            .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                            .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                            .setCancelable(false)
                                                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                            .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                            .setPositiveButtonTextColor(R.color.white)
                                                            .setPositiveButtonClick(new Closure() {
                                                                @Override
                                                                public void exec() {
                                                                    btnSubmit.startLoading();
                                                                    editSenderMobile.setText(sendMob);
                                                                    stateName = "";
                                                                    CustomerLogin(sendMob);
                                                                }
                                                            })
                                                            .show();
                                                }
                                            } else {
                                                // The registration dialog stays open on a server
                                                // rejection, so the user can correct the fields and
                                                // resubmit.
                                                ShowErrorDialog(PaytmMTSend.this, jObject.getString("STMSG"), null);
                                            }
                                        } catch (Exception e) {
                                            hideLoading();
                                            ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    hideLoading();
                                    if (error.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                    }
                                    ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
                                }
                            });
                }
            });

            // Clears every field, including the prefilled address, city and pincode, so reopening
            // the dialog shows blanks. The spinner is reset both by position and by text, and
            // stateName is emptied so validation requires a new choice.
            btmCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bd_sendMob.setText("");
                    bd_sendFName.setText("");
                    bd_sendLName.setText("");
                    bd_sendAddress1.setText("");
                    bd_sendAddress2.setText("");
                    bd_sendAddress3.setText("");
                    bd_sendPincode.setText("");
                    bd_sendCity.setText("");
                    bd_sendState.setSelection(0);
                    bd_sendState.setText("");
                    stateName = "";
                    bdRegistration.dismiss();
                    OTPType = 0;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds the OTP dialog view shared by enrollment verification and beneficiary deletion.
        // Its handlers read OTPType at click time to decide which request to send.
        try {
            LayoutInflater layoutInflater = (LayoutInflater) PaytmMTSend.this.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            otpCustomView = layoutInflater.inflate(R.layout.ntd_db_otp_custom_layout, null);
            Button btmCancel = (Button) otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btmSubmit = (Button) otpCustomView.findViewById(R.id.bottomDialog_submit);
            bd_db_sendOTP = (EditText) otpCustomView.findViewById(R.id.benOTP);
            bd_db_txtResendOTP = (TextView) otpCustomView.findViewById(R.id.resendDBOTPTxt);

            btmCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-enables the resend link that ResendOTP disables after a successful
                    // resend, so the next OTP flow can resend again.
                    bd_db_sendOTP.setText("");
                    bd_db_txtResendOTP.setEnabled(true);
                    btmOTPDialog.dismiss();
                }
            });

            btmSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strOTP = bd_db_sendOTP.getText().toString();
                    if (strOTP.isEmpty()) {
                        ShowErrorDialog(PaytmMTSend.this, "Kindly Enter OTP", null);
                        return;
                    }
                    showLoading();

                    String strRequest, requestTag;
                    // OTPType 1 sends PBPDVC for the sender in editSenderMobile. Every other value
                    // sends PBPDDBOTP for deleteRecpNo. The sender for PBPDDBOTP comes from the
                    // session, because deletion only happens after a login has stored it.
                    if (OTPType == 1) {
                        strRequest = "<MRREQ><REQTYPE>PBPDVC</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + editSenderMobile.getText().toString() + "</CM><OTP>" + strOTP.trim() + "</OTP></MRREQ>";
                        requestTag = "PayTMBP_VerifyCustomer";
                    } else {
                        strRequest = "<MRREQ><REQTYPE>PBPDDBOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + session.getStrValue("SelteLin_Sender_Mob_No_KEY") + "</CM><RNO>" + deleteRecpNo + "</RNO><OTP>" + strOTP.trim() + "</OTP></MRREQ>";
                        requestTag = "PayTMBP_SubmitDBOTP";
                    }
                    String strData = CommonUtils.soapRequestdata(strRequest, requestTag);
                    AndroidNetworking.post("https://www.dmrgateway.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(strData.getBytes())
                            .setTag(requestTag)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            hideLoading();
                                            String valid = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject jObject = new JSONObject(valid);
                                            Log.d(TAG, "" + jObject);
                                            jObject = jObject.getJSONObject("MRRESP");
                                            int _stCode = jObject.getInt("STCODE");

                                            // On success the dialog closes. For verification,
                                            // CustomerLogin loads the newly verified sender. For
                                            // deletion, the reply's STMSG holds the remaining
                                            // beneficiaries and replaces the list.
                                            if (_stCode == 0) {
                                                btmOTPDialog.dismiss();
                                                if (OTPType == 1) {
                                                    ShowSuccessDialog(PaytmMTSend.this, jObject.getString("STMSG"), null);
                                                    CustomerLogin(editSenderMobile.getText().toString());
                                                } else {
                                                    // STMSG is either an array or a single object. A
                                                    // single object without RNO adds nothing, for
                                                    // example after the last beneficiary is deleted, and
                                                    // the list ends up empty.
                                                    RecpArrayList.clear();
                                                    Object msgObject = jObject.get("STMSG");
                                                    if (msgObject instanceof JSONArray) {
                                                        JSONArray _jArray = jObject.getJSONArray("STMSG");
                                                        for (int i = 0; i < _jArray.length(); i++) {
                                                            JSONObject _jRecepient = _jArray.getJSONObject(i);
                                                            PaytmRecepientDetailGeSe paytmRecepientDetailGeSe = new PaytmRecepientDetailGeSe();
                                                            paytmRecepientDetailGeSe.setRecepientNo(_jRecepient.getString("RNO"));
                                                            paytmRecepientDetailGeSe.setRecepientId(_jRecepient.getString("RID"));
                                                            paytmRecepientDetailGeSe.setRecepientName(_jRecepient.getString("RNM"));
                                                            paytmRecepientDetailGeSe.setRecepientMob(_jRecepient.getString("RMNO"));
                                                            paytmRecepientDetailGeSe.setRecepientBank(_jRecepient.getString("RBNM"));
                                                            paytmRecepientDetailGeSe.setRecepientIFSC(_jRecepient.getString("RIFSC"));
                                                            paytmRecepientDetailGeSe.setRecepientAcNo(_jRecepient.getString("RACNO"));
                                                            paytmRecepientDetailGeSe.setAPIStatus(_jRecepient.getInt("ASTATUS"));
                                                            RecpArrayList.add(paytmRecepientDetailGeSe);
                                                        }
                                                    } else if (msgObject instanceof JSONObject) {
                                                        JSONObject _jRecepient = jObject.getJSONObject("STMSG");
                                                        if (_jRecepient.has("RNO")) {
                                                            PaytmRecepientDetailGeSe paytmRecepientDetailGeSe = new PaytmRecepientDetailGeSe();
                                                            paytmRecepientDetailGeSe.setRecepientNo(_jRecepient.getString("RNO"));
                                                            paytmRecepientDetailGeSe.setRecepientId(_jRecepient.getString("RID"));
                                                            paytmRecepientDetailGeSe.setRecepientName(_jRecepient.getString("RNM"));
                                                            paytmRecepientDetailGeSe.setRecepientMob(_jRecepient.getString("RMNO"));
                                                            paytmRecepientDetailGeSe.setRecepientBank(_jRecepient.getString("RBNM"));
                                                            paytmRecepientDetailGeSe.setRecepientIFSC(_jRecepient.getString("RIFSC"));
                                                            paytmRecepientDetailGeSe.setRecepientAcNo(_jRecepient.getString("RACNO"));
                                                            paytmRecepientDetailGeSe.setAPIStatus(_jRecepient.getInt("ASTATUS"));
                                                            RecpArrayList.add(paytmRecepientDetailGeSe);
                                                        }
                                                    }
                                                    bd_db_sendOTP.setText("");
                                                    ShowSuccessDialog(PaytmMTSend.this, "Beneficiary Deleted Successfully", null);
                                                    // The adapter is emptied before new items are set.
                                                    // With an empty list only the no-beneficiary label
                                                    // is shown.
                                                    adapter.removeItems();
                                                    if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                                        adapter.setItems(RecpArrayList);
                                                        adapter.notifyDataSetChanged();
                                                    } else {
                                                        txtNoRecp.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            } else {
                                                ShowErrorDialog(PaytmMTSend.this, jObject.getString("STMSG"), null);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
                                            hideLoading();
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    if (error.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                    }
                                    hideLoading();
                                    ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
                                }
                            });
                }
            });

            // Resend inside the OTP dialog. OTPType 1 resends the customer OTP (PBPDRCOTP). Any
            // other value resends the deletion OTP (PBPDDBOTP) for deleteRecpNo, tagged
            // PayTMBP_ResendDBOTP. The loader shown here is hidden by ResendOTP's callbacks.
            bd_db_txtResendOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strRequest, data, requestTag;
                    showLoading();
                    if (OTPType == 1) {
                        strRequest = "<MRREQ><REQTYPE>PBPDRCOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + editSenderMobile.getText().toString().trim() + "</CM></MRREQ>";
                        requestTag = "PayTMBP_ResendCOTP";
                    } else {
                        strRequest = "<MRREQ><REQTYPE>PBPDDBOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + session.getStrValue("SelteLin_Sender_Mob_No_KEY").trim() + "</CM><RNO>" + deleteRecpNo.trim() + "</RNO></MRREQ>";
                        requestTag = "PayTMBP_ResendDBOTP";
                    }
                    data = CommonUtils.soapRequestdata(strRequest, requestTag);
                    ResendOTP(data, requestTag);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
            ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
        }
    }

    /**
     * Posts a SOAP body that the caller has already built, under the caller's request tag. It
     * serves both the inline resend and the dialog resend, so its success handling touches both
     * resend links.
     */
    private void ResendOTP(String data, String tag) {
        try {
            AndroidNetworking.post("https://www.dmrgateway.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(data.getBytes())
                    .setTag(tag)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // The response carries the OTP, so it is not logged
                            if (!response.isEmpty()) {
                                try {
                                    hideLoading();
                                    String valid = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jObject = new JSONObject(valid);
                                    jObject = jObject.getJSONObject("MRRESP");
                                    int _stCode = jObject.getInt("STCODE");

                                    // Both resend links are disabled only on STCODE 0.
                                    // bd_db_txtResendOTP is checked for null because it is
                                    // assigned in the last try block of onCreate, which may fail
                                    // before reaching that line.
                                    if (_stCode == 0) {
                                        if (bd_db_txtResendOTP != null) {
                                            bd_db_txtResendOTP.setEnabled(false);
                                        }
                                        txtSenderResendOTP.setEnabled(false);
                                    }

                                    // If the reply carries an OTP it is put into the inline field.
                                    // Without one the field is cleared. This happens for every
                                    // STCODE, and it writes the inline field even when the dialog
                                    // flow asked for the resend.
                                    String tempOTP = jObject.has("OTP") ? jObject.getString("OTP") : "";

                                    editSenderOTP.setText(tempOTP);
                                    // The server message is toasted whatever the STCODE, so
                                    // failures are reported through this toast rather than an
                                    // error dialog.
                                    Toast.makeText(PaytmMTSend.this, jObject.getString("STMSG"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }
                            hideLoading();
                            ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
            ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
        }
    }

    /**
     * Looks up the sender by mobile number and moves the screen to the step the reply's STCODE
     * calls for: the logged-in view, registration, OTP entry, or back to input. It is called from
     * the submit button, from OTP verification, after enrollment, and after a beneficiary is
     * added. Any beneficiaries found are appended to RecpArrayList.
     */
    final void CustomerLogin(final String strSenderMob) {
        String strRequest = "<MRREQ><REQTYPE>PBPDCSL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + strSenderMob.trim() + "</CM></MRREQ>";
        String data = CommonUtils.soapRequestdata(strRequest, "PayTMBP_CustomerLogin");
        AndroidNetworking.post("https://www.dmrgateway.example/mRechargeWSA/DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(data.getBytes())
                .setTag("PayTMBP_CustomerLogin")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                String valid = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject jObject = new JSONObject(valid);
                                Log.d(TAG, "" + jObject);
                                jObject = jObject.getJSONObject("MRRESP");
                                int _stCode = jObject.getInt("STCODE");
                                // STCODE 0 means the sender was found, 2 leads to registration, 3
                                // leads to OTP entry, and any other value is shown as an error
                                // with the input form restored.
                                if (_stCode == 0) {
                                    btnSubmit.loadingSuccessful();
                                    btnSubmit.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            btnSubmit.reset();
                                        }
                                    }, 2000);
                                    // Setting stage to 1 makes later submit presses do nothing,
                                    // since the handler only acts on stages 0 and 2.
                                    stage = 1;
                                    // getCurrentFocus can be null when no view holds focus. The
                                    // keyboard is hidden only when there is a window token to hide
                                    // it from.
                                    View view = getCurrentFocus();
                                    if (view != null) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }
                                    jObject = jObject.getJSONObject("STMSG");

                                    // Stores the sender record in the session. Elsewhere in this
                                    // activity, the sender number and the NEFT, IMPS and location
                                    // flags are read back from session keys.
                                    session.setSenderDetail(jObject.getInt("CNO"),
                                            jObject.getString("CMNO"),
                                            jObject.getString("CNM"),
                                            jObject.getString("LIMIT"),
                                            jObject.getString("RVC"),
                                            jObject.getInt("IMPS"),
                                            jObject.getInt("NEFT"),
                                            jObject.getInt("LOCATION"));

                                    txtSenderName.setText(jObject.getString("CNM"));
                                    txtSenderMob.setText(jObject.getString("CMNO"));

                                    // RECP is an array for several beneficiaries and an object for
                                    // one. When the key is absent, neither the list nor the
                                    // visibility of the list views changes.
                                    if (jObject.has("RECP")) {
                                        Object recpObject = jObject.get("RECP");
                                        if (recpObject instanceof JSONArray) {
                                            JSONArray _jArray = jObject.getJSONArray("RECP");
                                            for (int i = 0; i < _jArray.length(); i++) {
                                                JSONObject _jRecepient = _jArray.getJSONObject(i);
                                                PaytmRecepientDetailGeSe paytmRecepientDetailGeSe = new PaytmRecepientDetailGeSe();
                                                paytmRecepientDetailGeSe.setRecepientNo(_jRecepient.getString("RNO"));
                                                paytmRecepientDetailGeSe.setRecepientId(_jRecepient.getString("RID"));
                                                paytmRecepientDetailGeSe.setRecepientName(_jRecepient.getString("RNM"));
                                                paytmRecepientDetailGeSe.setRecepientMob(_jRecepient.getString("RMNO"));
                                                paytmRecepientDetailGeSe.setRecepientBank(_jRecepient.getString("RBNM"));
                                                paytmRecepientDetailGeSe.setRecepientIFSC(_jRecepient.getString("RIFSC"));
                                                paytmRecepientDetailGeSe.setRecepientAcNo(_jRecepient.getString("RACNO"));
                                                paytmRecepientDetailGeSe.setAPIStatus(_jRecepient.getInt("ASTATUS"));
                                                RecpArrayList.add(paytmRecepientDetailGeSe);
                                            }
                                        } else if (recpObject instanceof JSONObject) {
                                            JSONObject _jRecepient = jObject.getJSONObject("RECP");
                                            PaytmRecepientDetailGeSe paytmRecepientDetailGeSe = new PaytmRecepientDetailGeSe();
                                            paytmRecepientDetailGeSe.setRecepientNo(_jRecepient.getString("RNO"));
                                            paytmRecepientDetailGeSe.setRecepientId(_jRecepient.getString("RID"));
                                            paytmRecepientDetailGeSe.setRecepientName(_jRecepient.getString("RNM"));
                                            paytmRecepientDetailGeSe.setRecepientMob(_jRecepient.getString("RMNO"));
                                            paytmRecepientDetailGeSe.setRecepientBank(_jRecepient.getString("RBNM"));
                                            paytmRecepientDetailGeSe.setRecepientIFSC(_jRecepient.getString("RIFSC"));
                                            paytmRecepientDetailGeSe.setRecepientAcNo(_jRecepient.getString("RACNO"));
                                            paytmRecepientDetailGeSe.setAPIStatus(_jRecepient.getInt("ASTATUS"));
                                            RecpArrayList.add(paytmRecepientDetailGeSe);
                                        }
                                        // When the list has entries, the empty label is hidden,
                                        // the list is shown, and initView builds a fresh adapter
                                        // over RecpArrayList. When it has none, only the label is
                                        // visible.
                                        if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                            if (txtNoRecp.getVisibility() == View.VISIBLE) {
                                                txtNoRecp.setVisibility(View.GONE);
                                            }
                                            if (mRecyclerView.getVisibility() == View.GONE) {
                                                mRecyclerView.setVisibility(View.VISIBLE);
                                            }
                                            initView();
                                        } else {
                                            txtNoRecp.setVisibility(View.VISIBLE);
                                            mRecyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                    isHideMenu = false;
                                    invalidateOptionsMenu();

                                    senderInputLayout.setVisibility(View.GONE);
                                    senderDetailLayout.setVisibility(View.VISIBLE);
                                } else if (_stCode == 2) {
                                    btnSubmit.loadingFailed();
                                    new AwesomeErrorDialog(PaytmMTSend.this)
                                            .setTitle(getResources().getString(R.string.app_name))
                                            .setMessage(jObject.getString("STMSG"))
                                            .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                            .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                            .setCancelable(true)
                                            .setButtonText(getString(R.string.dialog_ok_button))
                                            .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                                            .setButtonText(getString(R.string.dialog_ok_button))
                                            .setErrorButtonClick(new Closure() {
                                                @Override
                                                public void exec() {
                                                    bd_sendMob.setText(strSenderMob);
                                                    bdRegistration = new BottomDialog.Builder(PaytmMTSend.this)
                                                            .setTitle(getResources().getString(R.string.ntd_registration))
                                                            .setIcon(R.drawable.icon)
                                                            .setCancelable(false)
                                                            .setCustomView(registrationCustomView)
                                                            .build();
                                                    bdRegistration.show();
                                                }
                                            }).show();
                                } else {
                                    // STCODE 3 shows the inline OTP field, sets stage to 2 so the
                                    // next submit verifies the OTP, and immediately requests an
                                    // OTP through ResendOTP.
                                    if (_stCode == 3) {
                                        editSenderOTP.setVisibility(View.VISIBLE);
                                        txtSenderResendOTP.setVisibility(View.VISIBLE);
                                        stage = 2;
                                        ShowErrorDialog(PaytmMTSend.this, jObject.getString("STMSG"), null);
                                        String strRequest, data;
                                        strRequest = "<MRREQ><REQTYPE>PBPDRCOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + editSenderMobile.getText().toString().trim() + "</CM></MRREQ>";
                                        data = CommonUtils.soapRequestdata(strRequest, "PayTMBP_ResendCOTP");
                                        ResendOTP(data, "PayTMBP_ResendCOTP");
                                        btnSubmit.loadingFailed();
                                    } else {
                                        btnSubmit.loadingFailed();
                                        ShowErrorDialog(PaytmMTSend.this, jObject.getString("STMSG"), null);
                                        senderInputLayout.setVisibility(View.VISIBLE);
                                        senderDetailLayout.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                btnSubmit.loadingFailed();
                                e.printStackTrace();
                                ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
                                // A parse failure puts stage back to 0, so the next submit repeats
                                // the lookup.
                                stage = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                        }
                        btnSubmit.loadingFailed();
                        ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
                        stage = 0;
                    }
                });
    }

    /**
     * Asks the server for the charge on strAmount in trnMode for selectedRecp. On STCODE 0 it
     * shows a confirmation that lists the beneficiary, amount, mode and charge. Confirming starts
     * the OTP activity with the amount, mode and beneficiary number. Declining just closes the
     * confirmation.
     */
    private void GetTransactionCharge(final String strAmount, final int trnMode) {
        try {
            showLoading();
            // selectedRecp must be non-null here; it is set by selectRecepient and nulled by the
            // send dialog's cancel. The location strings are sent even when empty.
            final String strRequest = "<MRREQ><REQTYPE>PBPDGTC</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + session.getStrValue("SelteLin_Sender_Mob_No_KEY").trim() + "</CM><RNO>" + selectedRecp.getRecepientNo().trim() + "</RNO><AMT>" + strAmount.trim() + "</AMT><MODE>" + trnMode + "</MODE><LG>" + longitude + "</LG><LT>" + latitude + "</LT><GAC>" + accuracy + "</GAC></MRREQ>";
            String data = CommonUtils.soapRequestdata(strRequest, "PayTMBP_GetTransactionCharge");
            AndroidNetworking.post("https://www.dmrgateway.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(data.getBytes())
                    .setTag("PayTMBP_GetTransactionCharge")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    String valid = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jObject = new JSONObject(valid);
                                    Log.d(TAG, "" + jObject);
                                    jObject = jObject.getJSONObject("MRRESP");
                                    int _stCode = jObject.getInt("STCODE");
                                    hideLoading();
                                    if (_stCode == 0) {
                                        // Mode 1 is labelled IMPS and every other value NEFT,
                                        // matching how the send button derives trnMode.
                                        String strTrnMode = (trnMode == 1) ? "IMPS" : "NEFT";
                                        TrnCharge = jObject.getString("STMSG");
                                        String strMessage = "Recpient Name : " + selectedRecp.getRecepientName() +
                                                "\nBank Name : " + selectedRecp.getRecepientBank() +
                                                "\nA/c no : " + selectedRecp.getRecepientAcNo() +
                                                "\nMobile No : " + selectedRecp.getRecepientMob() +
                                                "\nAmount : " + strAmount +
                                                "\nTrnMode : " + strTrnMode +
                                                "\nCharge : " + TrnCharge;
                                        new AwesomeInfoDialog(PaytmMTSend.this)
                                                .setTitle(getResources().getString(R.string.app_name))
                                                .setMessage(strMessage)
                                                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                                .setCancelable(true)
                                                .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                .setPositiveButtonTextColor(R.color.white)
                                                .setNegativeButtonText(getString(R.string.dialog_no_button))
                                                .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                .setNegativeButtonTextColor(R.color.white)
                                                .setPositiveButtonClick(new Closure() {
                                                    // Closes the send dialog and passes strAmount,
                                                    // trnMode and the trimmed beneficiary number as
                                                    // extras named strAmount, trnMode and recID.
                                                    // selectedRecp and the dialog inputs are left as
                                                    // they are.
                                                    @Override
                                                    public void exec() {
                                                        bottomDialog.dismiss();
                                                        Intent otpIntent = new Intent(PaytmMTSend.this, Paytmotpone.class);
                                                        otpIntent.putExtra("strAmount", strAmount);
                                                        otpIntent.putExtra("trnMode", trnMode);
                                                        otpIntent.putExtra("recID", selectedRecp.getRecepientNo().trim());
                                                        startActivity(otpIntent);
                                                    }
                                                })
                                                .setNegativeButtonClick(new Closure() {
                                                    @Override
                                                    public void exec() {
                                                    }
                                                })
                                                .show();
                                    } else {
                                        ShowErrorDialog(PaytmMTSend.this, jObject.getString("STMSG"), null);
                                        TrnCharge = "";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }
                            hideLoading();
                            ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * Chooses the layout from the screen width in dp: 3 columns from 1200 up, 2 columns from 800
     * up, otherwise a single list. For example, 1600 px at density 2.0 is 800 dp, which gives 2
     * columns. A new adapter is created on every call, with this activity as its listener.
     */
    private void initView() {
        if (getScreenWidthDp() >= 1200) {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
            mRecyclerView.setLayoutManager(mLayoutManager);
        } else if (getScreenWidthDp() >= 800) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        adapter = new PaytmRecyclerViewAdapter(this, PaytmMTSend.this);
        mRecyclerView.setAdapter(adapter);
        adapter.setItems(RecpArrayList);
        adapter.addFooter();
        adapter.removeFooter();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Because && binds tighter than ||, any downward scroll hides the button, while an
                // upward scroll hides it only if it is showing.
                if (dy > 0 || dy < 0 && fabAdd.isShown()) {
                    fabAdd.hide();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The button returns once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabAdd.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Sends the actual transfer (PBPDTR) for the sender stored in the session. On success it
     * updates the agent balance, discount and outstanding figures in ResponseString and clears the
     * send form. Closing the success dialog returns to the home page activity with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void FinalPaytmMTSend(String amount, int trnMode, String recpId) {
        try {
            // When the session's location flag is 1, the request is blocked only if all three
            // location strings are still empty.
            if (session.getInt("SelteLin_LOCATION_Enable_KEY", 0) == 1) {
                if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                    ShowErrorDialog(PaytmMTSend.this, "Location detail not found", null);
                    return;
                }
            }
            showLoading();
            String strRequest = "<MRREQ><REQTYPE>PBPDTR</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + session.getStrValue("SelteLin_Sender_Mob_No_KEY").trim() + "</CM><RNO>" + recpId.trim() + "</RNO><AMT>" + amount.trim() + "</AMT><MODE>" + trnMode + "</MODE><LG>" + longitude + "</LG><LT>" + latitude + "</LT><GAC>" + accuracy + "</GAC></MRREQ>";
            String data = CommonUtils.soapRequestdata(strRequest, "PayTMBP_TransactionRequest");
            // This client uses 3-minute connect, read and write timeouts for this one request,
            // because a transfer reply can take longer than the library's default client allows.
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();
            AndroidNetworking.post("https://www.dmrgateway.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(data.getBytes())
                    .setTag("PayTMBP_TransactionRequest")
                    .setPriority(Priority.HIGH)
                    .setOkHttpClient(okHttpClient)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    String valid = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jObject = new JSONObject(valid);
                                    Log.d(TAG, "" + jObject);
                                    jObject = jObject.getJSONObject("MRRESP");
                                    int _stCode = jObject.getInt("STCODE");
                                    hideLoading();
                                    // The navigation closure is passed to the success dialog and
                                    // runs from there. Balance fields are updated and
                                    // UpdateBalance is called while the dialog is showing.
                                    if (_stCode == 0) {
                                        Closure c = new Closure() {
                                            @Override
                                            public void exec() {
                                                Intent homePageIntent = new Intent(PaytmMTSend.this, PaytmMTHomePage.class);
                                                homePageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(homePageIntent);
                                            }
                                        };
                                        ShowSuccessDialog(PaytmMTSend.this, jObject.getString("STMSG"), c);
                                        ResponseString.setBal(jObject.getString("BALANCE"));
                                        ResponseString.setCommision(jObject.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(jObject.getString("OS"));

                                        summaryRecpName.setText("");
                                        summaryRecpAcNo.setText("");
                                        rb_imps.setChecked(true);
                                        bd_amount.setText("");
                                        bd_smspin.setText("");
                                        UpdateBalance();

                                    } else {
                                        ShowErrorDialog(PaytmMTSend.this, jObject.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }
                            hideLoading();
                            ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
            ShowErrorDialog(PaytmMTSend.this, getResources().getString(R.string.common_error), null);
        }
    }

    /**
     * A successful return from the add-recipient activity clears the list and repeats
     * CustomerLogin to reload it. Every result is also forwarded to airLocation, whatever the
     * request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == add_recepient_code && resultCode == RESULT_OK) {
            RecpArrayList.clear();
            CustomerLogin(editSenderMobile.getText().toString());
        }
        airLocation.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets up the send dialog for the beneficiary at position. If both modes are off, it returns
     * before building the dialog. Otherwise each mode's radio button is shown only when that
     * mode's flag is on. IMPS is preselected unless it is the one that is off. For example, with
     * IMPS 0 and NEFT 1, IMPS is hidden and NEFT is checked.
     */
    @Override
    public void selectRecepient(int position) {
        if (session.getInt("SelteLin_NEFT_Status_KEY", 0) == 0 && session.getInt("SelteLin_IMPS_Status_KEY", 0) == 0) {
            rb_imps.setChecked(false);
            rb_neft.setChecked(false);
            ShowErrorDialog(PaytmMTSend.this, "Temporary Services Not Available", null);
            return;
        } else {
            if (session.getInt("SelteLin_IMPS_Status_KEY", 0) == 0) {
                rb_imps.setVisibility(View.GONE);
            } else {
                rb_imps.setVisibility(View.VISIBLE);
            }
            if (session.getInt("SelteLin_NEFT_Status_KEY", 0) == 0) {
                rb_neft.setVisibility(View.GONE);
            } else {
                rb_neft.setVisibility(View.VISIBLE);
            }

            if (session.getInt("SelteLin_NEFT_Status_KEY", 0) == 0) {
                rb_imps.setChecked(true);
            } else if (session.getInt("SelteLin_IMPS_Status_KEY", 0) == 0) {
                rb_neft.setChecked(true);
            } else {
                rb_imps.setChecked(true);
            }
        }
        // position indexes RecpArrayList directly, so the adapter's rows must be in the same order
        // as this list.
        selectedRecp = RecpArrayList.get(position);
        summaryRecpName.setText(selectedRecp.getRecepientName() + " - " + selectedRecp.getRecepientMob());
        summaryRecpAcNo.setText(selectedRecp.getRecepientBank() + " - " + selectedRecp.getRecepientAcNo());
        bottomDialog = new BottomDialog.Builder(this)
                .setTitle(getResources().getString(R.string.ntd_send_money))
                .setIcon(R.drawable.icon)
                .setCancelable(false)
                .setCustomView(customView)
                .build();
        bottomDialog.show();
    }

    /**
     * Replaces the beneficiary list with the one supplied. It uses adapter, which is only assigned
     * in initView, so it assumes the list has been shown at least once.
     */
    @Override
    public void verifyRecepient(ArrayList<PaytmRecepientDetailGeSe> _recepient) {
        ShowSuccessDialog(PaytmMTSend.this, "Beneficiary Added Successfully", null);
        if (_recepient != null && _recepient.size() > 0) {
            RecpArrayList.clear();
            RecpArrayList.addAll(_recepient);
            adapter.removeItems();
            adapter.setItems(RecpArrayList);
        } else {
            txtNoRecp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When _otpReq is 1, the deletion needs an OTP: OTPType becomes 2, the supplied OTP value is
     * prefilled, and the shared OTP dialog opens. Otherwise the deletion is already complete and
     * _recepient replaces the list. deleteRecpNo is stored first so the dialog's submit and resend
     * can send it.
     */
    @Override
    public void deleteRecepient(String recpNo, int _otpReq, String _otpVal, ArrayList<PaytmRecepientDetailGeSe> _recepient) {
        try {
            deleteRecpNo = recpNo;
            if (_otpReq == 1) {
                OTPType = 2;
                bd_db_sendOTP.setText(_otpVal);
                btmOTPDialog = new BottomDialog.Builder(PaytmMTSend.this)
                        .setTitle("Delete Beneficiary OTP")
                        .setIcon(R.drawable.icon)
                        .setCancelable(false)
                        .setCustomView(otpCustomView)
                        .build();
                btmOTPDialog.show();
            } else {
                OTPType = 0;
                ShowSuccessDialog(PaytmMTSend.this, "Beneficiary Deleted Successfully", null);
                if (_recepient != null && _recepient.size() > 0) {
                    RecpArrayList.clear();
                    RecpArrayList.addAll(_recepient);
                    adapter.removeItems();
                    adapter.setItems(RecpArrayList);
                } else {
                    txtNoRecp.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the message in the standard error dialog.
     */
    @Override
    public void ShowErrorMsg(String strMsg) {
        ShowErrorDialog(PaytmMTSend.this, strMsg, null);
    }

    @Override
    public void showProgress() {
        // Passes the request through to BaseActivity's loader.
        showLoading();
    }

    @Override
    public void hideProgress() {
        // Passes the request through to BaseActivity's loader.
        hideLoading();
    }

    /**
     * Width in dp is the pixel width divided by density, truncated. For example, 1080 px at
     * density 2.625 gives 411 dp, which selects the single-column layout in initView.
     */
    int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * Assigned in the registration block of onCreate and used by GetStateList's reply handler.
     */
    private JRSpinner bd_sendState;

    /**
     * Loads the state list for the registration spinner and preselects the state whose id matches
     * the agent's state in ResponseString. stateArray is only appended to here, so its positions
     * match strState only while this runs once per activity, as it does from onCreate.
     */
    public void GetStateList() {
        try {
            // When offline it returns before any request, and the spinner stays empty.
            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                hideLoading();
                return;
            }
            String requestString = "<MRREQ><REQTYPE>GSTL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";

            String strRequest = CommonUtils.soapRequestdata(requestString, "GetStateList");
            // Unlike the transfer calls, this goes through Rx2AndroidNetworking and the general
            // service rather than the DMR one, though it still delivers through a
            // StringRequestListener.
            Rx2AndroidNetworking.post("https://www.dmrgateway.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strRequest.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetStateList")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String s) {
                            // GetJSON comes from the base class. A null result is reported as a
                            // parsing error toast and leaves the spinner empty.
                            JSONObject jsonObject = GetJSON(s);
                            if (jsonObject != null) {
                                WriteLog("StateLog", jsonObject.toString());
                                try {
                                    jsonObject = jsonObject.getJSONObject("MRRESP");
                                    int _stCode = jsonObject.getInt("STCODE");
                                    if (_stCode == 0) {
                                        Object msgObject = jsonObject.get("STMSG");
                                        if (msgObject instanceof JSONArray) {
                                            JSONArray jArray = jsonObject.getJSONArray("STMSG");
                                            // STMSG is an array for several states and an object
                                            // for one. In both cases strState is sized to match
                                            // the records added to stateArray.
                                            strState = new String[jArray.length()];

                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject jRecord = jArray.getJSONObject(i);
                                                ListGeSe listGeSe = new ListGeSe();
                                                listGeSe.setId(jRecord.getInt("STID"));
                                                listGeSe.setName(jRecord.getString("STNM"));
                                                stateArray.add(listGeSe);
                                                strState[i] = jRecord.getString("STNM");
                                            }
                                        } else {
                                            JSONObject jRecord = jsonObject.getJSONObject("STMSG");
                                            strState = new String[1];
                                            ListGeSe listGeSe = new ListGeSe();
                                            listGeSe.setId(jRecord.getInt("STID"));
                                            listGeSe.setName(jRecord.getString("STNM"));
                                            stateArray.add(listGeSe);
                                            strState[0] = jRecord.getString("STNM");
                                        }
                                        bd_sendState.setItems(strState);
                                        boolean isStateSelected = false;
                                        // Stops at the first state whose id matches. That state's
                                        // name becomes the spinner text, the AD3 address field and
                                        // stateName, so registration can pass validation without
                                        // touching the spinner.
                                        for (int i = 0; i < stateArray.size(); i++) {
                                            if (stateArray.get(i).getId() == ResponseString.getStateID()) {
                                                bd_sendAddress3.setText(stateArray.get(i).getName());
                                                bd_sendState.setSelection(i);
                                                bd_sendState.setText(stateArray.get(i).getName());
                                                stateName = stateArray.get(i).getName();
                                                isStateSelected = true;
                                            }

                                            if (isStateSelected)
                                                break;
                                        }

                                    } else {
                                        ShowErrorDialog(PaytmMTSend.this, jsonObject.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(PaytmMTSend.this, "Data Parsing Error - State", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Network failure only raises a toast, and registration then cannot
                            // pass its state check.
                            Toast.makeText(PaytmMTSend.this, getResources().getString(R.string.api_default_error) + " -Patterns", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards permission results to AirLocation, which needs them to finish its location request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        airLocation.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
