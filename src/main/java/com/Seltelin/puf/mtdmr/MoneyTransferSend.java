/*
 * Runs a money-transfer screen in which an agent looks up a sender by mobile number, registers and
 * verifies new senders, manages the sender's recipients and sends money to a chosen recipient.
 * CustomerLogin posts an XML request and pulls JSON out of the reply. It fills the static
 * SenderDetailGeSe fields and RecpArrayList, then either shows the recipient list or starts
 * customer OTP verification. Selecting a recipient opens a send sheet; GetTransactionCharge then
 * quotes the charge and hands off to the Otp activity, and FinalEKOMTSend submits the transfer
 * with the stored location. Three views are inflated once and reused by rebuilt bottom dialogs.
 * The OTPType, stage and selectedRecp fields carry state between these steps.
 */
package com.Seltelin.puf.mtdmr;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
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
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.EKORecyclerViewAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.base.Otp;
import com.Seltelin.puf.data.prefs.AppPreferencesHelper;
import com.Seltelin.puf.home.callback;
import com.Seltelin.puf.mtAsync.AsyncMTAddRecepient;
import com.Seltelin.puf.mtAsync.AsyncMTEKOLogin;
import com.Seltelin.puf.mtAsync.AsyncMTSendMoney;
import com.Seltelin.puf.mtAsync.AsyncMTSenderEnroll;
import com.Seltelin.puf.mtAsync.AsyncMTSubmitOTP;
import com.Seltelin.puf.mtAsync.mtcall;
import com.Seltelin.puf.mtbeans.RecepientDetailGeSe;
import com.Seltelin.puf.mtbeans.SenderDetailGeSe;
import com.Seltelin.puf.mtinterface.EKORecptCallback;
import com.Seltelin.puf.mtinterface.MTCallback;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.Calendar;

import jrizani.jrspinner.JRSpinner;

import mumayank.com.airlocationlibrary.AirLocation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides its own login flow, the activity is driven from outside through selectRecepient,
 * verifyRecepient, deleteRecepient and updateView, and it receives picked dates through onDateSet.
 * ShowErrorMsg, showProgress and hideProgress forward to the BaseActivity dialog and loader
 * helpers.
 */
public class MoneyTransferSend extends BaseActivity implements OnSendLisner , DatePickerDialog.OnDateSetListener, MTCallback {

    /**
     * Animates the sender lookup: startLoading on click, loadingSuccessful or loadingFailed when
     * CustomerLogin finishes, and reset two seconds after a success.
     */
    private LoadingButton btnSubmit;
    /**
     * bd_sendOTP is the single OTP entry inside otpCustomView, shared by customer verification and
     * recipient deletion; deleteRecepient can prefill it.
     */
    private EditText editSenderMobile,editSenderOTP,bd_sendOTP;
    /**
     * bottomDialog wraps customView and is rebuilt by every selectRecepient call; btmOTPDialog
     * wraps otpCustomView and is rebuilt wherever an OTP is needed; bdRegistration wraps
     * registrationCustomView and is built when login returns status 2. Each stays null until first
     * built.
     */
    private BottomDialog bottomDialog,btmOTPDialog,bdRegistration;
    /**
     * Stays null until initView runs; fillRecepient uses that null to decide between refreshing
     * the adapter and building the list for the first time.
     */
    private EKORecyclerViewAdapter adapter;
    private FloatingActionButton fabAdd;
    /**
     * Login success hides the mobile input and shows the sender details; a failure status other
     * than 2 swaps them back.
     */
    private LinearLayout senderInputLayout, senderDetailLayout;

    private TextView txtSenderName,txtSenderMob,txtSenderLimit,txtNoRecp,txtSenderResendOTP,bd_txtResendOTP;

    private AppPreferencesHelper session;
    /**
     * Recipients of the current sender. CustomerLogin only appends to it, so every reload path
     * clears it first; selectRecepient indexes into it by adapter position.
     */
    private ArrayList<RecepientDetailGeSe> RecpArrayList;

    /**
     * Only cleared here, when a transfer request comes back with a status other than 0 or 5.
     */
    public boolean otpSend = false;
    /**
     * Gate for the submit button: only 0 lets a click start CustomerLogin. A successful login sets
     * 1, so later clicks do nothing, and a login parse or network failure resets it to 0 so the
     * user can retry.
     */
    private int stage = 0;
    /**
     * accno holds the IMPS schedule value of the selected recipient and is passed on as the
     * account argument of the transfer; trnMode is 1 for NEFT and 2 for IMPS.
     */
    int accno,trnMode;
    String rno;
    private String TAG = MoneyTransferSend.class.getSimpleName();
    /**
     * Charge text returned by the charge request; it is shown in the confirmation and cleared when
     * the server rejects the quote.
     */
    private String TrnCharge = "";

    private int color = 0;

    /**
     * Set to false after a successful login, followed by invalidateOptionsMenu so the options menu
     * is rebuilt.
     */
    private boolean isHideMenu = true;

    private RadioButton rb_neft, rb_imps;
    private TextView summaryRecpName, summaryRecpAcNo;
    /**
     * Recipient number kept by deleteRecepient so the OTP submit button can send it once the user
     * enters the deletion OTP.
     */
    private String deleteRecpNo;

    /**
     * The three location strings stay empty until AirLocation reports a fix; FinalEKOMTSend
     * refuses to send while all of them are empty.
     */
    private String longitude = "";
    private String latitude ="";
    private String accuracy = "";

    /**
     * Set by selectRecepient and cleared by the send sheet's cancel button; GetTransactionCharge
     * reads its number, name, bank, account and mobile.
     */
    private RecepientDetailGeSe selectedRecp;
    private AirLocation airLocation;
    /**
     * Inflated once in onCreate, so field values and listeners persist across every dialog built
     * around them.
     */
    private View customView,registrationCustomView,otpCustomView;

