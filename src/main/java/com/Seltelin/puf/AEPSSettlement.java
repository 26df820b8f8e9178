/*
 * Runs the screen where a user settles an available amount either to the wallet or to a saved bank
 * account, talking to a SOAP service whose replies carry a JSON object inside the response text.
 * onCreate fills the amount fields from the balance held in ResponseString, wires the wallet/bank
 * toggle and both spinners, and fetches the account list into settArray for members whose type is
 * not below getRTLevel. Submit validates the input and calls GetAEPSCommission, whose reply is
 * shown for confirmation; confirming calls SendAEPSRequest, whose success resets the form and
 * calls getBalance. settArray, bankSelectedId and the radio state are shared by these steps, so
 * spinner positions must keep matching settArray indexes.
 */
package com.Seltelin.puf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.Beans.STACCGESE;
import com.Seltelin.puf.adapter.AdapterStBank;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.register.SpinnerAdapter;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.HashMap;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on members inherited from BaseActivity, such as containerLayout, the error, success and
 * confirmation dialogs, the loading indicator and the network check, for every screen change and
 * request below.
 */
public class AEPSSettlement extends BaseActivity
{

    /**
     * Holds the bank spinner, account number and payment mode rows, shown only while the wallet
     * option is unchecked.
     */
    private LinearLayout bankLayout;
    private EditText editAcNo, editAvAmount,editSAmount,editRemarks;

    Spinner spinnerBank;
    private Spinner spinnerPaymentMod;
    private RoundedButton btnSubmit;
    private RadioButton radioWallet;
    private RadioButton rdbank;
    /**
     * Account id sent as BID in both settlement requests; 0 when the wallet is chosen or no
     * account has been picked since the last toggle.
     */
    private int bankSelectedId = 0;
    /**
     * Code sent as PAYMODE, set by SendAEPSRequest from the selected payment mode name; it keeps
     * its last value between sends.
     */
    private int paymentselectedmod = 0;
    private HashMap<String,String> paymodhm=new HashMap<>();
    ArrayList<String>paymentmpdearray=new ArrayList<>();
    SpinnerAdapter sapaymentmode;
    /**
     * Accounts behind the bank spinner, with a "Select" placeholder at index 0 so that spinner
     * position k reads settArray.get(k). It stays null until getBankList gets a reply, and that
     * call is skipped for members below getRTLevel.
     */
    private ArrayList<STACCGESE> settArray;
    private RecyclerView rvacclist;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LayoutInflater minflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and attachToRoot false, then added by hand at index 0 so the
        // screen comes before any other child of containerLayout.
        final View contentView = minflater.inflate(R.layout.aeps_settlement, null, false);
        containerLayout.addView(contentView, 0);
        UpdateToolbarTitle(getResources().getString(R.string.aeps_settlement));

        editAvAmount = findViewById(R.id.avamount);
        editSAmount = findViewById(R.id.samount);
        editRemarks = findViewById(R.id.remarks);
        editAcNo = findViewById(R.id.acno);
        radioWallet = findViewById(R.id.rd_wallet);
        rdbank = findViewById(R.id.rd_bank);
        spinnerBank = findViewById(R.id.bankOption);
        spinnerPaymentMod = findViewById(R.id.paymentmode);
        bankLayout = findViewById(R.id.bankLayout);
        btnSubmit = findViewById(R.id.buttonSubmit);
        rvacclist = findViewById(R.id.acclist);

