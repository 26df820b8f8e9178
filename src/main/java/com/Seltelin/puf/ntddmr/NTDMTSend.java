/*
 * Drives the sender side of a money-transfer screen: a sender mobile number is looked up,
 * registered or verified by OTP, then that sender's recipients are listed and money can be sent to
 * one of them. Every server call builds an MRREQ XML body, wraps it with
 * CommonUtils.soapRequestdata and posts it. The JSON object is then cut out of the reply, and the
 * code branches on MRRESP.STCODE, where 0 means success. Three bottom-dialog views are inflated
 * once in onCreate (send details, registration, OTP) and reused each time a dialog is built around
 * them. The fields stage and OTPType decide what the main button and the shared OTP dialog do, and
 * RecpArrayList feeds the recipient adapter.
 */
package com.Seltelin.puf.ntddmr;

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
import com.Seltelin.puf.Beans.NTDRecepientDetailGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.NTDRecyclerViewAdapter;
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
 * Implements onSendListener, so selecting, verifying and deleting recipients, error messages and
 * two progress hooks arrive here as callbacks. Their results feed the same RecpArrayList and
 * adapter that CustomerLogin fills.
 */
public class NTDMTSend extends BaseActivity implements onSendListener {
    /**
     * Views inflated once in onCreate and handed to every new BottomDialog. Reusing them keeps
     * their EditText contents and listeners alive between dialogs, which is why the cancel
     * handlers clear fields by hand.
     */
    public View registrationCustomView, customView, otpCustomView;
    public FloatingActionButton fabAdd;
    public LinearLayout senderInputLayout, senderDetailLayout;
    public EditText editSenderMobile, editSenderOTP,
            bd_sendMob, bd_sendAddress1, bd_sendAddress2, bd_sendAddress3, bd_sendFName, bd_sendLName, bd_sendCity, bd_sendPincode,
            bd_amount, bd_smspin, bd_db_sendOTP;
    public TextView txtSenderResendOTP,
            txtSenderName,
            txtSenderMob, txtSenderLimit, txtNoRecp,
            bd_db_txtResendOTP,
            summaryRecpName, summaryRecpAcNo;

    /**
     * Main button. Success paths call loadingSuccessful and then reset it after 2000 ms so it can
     * be pressed again; failure paths call loadingFailed.
     */
    public LoadingButton btnSubmit;
    /**
     * Recipients currently shown. CustomerLogin appends to it, while the delete and add callbacks
     * clear and refill it, and the adapter is given this same list object.
     */
    public ArrayList<NTDRecepientDetailGeSe> RecpArrayList;
    public NTDRecyclerViewAdapter adapter;
    /**
     * Each of these is rebuilt with a fresh BottomDialog.Builder every time it is shown, around
     * one of the shared custom views, and dismissed through the field.
     */
    public BottomDialog bottomDialog, btmOTPDialog, bdRegistration;
    public AppPreferencesHelper session;
    public String TAG = NTDMTSend.class.getSimpleName();
    /**
     * Main button mode: 0 means look the sender up, 2 means an OTP is awaited in editSenderOTP,
     * and 1 is set after a successful lookup. A failed lookup or a network error puts it back to
     * 0.
     */
    public int stage = 0;
    /**
     * Charge text returned by the charge request's STMSG. It is cleared to "" when the server
     * refuses the charge.
     */
    public String TrnCharge = "";
    /**
     * Spinner labels; index i here names the same state as stateArray.get(i), so a spinner
     * position can be mapped back to the id/name pair.
     */
    public String[] strState;
    public JRSpinner bd_sendState;
    public ArrayList<ListGeSe> stateArray;
    /**
     * Recipient picked in selectRecepient. GetTransactionCharge and its confirm dialog read it,
     * and the send dialog's cancel sets it back to null.
     */
    public NTDRecepientDetailGeSe selectedRecp;
    public RadioButton rb_imps;
    /**
     * Recipient number being deleted. The OTP dialog's submit and resend handlers put it into
     * their RNO element while OTPType is not 1.
     */
    public String deleteRecpNo;
    private int color = 0;
    private static int birthYear;
    private static int birthMonth;
    private static int birthDay;
    private Calendar cal;
    private RadioButton rb_neft;
    /**
     * Cleared after a successful sender lookup, followed by invalidateOptionsMenu so the menu is
     * rebuilt with the new value.
     */
    public boolean isHideMenu = true;
    /**
     * Last location fix as decimal strings. They stay "" until AirLocation reports a fix and are
     * sent as the LG, LT and GAC elements.
     */
    public String longitude = "", latitude = "", accuracy = "";
    private AirLocation airLocation;
    /**
     * Selects what the shared OTP dialog does: 1 means verify a new customer, 2 means confirm a
     * beneficiary deletion, and 0 is set when no OTP is needed. Submit and resend treat any value
     * other than 1 as the deletion case.
     */
    public int OTPType = 0;
    /**
     * State sent in registration; it must be non-empty there. It is set by the spinner, by a match
     * in GetStateList, and cleared on cancel and after a successful enrollment.
     */
    public String stateName = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflates this screen into the base activity's container at index 0, ahead of any child
        // already there.
        containerLayout.addView(inflater.inflate(R.layout.ntd_mt_sendmoney, null, false), 0);

        UpdateToolbarTitle("DMR PUF Send");


        btnSubmit = findViewById(R.id.btnSubmit);
        editSenderMobile = findViewById(R.id.senderMob);
        senderInputLayout = findViewById(R.id.senderInputLayout);
        senderDetailLayout = findViewById(R.id.senderDetailLayout);
        fabAdd = findViewById(R.id.add_button);
        txtSenderName = findViewById(R.id.sender_name);
        txtSenderMob = findViewById(R.id.sender_mobile);
        txtSenderLimit = findViewById(R.id.sender_limit);
        txtNoRecp = findViewById(R.id.nofound);
        editSenderOTP = findViewById(R.id.senderOTP);
        txtSenderResendOTP = findViewById(R.id.resendOTPTxt);
        // Preferences wrapper; the sender details, service status flags and location flag used
        // below are read from it.
        session = new AppPreferencesHelper(this);
        RecpArrayList = new ArrayList<>();
        stateArray = new ArrayList<>();

        // initialize
        airLocation = new AirLocation(this, true, true, new AirLocation.Callbacks() {


            // Stores the fix as strings; for example a latitude of 12.5 becomes "12.5". Each later
            // fix overwrites the previous one.
            @Override
            public void onSuccess(@NonNull Location location) {
                latitude = "" + location.getLatitude();
                longitude = "" + location.getLongitude();
                accuracy = "" + location.getAccuracy();
            }

            // Only reports the failure by enum name; the stored coordinates keep their previous
            // values, which are empty if no fix ever arrived.
            @Override
            public void onFailed(@NonNull AirLocation.LocationFailedEnum locationFailedEnum) {
                Toast.makeText(NTDMTSend.this, locationFailedEnum.name(), Toast.LENGTH_LONG).show();
            }
        });

        //init states
        GetStateList();