    private EditText bd_smspin,bd_amount,bd_sendFName,bd_sendAddress1,bd_sendArea,bd_senddist,bd_sendCity;
    private EditText bd_sendPincode,bd_sendMob;
    TextView bd_dob;
    private JRSpinner bd_sendState;
    /**
     * strState mirrors stateArray by index: strState[i] is the name of stateArray.get(i), which
     * lets a spinner position map back to a state.
     */
    private ArrayList<ListGeSe> stateArray;
    private String[] strState;
    String otpnew;
    /**
     * 0 means no OTP flow, 1 customer verification, 2 recipient deletion. It picks which request
     * the OTP submit button sends, and resend acts only for 1.
     */
    private int OTPType = 0;
    Calendar cal;
    String currentdate;
    /**
     * These are static, so the last picked date is shared by every instance of this activity;
     * frommonth holds a 1-based month.
     */
    private static int fromyear, frommonth, fromday;
    /**
     * An empty value means no state is chosen, and registration is refused until the spinner or
     * GetStateList sets it.
     */
    private String stateName = "";

    /**
     * Builds the screen, starts location tracking and the state list fetch, and wires the submit
     * button, the add button and the three reusable bottom-sheet views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen layout is inflated without a parent and inserted at index 0 of BaseActivity's
        // containerLayout.
        View rootView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ntd_mt_sendmoney, null, false);
        containerLayout.addView(rootView, 0);

        UpdateToolbarTitle("DMT EKO Send");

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
        session = new AppPreferencesHelper(this);

        // Both lists must exist before GetStateList and CustomerLogin, whose callbacks append to
        // them.
        RecpArrayList = new ArrayList<RecepientDetailGeSe>();
        stateArray = new ArrayList<ListGeSe>();

        //For Getting Location Details
        airLocation = new AirLocation(this, true, true, new AirLocation.Callbacks() {
            // AirLocation reports through these callbacks; a success stores latitude, longitude
            // and accuracy as strings. Permission and settings results reach it through
            // onRequestPermissionsResult and onActivityResult.
            @Override
            public void onSuccess(@NonNull Location location) {
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
                accuracy = location.getAccuracy() +"";
            }

            @Override
            public void onFailed(@NonNull AirLocation.LocationFailedEnum locationFailedEnum) {
                // A failure only shows the enum name; any previously stored coordinates are kept.
                Toast.makeText(MoneyTransferSend.this,locationFailedEnum.name(),Toast.LENGTH_LONG).show();
            }
        });

        // Requested at start so the registration state spinner is filled before the user can need
        // it.
        GetStateList();

        // An empty mobile shows an error. Otherwise the lookup runs only while stage is 0, so once
        // a sender is loaded the button does nothing more.
        btnSubmit.setOnClickListener(view -> {
            final String strSenderMob = editSenderMobile.getText().toString();
            if (strSenderMob.isEmpty()) {
                ShowErrorDialog(this, "Kindly Provide Sender Mobile No.", null);
            } else {
                if (stage == 0) {
                    btnSubmit.startLoading();
                    CustomerLogin(strSenderMob);
                }
            }
        });

        // The request code lets onActivityResult recognise the add-recipient result and reload the
        // sender's list on RESULT_OK.
        fabAdd.setOnClickListener(view -> startActivityForResult(new Intent(MoneyTransferSend.this, MoneyTransferAddRecepient.class), add_recepient_code));

        // Sets up the send sheet once; selectRecepient fills its summary lines and shows it inside
        // a new BottomDialog.
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            customView = layoutInflater.inflate(R.layout.ntd_send_detail_custom_view, null);
            Button btnOk = customView.findViewById(R.id.bottomDialog_cancel);
            Button btnSend = customView.findViewById(R.id.bottomDialog_send);
            bd_amount = customView.findViewById(R.id.send_amount);

            rb_neft = customView.findViewById(R.id.radioNEFT);
            rb_imps = customView.findViewById(R.id.radioIMPS);

            summaryRecpName = customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo = customView.findViewById(R.id.summary_recepient_acno);

            btnSend.setOnClickListener(view -> {
                if (summaryRecpName.equals("") && summaryRecpAcNo.equals("")) {
                    ShowErrorDialog(MoneyTransferSend.this, "Temporary Services Not Available", null);
                } else {
                    String strAmount = bd_amount.getText().toString();
                    // Only an empty amount is rejected; otherwise the text goes as typed to
                    // GetTransactionCharge. A checked IMPS radio gives mode 2 and anything else
                    // gives NEFT as 1.
                    if (strAmount.length() > 0) {
                        //1 = NEFT, 2 = IMPS
                        if (rb_imps.isChecked()) {
                            trnMode = 2;
                        } else {
                            trnMode = 1;
                        }
                        GetTransactionCharge(strAmount, trnMode);
                    } else {
                        ShowErrorDialog(MoneyTransferSend.this, "Kindly Enter Amount", null);
                    }
                }
            });

            // Closing the sheet drops the selected recipient, clears the amount and summary and
            // restores IMPS as the default mode.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedRecp = null;
                    bd_amount.setText("");
                    summaryRecpName.setText("");
                    summaryRecpAcNo.setText("");
                    rb_imps.setChecked(true);
                    bottomDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while inflating or wiring the send sheet ends in the generic error
            // dialog.
            ShowErrorDialog(this, getResources().getString(R.string.common_error), null);
        }

        try {
            LayoutInflater layoutInflaterRegistration = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Sets up the sender registration form shown when login reports status 2.
            registrationCustomView = layoutInflaterRegistration.inflate(R.layout.moneytransfer_registration, null);

            Button bd_btnCancel = registrationCustomView.findViewById(R.id.bottomDialog_cancel);
            Button bd_btnRegister = registrationCustomView.findViewById(R.id.bottomDialog_register);
            bd_sendMob = registrationCustomView.findViewById(R.id.cust_mobno);
            bd_sendFName = registrationCustomView.findViewById(R.id.cust_name);
            bd_dob = registrationCustomView.findViewById(R.id.sender_dob);
            bd_sendAddress1 = registrationCustomView.findViewById(R.id.SenderAddr1);
            bd_sendArea = registrationCustomView.findViewById(R.id.SenderArea);
            bd_senddist = registrationCustomView.findViewById(R.id.SenderDistrict);
            bd_sendPincode = registrationCustomView.findViewById(R.id.SenderPincode);
            bd_sendCity = registrationCustomView.findViewById(R.id.SenderCity);
            bd_sendState = registrationCustomView.findViewById(R.id.senderState);

            // The spinner position indexes stateArray, which is in the same order as the strState
            // names given to the spinner.
            bd_sendState.setOnItemClickListener(position -> stateName = stateArray.get(position).getName());

            // The date of birth field starts as today's date in day/month/year form with no zero
            // padding. Calendar.MONTH is zero based, so index 2 becomes 3.
            cal = Calendar.getInstance();

            fromyear = cal.get(Calendar.YEAR);
            frommonth = cal.get(Calendar.MONTH) + 1;
            fromday = cal.get(Calendar.DAY_OF_MONTH);

            currentdate = fromday + "/" + frommonth + "/" + fromyear;
            bd_dob.setText(currentdate);

            bd_dob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens at the date held in cal, which stays at the moment the form
                    // was set up and does not follow a date picked earlier.
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(MoneyTransferSend.this,
                            cal.get(Calendar.YEAR),
                            cal.get(Calendar.MONTH),
                            cal.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.setAutoHighlight(true);

                    // The transition overlap setters are only called on Lollipop and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        datePickerDialog.setAllowEnterTransitionOverlap(true);
                        datePickerDialog.setAllowReturnTransitionOverlap(true);
                    }
                    datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                }
            });

            // The address fields are prefilled from the agent's own firm details, with the firm
            // city copied into area, city and district.
            bd_sendAddress1.setText(ResponseString.getFirmAddress());
            bd_sendArea.setText(ResponseString.getFirmCity());
            bd_sendCity.setText(ResponseString.getFirmCity());
            bd_senddist.setText(ResponseString.getFirmCity());
            bd_sendPincode.setText(ResponseString.getPincode());

            bd_btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Validation runs top to bottom and stops at the first failure, showing a
                    // message and focusing that field.
                    String strSMob = bd_sendMob.getText().toString();
                    String strName = bd_sendFName.getText().toString();
                    String strDOB = bd_dob.getText().toString();
                    String strAddr = bd_sendAddress1.getText().toString();
                    String strArea = bd_sendArea.getText().toString();
                    String stDistrict = bd_senddist.getText().toString();
                    String strPincode = bd_sendPincode.getText().toString();
                    String strCity = bd_sendCity.getText().toString();

                    if (strSMob.isEmpty()) {
                        ShowErrorDialog(MoneyTransferSend.this, "Kindly Provide Sender Mobile No.", null);
                        bd_sendMob.requestFocus();
                    } else if (strSMob.length() != 10) {
                        ShowErrorDialog(MoneyTransferSend.this, "Kindly Provide 10 Digit Sender Mobile No.", null);
                        bd_sendMob.requestFocus();
                    } else if (strName.isEmpty()) {
                        ShowErrorDialog(MoneyTransferSend.this, "Kindly Provide Sender Name", null);
                        bd_sendFName.requestFocus();

                    } else if (strDOB.isEmpty()) {
                        ShowErrorDialog(MoneyTransferSend.this, "Kindly Provide Date Of Birth", null);
                        bd_dob.requestFocus();

                    } else if (strAddr.isEmpty()) {
                        ShowErrorDialog(MoneyTransferSend.this, "Kindly Provide Sender Address", null);
                        bd_sendAddress1.requestFocus();

                    } else if (strArea.isEmpty()) {
                        ShowErrorDialog(MoneyTransferSend.this, "Kindly Provide Sender Area", null);
                        bd_sendArea.requestFocus();

                    } else if (stDistrict.isEmpty()) {
                        ShowErrorDialog(MoneyTransferSend.this, "Kindly Provide Sender District", null);
                        bd_senddist.requestFocus();

                    } else if (strPincode.isEmpty()) {
                        ShowErrorDialog(MoneyTransferSend.this, "Kindly Provide Sender Pincode", null);
                        bd_sendPincode.requestFocus();

                    } else if (strCity.isEmpty()) {
                        ShowErrorDialog(MoneyTransferSend.this, "Kindly Provide Sender City", null);
                        bd_sendCity.requestFocus();

                    } else if (!(stateName.length() > 0)) {
                        // stateName comes from a spinner click or from the preselection in
                        // GetStateList; typed spinner text alone does not set it.
                        ShowErrorDialog(MoneyTransferSend.this, "Kindly Select Sender State", null);
                        bd_sendState.requestFocus();
                    } else {
                        // The name and mobile are stored in the static sender details before the
                        // enroll request is started.
                        SenderDetailGeSe.setSenderName(strName);
                        SenderDetailGeSe.setSenderMobno(strSMob);
                        showLoading();
                        // The enroll callback ignores its string argument and reads the outcome
                        // from ResponseString's status code and message.
                        new AsyncMTSenderEnroll(MoneyTransferSend.this,new callback() {
                            @Override
                            public void run(String response) {
                                if (ResponseString.getStcode() == 0) {
                                    hideLoading();
                                    hideLoading();
                                    // Setting type 1 first makes the OTP submit and resend buttons
                                    // use the customer verification requests.
                                    OTPType = 1;
                                    String msg = ResponseString.getStmsg();

                                    // The OTP sheet is built only when the user confirms the
                                    // server's message.
                                    Closure closure = () -> {
                                        btmOTPDialog = new BottomDialog.Builder(MoneyTransferSend.this)
                                                .setTitle("Add Customer OTP")
                                                .setIcon(R.drawable.icon)
                                                .setCancelable(false)
                                                .setCustomView(otpCustomView)
                                                .build();
                                        btmOTPDialog.show();
                                    };
                                    ShowConfirmationDialog(MoneyTransferSend.this, msg, closure, null);

                                } else {
                                    hideLoading();
                                    ShowErrorDialog(MoneyTransferSend.this, ResponseString.getStmsg(), null);
                                }
                                // KYC details are cleared through MTBasePage whether enrollment
                                // succeeded or failed.
                                MTBasePage.nullKYCDetails();
                            }
                        },strAddr,strPincode,strCity,stDistrict,strArea,stateName,strDOB)
                                .onPreExecute("EKO_CustomerEnroll");
                    }
                }
            });

            // Cancelling wipes the whole form, including the prefilled address and the chosen
            // state, and resets the OTP type to 0. Those values are not filled in again when the
            // sheet is reopened.
            bd_btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bd_sendMob.setText("");
                    bd_sendFName.setText("");
                    bd_dob.setText("");
                    bd_sendAddress1.setText("");
                    bd_sendArea.setText("");
                    bd_senddist.setText("");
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


        try{
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Sets up the OTP sheet; the same view serves customer verification and beneficiary
            // deletion, chosen by OTPType.
            otpCustomView = layoutInflater.inflate(R.layout.ntd_db_otp_custom_layout, null);

            Button bd_btnCancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button bd_btnSubmit = otpCustomView.findViewById(R.id.bottomDialog_submit);

            bd_sendOTP = otpCustomView.findViewById(R.id.benOTP);
            bd_txtResendOTP = otpCustomView.findViewById(R.id.resendDBOTPTxt);

            // Clearing the entry and re-enabling resend lets the next OTP sheet start fresh.
            bd_btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bd_sendOTP.setText("");
                    bd_txtResendOTP.setEnabled(true);
                    btmOTPDialog.dismiss();
                }
            });

            // The OTP is kept in otpnew, and OTPType decides which request carries it.
            bd_btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String strOTP = bd_sendOTP.getText().toString();
                    if (strOTP.isEmpty()) {
                        ShowErrorDialog(MoneyTransferSend.this, "Kindly Enter OTP", null);
                    } else {
                        otpnew = strOTP;
                        showLoading();

                        // Only run1 of the mtcall callback does work; run(int) is left empty.
                        if (OTPType == 1) {

                            new AsyncMTSubmitOTP(MoneyTransferSend.this, new mtcall() {
                                @Override
                                public void run(int response) {

                                }

                                @Override
                                public void run1(String response) {
                                    // On success the list is cleared before CustomerLogin runs
                                    // again, because the login parser appends recipients. The
                                    // registration sheet is dismissed if it was shown.
                                    if (ResponseString.getStcode() == 0) {
                                        hideLoading();
                                        btmOTPDialog.dismiss();
                                        ShowSuccessDialog(MoneyTransferSend.this, ResponseString.getStmsg(), null);
                                        RecpArrayList.clear();
                                        CustomerLogin(editSenderMobile.getText().toString());
                                        if (bdRegistration != null) bdRegistration.dismiss();
                                    } else {
                                        hideLoading();
                                        ShowErrorDialog(MoneyTransferSend.this, ResponseString.getStmsg(), null);
                                    }
                                }
                            }, otpnew)
                                    .onPreExecute("EKO_SubmitCOTP");
                        } else {
                            // Any OTPType other than 1 lands here and sends deleteRecpNo with the
                            // tag EKO_DeleteRecipient.
                            new AsyncMTAddRecepient(MoneyTransferSend.this, new EKORecptCallback() {
                                @Override
                                public void run(ArrayList<RecepientDetailGeSe> response) {
                                    if (ResponseString.getStcode() == 0) {
                                        hideLoading();
                                        // When the server flags that a recipient OTP is needed,
                                        // CustomDialogDeleteOTP opens with origin rec_list_delete.
                                        // Otherwise the returned list is shown through updateView
                                        // without reloading from the network.
                                        if (RecepientDetailGeSe.isRecOTpRequired() == 1) {
                                            Bundle bundle = new Bundle();
                                            FragmentManager fm;
                                            CustomDialogDeleteOTP customDialog;
                                            fm = MoneyTransferSend.this.getFragmentManager();
                                            customDialog = new CustomDialogDeleteOTP();
                                            customDialog.setCancelable(false);
                                            bundle.putString("origin", "rec_list_delete");
                                            customDialog.setArguments(bundle);
                                            customDialog.show(fm, "dialog");
                                        } else {
                                            updateView(response, false);
                                        }
                                    } else {
                                        hideLoading();
                                        ShowErrorDialog(MoneyTransferSend.this, ResponseString.getStmsg(), null);
                                    }
                                }
                            }, deleteRecpNo).onPreExecute("EKO_DeleteRecipient");
                        }
                    }
                }
            });

            // Resend does something only for customer verification; for any other OTPType the
            // click is ignored.
            bd_txtResendOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OTPType == 1){
                        showLoading();
                        new AsyncMTSubmitOTP(MoneyTransferSend.this, new mtcall() {
                        @Override
                        public void run(int response) {

                        }

                        @Override
                        public void run1(String response) {
                            // A successful resend disables both resend links. Cancelling the OTP
                            // sheet re-enables only the sheet's own link.
                            if (ResponseString.getStcode() == 0) {
                                hideLoading();

                                if (bd_txtResendOTP != null) {
                                    bd_txtResendOTP.setEnabled(false);
                                }

                                txtSenderResendOTP.setEnabled(false);

                                hideLoading();
                                Toast.makeText(MoneyTransferSend.this, "OTP Sent Successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                hideLoading();
                                ShowErrorDialog(MoneyTransferSend.this, ResponseString.getStmsg(), null);
                            }
                        }
                    },"0")
                            .onPreExecute("EKO_ResendCOTP");

                        String requestdata = "<MRREQ>" + "<REQTYPE>NRCOTP</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" + "<CM>" + TextUtils.htmlEncode(editSenderMobile.getText().toString().trim()) + "</CM>" + "</MRREQ>";
                    }
                }
            });

        }catch (Exception e){
            // Failures while setting up the OTP sheet hide the loader and show the generic error.
            e.printStackTrace();
            hideLoading();
            ShowErrorDialog(MoneyTransferSend.this, getResources().getString(R.string.common_error), null);
        }
    }


    /**
     * Looks up a sender. It builds an XML request of type ECSL from the agent mobile, SMS password
     * and HTML-encoded sender mobile, wraps it with CommonUtils.soapRequestdata under the
     * operation name and posts it. The reply status chooses between loading the sender, offering
     * registration or showing an error.
     */
    private void CustomerLogin(final String strSenderMob) {

        String requestdata = "<MRREQ>" + "<REQTYPE>ECSL</REQTYPE>" +
                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                "<CM>" + TextUtils.htmlEncode(strSenderMob.trim()) + "</CM>" + "</MRREQ>";

        requestdata = CommonUtils.soapRequestdata(requestdata,"EKO_CustomerLogin");

        // The body is sent as raw bytes with a SOAP 1.2 content type; the tag names the request
        // and it runs at high priority.
        AndroidNetworking.post("https://www.api-host.example/mRechargeWSA/Service.asmx").setContentType("application/soap+xml").addByteBody(requestdata.getBytes())
                .setTag("EKO_CustomerLogin")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if(!response.isEmpty()) {

                            // The JSON is cut out of the response from the first '{' through the
                            // last '}'. For example, a SOAP body that wraps {"MRRESP":{...}}
                            // yields just that object. A reply with no braces makes substring
                            // throw, which lands in the catch below.
                            try {

                                // Defining response string according to parser
                                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                //Create JSONObject here
                                JSONObject jsonObject = new JSONObject(response);
                                Log.d(TAG, "" + jsonObject);
                                jsonObject = jsonObject.getJSONObject("MRRESP");
                                // 0 loads the sender, 2 offers registration, and any other code
                                // shows the message and returns to mobile input.
                                int stcode = jsonObject.getInt("STCODE");

                                if (stcode == 0) {
                                    btnSubmit.loadingSuccessful();
                                    // reset button
                                    btnSubmit.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            btnSubmit.reset();

                                        }
                                    }, 2000);

                                    // Stage 1 stops the submit button from repeating the lookup.
                                    stage = 1;
                                    // The soft keyboard is closed only if some view has focus.
                                    View view = getCurrentFocus();
                                    if (view != null) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }

