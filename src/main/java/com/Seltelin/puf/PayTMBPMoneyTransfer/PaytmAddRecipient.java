/*
 * Adds a bank beneficiary for the sender whose mobile number is stored in preferences, talking to
 * one SOAP endpoint for every step. On start the bank list is read from the local database, and if
 * that is empty it is fetched from the server, which also rewrites the cached copy. Picking a bank
 * from the autocomplete sets the bank id and IFSC and decides whether Verify is enabled. Verify
 * asks the server for the account holder's name, and Submit sends the beneficiary. The submit
 * response either confirms the add or asks for an OTP, which is entered in a bottom sheet whose
 * submit and resend calls reuse the recipient number from that response. Every reply is handled
 * the same way: the JSON inside the SOAP text is parsed, MRRESP is read, and STCODE 0 means
 * success.
 */
package com.Seltelin.puf.PayTMBPMoneyTransfer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

import com.Seltelin.puf.Beans.PaytmBankGeSe;
import com.Seltelin.puf.Beans.PaytmRecepientDetailGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.data.prefs.AppPreferencesHelper;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen-level activity; the unqualified helpers it calls (containerLayout, showLoading,
 * hideLoading, ShowErrorDialog, ShowSuccessDialog, isNetworkConnected, UpdateToolbarTitle) come
 * from BaseActivity or its supertypes, so their behaviour is defined there.
 */
public class PaytmAddRecipient extends BaseActivity {
    /**
     * Form inputs; both button handlers read them at click time, and a successful add clears all
     * of them.
     */
    EditText editRecName,editRecMobno,editIFSC,editAcNo;
    private Button btnVerify, btnSubmit;
    /**
     * Holds the bank names shown as suggestions; its popup listener maps the chosen text back to a
     * record in bankArray by exact name match.
     */
    KMPAutoComplTextView autoCompleteBank;
    /**
     * Full bank records, kept in the same order as bankNameList because both are filled in the
     * same loops; the source is either the database cache or the server list.
     */
    private ArrayList<PaytmBankGeSe> bankArray;
    private ArrayList<String> bankNameList;
    /**
     * Stays 0 until a popup choice matches a bank record, and both Verify and Submit refuse to
     * proceed while it is 0, so a bank name typed but never picked is rejected.
     */
    private long selectedbankID;
    /**
     * Beneficiaries parsed from the latest successful add or OTP response; when it is non-empty on
     * back press, it is returned to the caller as the "Beneficiary" extra.
     */
    ArrayList<PaytmRecepientDetailGeSe> RecpArrayList;
    String TAG = PaytmAddRecipient.class.getSimpleName();
    AppPreferencesHelper session;
    private TextView txt_verifycharge,txtupdateBank;

    /**
     * Built anew for every add response that requires an OTP, so it is null before the first such
     * response; its buttons live in otpCustomView and can only be pressed after it has been shown.
     */
    BottomDialog btmOTPDialog;
    /**
     * Inflated once in onCreate and reused by each new OTP dialog, which is why the submit handler
     * first detaches it from any previous parent.
     */
    View otpCustomView;
    EditText editOTP;
    TextView resendOTPtxt;
    /**
     * Recipient number returned by the add call; the OTP submit and resend requests send it back
     * as RNO, and it is set to "0" when the add needed no OTP.
     */
    String newRecpNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates this screen's layout and inserts it at index 0 of the base activity's
        // container, ahead of anything that container already holds.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.ntd_addrecepients, null, false);
        containerLayout.addView(v, 0);

        autoCompleteBank = (KMPAutoComplTextView) findViewById(R.id.autoCompleteBank);
        autoCompleteBank.requestFocus();
        editAcNo = (EditText) findViewById(R.id.acno);
        editIFSC = (EditText) findViewById(R.id.ifsc);
        editRecName=(EditText) findViewById(R.id.rec_name);
        editRecMobno=(EditText) findViewById(R.id.rec_mobno);

        btnVerify = (Button) findViewById(R.id.btnVerify);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        txt_verifycharge = findViewById(R.id.txt_verifycharge);
        txtupdateBank=findViewById(R.id.updateBank);

        // The lists must exist before AsyncBankList starts, because its onPostExecute and the
        // server fetch append to them.
        bankArray = new ArrayList<>();
        RecpArrayList=new ArrayList<>();
        bankNameList = new ArrayList<>();

        UpdateToolbarTitle("DMR Remit Add Beneficiary");
        session = new AppPreferencesHelper(this);