        // Rejects an empty mobile box first, then acts by stage: 0 starts the lookup, and 2 sends
        // an NVC request with the typed OTP. After NVC succeeds, CustomerLogin runs again to load
        // the sender.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String strSenderMobNo = editSenderMobile.getText().toString();
                if (strSenderMobNo.isEmpty()) {
                    ShowErrorDialog(NTDMTSend.this, "Kindly Provide Sender Mobile No.", null);
                } else {
                    btnSubmit.startLoading();
                    // The loading animation has already started; the lookup's callbacks end it
                    // with loadingSuccessful or loadingFailed.
                    if (stage == 0) {
                        CustomerLogin(strSenderMobNo);
                    } else if (stage == 2) {
                        // An empty OTP stops here, so the loading animation started just above is
                        // failed straight away.
                        if (editSenderOTP.getText().toString().length() == 0) {
                            ShowErrorDialog(NTDMTSend.this, "Kindly Provide OTP", null);
                            btnSubmit.loadingFailed();
                        } else {
                            showLoading();
                            final String senderMobNo = ResponseString.getMobno().trim();
                            final String senderPass = ResponseString.getSmspwd().trim();
                            final String strSenderMob = editSenderMobile.getText().toString();
                            final String strOTPNo = editSenderOTP.getText().toString();
                            // Typed values go through xmlText, so characters such as < or & stay
                            // text inside their element; for example "12&3" is sent as "12&amp;3".
                            String requestXml = "<MRREQ><REQTYPE>NVC</REQTYPE><MOBILENO>" + senderMobNo + "</MOBILENO><SMSPWD>" + senderPass + "</SMSPWD><CM>" + xmlText(strSenderMob) + "</CM><OTP>" + xmlText(strOTPNo) + "</OTP></MRREQ>";
                            AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx").setTag("NTD_VerifyCustomer").setContentType("application/soap+xml")
                                    .setPriority(Priority.HIGH)
                                    .addByteBody(CommonUtils.soapRequestdata(requestXml, "NTD_VerifyCustomer").getBytes())
                                    .build()
                                    .getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.d(TAG, response);

                                            if (!response.isEmpty()) {
                                                try {
                                                    // The reply is SOAP text around one JSON object;
                                                    // cutting from the first { to the last } inclusive
                                                    // keeps just that object. If there is no {, indexOf
                                                    // gives -1, substring throws, and the catch below
                                                    // shows the common error.
                                                    String formattedResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                    JSONObject jsonObject = new JSONObject(formattedResponse).getJSONObject("MRRESP");

                                                    int success = jsonObject.getInt("STCODE");

                                                    // STCODE 0 means the OTP was accepted: the OTP field
                                                    // and resend link are hidden and the sender is
                                                    // looked up again to load the details. stage stays 2
                                                    // until that lookup succeeds and sets it to 1.
                                                    if (success == 0) {
                                                        btnSubmit.loadingSuccessful();
                                                        btnSubmit.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                btnSubmit.reset();
                                                            }
                                                        }, 2000);
                                                        hideLoading();
                                                        ShowSuccessDialog(NTDMTSend.this, jsonObject.getString("STMSG"), null);
                                                        editSenderOTP.setVisibility(View.GONE);
                                                        txtSenderResendOTP.setVisibility(View.GONE);

                                                        CustomerLogin(editSenderMobile.getText().toString());
                                                    } else {
                                                        btnSubmit.loadingFailed();
                                                        hideLoading();
                                                        ShowErrorDialog(NTDMTSend.this, jsonObject.getString("STMSG"), null);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    btnSubmit.loadingFailed();
                                                    hideLoading();
                                                    ShowErrorDialog(NTDMTSend.this, getResources().getString(R.string.common_error), null);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(ANError anError) {
                                            if (anError.getErrorCode() != 0) {
                                                // received error from server
                                                // error.getErrorCode() - the error code from server
                                                // error.getErrorBody() - the error body from server
                                                // error.getErrorDetail() - just an error detail
                                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                            } else {
                                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                            }

                                            btnSubmit.loadingFailed();
                                            ShowErrorDialog(NTDMTSend.this, getResources().getString(R.string.common_error), null);
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Asks the server to send the customer OTP again (NRCOTP) for the number in the mobile
        // box. ResendOTP disables this link once the server answers with STCODE 0.
        txtSenderResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String requestXml = "<MRREQ><REQTYPE>NRCOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                        "<CM>" + xmlText(editSenderMobile.getText().toString().trim()) + "</CM></MRREQ>";
                ResendOTP(CommonUtils.soapRequestdata(requestXml, "NTD_ResendCOTP"), "NTD_ResendCOTP");
            }
        });

        // Opens NTDAddRecipient for a result with add_recepient_code; onActivityResult reloads the
        // sender's list when it returns RESULT_OK.
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NTDMTSend.this, NTDAddRecipient.class);
                startActivityForResult(intent, add_recepient_code);
            }
        });

        // Builds the send-details view once; selectRecepient later shows it inside a new
        // BottomDialog for the chosen recipient.
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            customView = layoutInflater.inflate(R.layout.ntd_send_detail_custom_view, null);
            Button btnCancel = customView.findViewById(R.id.bottomDialog_cancel);
            // This local btnSubmit is the dialog's Send button and hides the LoadingButton field
            // inside this block.
            Button btnSubmit = customView.findViewById(R.id.bottomDialog_send);

            bd_amount = customView.findViewById(R.id.send_amount);
            bd_smspin = customView.findViewById(R.id.smsPin);
            rb_neft = customView.findViewById(R.id.radioNEFT);
            rb_imps = customView.findViewById(R.id.radioIMPS);
            summaryRecpName = customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo = customView.findViewById(R.id.summary_recepient_acno);

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preference values default to 0, so a missing key counts as disabled. Sending
                    // is blocked only when both NEFT and IMPS read 0.
                    if (session.getInt("SelteLin_NEFT_Status_KEY", 0) == 0 && session.getInt("SelteLin_IMPS_Status_KEY", 0) == 0) {
                        ShowErrorDialog(NTDMTSend.this, "Temporary Services Not Available", null);
                        return;
                    }
                    final String strAmount = bd_amount.getText().toString();
                    final String strTrnPin = bd_smspin.getText().toString();

                    // Only emptiness is checked here; the amount text goes, trimmed and escaped,
                    // to the charge request as typed.
                    if (strAmount.length() <= 0) {
                        ShowErrorDialog(NTDMTSend.this, "Kindly Enter Amount", null);
                    } else {

                        // Mode 1 is IMPS and 2 is NEFT. Whichever button is not IMPS counts as
                        // NEFT, so the hidden or checked state that selectRecepient set up decides
                        // the value.
                        int trnMode = 0;
                        if (rb_imps.isChecked()) {
                            trnMode = 1;
                        } else {
                            trnMode = 2;
                        }

                        // Asks for the charge first; the actual transfer only starts from the
                        // confirm dialog that the charge reply opens.
                        GetTransactionCharge(strAmount, trnMode);
                    }

                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the selection and the form so the next selectRecepient starts from
                    // empty fields, with IMPS as the default mode.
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
            ShowErrorDialog(this, getResources().getString(R.string.common_error), null);
        }

        // Builds the registration form once; CustomerLogin shows it in bdRegistration when the
        // server reports an unknown sender (STCODE 2).
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            registrationCustomView = layoutInflater.inflate(R.layout.ntd_registration_custom_layout, null);
            Button btnCancel = registrationCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnRegister = registrationCustomView.findViewById(R.id.bottomDialog_register);

            bd_sendMob = registrationCustomView.findViewById(R.id.SenderMob);
            bd_sendFName = registrationCustomView.findViewById(R.id.SenderFName);
            bd_sendLName = registrationCustomView.findViewById(R.id.SenderLName);
            bd_sendAddress1 = registrationCustomView.findViewById(R.id.SenderAddr1);
            bd_sendAddress2 = registrationCustomView.findViewById(R.id.SenderAddr2);
            bd_sendAddress3 = registrationCustomView.findViewById(R.id.SenderAddr3);
            bd_sendPincode = registrationCustomView.findViewById(R.id.SenderPincode);
            bd_sendCity = registrationCustomView.findViewById(R.id.SenderCity);
            bd_sendState = registrationCustomView.findViewById(R.id.senderState);

            // The clicked index maps into stateArray, which GetStateList keeps parallel to the
            // spinner's labels.
            bd_sendState.setOnItemClickListener(new JRSpinner.OnItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    stateName = stateArray.get(i).getName();
                }
            });

            // Defaults come from the logged-in user's record: the first two address lines and the
            // city get the firm city, and the pincode gets its pincode. The third address line is
            // filled by GetStateList with the matched state name.
            bd_sendAddress1.setText(ResponseString.getFirmCity());
            bd_sendAddress2.setText(ResponseString.getFirmCity());
            bd_sendCity.setText(ResponseString.getFirmCity());
            bd_sendPincode.setText(ResponseString.getPincode());

            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String senderMobNo = bd_sendMob.getText().toString();
                    final String senderFname = bd_sendFName.getText().toString();
                    final String senderLname = bd_sendLName.getText().toString();
                    final String senderAdd1 = bd_sendAddress1.getText().toString();
                    final String senderAdd2 = bd_sendAddress2.getText().toString();
                    final String senderAdd3 = bd_sendAddress3.getText().toString();
                    final String senderPincode = bd_sendPincode.getText().toString();
                    final String senderCity = bd_sendCity.getText().toString();
                    boolean validate = true;

                    // Checks run in order and stop at the first failure, focusing that field. The
                    // mobile must be exactly 10 characters long, so "987654321" (9 digits) fails
                    // here.
                    if (senderMobNo.isEmpty()) {
                        ShowErrorDialog(NTDMTSend.this, "Kindly Provide Sender Mobile No.", null);
                        bd_sendMob.requestFocus();
                        validate = false;
                    } else if (senderMobNo.length() != 10) {
                        ShowErrorDialog(NTDMTSend.this, "Kindly Provide 10 Digit Sender Mobile No.", null);
                        bd_sendMob.requestFocus();
                        validate = false;
                    } else if (senderFname.isEmpty()) {
                        ShowErrorDialog(NTDMTSend.this, "Kindly Provide Sender Name", null);
                        bd_sendFName.requestFocus();
                        validate = false;
                    } else if (senderLname.isEmpty()) {
                        ShowErrorDialog(NTDMTSend.this, "Kindly Provide Sender Name", null);
                        bd_sendLName.requestFocus();
                        validate = false;
                    } else if (senderAdd1.isEmpty()) {
                        ShowErrorDialog(NTDMTSend.this, "Kindly Provide Sender Address", null);
                        bd_sendAddress1.requestFocus();
                        validate = false;
                    } else if (senderAdd2.isEmpty()) {
                        ShowErrorDialog(NTDMTSend.this, "Kindly Provide Sender Address", null);
                        bd_sendAddress2.requestFocus();
                        validate = false;
                    } else if (senderAdd3.isEmpty()) {
                        ShowErrorDialog(NTDMTSend.this, "Kindly Provide Sender Address", null);
                        bd_sendAddress3.requestFocus();
                        validate = false;
                    } else if (senderPincode.isEmpty()) {
                        ShowErrorDialog(NTDMTSend.this, "Kindly Provide Sender Pincode", null);
                        bd_sendPincode.requestFocus();
                        validate = false;
                    } else if (senderCity.isEmpty()) {
                        ShowErrorDialog(NTDMTSend.this, "Kindly Provide Sender City", null);
                        bd_sendCity.requestFocus();
                        validate = false;
                    } else if (stateName.length() <= 0) {
                        ShowErrorDialog(NTDMTSend.this, "Kindly Select Sender State", null);
                        bd_sendState.requestFocus();
                        validate = false;
                    }

                    if (validate) {
                        final String senderMobNo_1 = ResponseString.getMobno().trim();
                        final String senderPass_1 = ResponseString.getSmspwd().trim();
                        // Enrollment request (NCENR). The user's own credentials go first, then
                        // the customer's fields, each escaped with xmlText.
                        String requestXml_2 = "<MRREQ><REQTYPE>NCENR</REQTYPE><MOBILENO>" + senderMobNo_1 + "</MOBILENO><SMSPWD>" + senderPass_1 + "</SMSPWD>" +
                                "<CUSTOMERNO>" + xmlText(senderMobNo) + "</CUSTOMERNO><FNAME>" + xmlText(senderFname.trim()) + "</FNAME><LNAME>" + xmlText(senderLname.trim()) + "</LNAME><AD1>" + xmlText(senderAdd1) + "</AD1><AD2>" + xmlText(senderAdd2) + "</AD2><AD3>" + xmlText(senderAdd3) + "</AD3><PC>" + xmlText(senderPincode) + "</PC><CITY>" + xmlText(senderCity) + "</CITY><STATE>" + xmlText(stateName) + "</STATE></MRREQ>";

                        String requestXml_1 = CommonUtils.soapRequestdata(requestXml_2, "NTD_CustomerEnroll");

                        showLoading();

                        AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx").setTag("NTD_CustomerEnroll").setContentType("application/soap+xml")
                                .setPriority(Priority.HIGH)
                                .addByteBody(requestXml_1.getBytes())
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        if (!response.isEmpty()) {
                                            try {


                                                String formattedResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                JSONObject jsonObject1 = new JSONObject(formattedResponse);
                                                Log.d(TAG, "" + jsonObject1);
                                                JSONObject jsonObject = jsonObject1.getJSONObject("MRRESP");

                                                int success = jsonObject.getInt("STCODE");

                                                // On success, OTPREQ decides the next step: 1 opens
                                                // the shared OTP dialog in customer-verification
                                                // mode, and anything else shows a success dialog.
                                                if (success == 0) {
                                                    int otpFlag = jsonObject.getInt("OTPREQ");
                                                    OTPType = 1;
                                                    // The mobile box is cleared and the form closed
                                                    // before the next dialog opens; senderMobNo was
                                                    // captured earlier, so the later lookup still has
                                                    // the number.
                                                    bd_sendMob.setText("");
                                                    bdRegistration.dismiss();
                                                    if (otpFlag == 1) {
                                                        OTPType = 1;
                                                        // The OTP dialog submits NVC using the main screen's
                                                        // mobile box, not the registration field.
                                                        btmOTPDialog = new BottomDialog.Builder(NTDMTSend.this)
                                                                .setTitle("Add Customer OTP")
                                                                .setIcon(R.drawable.icon)
                                                                .setCancelable(false)
                                                                .setCustomView(otpCustomView)
                                                                .build();
                                                        btmOTPDialog.show();
                                                    } else {
                                                        OTPType = 0;
                                                        new AwesomeSuccessDialog(NTDMTSend.this)
                                                                .setTitle(getResources().getString(R.string.app_name))
                                                                .setMessage(jsonObject.getString("STMSG"))
                                                                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                                .setCancelable(false)
                                                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                                .setPositiveButtonTextColor(R.color.white)
                                                                .setPositiveButtonClick(new Closure() {
                                                                    @Override
                                                                    public void exec() {
                                                                        // After OK, the sender is looked up again with the
                                                                        // number just registered, and it is also put into
                                                                        // the main mobile box for later requests.
                                                                        btnSubmit.startLoading();
                                                                        editSenderMobile.setText(senderMobNo);
                                                                        stateName="";
                                                                        CustomerLogin(senderMobNo);
                                                                    }
                                                                })
                                                                .show();
                                                    }
                                                } else {
                                                    ShowErrorDialog(NTDMTSend.this, jsonObject.getString("STMSG"), null);
                                                }
                                            } catch (Exception e) {
                                                ShowErrorDialog(NTDMTSend.this, getResources().getString(R.string.common_error), null);
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        if (anError.getErrorCode() != 0) {
                                            // received error from server
                                            // error.getErrorCode() - the error code from server
                                            // error.getErrorBody() - the error body from server
                                            // error.getErrorDetail() - just an error detail
                                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        }

                                        ShowErrorDialog(NTDMTSend.this, getResources().getString(R.string.common_error), null);
                                    }
                                });
                    }
                }
            });

            // Empties every field and the spinner and resets stateName and OTPType. The prefilled
            // address, city and pincode are set only in onCreate, so the form reopens empty after
            // a cancel.
            btnCancel.setOnClickListener(new View.OnClickListener() {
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

        // Builds the shared OTP view once; customer verification and beneficiary deletion both use
        // it, told apart by OTPType.
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            otpCustomView = layoutInflater.inflate(R.layout.ntd_db_otp_custom_layout, null);
            Button btnCancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            // This local btnSubmit is the OTP dialog's Submit button and hides the LoadingButton
            // field inside this block.
            Button btnSubmit = otpCustomView.findViewById(R.id.bottomDialog_submit);
            bd_db_sendOTP = otpCustomView.findViewById(R.id.benOTP);
            bd_db_txtResendOTP = otpCustomView.findViewById(R.id.resendDBOTPTxt);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the typed OTP and re-enables the dialog's resend link that ResendOTP
                    // may have disabled.
                    bd_db_sendOTP.setText("");
                    bd_db_txtResendOTP.setEnabled(true);
                    btmOTPDialog.dismiss();
                    hideLoading();
                }
            });

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String benOTP = bd_db_sendOTP.getText().toString();
                    if (benOTP.isEmpty()) {
                        ShowErrorDialog(NTDMTSend.this, "Kindly Enter OTP", null);
                    } else {
                        String requestXml = null;
                        String requestTag = null;
                        showLoading();
                        // OTPType 1 verifies the customer with the main screen's mobile. Any other
                        // value confirms deletion of deleteRecpNo, using the sender mobile stored
                        // in preferences at lookup time.
                        if (OTPType == 1)//for customer verification
                        {
                            requestXml = "<MRREQ><REQTYPE>NVC</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + xmlText(editSenderMobile.getText().toString()) + "</CM><OTP>" + xmlText(benOTP.trim()) + "</OTP></MRREQ>";
                            requestTag = "NTD_VerifyCustomer";
                        } else //for beneficiary delete otp verification
                        {
                            requestXml = "<MRREQ><REQTYPE>NSDBOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + xmlText(session.getStrValue("SelteLin_Sender_Mob_No_KEY")) + "</CM><RNO>" + xmlText(deleteRecpNo) + "</RNO><OTP>" + xmlText(benOTP.trim()) + "</OTP></MRREQ>";
                            requestTag = "NTD_SubmitDBOTP";
                        }
                        AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx").setTag(requestTag).setContentType("application/soap+xml")
                                .setPriority(Priority.HIGH)
                                .addByteBody(CommonUtils.soapRequestdata(requestXml, requestTag).getBytes())
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        if (!response.isEmpty()) {
                                            try {


                                                String formattedResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                JSONObject jsonObject1 = new JSONObject(formattedResponse);
                                                Log.d(TAG, "" + jsonObject1);
                                                JSONObject jsonObject = jsonObject1.getJSONObject("MRRESP");

                                                int success = jsonObject.getInt("STCODE");

                                                // On success the dialog closes. Verification then
                                                // repeats the sender lookup, while deletion rebuilds
                                                // the list from the reply.
                                                if (success == 0) {
                                                    btmOTPDialog.dismiss();
                                                    hideLoading();
                                                    if (OTPType == 1) {
                                                        ShowSuccessDialog(NTDMTSend.this, jsonObject.getString("STMSG"), null);

                                                        CustomerLogin(editSenderMobile.getText().toString());
                                                    } else {
                                                        // For deletion, STMSG carries the recipients that
                                                        // remain, either as an array or as a single object;
                                                        // the list is emptied first and refilled from it.
                                                        RecpArrayList.clear();
                                                        Object objectRecp = jsonObject.get("STMSG");
                                                        if (objectRecp instanceof JSONArray) {
                                                            JSONArray jsonArrayRecp1 = jsonObject.getJSONArray("STMSG");
                                                            for (int j = 0; j < jsonArrayRecp1.length(); j++) {
                                                                JSONObject objectRecpNo1 = jsonArrayRecp1.getJSONObject(j);
                                                                NTDRecepientDetailGeSe model = new NTDRecepientDetailGeSe();
                                                                model.setRecepientNo(objectRecpNo1.getString("RNO"));
                                                                model.setRecepientId(objectRecpNo1.getString("RID"));
                                                                model.setRecepientName(objectRecpNo1.getString("RNM"));
                                                                model.setRecepientMob(objectRecpNo1.getString("RMNO"));
                                                                model.setRecepientBank(objectRecpNo1.getString("RBNM"));
                                                                model.setRecepientIFSC(objectRecpNo1.getString("RIFSC"));
                                                                model.setRecepientAcNo(objectRecpNo1.getString("RACNO"));
                                                                model.setAPIStatus(objectRecpNo1.getInt("ASTATUS"));
                                                                RecpArrayList.add(model);
                                                            }
                                                        } else if (objectRecp instanceof JSONObject) {
                                                            JSONObject jsonObjectRecp = jsonObject.getJSONObject("STMSG");
                                                            // A lone object is only treated as a recipient when
                                                            // it has an RNO key; otherwise the list stays empty
                                                            // and the no-recipient text is shown.
                                                            if (jsonObjectRecp.has("RNO")) {
                                                                NTDRecepientDetailGeSe model = new NTDRecepientDetailGeSe();
                                                                model.setRecepientNo(jsonObjectRecp.getString("RNO"));
                                                                model.setRecepientId(jsonObjectRecp.getString("RID"));
                                                                model.setRecepientName(jsonObjectRecp.getString("RNM"));
                                                                model.setRecepientMob(jsonObjectRecp.getString("RMNO"));
                                                                model.setRecepientBank(jsonObjectRecp.getString("RBNM"));
                                                                model.setRecepientIFSC(jsonObjectRecp.getString("RIFSC"));
                                                                model.setRecepientAcNo(jsonObjectRecp.getString("RACNO"));
                                                                model.setAPIStatus(jsonObjectRecp.getInt("ASTATUS"));
                                                                RecpArrayList.add(model);}
                                                        }

                                                        bd_db_sendOTP.setText("");
                                                        ShowSuccessDialog(NTDMTSend.this, "Beneficiary Deleted Successfully", null);

                                                        // The adapter is emptied and then given the refilled
                                                        // list, or the no-recipient text is shown when
                                                        // nothing remains.
                                                        adapter.removeItems();
                                                        if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                                            adapter.setItems(RecpArrayList);
                                                            adapter.notifyDataSetChanged();
                                                        } else {
                                                            txtNoRecp.setVisibility(View.VISIBLE);
                                                        }


                                                    }
                                                } else {
                                                    ShowErrorDialog(NTDMTSend.this, jsonObject.getString("STMSG"), null);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ShowErrorDialog(NTDMTSend.this, getResources().getString(R.string.common_error), null);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        if (anError.getErrorCode() != 0) {
                                            // received error from server
                                            // error.getErrorCode() - the error code from server
                                            // error.getErrorBody() - the error body from server
                                            // error.getErrorDetail() - just an error detail
                                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        }

                                        ShowErrorDialog(NTDMTSend.this, getResources().getString(R.string.common_error), null);
                                    }
                                });
                    }
                }
            });


            // Resends whichever OTP the dialog is waiting for: NRCOTP for customer verification,
            // NRDBOTP for the recipient in deleteRecpNo.
            bd_db_txtResendOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    String requestXml = null;
                    if (OTPType == 1)// for customer verification
                    {
                        requestXml = "<MRREQ><REQTYPE>NRCOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + xmlText(editSenderMobile.getText().toString().trim()) + "</CM></MRREQ>";
                        String requestTag = "NTD_ResendCOTP";
                        ResendOTP(CommonUtils.soapRequestdata(requestXml, requestTag), requestTag);
                    } else // for beneficiary deletion otp
                    {
                        requestXml = "<MRREQ><REQTYPE>NRDBOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + xmlText(session.getStrValue("SelteLin_Sender_Mob_No_KEY").trim()) + "</CM><RNO>" + xmlText(deleteRecpNo.trim()) + "</RNO></MRREQ>";
                        String requestTag = "NTD_ResendDBOTP";
                        ResendOTP(CommonUtils.soapRequestdata(requestXml, requestTag), requestTag);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            ShowErrorDialog(this, getResources().getString(R.string.common_error), null);
        }
    }

    /**
     * Posts an already wrapped SOAP body under the given tag and shows the server's STMSG as a
     * toast. On STCODE 0 it disables the resend links; a reply without JSON falls into the catch
     * and shows the common error.
     */
    public void ResendOTP(String requestXML, String requestTag) {
        try {

            AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx").setTag(requestTag).setContentType("application/soap+xml")
                    .setPriority(Priority.HIGH)
                    .addByteBody(requestXML.getBytes())
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    String formattedResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject1 = new JSONObject(formattedResponse);
                                    JSONObject jsonObject = jsonObject1.getJSONObject("MRRESP");
                                    int success = jsonObject.getInt("STCODE");
                                    if (success == 0) {
                                        // The dialog's link is null until the OTP view has been
                                        // inflated in onCreate, so it is checked; the header link
                                        // is found before any request can run.
                                        if (bd_db_txtResendOTP != null)
                                            bd_db_txtResendOTP.setEnabled(false);
                                        txtSenderResendOTP.setEnabled(false);
                                    }
                                    String strOTP = "";
                                    editSenderOTP.setText(jsonObject.has("OTP") ? jsonObject.getString("OTP") : strOTP);

                                    // The toast appears for any STCODE, so refusals from the
                                    // server are shown this way too.
                                    Toast.makeText(NTDMTSend.this, jsonObject.getString("STMSG"), Toast.LENGTH_LONG).show();


                                    // Reached only when the reply parsed, so the loading shown by
                                    // the dialog's resend handler is hidden here.
                                    hideLoading();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ShowErrorDialog(NTDMTSend.this, getResources().getString(R.string.common_error), null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                // received error from server
                                // error.getErrorCode() - the error code from server
                                // error.getErrorBody() - the error body from server
                                // error.getErrorDetail() - just an error detail
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }

                            ShowErrorDialog(NTDMTSend.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ShowErrorDialog(this, getResources().getString(R.string.common_error), null);
        }
    }

    /**
     * Looks up a sender (NCSL) and switches the screen by STCODE. 0 shows the sender and
     * recipients, and 2 offers registration. 3 asks for an OTP and requests one at once. Any other
     * code returns to the input layout. On an exception or network error stage goes back to 0.
     */
    public void CustomerLogin(String strSenderMob) {
        final String senderMobNo = ResponseString.getMobno().trim();
        final String senderPass = ResponseString.getSmspwd().trim();

        String requestXml = "<MRREQ><REQTYPE>NCSL</REQTYPE><MOBILENO>" + senderMobNo + "</MOBILENO><SMSPWD>" + senderPass + "</SMSPWD><CM>" + xmlText(strSenderMob.trim()) + "</CM></MRREQ>";
        AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx").setTag("NTD_CustomerLogin").setContentType("application/soap+xml")
                .setPriority(Priority.HIGH)
                .addByteBody(CommonUtils.soapRequestdata(requestXml, "NTD_CustomerLogin").getBytes())
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {


                                String formattedResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject jsonObject1 = new JSONObject(formattedResponse);
                                Log.d(TAG, "" + jsonObject1);
                                JSONObject jsonObject = jsonObject1.getJSONObject("MRRESP");

                                int success = jsonObject.getInt("STCODE");

                                if (success == 0) {

                                    btnSubmit.loadingSuccessful();
                                    btnSubmit.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            btnSubmit.reset();
                                        }
                                    }, 2000);

                                    // Logged in: a later press of the main button no longer takes
                                    // the lookup path.
                                    stage = 1;
                                    // getCurrentFocus is null when no view has focus; the keyboard
                                    // is hidden only when there is a focused view's window token
                                    // to pass.
                                    View view = getCurrentFocus();
                                    if (view != null) {
                                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }

                                    JSONObject senderDetail = jsonObject.getJSONObject("STMSG");

                                    // Saves the sender record in preferences. The charge, send and
                                    // delete-OTP requests read the sender mobile back from there
                                    // rather than from the text box.
                                    session.setSenderDetail(senderDetail.getInt("CNO"), senderDetail.getString("CMNO"),
                                            senderDetail.getString("CNM"), senderDetail.getString("LIMIT"),
                                            senderDetail.getString("RVC"), senderDetail.getInt("IMPS"),
                                            senderDetail.getInt("NEFT"), senderDetail.getInt("LOCATION"));

                                    txtSenderName.setText(senderDetail.getString("CNM"));
                                    txtSenderMob.setText(senderDetail.getString("CMNO"));
                                    txtSenderLimit.setText(senderDetail.getString("LIMIT"));


                                    // Without RECP the list is left as it was and the no-recipient
                                    // text is not changed.
                                    if (senderDetail.has("RECP")) {


                                        Object objectRecp = senderDetail.get("RECP");
                                        // RECP is handled whether it arrives as an array or as a
                                        // single object. New entries are appended, which is why
                                        // onActivityResult clears the list before calling this
                                        // method.
                                        if (objectRecp instanceof JSONArray) {
                                            JSONArray jsonArrayRecp1 = senderDetail.getJSONArray("RECP");
                                            for (int j = 0; j < jsonArrayRecp1.length(); j++) {
                                                JSONObject objectRecpNo1 = jsonArrayRecp1.getJSONObject(j);
                                                NTDRecepientDetailGeSe model = new NTDRecepientDetailGeSe();
                                                model.setRecepientNo(objectRecpNo1.getString("RNO"));
                                                model.setRecepientId(objectRecpNo1.getString("RID"));
                                                model.setRecepientName(objectRecpNo1.getString("RNM"));
                                                model.setRecepientMob(objectRecpNo1.getString("RMNO"));
                                                model.setRecepientBank(objectRecpNo1.getString("RBNM"));
                                                model.setRecepientIFSC(objectRecpNo1.getString("RIFSC"));
                                                model.setRecepientAcNo(objectRecpNo1.getString("RACNO"));
                                                model.setAPIStatus(objectRecpNo1.getInt("ASTATUS"));
                                                RecpArrayList.add(model);
                                            }
                                        } else if (objectRecp instanceof JSONObject) {
                                            JSONObject jsonObjectRecp = senderDetail.getJSONObject("RECP");
                                            NTDRecepientDetailGeSe model = new NTDRecepientDetailGeSe();
                                            model.setRecepientNo(jsonObjectRecp.getString("RNO"));
                                            model.setRecepientId(jsonObjectRecp.getString("RID"));
                                            model.setRecepientName(jsonObjectRecp.getString("RNM"));
                                            model.setRecepientMob(jsonObjectRecp.getString("RMNO"));
                                            model.setRecepientBank(jsonObjectRecp.getString("RBNM"));
                                            model.setRecepientIFSC(jsonObjectRecp.getString("RIFSC"));
                                            model.setRecepientAcNo(jsonObjectRecp.getString("RACNO"));
                                            model.setAPIStatus(jsonObjectRecp.getInt("ASTATUS"));
                                            RecpArrayList.add(model);
                                        }


                                        // initView runs only when there is at least one recipient,
                                        // and it builds a new adapter on each call.
                                        if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                            initView();
                                            txtNoRecp.setVisibility(View.GONE);
                                        } else {
                                            txtNoRecp.setVisibility(View.VISIBLE);
                                        }

                                    }
                                    isHideMenu = false;
                                    invalidateOptionsMenu();
                                    senderInputLayout.setVisibility(View.GONE);
                                    senderDetailLayout.setVisibility(View.VISIBLE);
                                } else if (success == 2) {
                                    btnSubmit.loadingFailed();
                                    new AwesomeErrorDialog(NTDMTSend.this)
                                            .setTitle(getResources().getString(R.string.app_name))
                                            .setMessage(jsonObject.getString("STMSG"))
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
                                                    bdRegistration = new BottomDialog.Builder(NTDMTSend.this)
                                                            .setTitle(getResources().getString(R.string.ntd_registration))
                                                            .setIcon(R.drawable.icon)
                                                            .setCancelable(false)
                                                            .setCustomView(registrationCustomView)
                                                            .build();
                                                    bdRegistration.show();
                                                }
                                            })
                                            .show();

                                } else if (success == 3) {
                                    // OTP required: the OTP field and resend link appear and stage
                                    // becomes 2, so the next press of the main button sends NVC.
                                    // An OTP is requested immediately through ResendOTP.
                                    editSenderOTP.setVisibility(View.VISIBLE);
                                    txtSenderResendOTP.setVisibility(View.VISIBLE);
                                    stage = 2;

                                    ShowErrorDialog(NTDMTSend.this, jsonObject.getString("STMSG"), null);
                                    String requestXml = "<MRREQ><REQTYPE>NRCOTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                                            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                                            "<CM>" + xmlText(editSenderMobile.getText().toString().trim()) + "</CM></MRREQ>";
                                    ResendOTP(CommonUtils.soapRequestdata(requestXml, "NTD_ResendCOTP"), "NTD_ResendCOTP");
                                    btnSubmit.loadingFailed();
                                } else {
                                    // Any other code hides the sender details and shows the input
                                    // layout again; stage keeps its value.
                                    btnSubmit.loadingFailed();
                                    ShowErrorDialog(NTDMTSend.this, jsonObject.getString("STMSG"), null);
                                    senderInputLayout.setVisibility(View.VISIBLE);
                                    senderDetailLayout.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                btnSubmit.loadingFailed();
                                e.printStackTrace();
                                ShowErrorDialog(NTDMTSend.this, getResources().getString(R.string.common_error), null);
                                stage = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorCode() != 0) {
                            // received error from server
                            // error.getErrorCode() - the error code from server
                            // error.getErrorBody() - the error body from server
                            // error.getErrorDetail() - just an error detail
                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        }

                        btnSubmit.loadingFailed();
                        ShowErrorDialog(NTDMTSend.this, getResources().getString(R.string.common_error), null);
                        stage = 0;
                    }
                });
    }

    /**
     * Asks the server for the charge (NGTC) for the selected recipient, amount and mode, sending
     * the current location strings. On success a Yes/No dialog summarises the transfer, and Yes
     * opens otpone with the amount, mode and recipient number.
     */
    private void GetTransactionCharge(final String strAmount, final int trnMode) {
        try {
            showLoading();
            final String senderMobNo = ResponseString.getMobno().trim();
            final String senderPass = ResponseString.getSmspwd().trim();
            final String strSenderMob = session.getStrValue("SelteLin_Sender_Mob_No_KEY").trim();
            // selectedRecp is set in selectRecepient, which is the only place the send dialog is
            // opened.
            final String strRecpNo = selectedRecp.getRecepientNo().trim();
            final String strAmt = strAmount.trim();
            // Local copies take the location strings as they are at call time; a later fix does
            // not change this request.
            final String longitude = this.longitude;
            final String latitude = this.latitude;
            final String gpsaccuracy = this.accuracy;
            String requestXml = "<MRREQ><REQTYPE>NGTC</REQTYPE><MOBILENO>" + senderMobNo + "</MOBILENO><SMSPWD>" + senderPass + "</SMSPWD>" +
                    "<CM>" + xmlText(strSenderMob) + "</CM><RNO>" + xmlText(strRecpNo) + "</RNO><AMT>" + xmlText(strAmt) + "</AMT><MODE>" + trnMode + "</MODE>" +
                    "<LG>" + longitude + "</LG><LT>" + latitude + "</LT><GAC>" + gpsaccuracy + "</GAC>" +
                    "</MRREQ>";
            AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx").setTag("NTD_GetTransactionCharge").setContentType("application/soap+xml")
                    .setPriority(Priority.HIGH)
                    .addByteBody(CommonUtils.soapRequestdata(requestXml, "NTD_GetTransactionCharge").getBytes())
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    String formattedResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject1 = new JSONObject(formattedResponse);
                                    Log.d(TAG, "" + jsonObject1);
                                    JSONObject jsonObject = jsonObject1.getJSONObject("MRRESP");
                                    int success = jsonObject.getInt("STCODE");
                                    if (success == 0) {
                                        hideLoading();
                                        String strTrnMode = "";
                                        // Mode 1 is labelled IMPS and any other value NEFT,
                                        // matching the 1/2 chosen from the radio buttons.
                                        if (trnMode == 1)
                                            strTrnMode = "IMPS";
                                        else strTrnMode = "NEFT";

                                        // The charge is kept as the server's text and shown
                                        // unchanged in the summary.
                                        TrnCharge = jsonObject.getString("STMSG");
                                        final String strRecpName = selectedRecp.getRecepientName() + "\n";
                                        final String strBank = selectedRecp.getRecepientBank() + "\n";
                                        final String strAcNo = selectedRecp.getRecepientAcNo() + "\n";
                                        final String strRecpMob = selectedRecp.getRecepientMob() + "\n";
                                        final String strAmt = strAmount + "\n";
                                        final String strfgdgRT = strTrnMode + "\n";
                                        final String strChr = TrnCharge;

                                        // Each piece ends with a newline, so the message reads one
                                        // item per line, for example "Amount : 500" followed by
                                        // "TrnMode : IMPS".
                                        new AwesomeInfoDialog(NTDMTSend.this)
                                                .setTitle(getResources().getString(R.string.app_name))
                                                .setMessage("Recpient Name : " + strRecpName + " Bank Name : " + strBank + " A/c no : " + strAcNo + " Mobile No : " + strRecpMob + " Amount : " + strAmt + " TrnMode : " + strfgdgRT + " Charge : " + strChr)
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
                                                    @Override
                                                    public void exec() {

                                                        // Only the amount, mode and recipient number are
                                                        // passed on; the charge text stays in TrnCharge.
                                                        Intent intent = new Intent(NTDMTSend.this, otpone.class);
                                                        intent.putExtra("strAmount", strAmount);
                                                        intent.putExtra("trnMode", trnMode);
                                                        intent.putExtra("recID", selectedRecp.getRecepientNo().trim());
                                                        startActivity(intent);

                                                    }
                                                })
                                                .setNegativeButtonClick(new Closure() {
                                                    @Override
                                                    public void exec() {
                                                    }
                                                })
                                                .show();
                                    } else {
                                        ShowErrorDialog(NTDMTSend.this, jsonObject.getString("STMSG"), null);
                                        // A refused charge leaves no stale value for the summary.
                                        TrnCharge = "";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ShowErrorDialog(NTDMTSend.this, getResources().getString(R.string.common_error), null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                // received error from server
                                // error.getErrorCode() - the error code from server
                                // error.getErrorBody() - the error body from server
                                // error.getErrorDetail() - just an error detail
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }

                            ShowErrorDialog(NTDMTSend.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the recipient list: a layout chosen by screen width, a new adapter over
     * RecpArrayList, and a scroll listener for the add button.
     */
    public void initView() {

        RecyclerView recyclerView = findViewById(R.id.recycler_view_recycler_view);
        int width = getScreenWidthDp();

        // Widths in dp: 1280 gives 3 columns, 900 gives 2, and a 411 dp phone gets a single
        // vertical list.
        if (width >= 1200) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        } else if (width >= 800) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }


        adapter = new NTDRecyclerViewAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // The adapter gets the activity's own list, so later clear and add calls on RecpArrayList
        // are followed by setItems or notifyDataSetChanged.
        adapter.setItems(RecpArrayList);
        adapter.addFooter();
        adapter.removeFooter();

        // The add button hides while the list scrolls and comes back once scrolling stops
        // (SCROLL_STATE_IDLE).
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 || dy < 0 && fabAdd.isShown())
                    fabAdd.hide();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    fabAdd.show();
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    /**
     * Sends the transfer (NTR) for an amount, mode and recipient number. On success it stores the
     * new balance, commission and outstanding values, refreshes the balance display and the sender
     * limit, and after the success dialog returns to NTDMTHomePage.
     */
    public void FinalNTDMTSend(String strAmount, int trnMode, String strRecpNo) {

        try {
            // When the location flag in preferences is 1, sending needs a fix. The check fails
            // only when all three strings are still empty, that is when no fix has arrived yet.
            if (session.getInt("SelteLin_LOCATION_Enable_KEY", 0) == 1) {
                if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                    ShowErrorDialog(NTDMTSend.this, "Location detail not found", null);
                    return;
                }
            }
            showLoading();
            String senderMobNo = ResponseString.getMobno().trim();
            final String senderPass = ResponseString.getSmspwd().trim();
            // The sender mobile comes from what CustomerLogin stored in preferences, not from the
            // text box.
            final String strSenderMob = session.getStrValue("SelteLin_Sender_Mob_No_KEY").trim();
            final String strAmt = strAmount.trim();
            final String longitude = this.longitude;
            final String latitude = this.latitude;
            final String gpsaccuracy = this.accuracy;
            String requestXml = "<MRREQ><REQTYPE>NTR</REQTYPE><MOBILENO>" + senderMobNo + "</MOBILENO><SMSPWD>" + senderPass + "</SMSPWD>" +
                    "<CM>" + xmlText(strSenderMob) + "</CM><RNO>" + xmlText(strRecpNo) + "</RNO><AMT>" + xmlText(strAmt) + "</AMT><MODE>" + trnMode + "</MODE>" +
                    "<LG>" + longitude + "</LG><LT>" + latitude + "</LT><GAC>" + gpsaccuracy + "</GAC>" +
                    "</MRREQ>";
            // This call gets its own OkHttpClient with 3-minute connect, read and write timeouts
            // instead of the client used by the other requests.
            AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx").setTag("NTD_TransactionRequest").setContentType("application/soap+xml")
                    .setPriority(Priority.HIGH)
                    .addByteBody(CommonUtils.soapRequestdata(requestXml, "NTD_TransactionRequest").getBytes())
                    .setOkHttpClient(new OkHttpClient().newBuilder()
                            .connectTimeout(3, TimeUnit.MINUTES) // connect timeout
                            .readTimeout(3, TimeUnit.MINUTES) // socket timeout
                            .writeTimeout(3, TimeUnit.MINUTES)
                            .build())
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    String formattedResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject1 = new JSONObject(formattedResponse);
                                    Log.d(TAG, "" + jsonObject1);
                                    JSONObject jsonObject = jsonObject1.getJSONObject("MRRESP");
                                    int success = jsonObject.getInt("STCODE");
                                    if (success == 0) {
                                        hideLoading();
                                        // The balance figures are kept as the server's strings in
                                        // ResponseString; UpdateBalance then refreshes the display
                                        // from them.
                                        ResponseString.setBal(jsonObject.getString("BALANCE"));
                                        ResponseString.setCommision(jsonObject.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(jsonObject.getString("OS"));
                                        UpdateBalance();
                                        txtSenderLimit.setText(jsonObject.getString("LIMIT"));

                                        Closure closure = () -> {
                                            Intent intent1 = new Intent(NTDMTSend.this, NTDMTHomePage.class);
                                            // If NTDMTHomePage is already in the task,
                                            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities
                                            // above it, this one included.
                                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent1);
                                        };

                                        ShowSuccessDialog(NTDMTSend.this, jsonObject.getString("STMSG"), closure);
                                    } else {
                                        ShowErrorDialog(NTDMTSend.this, jsonObject.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ShowErrorDialog(NTDMTSend.this, getResources().getString(R.string.common_error), null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                // received error from server
                                // error.getErrorCode() - the error code from server
                                // error.getErrorBody() - the error body from server
                                // error.getErrorDetail() - just an error detail
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }

                            ShowErrorDialog(NTDMTSend.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ShowErrorDialog(this, getResources().getString(R.string.common_error), null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recipient was added, so the list is emptied before the new lookup, because
        // CustomerLogin appends rather than replaces.
        if (requestCode == add_recepient_code && resultCode == RESULT_OK) {
            RecpArrayList.clear();
            CustomerLogin(editSenderMobile.getText().toString());
        }
        // Every result is passed to AirLocation, whatever the request code, so it can finish
        // location requests it started.
        airLocation.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Prepares and opens the send dialog for the recipient at pos. Only available modes are shown:
     * with NEFT=0 and IMPS=1 only IMPS shows and is checked, with IMPS=0 and NEFT=1 NEFT is
     * checked, and with both 1 IMPS is the default. Both 0 clears both buttons and stops.
     */
    @Override
    public void selectRecepient(int pos) {
        if (session.getInt("SelteLin_NEFT_Status_KEY", 0) == 0 && session.getInt("SelteLin_IMPS_Status_KEY", 0) == 0) {
            rb_imps.setChecked(false);
            rb_neft.setChecked(false);
            ShowErrorDialog(this, "Temporary Services Not Available", null);
            return;
        }

        if (session.getInt("SelteLin_IMPS_Status_KEY", 0) == 0)
            rb_imps.setVisibility(View.GONE);
        else
            rb_imps.setVisibility(View.VISIBLE);

        if (session.getInt("SelteLin_NEFT_Status_KEY", 0) == 0)
            rb_neft.setVisibility(View.GONE);
        else
            rb_neft.setVisibility(View.VISIBLE);
        if (session.getInt("SelteLin_NEFT_Status_KEY", 0) == 0)
            rb_imps.setChecked(true);
        else if (session.getInt("SelteLin_IMPS_Status_KEY", 0) == 0)
            rb_neft.setChecked(true);
        else rb_imps.setChecked(true);

        // pos indexes RecpArrayList directly, so it must match the list the adapter is showing.
        selectedRecp = RecpArrayList.get(pos);
        summaryRecpName.setText(selectedRecp.getRecepientName() + " - " + selectedRecp.getRecepientMob());
        summaryRecpAcNo.setText(selectedRecp.getRecepientBank() + " - " + selectedRecp.getRecepientAcNo());
        bottomDialog = new BottomDialog.Builder(NTDMTSend.this)
                .setTitle(getResources().getString(R.string.ntd_send_money))
                .setIcon(R.drawable.icon)
                .setCancelable(false)
                .setCustomView(customView)
                .build();
        bottomDialog.show();
    }

    /**
     * Replaces the list with the recipients passed in after an addition. An empty or null array
     * leaves the old list and only shows the no-recipient text.
     */
    @Override
    public void verifyRecepient(ArrayList<NTDRecepientDetailGeSe> array) {
        ShowSuccessDialog(NTDMTSend.this, "Beneficiary Added Successfully", null);
        if (array != null && array.size() > 0) {
            RecpArrayList.clear();
            RecpArrayList.addAll(array);
            adapter.removeItems();
            adapter.setItems(RecpArrayList);
        } else {
            txtNoRecp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a delete request from the list. If OTPreq is 1, the shared OTP dialog opens in
     * deletion mode; otherwise the list is replaced with the array passed in, or the no-recipient
     * text is shown when it is empty.
     */
    @Override
    public void deleteRecepient(String strRecepientNo, int OTPreq, String otpForTest, ArrayList<NTDRecepientDetailGeSe> array) {
        try {
            // Stored before the branch so the OTP dialog's submit and resend can name the
            // recipient later.
            deleteRecpNo = strRecepientNo;
            if (OTPreq == 1) {
                OTPType = 2;
                bd_db_sendOTP.setText(otpForTest);
                btmOTPDialog = new BottomDialog.Builder(NTDMTSend.this)
                        .setTitle("Delete Beneficiary OTP")
                        .setIcon(R.drawable.icon)
                        .setCancelable(false)
                        .setCustomView(otpCustomView)
                        .build();
                btmOTPDialog.show();
            } else {
                // No OTP is needed, so the OTP dialog mode is cleared.
                OTPType = 0;
                ShowSuccessDialog(NTDMTSend.this, "Beneficiary Deleted Successfully", null);
                if (array != null && array.size() > 0) {
                    RecpArrayList.clear();
                    RecpArrayList.addAll(array);
                    adapter.removeItems();
                    adapter.setItems(RecpArrayList);
                } else {
                    txtNoRecp.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows an error text supplied by the caller of this listener in the standard error dialog.
     */
    @Override
    public void ShowErrorMsg(String error) {
        ShowErrorDialog(NTDMTSend.this, error, null);
    }

    /**
     * Escapes text for use inside an XML element with TextUtils.htmlEncode, which replaces <, >,
     * &, ' and ". For example "A<B" becomes "A&lt;B". String.valueOf turns null into the text
     * "null".
     */
    private static String xmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Converts the pixel width to dp by dividing by density and truncating: 1080 px at density
     * 2.625 gives 411.
     */
    public int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

        return (int) dpWidth;
    }

    /**
     * Loads the state list (GSTL) into stateArray and the registration spinner, and preselects the
     * user's own state. onCreate calls it before the registration view is inflated. The response
     * callback runs after onCreate has returned, by which time bd_sendState and bd_sendAddress3
     * have been assigned.
     */
    public void GetStateList() {
        try {
            // Without a connection an error dialog is shown and the state list stays empty, which
            // leaves the registration spinner with no items.
            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                return;
            }

            final String UserMobileNo = ResponseString.getMobno().trim();
            final String UserPassword = ResponseString.getSmspwd().trim();
            String requestXml = "<MRREQ><REQTYPE>GSTL</REQTYPE><MOBILENO>" + UserMobileNo + "</MOBILENO><SMSPWD>" + UserPassword + "</SMSPWD></MRREQ>";
            // Uses the Rx2AndroidNetworking builder with a plain listener, posting to a different
            // service endpoint from the money-transfer calls.
            Rx2AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/Service.asmx").setContentType("application/soap+xml")
                    .addByteBody(CommonUtils.soapRequestdata(requestXml, "GetStateList").getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetStateList")
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    // A null result from GetJSON means the reply could not be parsed; only a toast
                    // is shown.
                    JSONObject jsonObject1 = GetJSON(response);
                    if (jsonObject1 != null) {
                        WriteLog("StateList", jsonObject1.toString());
                        try {


                            JSONObject jsonObject = jsonObject1.getJSONObject("MRRESP");
                            int Status = jsonObject.getInt("STCODE");
                            if (Status == 0) {

                                Object jsonObject_1 = jsonObject.get("STMSG");
                                // STMSG may be an array of states or a single state object; both
                                // fill stateArray and strState at matching indexes.
                                if (jsonObject_1 instanceof JSONArray) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("STMSG");

                                    strState = new String[jsonArray.length()];

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                        ListGeSe bankDetailsBean = new ListGeSe();
                                        bankDetailsBean.setId(jsonObject2.getInt("STID"));
                                        bankDetailsBean.setName(jsonObject2.getString("STNM"));

                                        stateArray.add(bankDetailsBean);
                                        strState[i] = jsonObject2.getString("STNM");

                                    }
                                } else {
                                    JSONObject jsonObject2 = jsonObject.getJSONObject("STMSG");
                                    strState = new String[1];
                                    ListGeSe bankDetailsBean = new ListGeSe();
                                    bankDetailsBean.setId(jsonObject2.getInt("STID"));
                                    bankDetailsBean.setName(jsonObject2.getString("STNM"));
                                    stateArray.add(bankDetailsBean);
                                    strState[0] = jsonObject2.getString("STNM");
                                }
                                bd_sendState.setItems(strState);
                                // The first state whose id equals the user's state id is selected
                                // in the spinner and copied into stateName and the third address
                                // line, so registration can pass without the user picking a state.
                                // The loop stops after that match.
                                boolean isSTAvail = false;
                                for (int i = 0; i < stateArray.size(); i++) {
                                    if (stateArray.get(i).getId() == ResponseString.getStateID()) {
                                        bd_sendAddress3.setText(stateArray.get(i).getName());
                                        bd_sendState.setSelection(i);
                                        bd_sendState.setText(stateArray.get(i).getName());
                                        stateName = stateArray.get(i).getName();
                                        isSTAvail = true;
                                    }
                                    if (isSTAvail) {
                                        break;
                                    }
                                }
                            } else {
                                ShowErrorDialog(NTDMTSend.this, jsonObject.getString("STMSG"), null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(NTDMTSend.this, "Data Parsing Error - State", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    // Network failures only show a toast, and the spinner keeps no items.
                    Toast.makeText(NTDMTSend.this, getResources().getString(R.string.api_default_error) + " -Patterns", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to AirLocation so it can continue the location request it
        // asked permission for.
        airLocation.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Part of the listener; it does nothing here, and the activity uses showLoading and
     * hideLoading instead.
     */
    @Override
    public void showProgress() {

    }

    /**
     * Part of the listener; it does nothing here, like showProgress.
     */
    @Override
    public void hideProgress() {

    }
}