                                    // On success STMSG is an object holding sender and recipient
                                    // data; on the other statuses it is read as a message string.
                                    JSONObject dataObject = jsonObject.getJSONObject("STMSG");

                                    // These static fields are read later by GetTransactionCharge,
                                    // which sends the stored mobile and the LOGID value from here.
                                    SenderDetailGeSe.setEKORequestId(dataObject.getString("LOGID"));
                                    SenderDetailGeSe.setSenderNo(dataObject.getString("CNO"));
                                    SenderDetailGeSe.setSenderMobno(dataObject.getString("CMNO"));
                                    SenderDetailGeSe.setSenderName(dataObject.getString("CNM"));
                                    SenderDetailGeSe.setStatus(dataObject.getString("CST"));
                                    SenderDetailGeSe.setStatusDesc(dataObject.getString("CSTD"));
                                    SenderDetailGeSe.setSenderRemaining(dataObject.getString("REMAINING"));
                                    SenderDetailGeSe.setSenderCurrency(dataObject.getString("CURR"));
                                    SenderDetailGeSe.setVerifyCharge(dataObject.getString("RVC"));
                                    SenderDetailGeSe.setSenderUsed(dataObject.getString("USED"));

                                    txtSenderName.setText(dataObject.getString("CNM"));
                                    txtSenderMob.setText(dataObject.getString("CMNO"));
                                    // Shows remaining over total limit, so REMAINING 20000 with
                                    // LIMIT 25000 reads "20000/25000".
                                    txtSenderLimit.setText(SenderDetailGeSe.getSenderRemaining() + "/" + dataObject.getString("LIMIT"));