        // Reads cached banks off the UI thread; if none are found, its onPostExecute falls back to
        // GetNTDBankListServer.
        new AsyncBankList().execute();

        // The verify charge is shown exactly as stored in preferences, with no formatting or
        // default.
        txt_verifycharge.setText("A/c Verify Charge Rs. "+session.getStrValue("SelteLin_Verify_Charge_KEY"));
        // Prefills the recipient mobile with the sender's stored mobile; the user can overwrite it
        // before Submit.
        editRecMobno.setText(session.getStrValue("SelteLin_Sender_Mob_No_KEY"));

        // Scans every bank record for the picked name, so with duplicate names the last match
        // decides the id, IFSC and Verify state; an empty bankArray leaves selectedbankID
        // unchanged.
        autoCompleteBank.setOnPopupItemClickListener((s, i) -> {
            if (bankArray.size()>0) {
                    for (int j=0;j<bankArray.size();j++) {
                        if (bankArray.get(j).getBankName().equals(s)){
                            selectedbankID = bankArray.get(j).getBankId();
                            // The bank's master IFSC fills the field, but the user may still edit
                            // it before Verify or Submit.
                            editIFSC.setText(bankArray.get(j).getIFSCCode());

                            // An AccountVerification of 0 disables Verify; any other value enables
                            // it. For example, picking a bank whose record has 1 turns the button
                            // back on after a bank with 0 had disabled it.
                            if (bankArray.get(j).getAccountVerification()==0)
                                btnVerify.setEnabled(false);
                            else
                                btnVerify.setEnabled(true);
                        }
                    }
            }
        });