        bankLayout.setVisibility(View.GONE);
        // Shows the part of the stored balance after the first "|": "A|250.00" shows "250.00".
        // With no "|", indexOf gives -1, the start becomes 0 and the whole string shows.
        editAvAmount.setText(ResponseString.getBal().substring(ResponseString.getBal().indexOf("|")+1));
        // The available amount is read-only because the submit check compares the settlement
        // amount against this field.
        editAvAmount.setEnabled(false);
        // The settlement amount starts at the full available amount, so submitting without editing
        // settles everything.
        editSAmount.setText(ResponseString.getBal().substring(ResponseString.getBal().indexOf("|")+1));
        radioWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Unchecking the wallet option shows the bank rows and clears any earlier account
                // id, so an account must be picked again before BID is non-zero.
                if (!isChecked){
                    bankLayout.setVisibility(View.VISIBLE);
                    bankSelectedId = 0;
                }else{
                    // Going back to the wallet hides the bank rows and puts both spinners on their
                    // placeholder, so a later switch to bank starts from an empty choice.
                    bankLayout.setVisibility(View.GONE);
                    spinnerBank.setSelection(0);
                    spinnerPaymentMod.setSelection(0);
                    bankSelectedId = 0;
                }
            }
        });

        spinnerBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Position 0 is the "Select" placeholder, so it is ignored and leaves the account
                // id and number as they were.
                if (position > 0)
                {
                    // Reads the same list the adapter was built from, so the position indexes
                    // straight into settArray; picking the second real account, position 2, gives
                    // settArray.get(2).
                    STACCGESE sTACCGESE = settArray.get(position);
                    bankSelectedId = sTACCGESE.getBankId();
                    editAcNo.setText(sTACCGESE.getAccountno());
                    // Once an account is picked its number comes from the list and can't be
                    // edited, so ACNO always matches the chosen AccountID.
                    editAcNo.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Fills the payment mode spinner in array order; the first entry sits at position 0, which
        // the submit check treats as no mode chosen.
        String[] paymentitem= getResources().getStringArray(R.array.paymentmod);
       for (int i=0;i<paymentitem.length;i++)
       {
           paymodhm.put(paymentitem[i],String.valueOf(i));
           paymentmpdearray.add(paymentitem[i]);
       }
        sapaymentmode = new SpinnerAdapter(this, R.layout.listview_raw,R.id.desc, paymentmpdearray);
        spinnerPaymentMod.setAdapter(sapaymentmode);

        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final String availamount = editAvAmount.getText().toString();
                final String samount = editSAmount.getText().toString();
                final String acno = editAcNo.getText().toString();
                final String remarks = editRemarks.getText().toString();
                // Checks run in a fixed order and stop at the first failure, showing one dialog
                // and moving focus to the field at fault.
                if (availamount.isEmpty()) {
                    ShowErrorDialog(AEPSSettlement.this, "Current Available Amount Not Found", null);
                    editAvAmount.requestFocus();
                } else if (samount.isEmpty()) {
                    ShowErrorDialog(AEPSSettlement.this, "Please Enter Settlement Amount", null);
                    editSAmount.requestFocus();
                }else{
                    // Text that parseDouble refuses, such as "." alone, counts as 0 and is refused
                    // below as an invalid amount.
                    double samountDouble = 0, avamountDouble = 0;
                    try {
                        samountDouble = Double.parseDouble(samount);
                        avamountDouble = Double.parseDouble(availamount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Refuses zero, negative and fractional amounts under 1: "0.5" parses to 0.5
                    // and is rejected here, "1" passes.
                    if(samountDouble < 1){
                        ShowErrorDialog(AEPSSettlement.this, "Please Enter Valid Settlement Amount", null);
                        editSAmount.requestFocus();
                    }else if(avamountDouble < samountDouble){
                        ShowErrorDialog(AEPSSettlement.this, "Insufficient Available Amount for Settlement", null);
                        editSAmount.requestFocus();
                    }else{
                        // Bank checks apply only when the wallet option is unchecked; a wallet
                        // settlement skips straight to the commission request.
                        if (!radioWallet.isChecked() && spinnerBank.getSelectedItemPosition() == 0) {
                            ShowErrorDialog(AEPSSettlement.this, "Please Select Bank", null);
                            spinnerBank.requestFocus();
                        }else if(!radioWallet.isChecked() && spinnerBank.getSelectedItemPosition() == 0) {
                            ShowErrorDialog(AEPSSettlement.this, "Please Select Bank", null);
                            spinnerBank.requestFocus();
                        }else if(!radioWallet.isChecked() &&  acno.isEmpty()){
                            ShowErrorDialog(AEPSSettlement.this, "Please Enter Account No", null);
                            spinnerBank.requestFocus();
                        }else if(!radioWallet.isChecked() &&  spinnerPaymentMod.getSelectedItemPosition() == 0){
                            ShowErrorDialog(AEPSSettlement.this, "Please Payment Mode", null);
                            spinnerPaymentMod.requestFocus();
                        }else{
                            // Passes the parsed double, not the typed text, so "100" is sent as
                            // "100.0" once concatenated into SAMOUNT.
                            GetAEPSCommission(samountDouble,acno);
                        }
                    }
                }
            }
        });
        if (ResponseString.getMemberType() < ResponseString.getRTLevel()){
            rdbank.setVisibility(View.GONE);
        }else{
            getBankList();
        }
    }
    private void  GetAEPSCommission(final double sAmt,final String AcNo){
        try {
            // With no connection only a dialog is shown and no request is made.
            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
            } else {
                // STYPE is 1 for the wallet and 2 for a bank account. The account number is
                // HTML-encoded so characters such as & or < can't break the XML markup around it.
                String mString = "<MRREQ><REQTYPE>ASR</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><STYPE>" + (radioWallet.isChecked() ? 1 : 2) + "</STYPE><SAMOUNT>" + sAmt + "</SAMOUNT><BID>" + bankSelectedId + "</BID><ACNO>" + TextUtils.htmlEncode(AcNo) + "</ACNO></MRREQ>";
                // CommonUtils.soapRequestdata wraps the inner request with the operation name, and
                // the same name is used as the request tag.
                String mXmlRequest = CommonUtils.soapRequestdata(mString, "AEPSSettlementRequest");
                showLoading();
                Rx2AndroidNetworking.post("https://www.service.example/mRechargeWSA/OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(mXmlRequest.getBytes())
                        .setTag("AEPSSettlementRequest")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                hideLoading();
                                // An empty reply only hides the loading indicator and shows no
                                // dialog.
                                if (!response.isEmpty()) {
                                    try {
                                        // Keeps the text from the first "{" to the last "}"
                                        // inclusive, so a reply such as <r>{"MRRESP":{...}}</r>
                                        // parses as the inner JSON. A reply with no braces makes
                                        // substring throw, which the catch below turns into the
                                        // common error dialog.
                                        JSONObject jsonObjectMain = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        JSONObject jsonObject = jsonObjectMain.getJSONObject("MRRESP");
                                        int stcode = jsonObject.getInt("STCODE");
                                        hideLoading();
                                        Log.d("AppLog", jsonObject.toString());
                                        // STCODE 0 means STMSG is an object holding the quote
                                        // fields; any other code means STMSG is a message string
                                        // shown as an error.
                                        if (stcode == 0) {
                                            JSONObject stmsg = jsonObject.getJSONObject("STMSG");
                                            // Builds the quote the user must accept: type,
                                            // requested amount, discount percent and amount, and
                                            // the amount to be transferred, as given by the
                                            // server.
                                            String aepsmsgactype = "Type : " + stmsg.getString("STYPE") + "\n" +
                                                    "Amount : " + sAmt + "\n" +
                                                    "Disc(%) : " + stmsg.getString("DPER") + "\n" +
                                                    "Disc(Rs) : " + stmsg.getString("DRS") + "\n" +
                                                    "Transfer Amount : " + stmsg.getString("TAMT") + "\n";
                                            // For a bank settlement the account name is read at
                                            // the current spinner position of settArray, the same
                                            // entry that set bankSelectedId.
                                            if (!radioWallet.isChecked()) {
                                                aepsmsgactype += "Account Name : " + settArray.get(spinnerBank.getSelectedItemPosition()).getAccountname() + "\n" +
                                                        "Account No : " + AcNo;
                                            }else{
                                                aepsmsgactype += "Account Name : N/A \n" +
                                                        "Account No : N/A";
                                            }
                                            // Runs only when the user confirms, and passes the
                                            // same amount and account number, so the confirm
                                            // request repeats the quoted values.
                                            final Closure closure = new Closure() {
                                                @Override
                                                public void exec() {
                                                    SendAEPSRequest(sAmt,AcNo);
                                                }
                                            };
                                            ShowConfirmationDialog(AEPSSettlement.this, aepsmsgactype, closure, null);
                                        } else {
                                            String tempstmsg = jsonObject.getString("STMSG");
                                            ShowErrorDialog(AEPSSettlement.this, tempstmsg, null);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ShowErrorDialog(AEPSSettlement.this, getResources().getString(R.string.common_error), null);
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                hideLoading();
                                // Code and body are logged only for a non-zero error code; a zero
                                // code gets just the detail. Either way the user sees the common
                                // error dialog.
                                if (anError.getErrorCode() != 0) {
                                    Log.d("AppLog", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("AppLog", "onError errorBody : " + anError.getErrorBody());
                                    Log.d("AppLog", "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d("AppLog", "onError errorDetail : " + anError.getErrorDetail());
                                }
                                ShowErrorDialog(AEPSSettlement.this, getResources().getString(R.string.common_error), null);
                            }
                        });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void  SendAEPSRequest(final double amount,final String AcNo){


        // Map the payment mode name to its server code
        String selectedpayid=spinnerPaymentMod.getSelectedItem().toString();
        switch (selectedpayid)
        {
            case "IMPS":
                paymentselectedmod=5;
                break;
            case "NEFT":
                paymentselectedmod=4;
                break;
            case "RTGS":
                paymentselectedmod=13;
        }
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
            } else {
                // Repeats the quote request's fields and adds the encoded remarks and the payment
                // mode code.
                String mString = "<MRREQ><REQTYPE>ASCR</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><STYPE>" + (radioWallet.isChecked() ? 1 : 2) + "</STYPE><SAMOUNT>" + amount + "</SAMOUNT><BID>" + bankSelectedId + "</BID><ACNO>" + TextUtils.htmlEncode(AcNo) + "</ACNO><REMARKS>" + TextUtils.htmlEncode(editRemarks.getText().toString()) + "</REMARKS><PAYMODE>" + paymentselectedmod + "</PAYMODE></MRREQ>";
                String mXmlRequest = CommonUtils.soapRequestdata(mString, "AEPSSettlementConfirmRequest");
                showLoading();
                Rx2AndroidNetworking.post("https://www.service.example/mRechargeWSA/OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(mXmlRequest.getBytes())
                        .setTag("AEPSSettlementConfirmRequest")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                hideLoading();
                                // As with the quote, an empty reply hides the loading indicator
                                // without a dialog.
                                if (!response.isEmpty()) {
                                    try {
                                        // Uses the same brace extraction as the quote reply; a
                                        // reply with no braces ends in the common error dialog.
                                        JSONObject jsonObjectMain = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        JSONObject jsonObject = jsonObjectMain.getJSONObject("MRRESP");
                                        int stcode = jsonObject.getInt("STCODE");
                                        hideLoading();
                                        Log.d("AppLog", jsonObject.toString());
                                        if (stcode == 0) {
                                           ShowSuccessDialog(AEPSSettlement.this, jsonObject.getString("STMSG"), null);
                                                // Checking the wallet option fires its listener,
                                                // which hides the bank rows, resets both spinners
                                                // and sets bankSelectedId back to 0.
                                                radioWallet.setChecked(true);
                                                // Both amount fields take BAL from the reply, so the
                                                // next settlement again defaults to the full new
                                                // balance.
                                                editAvAmount.setText(jsonObject.getString("BAL"));
                                                editSAmount.setText(jsonObject.getString("BAL"));
                                                spinnerBank.setSelection(0);
                                                editAcNo.setText("");
                                                editRemarks.setText("");
                                                // Refreshes the balance stored in ResponseString,
                                                // which onCreate reads the next time this screen
                                                // opens.
                                                getBalance();

                                        } else {
                                            String tempstmsg = jsonObject.getString("STMSG");
                                            ShowErrorDialog(AEPSSettlement.this, tempstmsg, null);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ShowErrorDialog(AEPSSettlement.this, getResources().getString(R.string.common_error), null);
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                hideLoading();
                                if (anError.getErrorCode() != 0) {
                                    Log.d("AppLog", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("AppLog", "onError errorBody : " + anError.getErrorBody());
                                    Log.d("AppLog", "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d("AppLog", "onError errorDetail : " + anError.getErrorDetail());
                                }
                                ShowErrorDialog(AEPSSettlement.this, getResources().getString(R.string.common_error), null);
                            }
                        });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void getBankList(){
        try{
            // The loading indicator is shown before the request; unlike the other requests, no
            // network check comes first.
            showLoading();
            String mString="<MRREQ><REQTYPE>EFSGA</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD></MRREQ>";
            String soapRequest=CommonUtils.soapRequestdata(mString,"EKO_FSGetAccountList");
            Rx2AndroidNetworking.post("https://www.service.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequest.getBytes())
                    .setTag("EKO_FSGetAccountList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Uses the same brace extraction as the settlement replies; a
                                // reply with no braces throws StringIndexOutOfBoundsException,
                                // handled by the catch below.
                                String string = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject jsonObject = new JSONObject(string);
                                Log.d("jsonObject", jsonObject + "");
                                jsonObject = jsonObject.getJSONObject("MRRESP");
                                // Stores the status code in ResponseString, and the branch below
                                // reads it back from there.
                                ResponseString.setStcode(jsonObject.getInt("STCODE"));
                                // A fresh list on each reply keeps repeated calls from piling up
                                // entries.
                                settArray = new ArrayList<>();
                                if (ResponseString.getStcode() == 0) {
                                    settArray = new ArrayList<>();
                                    // STMSG may be an array of accounts, a single account object
                                    // or a plain message, and each branch adds the "Select"
                                    // placeholder first.
                                    if (jsonObject.get("STMSG") instanceof JSONArray) {
                                        JSONArray jsonMap = jsonObject.getJSONArray("STMSG");
                                        int i = 0;
                                        // The do-while reads index 0 before checking the length,
                                        // so an empty array makes getJSONObject(0) throw
                                        // JSONException and the catch shows the error dialog.
                                        do {
                                            // The placeholder is added once, on the first pass, so
                                            // N accounts give N+1 entries with account k at index
                                            // k+1: two accounts give Select, A, B.
                                            if(i==0){
                                                STACCGESE stAcc = new STACCGESE();
                                                stAcc.setBankId(0);
                                                stAcc.setBankName("Select");
                                                stAcc.setAccountname("");
                                                stAcc.setAccountno("");
                                                stAcc.setMasterIFSC("");
                                                settArray.add(stAcc);
                                            }
                                            JSONObject child = jsonMap.getJSONObject(i);
                                            STACCGESE stAcc = new STACCGESE();
                                            stAcc.setBankId(child.getInt("AccountID"));
                                            stAcc.setBankName(child.getString("BankName"));
                                            stAcc.setAccountname(child.getString("AccountName"));
                                            stAcc.setAccountno(child.getString("AccountNo"));
                                            stAcc.setMasterIFSC(child.getString("IFSCCode"));
                                            settArray.add(stAcc);
                                            i++;
                                        } while (i < jsonMap.length());
                                    } else if (jsonObject.get("STMSG") instanceof JSONObject) {
                                        STACCGESE stAcc = new STACCGESE();
                                        stAcc.setBankId(0);
                                        stAcc.setBankName("Select");
                                        stAcc.setAccountname("");
                                        stAcc.setAccountno("");
                                        stAcc.setMasterIFSC("");
                                        settArray.add(stAcc);
                                        JSONObject jsonMap = jsonObject.getJSONObject("STMSG");
                                        stAcc = new STACCGESE();
                                        stAcc.setBankId(jsonMap.getInt("AccountID"));
                                        stAcc.setBankName(jsonMap.getString("BankName"));
                                        stAcc.setAccountname(jsonMap.getString("AccountName"));
                                        stAcc.setAccountno(jsonMap.getString("AccountNo"));
                                        stAcc.setMasterIFSC(jsonMap.getString("IFSCCode"));
                                        settArray.add(stAcc);

                                    } else {
                                        STACCGESE stAcc = new STACCGESE();
                                        stAcc.setBankId(0);
                                        stAcc.setBankName("Select");
                                        stAcc.setAccountname("");
                                        stAcc.setAccountno("");
                                        stAcc.setMasterIFSC("");
                                        settArray.add(stAcc);
                                        ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                    }
                                    if (settArray != null) {
                                        final ArrayList<STACCGESE> list2 = settArray;
                                        AdapterStBank adapterStBank = new AdapterStBank(AEPSSettlement.this, R.layout.listview_raw, list2);
                                        spinnerBank.setAdapter(adapterStBank);
                                    }

                                    hideLoading();
                                } else {
                                    STACCGESE stAcc = new STACCGESE();
                                    stAcc.setBankId(0);
                                    stAcc.setBankName("Select");
                                    stAcc.setAccountname("");
                                    stAcc.setAccountno("");
                                    stAcc.setMasterIFSC("");
                                    settArray.add(stAcc);
                                    final ArrayList<STACCGESE> list2 = settArray;
                                    AdapterStBank adapterStBank = new AdapterStBank(AEPSSettlement.this, R.layout.listview_raw, list2);
                                    spinnerBank.setAdapter(adapterStBank);
                                    ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                    hideLoading();
                                }
                            } catch (JSONException | StringIndexOutOfBoundsException e) {
                                // Only JSONException and StringIndexOutOfBoundsException are handled here. Loading is hidden first so
                                // the error dialog is not left behind the progress indicator.
                                hideLoading();
                                e.printStackTrace();
                                ShowErrorDialog(AEPSSettlement.this, "AEPSSettlement " + " Sorry for the inconvenience. \n Please Try Later", null);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // The loading indicator shown before the request is hidden on failure
                            // too, and the error is logged as in the other requests.
                            hideLoading();
                            if (anError.getErrorCode() != 0) {
                                Log.d("AppLog", "onError errorCode : " + anError.getErrorCode());
                                Log.d("AppLog", "onError errorBody : " + anError.getErrorBody());
                                Log.d("AppLog", "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d("AppLog", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            ShowErrorDialog(AEPSSettlement.this, getResources().getString(R.string.common_error), null);
                        }
                    });


        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Unlike the two settlement requests, no loading indicator is shown here.
     */
    private void getBalance() {
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
            } else {
                String mString = "<MRREQ><REQTYPE>BAL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
                String mXmlRequest = CommonUtils.soapRequestdata(mString, "GetBalance");
                Rx2AndroidNetworking.post("https://www.service.example/mRechargeWSA/Service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(mXmlRequest.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetBalance")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String s) {
                                // GetJSON comes from the base class; a null result means no JSON
                                // could be read and the parsing error dialog is shown.
                                JSONObject mResponse = GetJSON(s);
                                if (mResponse != null) {
                                    WriteLog("AppLog", mResponse.toString());
                                    try {
                                        JSONObject jsonObjectMain = mResponse.getJSONObject("MRRESP");
                                        int stcode = jsonObjectMain.getInt("STCODE");
                                        // On success the balance, discount and outstanding values
                                        // are written into ResponseString before UpdateBalance is
                                        // called.
                                        if (stcode == 0) {
                                            JSONObject stmsg = jsonObjectMain.getJSONObject("STMSG");
                                            ResponseString.setBal(stmsg.getString("BALANCE"));
                                            ResponseString.setCommision(stmsg.getString("DISCOUNT"));
                                            ResponseString.setOutstanding(stmsg.getString("OS"));
                                            UpdateBalance();
                                        } else {
                                            String tempstmsg = jsonObjectMain.getString("STMSG");
                                            ShowErrorDialog(AEPSSettlement.this, tempstmsg, null);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    ShowErrorDialog(AEPSSettlement.this, "Data Parsing Error", null);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // A failed request shows the default API error rather than the
                                // common error used by the other requests.
                                ShowErrorDialog(AEPSSettlement.this, getResources().getString(R.string.api_default_error), null);
                                hideLoading();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling comes first, and HomeActivity is then started explicitly.
        super.onBackPressed();
        startActivity(new Intent(AEPSSettlement.this,HomeActivity.class));
    }

}