                                    // RECP may be missing, an array, or a single object when there
                                    // is one recipient; both shapes fill the same fields. A
                                    // missing key throws JSONException, and recipients added
                                    // before the bad entry stay in the list.
                                    if (dataObject.has("RECP")) {
                                        Object object = dataObject.get("RECP");

                                        if (object instanceof JSONArray) {
                                            JSONArray arrayData = dataObject.getJSONArray("RECP");

                                            for (int i = 0; i < arrayData.length(); ++i) {
                                                JSONObject innerObject = arrayData.getJSONObject(i);
                                                RecepientDetailGeSe recepientDetailGeSe = new RecepientDetailGeSe();
                                                recepientDetailGeSe.setRecepientNo(innerObject.getString("RNO"));
                                                recepientDetailGeSe.setRecepientId(innerObject.getString("RID"));
                                                recepientDetailGeSe.setRecepientName(innerObject.getString("RNM"));
                                                recepientDetailGeSe.setRecepientMob(innerObject.getString("RMNO"));
                                                recepientDetailGeSe.setRecepientBank(innerObject.getString("RBNM"));
                                                recepientDetailGeSe.setRecepientIFSC(innerObject.getString("RIFSC"));
                                                recepientDetailGeSe.setRecepientAcNo(innerObject.getString("RACNO"));
                                                recepientDetailGeSe.setOTPVerifyStatus(innerObject.getInt("OVS"));
                                                recepientDetailGeSe.setIMPSSchedule(innerObject.getInt("IIS"));
                                                RecpArrayList.add(recepientDetailGeSe);
                                            }
                                        } else if (object instanceof JSONObject) {
                                            JSONObject innerObj = dataObject.getJSONObject("RECP");
                                            RecepientDetailGeSe recepientDetailGeSe = new RecepientDetailGeSe();
                                            recepientDetailGeSe.setRecepientNo(innerObj.getString("RNO"));
                                            recepientDetailGeSe.setRecepientId(innerObj.getString("RID"));
                                            recepientDetailGeSe.setRecepientName(innerObj.getString("RNM"));
                                            recepientDetailGeSe.setRecepientMob(innerObj.getString("RMNO"));
                                            recepientDetailGeSe.setRecepientBank(innerObj.getString("RBNM"));
                                            recepientDetailGeSe.setRecepientIFSC(innerObj.getString("RIFSC"));
                                            recepientDetailGeSe.setRecepientAcNo(innerObj.getString("RACNO"));
                                            recepientDetailGeSe.setOTPVerifyStatus(innerObj.getInt("OVS"));
                                            recepientDetailGeSe.setIMPSSchedule(innerObj.getInt("IIS"));
                                            RecpArrayList.add(recepientDetailGeSe);
                                        }
                                    }