        // If inflating or wiring the OTP view fails, an error dialog is shown but onCreate goes on
        // to wire the bank link and the two main buttons.
        try {
            LayoutInflater inflaterotp = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent so it can later be handed to BottomDialog as a custom
            // view.
            otpCustomView = inflaterotp.inflate(R.layout.ntd_otp_custom_layout, null);
            Button bottomDialog_cancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button bottomDialog_submit = otpCustomView.findViewById(R.id.bottomDialog_submit);
            editOTP=otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt=otpCustomView.findViewById(R.id.resendOTPTxt);

            // Cancel clears the entered code and closes the sheet; newRecpNo is kept, so resend or
            // a later submit still targets the same recipient until another add response replaces
            // it.
            bottomDialog_cancel.setOnClickListener(view -> {
                editOTP.setText("");
                btmOTPDialog.dismiss();
            });

            // Sends the entered OTP for the pending recipient; an empty field stops the request
            // before any network call.
            bottomDialog_submit.setOnClickListener(view -> {
                String benOTP =editOTP.getText().toString();
                if (benOTP.isEmpty()) {
                    ShowErrorDialog(this,"Kindly Enter OTP",null);
                } else {
                    showLoading();
                    // Builds the MRREQ body of type PBPDSABOTP with the login mobile and password
                    // from ResponseString, the sender mobile, the pending RNO and the OTP. User
                    // and preference text passes through xmlText; the second argument names the
                    // operation for soapRequestdata.
                    String soapXMLRequest=CommonUtils.soapRequestdata(
                            "<MRREQ>"
                            +"<REQTYPE>PBPDSABOTP</REQTYPE>"
                            +"<MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO>"
                            +"<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>"
                            +"<CM>"+xmlText(session.getStrValue("SelteLin_Sender_Mob_No_KEY"))+"</CM>"
                            +"<RNO>"+newRecpNo+"</RNO>"
                            +"<OTP>"+xmlText(benOTP.trim())+"</OTP>"
                            +"</MRREQ>",
                            "PayTMBP_SubmitABOTP");

                    // The SOAP text is sent as a raw byte body with the SOAP 1.2 content type; the
                    // tag identifies the request inside AndroidNetworking.
                    AndroidNetworking.post("https://www.dmr-remit.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapXMLRequest.getBytes())
                            .setTag("PayTMBP_SubmitABOTP")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG,response);
                                    // Only a non-empty body is parsed; hideLoading is called
                                    // inside the try block before parsing starts.
                                    if (!response.isEmpty()){
                                        try {
                                            hideLoading();
                                            // The reply is SOAP text that wraps a JSON object, so
                                            // everything from the first '{' to the last '}' is cut
                                            // out. For example, "<r>{\"MRRESP\":{...}}</r>" yields
                                            // the braces part. With no '{' at all, indexOf gives
                                            // -1, substring throws, and the catch shows the common
                                            // error.
                                            String jsonString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject jo = new JSONObject(jsonString);
                                            Log.d(TAG,""+jo);

                                            JSONObject jsonObject = jo.getJSONObject("MRRESP");
                                            // STCODE 0 is success; any other code shows STMSG as
                                            // the server's error text.
                                            if (jsonObject.getInt("STCODE")==0){
                                                // Cleared first so the list reflects only this
                                                // response's beneficiaries.
                                                RecpArrayList.clear();
                                                Object mSTMSG = jsonObject.get("STMSG");
                                                // STMSG arrives as an array when there are several
                                                // beneficiaries and as a single object when there is
                                                // one; any other type leaves RecpArrayList empty.
                                                if (mSTMSG instanceof JSONArray) {
                                                    JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                    for (int i=0;i<jsonArray.length();i++){

                                                        JSONObject recepientObj = jsonArray.getJSONObject(i);
                                                        PaytmRecepientDetailGeSe recepientGeSe=new PaytmRecepientDetailGeSe();
                                                        recepientGeSe.setRecepientNo(recepientObj.getString("RNO"));
                                                        recepientGeSe.setRecepientId(recepientObj.getString("RID"));
                                                        recepientGeSe.setRecepientName(recepientObj.getString("RNM"));
                                                        recepientGeSe.setRecepientMob(recepientObj.getString("RMNO"));
                                                        recepientGeSe.setRecepientBank(recepientObj.getString("RBNM"));
                                                        recepientGeSe.setRecepientIFSC(recepientObj.getString("RIFSC"));
                                                        recepientGeSe.setRecepientAcNo(recepientObj.getString("RACNO"));
                                                        // ASTATUS is read as an int, so a missing or
                                                        // non-numeric value throws and ends in the common
                                                        // error dialog.
                                                        recepientGeSe.setAPIStatus(recepientObj.getInt("ASTATUS"));
                                                        RecpArrayList.add(recepientGeSe);
                                                    }
                                                }
                                                else if (mSTMSG instanceof JSONObject) {
                                                    JSONObject recepientObj = jsonObject.getJSONObject("STMSG");
                                                    PaytmRecepientDetailGeSe recepientGeSe=new PaytmRecepientDetailGeSe();
                                                    recepientGeSe.setRecepientNo(recepientObj.getString("RNO"));
                                                    recepientGeSe.setRecepientId(recepientObj.getString("RID"));
                                                    recepientGeSe.setRecepientName(recepientObj.getString("RNM"));
                                                    recepientGeSe.setRecepientMob(recepientObj.getString("RMNO"));
                                                    recepientGeSe.setRecepientBank(recepientObj.getString("RBNM"));
                                                    recepientGeSe.setRecepientIFSC(recepientObj.getString("RIFSC"));
                                                    recepientGeSe.setRecepientAcNo(recepientObj.getString("RACNO"));
                                                    recepientGeSe.setAPIStatus(recepientObj.getInt("ASTATUS"));
                                                    RecpArrayList.add(recepientGeSe);
                                                }

                                                // Clears the form so the entered account details do
                                                // not remain on screen behind the success dialog.
                                                autoCompleteBank.setText("");
                                                editAcNo.setText("");
                                                editIFSC.setText("");
                                                editRecMobno.setText("");
                                                editRecName.setText("");
                                                editOTP.setText("");
                                                // Closes the OTP sheet before the success dialog
                                                // appears on top.
                                                btmOTPDialog.dismiss();

                                                // Non-cancelable, so the only way on is OK, which
                                                // sets result -1 (the value of RESULT_OK) without an
                                                // intent. On this path the caller gets no
                                                // Beneficiary extra even though RecpArrayList was
                                                // filled.
                                                new AwesomeSuccessDialog(PaytmAddRecipient.this)
                                                        .setTitle(getResources().getString(R.string.app_name))
                                                        .setMessage("Beneficiary added successfully")
                                                        .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                        .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                        .setCancelable(false)
                                                        .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                        .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                        .setPositiveButtonTextColor(R.color.white)
                                                        .setPositiveButtonClick(new Closure() {
                                                            @Override
                                                            public void exec() {
                                                                setResult(-1);
                                                                finish();
                                                            }
                                                        })
                                                        .show();
                                            }
                                            else {
                                                ShowErrorDialog(PaytmAddRecipient.this, jsonObject.getString("STMSG"), null);
                                            }
                                        }
                                        catch (Exception e){
                                            e.printStackTrace();
                                            ShowErrorDialog(PaytmAddRecipient.this,getResources().getString(R.string.common_error),null);
                                        }
                                    }
                                }
                                @Override
                                public void onError(ANError anError) {
                                    if (anError.getErrorCode() != 0) {
                                        // received anError from server
                                        // anError.getErrorCode() - the anError code from server
                                        // anError.getErrorBody() - the anError body from server
                                        // anError.getErrorDetail() - just a anError detail
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    // The spinner is dismissed before the error dialog so the two
                                    // do not overlap.
                                    hideLoading();
                                    ShowErrorDialog(PaytmAddRecipient.this,getResources().getString(R.string.common_error),null);
                                }
                            });
                }
            });


            // Asks the server to resend the OTP for the same pending RNO, using type PBPDRCOTP and
            // an empty OTP element.
            resendOTPtxt.setOnClickListener(view -> {
                showLoading();
                String soapXMLRequest=CommonUtils.soapRequestdata(
                        "<MRREQ>"
                                +"<REQTYPE>PBPDRCOTP</REQTYPE>"
                                +"<MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO>"
                                +"<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>"
                                +"<CM>"+xmlText(session.getStrValue("SelteLin_Sender_Mob_No_KEY"))+"</CM>"
                                +"<RNO>"+newRecpNo+"</RNO>"
                                +"<OTP></OTP>"
                                +"</MRREQ>",
                        "PayTMBP_ResendCOTP");

                AndroidNetworking.post("https://www.dmr-remit.example/mRechargeWSA/DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapXMLRequest.getBytes())
                        .setTag("PayTMBP_ResendCOTP")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG,response);
                                if (!response.isEmpty()){
                                    try {
                                        hideLoading();
                                        String jsonString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jo = new JSONObject(jsonString);
                                        Log.d(TAG,""+jo);

                                        JSONObject jsonObject = jo.getJSONObject("MRRESP");
                                        // After one successful resend the link is disabled, and
                                        // nothing in this class re-enables it, so each screen
                                        // instance can resend only once.
                                        if (jsonObject.getInt("STCODE")==0){
                                            resendOTPtxt.setEnabled(false);
                                        }

                                        // The toast shows STMSG for both success and failure
                                        // codes, so the user sees the server's text either way.
                                        Toast.makeText(PaytmAddRecipient.this,jsonObject.getString("STMSG"),Toast.LENGTH_LONG).show();
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                        ShowErrorDialog(PaytmAddRecipient.this,getResources().getString(R.string.common_error),null);
                                    }
                                }
                            }
                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    // received anError from server
                                    // anError.getErrorCode() - the anError code from server
                                    // anError.getErrorBody() - the anError body from server
                                    // anError.getErrorDetail() - just a anError detail
                                    Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                }
                                hideLoading();
                                ShowErrorDialog(PaytmAddRecipient.this,getResources().getString(R.string.common_error),null);
                            }
                        });
            });

        }
        catch (Exception e){
            e.printStackTrace();
            ShowErrorDialog(this,getResources().getString(R.string.common_error),null);
        }

        // Forces a fresh bank list from the server, bypassing the database cache, and the result
        // replaces that cache.
        txtupdateBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetNTDBankListServer();
            }
        });

        // Verify checks that the bank is picked, the account number is non-empty and the IFSC is
        // non-empty, in that order; the first failing check shows its message and focuses its
        // field. Name and mobile are not required here.
        btnVerify.setOnClickListener(view -> {
            String acNo=editAcNo.getText().toString();
            String ifsc=editIFSC.getText().toString();
            String name=editRecName.getText().toString();
            String mobNo=editRecMobno.getText().toString();

            if (autoCompleteBank.getText().toString().isEmpty()) {
                ShowErrorDialog(this, getResources().getString(R.string.plsselectbank), null);
                autoCompleteBank.requestFocus();
            } else if (selectedbankID==0) {
                ShowErrorDialog(this, getResources().getString(R.string.plsselectbank), null);
                autoCompleteBank.requestFocus();
            } else if (acNo.length()<=0) {
                ShowErrorDialog(this, "Please Enter Account No", null);
                editAcNo.requestFocus();
            } else if (ifsc.length()<=0) {
                ShowErrorDialog(this, "Please Enter IFSC Code", null);
                editIFSC.requestFocus();
            } else {
                try {
                    if (isNetworkConnected()){
                        showLoading();
                        // Builds a PBPDVB request carrying the sender mobile, the current name
                        // field as BN (possibly empty), the bank id and the trimmed account number
                        // and IFSC.
                        String soapXMLRequest=CommonUtils.soapRequestdata(
                                "<MRREQ>"
                                        +"<REQTYPE>PBPDVB</REQTYPE>"
                                        +"<MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO>"
                                        +"<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>"
                                        +"<CM>"+xmlText(session.getStrValue("SelteLin_Sender_Mob_No_KEY"))+"</CM>"
                                        +"<BN>"+xmlText(name)+"</BN>"
                                        +"<BKID>"+selectedbankID+"</BKID>"
                                        +"<ACNO>"+xmlText(acNo.trim())+"</ACNO>"
                                        +"<IFSC>"+xmlText(ifsc.trim())+"</IFSC>"
                                        +"</MRREQ>",
                                "PayTMBP_VerifyBeneficiary");

                        // Only this request uses a client with three-minute connect, read and
                        // write timeouts; the other calls use AndroidNetworking's default client.
                        OkHttpClient okClient = new OkHttpClient().newBuilder()
                                .connectTimeout(3, TimeUnit.MINUTES)
                                .readTimeout(3, TimeUnit.MINUTES)
                                .writeTimeout(3, TimeUnit.MINUTES)
                                .build();

                        AndroidNetworking.post("https://www.dmr-remit.example/mRechargeWSA/DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(soapXMLRequest.getBytes())
                                .setTag("PayTMBP_VerifyBeneficiary")
                                .setOkHttpClient(okClient)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG,response);
                                        if (!response.isEmpty()){
                                            try {
                                                hideLoading();
                                                String jsonString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                JSONObject jo = new JSONObject(jsonString);
                                                Log.d(TAG,""+jo);

                                                JSONObject jsonObject = jo.getJSONObject("MRRESP");
                                                // On success the server's message is shown and the
                                                // name field is overwritten with the returned RNM,
                                                // so a following Submit sends the server-supplied
                                                // name.
                                                if (jsonObject.getInt("STCODE")==0){
                                                    ShowSuccessDialog(PaytmAddRecipient.this,jsonObject.getString("STMSG"),null);
                                                    editRecName.setText(jsonObject.getString("RNM"));
                                                }
                                                else {
                                                    ShowErrorDialog(PaytmAddRecipient.this,jsonObject.getString("STMSG"),null);
                                                }
                                            }
                                            catch (Exception e){
                                                e.printStackTrace();
                                                hideLoading();
                                                ShowErrorDialog(PaytmAddRecipient.this,getResources().getString(R.string.common_error),null);
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        if (anError.getErrorCode() != 0) {
                                            // received anError from server
                                            // anError.getErrorCode() - the anError code from server
                                            // anError.getErrorBody() - the anError body from server
                                            // anError.getErrorDetail() - just a anError detail
                                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        }
                                        hideLoading();
                                        ShowErrorDialog(PaytmAddRecipient.this,getResources().getString(R.string.common_error),null);
                                    }
                                });
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Submit validates in order: bank text, selected bank id, account number, recipient name,
        // a mobile of exactly 10 characters, then IFSC. The first failure shows its message and
        // focuses its field; for example, "98765" fails the mobile check because its length is 5.
        btnSubmit.setOnClickListener(view -> {
            String acNo=editAcNo.getText().toString();
            String ifsc=editIFSC.getText().toString();
            String name=editRecName.getText().toString();
            String mobNo=editRecMobno.getText().toString();

            if (autoCompleteBank.getText().toString().isEmpty()) {
                ShowErrorDialog(this, getResources().getString(R.string.plsselectbank), null);
                autoCompleteBank.requestFocus();
            } else if (selectedbankID==0) {
                ShowErrorDialog(this, getResources().getString(R.string.plsselectbank), null);
                autoCompleteBank.requestFocus();
            } else if (acNo.length()<=0) {
                ShowErrorDialog(this, "Please Enter Account No", null);
                editAcNo.requestFocus();
            }  else if (name.length()<=0) {
                ShowErrorDialog(this, "Please Enter Recepient Name", null);
                editRecName.requestFocus();
            }  else if (mobNo.length()!=10) {
                ShowErrorDialog(this, "Please Enter Recepient Mobile No", null);
                editRecMobno.requestFocus();
            } else if (ifsc.length()<=0) {
                ShowErrorDialog(this, "Please Enter IFSC Code", null);
                editIFSC.requestFocus();
            } else {
                try {
                    if (isNetworkConnected()){
                        showLoading();
                        // The PBPDAB request carries the trimmed sender mobile, recipient name,
                        // bank id, recipient mobile, account number and IFSC, each user value
                        // escaped by xmlText.
                        String soapXMLRequest=CommonUtils.soapRequestdata(
                                "<MRREQ>"
                                        +"<REQTYPE>PBPDAB</REQTYPE>"
                                        +"<MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO>"
                                        +"<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>"
                                        +"<CM>"+xmlText(session.getStrValue("SelteLin_Sender_Mob_No_KEY").trim())+"</CM>"
                                        +"<RNM>"+xmlText(name.trim())+"</RNM>"
                                        +"<BKID>"+selectedbankID+"</BKID>"
                                        +"<RMNO>"+xmlText(mobNo.trim())+"</RMNO>"
                                        +"<ACNO>"+xmlText(acNo.trim())+"</ACNO>"
                                        +"<IFSC>"+xmlText(ifsc.trim())+"</IFSC>"
                                        +"</MRREQ>",
                                "PayTMBP_AddBeneficiary");

                        AndroidNetworking.post("https://www.dmr-remit.example/mRechargeWSA/DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(soapXMLRequest.getBytes())
                                .setTag("PayTMBP_AddBeneficiary")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG,response);
                                        if (!response.isEmpty()){
                                            try {
                                                hideLoading();
                                                String jsonString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                JSONObject jo = new JSONObject(jsonString);
                                                Log.d(TAG,""+jo);

                                                JSONObject jsonObject = jo.getJSONObject("MRRESP");
                                                if (jsonObject.getInt("STCODE")==0){
                                                    // OTPREQ 1 starts the OTP step; any other value
                                                    // means the beneficiary was added at once and STMSG
                                                    // already holds the beneficiary data.
                                                    if (jsonObject.getInt("OTPREQ")==1){
                                                        newRecpNo=jsonObject.getString("RNO");
                                                        // Prefills the OTP field when the response includes
                                                        // an OTP value, and otherwise clears any code left
                                                        // from an earlier attempt.
                                                        editOTP.setText(jsonObject.has("OTP") ? jsonObject.getString("OTP") : "");
                                                        // The reused view is still attached to the previous
                                                        // dialog's layout after an earlier OTP step, and
                                                        // Android rejects adding a view that already has a
                                                        // parent, so it is detached first.
                                                        if (otpCustomView.getParent() instanceof ViewGroup)
                                                            ((ViewGroup) otpCustomView.getParent()).removeView(otpCustomView);
                                                        // Non-cancelable, so the sheet closes only through
                                                        // its cancel button or a successful OTP submit.
                                                        btmOTPDialog = new BottomDialog.Builder(PaytmAddRecipient.this)
                                                                .setTitle("Add Beneficiary OTP")
                                                                .setIcon(R.drawable.icon)
                                                                .setCancelable(false)
                                                                .setCustomView(otpCustomView)
                                                                .build();
                                                        btmOTPDialog.show();
                                                    }
                                                    else {
                                                        // "0" marks that there is no pending OTP recipient
                                                        // for this add.
                                                        newRecpNo="0";
                                                        RecpArrayList.clear();
                                                        Object mSTMSG = jsonObject.get("STMSG");
                                                        if (mSTMSG instanceof JSONArray) {
                                                            JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                            for (int i=0;i<jsonArray.length();i++){

                                                                JSONObject recepientObj = jsonArray.getJSONObject(i);
                                                                PaytmRecepientDetailGeSe recepientGeSe=new PaytmRecepientDetailGeSe();
                                                                recepientGeSe.setRecepientNo(recepientObj.getString("RNO"));
                                                                recepientGeSe.setRecepientId(recepientObj.getString("RID"));
                                                                recepientGeSe.setRecepientName(recepientObj.getString("RNM"));
                                                                recepientGeSe.setRecepientMob(recepientObj.getString("RMNO"));
                                                                recepientGeSe.setRecepientBank(recepientObj.getString("RBNM"));
                                                                recepientGeSe.setRecepientIFSC(recepientObj.getString("RIFSC"));
                                                                recepientGeSe.setRecepientAcNo(recepientObj.getString("RACNO"));
                                                                recepientGeSe.setAPIStatus(recepientObj.getInt("ASTATUS"));
                                                                RecpArrayList.add(recepientGeSe);
                                                            }
                                                        }
                                                        else if (mSTMSG instanceof JSONObject) {
                                                            JSONObject recepientObj = jsonObject.getJSONObject("STMSG");
                                                            PaytmRecepientDetailGeSe recepientGeSe=new PaytmRecepientDetailGeSe();
                                                            recepientGeSe.setRecepientNo(recepientObj.getString("RNO"));
                                                            recepientGeSe.setRecepientId(recepientObj.getString("RID"));
                                                            recepientGeSe.setRecepientName(recepientObj.getString("RNM"));
                                                            recepientGeSe.setRecepientMob(recepientObj.getString("RMNO"));
                                                            recepientGeSe.setRecepientBank(recepientObj.getString("RBNM"));
                                                            recepientGeSe.setRecepientIFSC(recepientObj.getString("RIFSC"));
                                                            recepientGeSe.setRecepientAcNo(recepientObj.getString("RACNO"));
                                                            recepientGeSe.setAPIStatus(recepientObj.getInt("ASTATUS"));
                                                            RecpArrayList.add(recepientGeSe);
                                                        }

                                                        // Same reset as after a successful OTP submit,
                                                        // except that there is no OTP sheet to dismiss on
                                                        // this path.
                                                        autoCompleteBank.setText("");
                                                        editAcNo.setText("");
                                                        editIFSC.setText("");
                                                        editRecMobno.setText("");
                                                        editRecName.setText("");
                                                        editOTP.setText("");

                                                        // Shown non-cancelable; OK sets result -1 and
                                                        // finishes without attaching RecpArrayList.
                                                        new AwesomeSuccessDialog(PaytmAddRecipient.this)
                                                                .setTitle(getResources().getString(R.string.app_name))
                                                                .setMessage("Beneficiary added successfully")
                                                                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                                .setCancelable(false)
                                                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                                .setPositiveButtonTextColor(R.color.white)
                                                                .setPositiveButtonClick(new Closure() {
                                                                    @Override
                                                                    public void exec() {
                                                                        setResult(-1);
                                                                        finish();
                                                                    }
                                                                })
                                                                .show();
                                                    }
                                                }
                                                else {
                                                    ShowErrorDialog(PaytmAddRecipient.this,jsonObject.getString("STMSG"),null);
                                                }
                                            }
                                            catch (Exception e){
                                                e.printStackTrace();
                                                ShowErrorDialog(PaytmAddRecipient.this,getResources().getString(R.string.common_error),null);
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        if (anError.getErrorCode() != 0) {
                                            // received anError from server
                                            // anError.getErrorCode() - the anError code from server
                                            // anError.getErrorBody() - the anError body from server
                                            // anError.getErrorDetail() - just a anError detail
                                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                        }
                                        hideLoading();
                                        ShowErrorDialog(PaytmAddRecipient.this,getResources().getString(R.string.common_error),null);
                                    }
                                });
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Escapes user text with TextUtils.htmlEncode so characters such as < > & and quotes cannot
     * break the MRREQ markup. For example, "A&B" becomes "A&amp;B". A null input stays null, and
     * string concatenation then writes it as "null".
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Fetches the bank list with a PBPDGBL request that carries only the login credentials. On
     * success it replaces both in-memory lists, refreshes the autocomplete suggestions and saves a
     * copy to the database. Without a network connection it does nothing.
     */
    private void GetNTDBankListServer() {
        if (isNetworkConnected()){
            showLoading();
            String soapXMLRequest=CommonUtils.soapRequestdata(
                    "<MRREQ>"
                            +"<REQTYPE>PBPDGBL</REQTYPE>"
                            +"<MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO>"
                            +"<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>"
                            +"</MRREQ>",
                    "PayTMBP_GetBankList");

            AndroidNetworking.post("https://www.dmr-remit.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapXMLRequest.getBytes())
                    .setTag("PayTMBP_GetBankList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()){
                                try {
                                    hideLoading();
                                    String jsonString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jo = new JSONObject(jsonString);
                                    Log.d(TAG,""+jo);

                                    JSONObject jsonObject = jo.getJSONObject("MRRESP");
                                    if (jsonObject.getInt("STCODE")==0){
                                        // Both lists are cleared together so they stay parallel
                                        // when refilled below.
                                        bankNameList.clear();
                                        bankArray.clear();
                                        Object mSTMSG = jsonObject.get("STMSG");
                                        if (mSTMSG instanceof JSONArray) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                            for (int i=0;i<jsonArray.length();i++){
                                                JSONObject recepientObj = jsonArray.getJSONObject(i);
                                                PaytmBankGeSe bankGeSe=new PaytmBankGeSe();
                                                // BANKID is read as an int and later widened into
                                                // the long selectedbankID when a bank is picked.
                                                bankGeSe.setBankId(recepientObj.getInt("BANKID"));
                                                bankGeSe.setBankName(recepientObj.getString("BANKNAME"));
                                                bankGeSe.setIFSCCode(recepientObj.getString("MASTERIFSC"));
                                                // ACCVERIFY becomes the AccountVerification value
                                                // that the popup listener uses to enable or disable
                                                // Verify.
                                                bankGeSe.setAccountVerification(recepientObj.getInt("ACCVERIFY"));
                                                bankArray.add(bankGeSe);
                                                bankNameList.add(recepientObj.getString("BANKNAME"));
                                            }
                                        }
                                        else if (mSTMSG instanceof JSONObject) {
                                            JSONObject recepientObj = jsonObject.getJSONObject("STMSG");
                                            PaytmBankGeSe bankGeSe=new PaytmBankGeSe();
                                            bankGeSe.setBankId(recepientObj.getInt("BANKID"));
                                            bankGeSe.setBankName(recepientObj.getString("BANKNAME"));
                                            bankGeSe.setIFSCCode(recepientObj.getString("MASTERIFSC"));
                                            bankGeSe.setAccountVerification(recepientObj.getInt("ACCVERIFY"));
                                            bankArray.add(bankGeSe);
                                            bankNameList.add(recepientObj.getString("BANKNAME"));
                                        }
                                        // Replaces the suggestion data so a list loaded earlier
                                        // from the database is no longer offered.
                                        autoCompleteBank.setDatas(bankNameList);
                                        // Passes a copy, so the background write works on its own
                                        // list even if bankArray is cleared again on the UI thread
                                        // by another fetch.
                                        new AsyncPaytmBankList(new ArrayList<>(bankArray)).execute();

                                    }
                                    else {
                                        ShowErrorDialog(PaytmAddRecipient.this,jsonObject.getString("STMSG"),null);
                                    }
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                    ShowErrorDialog(PaytmAddRecipient.this,getResources().getString(R.string.common_error),null);
                                }
                            }

                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                // received anError from server
                                // anError.getErrorCode() - the anError code from server
                                // anError.getErrorBody() - the anError body from server
                                // anError.getErrorDetail() - just a anError detail
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            hideLoading();
                            ShowErrorDialog(PaytmAddRecipient.this,getResources().getString(R.string.common_error),null);
                        }
                    });
        }
    }

    /**
     * Returns RESULT_OK with the parsed beneficiaries when any were collected, and RESULT_CANCELED
     * otherwise; the ArrayList goes through putExtra's Serializable overload.
     */
    @Override
    public void onBackPressed() {
        if (RecpArrayList.size()>0){
            Intent intent = new Intent();
            intent.putExtra("Beneficiary",RecpArrayList);
            // The result is set before finish so the calling activity receives it when this one
            // closes.
            setResult(RESULT_OK, intent);
        }else{
            setResult(RESULT_CANCELED);
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Reads every cached bank in the background; onPostExecute runs on the UI thread, where it may
     * touch the lists and the autocomplete.
     */
    private class AsyncBankList extends AsyncTask<Void, Void, List<PaytmBankGeSe>> {
        @Override
        protected List<PaytmBankGeSe> doInBackground(Void... voids) {
            return DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().paytmBankModel().getAll();
        }

        @Override
        protected void onPostExecute(List<PaytmBankGeSe> bankModels) {
            // An empty cache triggers the server fetch, which then fills the cache through
            // AsyncPaytmBankList.
            if (bankModels.size()>0) {
                // Appends to the lists created in onCreate, which are still empty at this point
                // because nothing else fills them before this first load.
                bankArray.addAll(bankModels);
                for (int i = 0; i < bankArray.size(); i++) {
                    bankNameList.add(bankArray.get(i).getBankName());
                }
                autoCompleteBank.setDatas(bankNameList);
            }
            else {
                GetNTDBankListServer();
            }
        }
    }

    /**
     * Replaces the cached bank table with the list it was given, working off the UI thread; it
     * returns nothing, and its onPostExecute does no work.
     */
    private class AsyncPaytmBankList extends AsyncTask<Void, Void, List<PaytmBankGeSe>> {
        List<PaytmBankGeSe> newData;
        AsyncPaytmBankList(List<PaytmBankGeSe> newData) {this.newData = newData;}

        @Override
        protected List<PaytmBankGeSe> doInBackground(Void... voids) {
            // Skips the write for an empty list, so a server reply with no banks never wipes the
            // existing cache.
            if (newData.size()>0) {
                // The delete runs before the insert so the table ends up holding exactly the new
                // list rather than old and new rows together.
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().paytmBankModel().deleteAll();
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().paytmBankModel().insertAll(newData);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<PaytmBankGeSe> bankModels) {

        }
    }
}