                                        // A CST value of "1" starts customer verification: an OTP
                                        // is requested with argument "0", then the OTP sheet opens
                                        // with OTPType 1. In that branch the recipient list is not
                                        // built.
                                        if (SenderDetailGeSe.getStatus().equalsIgnoreCase("1")) {

                                            new AsyncMTSubmitOTP(MoneyTransferSend.this,new mtcall() {
                                                @Override
                                                public void run(int response) {

                                                }

                                                @Override
                                                public void run1(String response) {
                                                    if (ResponseString.getStcode() == 0) {

                                                        hideLoading();
                                                        OTPType = 1;

                                                        btmOTPDialog = new BottomDialog.Builder(MoneyTransferSend.this)
                                                                .setTitle("Add Customer OTP")
                                                                .setIcon(R.drawable.icon)
                                                                .setCancelable(false)
                                                                .setCustomView(otpCustomView)
                                                                .build();
                                                        btmOTPDialog.show();

                                                        hideLoading();
                                                        Toast.makeText(MoneyTransferSend.this, "OTP Sent Successfully", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        ShowErrorDialog(MoneyTransferSend.this, ResponseString.getStmsg(), null);
                                                    }
                                                }
                                            },"0")
                                                    .onPreExecute("EKO_ResendCOTP");

                                        } else if(RecpArrayList != null){


                                            // The list view is created only when at least one
                                            // recipient was parsed.
                                            if (RecpArrayList.size() > 0) {
                                                initView();
                                                txtNoRecp.setVisibility(View.GONE);
                                            }
                                        }else{
                                            txtNoRecp.setVisibility(View.VISIBLE);
                                        }

                                        // All status-0 outcomes end by revealing the menu and
                                        // swapping the input layout for the sender details.
                                        isHideMenu = false;
                                        invalidateOptionsMenu();

                                        senderInputLayout.setVisibility(View.GONE);
                                        senderDetailLayout.setVisibility(View.VISIBLE);

                                }  else if (stcode == 2) {
                                    // Status 2 shows the server message; its button copies the
                                    // mobile into the registration form and opens the registration
                                    // sheet.
                                    btnSubmit.loadingFailed();

                                    new AwesomeErrorDialog(MoneyTransferSend.this)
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
                                                    bdRegistration = new BottomDialog.Builder(MoneyTransferSend.this)
                                                            .setTitle(getResources().getString(R.string.ntd_registration))
                                                            .setIcon(R.drawable.icon)
                                                            .setCancelable(false)
                                                            .setCustomView(registrationCustomView)
                                                            .build();

                                                    bdRegistration.show();

                                                }
                                            })
                                            .show();
                                } else {
                                    // Any other status shows the server message and returns to
                                    // mobile input while leaving stage unchanged.
                                    btnSubmit.loadingFailed();
                                    ShowErrorDialog(MoneyTransferSend.this, jsonObject.getString("STMSG"), null);
                                    senderInputLayout.setVisibility(View.VISIBLE);
                                    senderDetailLayout.setVisibility(View.GONE);
                                }

                            }catch (Exception e) {
                                // Parsing failures reset stage to 0 so the submit button can
                                // retry.
                                btnSubmit.loadingFailed();
                                e.printStackTrace();
                                ShowErrorDialog(MoneyTransferSend.this, getResources().getString(R.string.common_error), null);
                                stage = 0;
                            }
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        // The error code and body are logged only when a non-zero code is present;
                        // otherwise only the detail is logged.
                        if (anError.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        }
                        btnSubmit.loadingFailed();
                        ShowErrorDialog(MoneyTransferSend.this, getResources().getString(R.string.common_error), null);
                        stage = 0;
                    }
                });
    }

    /**
     * Quotes the fee for sending strAmount with the given mode to selectedRecp. The request is of
     * type EGTC and carries the sender mobile and LOGID stored by CustomerLogin, so a successful
     * login and a selected recipient must come first. A null selectedRecp throws inside the try,
     * whose catch only hides the loader.
     */
    private void GetTransactionCharge(final String strAmount,final int trnMode) {
        try {
            showLoading();

            // The amount and sender mobile are HTML-encoded; the recipient number is trimmed but
            // sent without encoding.
            String requestdata = "<MRREQ>" + "<REQTYPE>EGTC</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" + "<AMT>" + TextUtils.htmlEncode(strAmount) + "</AMT>" + "<MODE>" + trnMode + "</MODE>" + "<CM>" + TextUtils.htmlEncode(SenderDetailGeSe.getSenderMobno()) + "</CM>"
                    + "<RNO>" + selectedRecp.getRecepientNo().trim() + "</RNO>" + "<LOGID>" + SenderDetailGeSe.getEKORequestId() + "</LOGID>" + "</MRREQ>";

            selectedRecp.getRecepientNo();

            requestdata = CommonUtils.soapRequestdata(requestdata,"EKO_GetTransactionCharge");

            AndroidNetworking.post("https://www.api-host.example/mRechargeWSA/service.asmx").setContentType("application/soap+xml").addByteBody(requestdata.getBytes())
                    .setTag("EKO_GetTransactionCharge")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if(!response.isEmpty()) {

                                try {
                                    // Defining response string according to parser
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    //Create JSONObject here
                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.d(TAG, "" + jsonObject);
                                    jsonObject = jsonObject.getJSONObject("MRRESP");
                                    int stcode = jsonObject.getInt("STCODE");

                                    // The loader is hidden as soon as the status is read, before
                                    // either branch runs.
                                    hideLoading();

                                    if (stcode == 0) {
                                        String trnModestr;

                                        // Mode 2 shows as IMPS and every other value as NEFT.
                                        if (trnMode == 2) {
                                            trnModestr = "IMPS";
                                        } else {
                                            trnModestr = "NEFT";
                                        }
                                        TrnCharge = jsonObject.getString("STMSG");
                                        // The confirmation lists the recipient details, the
                                        // amount, the mode label and the server's charge text.
                                        String cdata = "Recpient Name : " + selectedRecp.getRecepientName() +
                                                "\nBank Name : " + selectedRecp.getRecepientBank() +
                                                "\nA/c no : " + selectedRecp.getRecepientAcNo() +
                                                "\nMobile No : " + selectedRecp.getRecepientMob() +
                                                "\nAmount : " + strAmount +
                                                "\nTrnMode : " + trnModestr +
                                                "\nCharge : " + TrnCharge;


                                        new AwesomeInfoDialog(MoneyTransferSend.this)
                                                .setTitle(getResources().getString(R.string.app_name))
                                                .setMessage(cdata)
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
                                                        // On Yes the Otp activity gets the amount, the mode
                                                        // label rather than its number, and the trimmed
                                                        // recipient number; No does nothing.
                                                        Intent intent = new Intent(MoneyTransferSend.this, Otp.class);
                                                        intent.putExtra("strAmount", strAmount);
                                                        intent.putExtra("trnMode", trnModestr);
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
                                        ShowErrorDialog(MoneyTransferSend.this, jsonObject.getString("STMSG"), null);
                                        // A rejected quote clears any earlier charge.
                                        TrnCharge = "";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    ShowErrorDialog(MoneyTransferSend.this, getResources().getString(R.string.common_error), null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            hideLoading();

                            ShowErrorDialog(MoneyTransferSend.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building or sending the request only hide the loader.
            hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * Builds the recipient list over RecpArrayList, with the column count taken from the screen
     * width in dp.
     */
    protected void initView() {
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler_view_recycler_view);

        // For example, 2560 px at density 2 is 1280 dp and gives 3 columns, 1600 px at density 2
        // is 800 dp and gives 2, and 1080 px at density 2.625 is 411 dp and gives a single-column
        // list.
        if (getScreenWidthDp() >= 1200) {
            recycler.setLayoutManager(new GridLayoutManager(this, 3));
        } else if (getScreenWidthDp() >= 800) {
            recycler.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            recycler.setLayoutManager(new LinearLayoutManager(this));
        }

        // The activity is passed in both constructor arguments, and the adapter is then given
        // RecpArrayList.
        adapter = new EKORecyclerViewAdapter(this, this);
        recycler.setAdapter(adapter);
        adapter.setItems(RecpArrayList);
        adapter.addFooter();
        adapter.removeFooter();


        // The add button hides during scrolling and comes back when scrolling stops.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
     * Submits the transfer. The rno parameter shadows the field of the same name, and the field
     * accno (the selected recipient's IMPS schedule) is sent alongside the location, trimmed PIN
     * and OTP.
     */
    public void FinalEKOMTSend(String strOTP, String rno,String strPIN) {

        try {
            // The three location strings are set together, so this refuses only when no location
            // fix has arrived yet.
            if(longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()){
                ShowErrorDialog(MoneyTransferSend.this, "Location detail not found", null);
            }else {

                if (isNetworkConnected()) {
                    showLoading();

                    new AsyncMTSendMoney(MoneyTransferSend.this,new callback() {
                                @Override
                            public void run(String response) {
                                    // Status 0 refreshes the balance and shows success; closing
                                    // that dialog returns to MoneyTransferHome, and CLEAR_TOP
                                    // removes the screens above it.
                                    if (ResponseString.getStcode() == 0) {

                                        hideLoading();
                                        BaseActivity.UpdateBalance();

                                        Closure closure = () -> {
                                            Intent i = new Intent(MoneyTransferSend.this, MoneyTransferHome.class);
                                            //Clear activities on top of MoneyTransferHome
                                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(i);
                                        };
                                        ShowSuccessDialog(MoneyTransferSend.this, ResponseString.getStmsg() , closure);
                                    } else if (ResponseString.getStcode() == 5) {
                                        // Status 5 only hides the loader and shows nothing.
                                        hideLoading();
                                    } else {
                                        hideLoading();
                                        otpSend = false;
                                        ShowErrorDialog(MoneyTransferSend.this, ResponseString.getStmsg(), null);
                                    }
                                }
                            },accno,latitude,longitude,accuracy,strPIN.trim(),rno,strOTP)
                            .onPreExecute("EKO_TransactionRequest");

                } else {
                    // No request is made without a network connection.
                    ShowErrorDialog(MoneyTransferSend.this, getResources().getString(R.string.checkinternet), null);
                }
            }
            }catch (Exception e){
            // Exceptions are only printed.
            e.printStackTrace();
        }
    }

    /**
     * A successful add-recipient result clears the list and reloads the sender. Every result is
     * also forwarded to AirLocation so it can handle its own requests.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == add_recepient_code && resultCode == RESULT_OK) {
            RecpArrayList.clear();
            CustomerLogin(editSenderMobile.getText().toString());
        }

        airLocation.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Position indexes RecpArrayList, so it must be within its range; an out-of-range value
     * throws.
     */
    @Override
    public void selectRecepient(int position) {

        selectedRecp = RecpArrayList.get(position);

        // Summaries read "name - mobile" and "bank - account number".
        summaryRecpName.setText(selectedRecp.getRecepientName() + " - " + selectedRecp.getRecepientMob());
        summaryRecpAcNo.setText(selectedRecp.getRecepientBank() + " - " + selectedRecp.getRecepientAcNo());

        // The recipient's IMPS schedule and number are kept for FinalEKOMTSend.
        accno = selectedRecp.getIMPSSchedule();
        rno = selectedRecp.getRecepientNo();

        // A new non-cancelable BottomDialog wraps the same customView on every selection.
        bottomDialog = new BottomDialog.Builder(this)
                .setTitle(getResources().getString(R.string.ntd_send_money))
                .setIcon(R.drawable.icon)
                .setCancelable(false)
                .setCustomView(customView)
                .build();

        bottomDialog.show();
    }

    /**
     * The success message is shown before the list is checked. A non-empty response replaces the
     * list and the adapter items, which requires initView to have created the adapter. An empty
     * one shows the no-recipient text and keeps the old list.
     */
    @Override
    public void verifyRecepient(ArrayList<RecepientDetailGeSe> response) {
        ShowSuccessDialog(MoneyTransferSend.this, "Beneficiary Added Successfully", null);
        if (response != null && response.size() > 0) {
            RecpArrayList.clear();
            RecpArrayList.addAll(response);
            adapter.removeItems();
            adapter.setItems(RecpArrayList);
        } else {
            txtNoRecp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Otpstat 1 switches to deletion mode: it stores the number, prefills the OTP and opens the
     * shared OTP sheet, whose submit sends the delete request. Any other value treats the deletion
     * as done and refreshes the list as verifyRecepient does.
     */
    @Override
    public void deleteRecepient(String deleteRecpNo, final int Otpstat, final String OTP, ArrayList<RecepientDetailGeSe> response) {

        try {
            this.deleteRecpNo = deleteRecpNo;

            if (Otpstat == 1) {
                OTPType = 2;
                bd_sendOTP.setText(OTP);

                btmOTPDialog = new BottomDialog.Builder(MoneyTransferSend.this)
                       .setTitle("Delete Beneficiary OTP")
                        .setIcon(R.drawable.icon)
                        .setCancelable(false)
                        .setCustomView(otpCustomView)
                        .build();
                btmOTPDialog.show();
            }else {
                OTPType = 0;
                ShowSuccessDialog(MoneyTransferSend.this, "Beneficiary Deleted Successfully", null);

                if (response != null && response.size() > 0) {
                    RecpArrayList.clear();
                    RecpArrayList.addAll(response);
                    adapter.removeItems();
                    adapter.setItems(RecpArrayList);
                } else {
                    txtNoRecp.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void ShowErrorMsg (String msg){
        ShowErrorDialog(this, msg, null);
    }

    @Override
    public void showProgress () {
        showLoading();
    }

    @Override
    public void hideProgress () {
        hideLoading();
    }

    /**
     * Width in dp is pixels divided by density, truncated; 1080 px at density 2.625 gives 411.
     */
    int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPx = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        return (int) (widthPx / density);
    }

    /**
     * Fetches states with a GSTL request and fills the registration spinner. It appends to
     * stateArray, so it is called once, from onCreate. The server's state id is matched against
     * ResponseString.getStateID() to preselect a state.
     */
    public void GetStateList() {
        try {
            if (isNetworkConnected()) {

                String str = "<MRREQ><REQTYPE>GSTL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
                str = CommonUtils.soapRequestdata(str,"GetStateList");

                // Rx2AndroidNetworking is used here with a plain StringRequestListener callback
                // instead of an Rx stream.
                Rx2AndroidNetworking.post("https://www.api-host.example/mRechargeWSA/Service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(str.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetStateList")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // GetJSON returning null shows a parsing toast instead of an error
                                // dialog.
                                JSONObject jsonObject = GetJSON(response);
                                if (jsonObject != null) {
                                    WriteLog("Tester", jsonObject.toString());
                                    try {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                        if (jsonObject1.getInt("STCODE") == 0) {
                                            Object valr = jsonObject1.get("STMSG");
                                            // STMSG is an array for several states and a single
                                            // object for one; both paths fill stateArray and
                                            // strState at matching indexes.
                                            if (valr instanceof JSONArray) {
                                                JSONArray jsonArray = jsonObject1.getJSONArray("STMSG");
                                                strState = new String[jsonArray.length()];
                                                for (int i = 0; i < jsonArray.length(); ++i) {
                                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                    ListGeSe state = new ListGeSe();
                                                    state.setId(jsonObject2.getInt("STID"));
                                                    state.setName(jsonObject2.getString("STNM"));
                                                    stateArray.add(state);
                                                    strState[i] = jsonObject2.getString("STNM");
                                                }
                                            } else {
                                                JSONObject jsonObject2 = jsonObject1.getJSONObject("STMSG");
                                                strState = new String[1];
                                                ListGeSe state = new ListGeSe();
                                                state.setId(jsonObject2.getInt("STID"));
                                                state.setName(jsonObject2.getString("STNM"));
                                                stateArray.add(state);
                                                strState[0] = jsonObject2.getString("STNM");
                                            }
                                            // strState is replaced on every call, while stateArray
                                            // keeps growing.
                                            bd_sendState.setItems(strState);
                                            boolean flag = false;
                                            // Preselects the state whose id matches
                                            // ResponseString.getStateID() and stops at the first match.
                                            for (int i = 0; i < stateArray.size(); i++) {
                                                if (stateArray.get(i).getId() == ResponseString.getStateID()) {
                                                    bd_sendState.setSelection(i);
                                                    bd_sendState.setText(stateArray.get(i).getName());
                                                    // Setting stateName here lets registration pass the
                                                    // state check without the user touching the spinner.
                                                    stateName = stateArray.get(i).getName();
                                                    flag = true;
                                                }
                                                if (flag) {
                                                    break;
                                                }
                                            }
                                        } else {
                                            // A non-zero status shows the server's message; parse
                                            // errors are only printed.
                                            ShowErrorDialog(MoneyTransferSend.this, jsonObject1.getString("STMSG"), null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(MoneyTransferSend.this, "Data Parsing Error - State", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // Network failures only show a toast.
                                Toast.makeText(MoneyTransferSend.this, getResources().getString(R.string.api_default_error) + " -Patterns", Toast.LENGTH_LONG).show();
                            }
                        });
            } else {
                // Without a connection the error dialog is shown and the loader hidden.
                ShowErrorDialog(MoneyTransferSend.this, getResources().getString(R.string.checkinternet), null);
                hideLoading();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forwarded so AirLocation can continue once location permission is granted or refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        airLocation.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The picker returns a range; only the start date is used and the end values are ignored. A
     * zero-based month of 0 becomes 1 in the shown text, and cal is not moved to the picked date.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

        fromday = day;
        frommonth = month + 1;
        fromyear = year;
        bd_dob.setText(fromday + "/" + frommonth + "/" + fromyear);
    }

    /**
     * With isReload true the recipients are fetched again through AsyncMTEKOLogin; otherwise the
     * given list is shown directly. Both paths end in fillRecepient.
     */
    @Override
    public void updateView(ArrayList<RecepientDetailGeSe> response, boolean isReload) {
        if (isReload) {
            try {
                if (isNetworkConnected()) {
                    new AsyncMTEKOLogin(this, new EKORecptCallback() {
                        @Override
                        public void run(ArrayList<RecepientDetailGeSe> response) {
                            fillRecepient(response);
                        }
                    }).onPreExecute("EKO_CustomerLogin");
                } else {
                    // A reload without a network connection only shows the no-internet message.
                    ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            fillRecepient(response);
        }
    }

    /**
     * If an adapter exists, its data is replaced in place and it is notified. Otherwise the
     * response becomes RecpArrayList and initView builds the list.
     */
    public void fillRecepient(ArrayList<RecepientDetailGeSe> response) {

        if (adapter != null) {
            adapter.getData().clear();
            adapter.getData().addAll(response);
            adapter.notifyDataSetChanged();
        } else {
            RecpArrayList = response;
            initView();
        }

        // An empty or null response shows the no-recipient text; this method never hides it.
        if (response == null || response.size() <= 0)
            txtNoRecp.setVisibility(View.VISIBLE);
    }

    /**
     * This two-argument variant has an empty body, so calls to it have no effect on this screen.
     */
    @Override
    public void deleteRecepient(String deleteRecpNo,ArrayList<RecepientDetailGeSe> response){

    }

}
