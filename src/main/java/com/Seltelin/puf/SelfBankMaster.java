/*
 * Lets the user save a bank account record. It sends a SOAP request whose XML carries the form
 * fields, along with the mobile number and password held in ResponseString. onCreate inflates the
 * form, requests the bank list for the picker, and wires up the picker, the saved-accounts link
 * and the submit button. The saved-accounts link loads existing records into a dialog, and
 * bankdetails copies one of them, including its Autono, back into the form. Each response handler
 * cuts a JSON object out of the response text and branches on MRRESP.STCODE, where 0 leads to the
 * success path.
 */
package com.Seltelin.puf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.Beans.SelfBankGese;
import com.Seltelin.puf.Beans.SelfBankListGeSe;
import com.Seltelin.puf.Beans.SelfbankeditInf;
import com.Seltelin.puf.adapter.SelfBankAdapter;
import com.Seltelin.puf.adapter.SelfMemberBankAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SelfbankeditInf through bankdetails, and selfbanklistdilog passes this activity to
 * SelfMemberBankAdapter as its last argument.
 */
public class SelfBankMaster extends BaseActivity implements SelfbankeditInf {
    /**
     * These are the form inputs that submit reads. Only BranchName, AccountNo, AccountName and
     * IFSCCode are checked for emptiness, so AccType may be sent blank.
     */
    EditText BranchName, AccountNo, AccountName, IFSCCode, AccType;
    AutoCompleteTextView spinnerBankmaster;
    RoundedButton BtnSubmit;
    /**
     * BankName and BankId are set together, by the picker or by bankdetails, and submit refuses
     * while BankName is empty. Autono starts as "0" and is sent unchanged until bankdetails loads
     * a saved record's value, and a successful submit returns it to "0".
     */
    String BankName = "",Autono="0";
    /**
     * BankId is null until a bank is picked or matched by name in bankdetails. Every place that
     * makes BankName non-empty also assigns BankId, which is why submit tests BankName first and
     * only then unboxes BankId for the comparison with 0.
     */
    Long BankId;
    /**
     * Holds the banks from the latest successful getBankList and stays null before that.
     * bankdetails searches it by name to recover the id of a saved record.
     */
    ArrayList<SelfBankGese> bankArray;
    /**
     * Static; onDestroy releases it while it is still this activity's adapter. Each successful getBankList replaces
     * it, and onItemClick reads items from it.
     */
    static SelfBankAdapter dadapter;
    /**
     * Sent as UPIID without any emptiness check.
     */
    EditText upiid;
    /**
     * Sent as UA, "1" when checked and "0" otherwise. bankdetails sets it from a loaded record.
     */
    private CheckBox chkua;

    TextView tvselfbanklist;
    /**
     * Holds the saved records from the latest successful getselfbanklist and is handed to the
     * dialog's adapter.
     */
    ArrayList<SelfBankListGeSe> selfbankArray;
    SelfMemberBankAdapter selfMemberBankAdapter;
    /**
     * A new dialog is created each time the saved list opens, and bankdetails dismisses whichever
     * dialog this currently holds.
     */
    Dialog dialog_selfbankdilog;
    /**
     * Adds the form at index 0 of containerLayout, so it sits ahead of any views already inside.
     * The bank list request starts before the listeners are attached, and the picker has no
     * adapter until that request succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.selfbankmaster , null, false);
        containerLayout.addView(contentView , 0);
        UpdateToolbarTitle("Self Bank");
        spinnerBankmaster = (AutoCompleteTextView) findViewById(R.id.selectbank);
        tvselfbanklist = (TextView) findViewById(R.id.selfbanklist);
        BranchName = (EditText) findViewById(R.id.branch);
        AccountNo = (EditText) findViewById(R.id.acno);
        AccountName = (EditText) findViewById(R.id.acname);
        IFSCCode = (EditText) findViewById(R.id.ifsc);
        AccType = (EditText) findViewById(R.id.accounttype);
        BtnSubmit = (RoundedButton) findViewById(R.id.btnSubmit);
        upiid = findViewById(R.id.upiid);
        chkua = findViewById(R.id.upichk);
        getBankList();

        spinnerBankmaster.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the static adapter that getBankList last installed, and the
                // count check skips reading when that list is empty.
                if (dadapter.getCount() > 0) {
                    SelfBankGese item = dadapter.getItem(position);
                    BankName = item.getBankName();
                    BankId = item.getBankId();

                    // Replaces any partially typed text in the field with the exact bank name,
                    // which bankdetails also relies on for matching.
                    spinnerBankmaster.setText(BankName);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        tvselfbanklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click sends a fresh request and, on success, builds a new dialog.
                getselfbanklist();


            }
        });



        BtnSubmit.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {

               // The checks run in order. The first failure shows a dialog, focuses that field and
               // returns. Only completely empty text fails, so a field holding only spaces passes.
               if (BankName.equals(""))
                {
                    ShowErrorDialog(SelfBankMaster.this,"Please Select Bank",null);
                    spinnerBankmaster.requestFocus();
                    return;
                }
                else if (BankId == 0)
                {
                    ShowErrorDialog(SelfBankMaster.this,"Please Select Bank",null);
                    spinnerBankmaster.requestFocus();
                    return;
                }
               else if (BranchName.getText().toString().equals(""))
                {
                    ShowErrorDialog(SelfBankMaster.this,"Please Enter Branch Name",null);
                    BranchName.requestFocus();
                    return;
                }
               else if (AccountNo.getText().toString().equals(""))
                {
                    ShowErrorDialog(SelfBankMaster.this,"Please Enter Account Number",null);
                    AccountNo.requestFocus();
                    return;
                }
               else if (AccountName.getText().toString().equals(""))
                {
                    ShowErrorDialog(SelfBankMaster.this,"Please Enter Account Holder Name",null);
                    AccountName.requestFocus();
                    return;
                }
               else if (IFSCCode.getText().toString().equals(""))
                {
                    ShowErrorDialog(SelfBankMaster.this,"Please Enter IFSC Code",null);
                    IFSCCode.requestFocus();
                    return;
                }
               else
                {
                    String strua;
                    // Maps the checkbox to the UA value "1" or "0".
                    if (chkua.isChecked()) {
                        strua = "1";
                    } else {
                        strua = "0";
                    }
                    // The loading indicator is hidden in the error callback and after parsing a
                    // non-empty response, whether parsing succeeds or fails.
                    showLoading();


                    // Tags go into MRREQ in this order, and soapRequestdata wraps the XML under
                    // the AddMemberSelfBank action name. Field text is escaped for XML.
                    String soapdata = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>AMSB</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><BKID>" + BankId + "</BKID><BRNM>" + TextUtils.htmlEncode(BranchName.getText().toString()) + "</BRNM><ACNO>" + TextUtils.htmlEncode(AccountNo.getText().toString()) + "</ACNO><IFSC>" + TextUtils.htmlEncode(IFSCCode.getText().toString()) + "</IFSC><ACTP>" + TextUtils.htmlEncode(AccType.getText().toString()) + "</ACTP><ACNM>" + TextUtils.htmlEncode(AccountName.getText().toString()) + "</ACNM><UPIID>" + TextUtils.htmlEncode(upiid.getText().toString()) + "</UPIID><UA>" + strua + "</UA><AUTONO>"+Autono+"</AUTONO></MRREQ>", "AddMemberSelfBank");
                    // Saving uses OtherService.asmx, while the bank list uses Service.asmx.
                    String url = "https://www.rechargehost.example/mRechargeWSA/OtherService.asmx";
                    // The body is the SOAP text as bytes from String.getBytes(), sent with a SOAP
                    // 1.2 content type and tagged with the request name.
                    AndroidNetworking.post(url)
                                                                                       .setContentType("application/soap+xml")
                            .addByteBody(soapdata.getBytes())
                            .setTag("AddMemberSelfBank")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String objria) {

                                    // An empty body skips parsing and every dialog.
                                    if (!objria.isEmpty()) {

                                        try {
                                            // the SOAP response carries a JSON payload inside the envelope
                                            String ss = objria.substring(objria.indexOf("{"), objria.lastIndexOf("}") + 1);

                                            // For example, with a body like
                                            // <r>{"MRRESP":{"STCODE":0,"STMSG":"ok"}}</r>, indexOf
                                            // finds the first brace and lastIndexOf plus 1 ends
                                            // just after the last one, leaving only the JSON. A
                                            // body with no brace makes substring throw, and the
                                            // catch below handles it.
                                            JSONObject responseObject = new JSONObject(ss);

                                            JSONObject jsonObject = responseObject.getJSONObject("MRRESP");


                                            // A missing key, or a value that cannot be read as an
                                            // int, throws JSONException and lands in the catch.
                                            int stcode = jsonObject.getInt("STCODE");
                                            final String stmsg = jsonObject.getString("STMSG");


                                                if (stcode == 0) {

                                                    jsonObject.get("STMSG");

                                                        ShowSuccessDialog(SelfBankMaster.this, stmsg,null);

                                                         // The visible text fields and the chosen bank are
                                                         // cleared and Autono returns to "0". The checkbox
                                                         // state is left as it is.
                                                         spinnerBankmaster.setText("");
                                                         BankName = "";
                                                         BankId = 0L;
                                                         Autono = "0";
                                                        BranchName.setText("");
                                                        AccountNo.setText("");
                                                        AccountName.setText("");
                                                        IFSCCode.setText("");
                                                        AccType.setText("");
                                                        upiid.setText("");
                                                    }

                                            else {

                                                // On a non-zero STCODE the server's message is shown
                                                // and the form keeps its contents, so the user can
                                                // correct and resend.
                                                ShowErrorDialog(SelfBankMaster.this, stmsg,null);


                                            }



                                            hideLoading();
                                        } catch (Exception e) {
                                            hideLoading();
                                            e.printStackTrace();
                                            // Covers any failure in cutting out or parsing the
                                            // JSON, including the missing-brace case, and shows a
                                            // generic message.
                                            ShowErrorDialog(SelfBankMaster.this, getResources().getString(R.string.error_occured),null);
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    // On a network or HTTP failure the form stays as it is.
                                    hideLoading();
                                    ShowErrorDialog(SelfBankMaster.this, getResources().getString(R.string.error_occured),null);


                                }
                            });
                }
            }
        });
    }

    /**
     * Requests the bank list, builds SelfBankGese entries, and installs a new static adapter on
     * the picker. Outcomes are reported only through dialogs, and a failure leaves any earlier
     * adapter in place.
     */
    private void getBankList() {

        try {

            // The request type is GBL, and the call uses the GetBankList action name.
            String soapdata = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>GBL</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><TYPE>12</TYPE></MRREQ>", "GetBankList");
            String url = "https://www.rechargehost.example/mRechargeWSA/Service.asmx";
            Rx2AndroidNetworking.post(url)
                                                                                       .setContentType("application/soap+xml")
                    .addByteBody(soapdata.getBytes())
                    .setTag("GetBankList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            if (!response.isEmpty()) {

                                try {
                                    String ss = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject responseObject = new JSONObject(ss);
                                    JSONObject jsonObject = responseObject.getJSONObject("MRRESP");


                                    int stcode = jsonObject.getInt("STCODE");
                                    if (stcode == 0) {

                                        bankArray = new ArrayList<>();

                                        // STMSG is an array for several banks, an object for a single one
                                        Object ss1 = jsonObject.get("STMSG");

                                        // Both shapes produce the same kind of entry: BANKID read
                                        // as a long and BANKNAME as a string. A one-element array
                                        // and a single object give identical lists.
                                        if (ss1 instanceof JSONArray) {

                                            JSONArray dimArray = jsonObject.getJSONArray("STMSG");
                                            for (int i = 0; i < dimArray.length(); i++) {

                                                JSONObject bankObj = dimArray.getJSONObject(i);
                                                SelfBankGese bank = new SelfBankGese();
                                                bank.setBankId(bankObj.getLong("BANKID"));
                                                bank.setBankName(bankObj.getString("BANKNAME"));


                                                bankArray.add(bank);

                                            }
                                        } else if (ss1 instanceof JSONObject) {

                                            JSONObject bankObj = jsonObject.getJSONObject("STMSG");
                                            SelfBankGese bank = new SelfBankGese();
                                            bank.setBankId(bankObj.getLong("BANKID"));
                                            bank.setBankName(bankObj.getString("BANKNAME"));


                                            bankArray.add(bank);

                                        } else {

                                            // When STMSG is neither an array nor an object, its
                                            // text is stored in the shared ResponseString and
                                            // bankArray stays empty.
                                            ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                        }


                                        if (bankArray != null) {

                                            // The adapter is rebuilt even when the list is empty.
                                            // After this, the static dadapter belongs to this
                                            // activity until onDestroy releases it.
                                            dadapter = new SelfBankAdapter(SelfBankMaster.this, R.layout.listview_raw, bankArray);
                                            spinnerBankmaster.setAdapter(dadapter);
                                            hideLoading();
                                        }

                                    } else {

                                        // A non-zero STCODE shows STMSG and leaves the previous
                                        // adapter untouched.
                                        ShowErrorDialog(SelfBankMaster.this, jsonObject.getString("STMSG"),null);


                                    }


                                    hideLoading();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ShowErrorDialog(SelfBankMaster.this, getResources().getString(R.string.common_error),null);
                                    hideLoading();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            hideLoading();
                            ShowErrorDialog(SelfBankMaster.this, getResources().getString(R.string.common_error),null);

                        }
                    });

        } catch (Exception e) {
            // Catches exceptions thrown while building or sending the request. Those are only
            // printed, with no dialog.
            e.printStackTrace();
        }
    }

    /**
     * Goes to HomeActivity instead of the default back behaviour. FLAG_ACTIVITY_CLEAR_TOP removes
     * the activities above an existing HomeActivity, and finish closes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(SelfBankMaster.this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();


    }

    /**
     * Releases the static adapter only if it is still the one attached to this picker, so an
     * adapter installed by another instance is kept.
     */
    @Override
    protected void onDestroy() {
        if (dadapter == spinnerBankmaster.getAdapter()) {
            dadapter = null;
        }
        super.onDestroy();
    }

    /**
     * Must run after selfbanklistdilog, because it dismisses dialog_selfbankdilog first. It copies
     * the record's fields into the form; the parameters named BranchName and upiid shadow the
     * fields, which is why the fields are reached through this.
     */
    @Override
    public void bankdetails(String Bankname, String BranchName, String Accountno, String Accountname, String Ifsccode, String AccountType, String upiid, String UA, String autono) {
        dialog_selfbankdilog.dismiss();
        spinnerBankmaster.setText(Bankname);
        this.BranchName.setText(BranchName);
        AccountNo.setText(Accountno);
        AccountName.setText(Accountname);
        IFSCCode.setText(Ifsccode);
        AccType.setText(AccountType);
        this.upiid.setText(upiid);

        // A UA other than "1" or "0" leaves the checkbox unchanged.
        if(UA.equals("1")){
            chkua.setChecked(true);
        }
        else if(UA.equals("0")){
            chkua.setChecked(false);
        }
        // Loading a record's Autono means the next submit sends that value instead of "0".
        this.Autono = autono;
        // Matches on the exact bank name, and the last match wins. If no bank matches, or
        // bankArray is still null, BankName and BankId keep their previous values even though the
        // field now shows the new name.
        for (int i=0;bankArray!=null && i<bankArray.size();i++){
            if(Bankname.equals(bankArray.get(i).getBankName())){
                BankId = bankArray.get(i).getBankId();
                BankName = Bankname;
            }
        }
    }

    /**
     * Requests the member's saved bank records and, on success, opens them in a dialog. Without a
     * network connection it shows a message and sends nothing.
     */
    private void getselfbanklist() {

        try {

                if (!isNetworkConnected()) {

                    ShowErrorDialog(SelfBankMaster.this, getResources().getString(R.string.checkinternet),null);

                } else {
                    showLoading();



                    // The request type is GSBL, and it carries only the mobile number and
                    // password.
                    String soapdata = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>GSBL" +
                            "</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD></MRREQ>", "GetMemberSelfBank");



                    String url = "https://www.rechargehost.example/mRechargeWSA/OtherService.asmx";



                    Rx2AndroidNetworking.post(url)
                                                                                               .setContentType("application/soap+xml")
                            .addByteBody(soapdata.getBytes())
                            .setTag("GetMemberSelfBank")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                    public void onResponse(String response) {

                                        if (!response.isEmpty()) {

                                            try {
                                                String ss = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                JSONObject responseObject = new JSONObject(ss);
                                                Log.d("jsonObject", "" + responseObject);
                                                org.json.JSONObject jsonObject = responseObject.getJSONObject("MRRESP");

                                                // The status code is stored in the shared
                                                // ResponseString and read back from there.
                                                ResponseString.setStcode(jsonObject.getInt("STCODE"));

                                                if (ResponseString.getStcode() == 0) {


                                                    selfbankArray = new ArrayList<>();

                                                    Object ss1 = jsonObject.get("STMSG");

                                                    // As with the bank list, STMSG is an array for
                                                    // several records and an object for one, and both
                                                    // paths fill the same nine fields.
                                                    if (ss1 instanceof JSONArray) {

                                                        JSONArray dimArray = jsonObject.getJSONArray("STMSG");

                                                        for (int i = 0; i < dimArray.length(); i++) {

                                                            JSONObject dimObj = dimArray.getJSONObject(i);
                                                            SelfBankListGeSe genSe= new SelfBankListGeSe();

                                                            genSe.setBankName(dimObj.getString("BNM"));
                                                            genSe.setBranchName(dimObj.getString("BRNM"));
                                                            genSe.setAccountNo(dimObj.getString("ACNO"));
                                                            genSe.setAccoutHoldName(dimObj.getString("ACNM"));
                                                            genSe.setIFSCode(dimObj.getString("IFSC"));
                                                            genSe.setAccoutType(dimObj.getString("ACTY"));
                                                            genSe.setUa(dimObj.getString("UA"));
                                                            // AUTONO ends up in the Autono field when
                                                            // bankdetails receives this record.
                                                            genSe.setUpiid(dimObj.getString("UPIID"));                                                          genSe.setAutono(dimObj.getString("AUTONO"));

                                                            selfbankArray.add(genSe);
                                                        }
                                                    } else if (ss1 instanceof JSONObject) {

                                                        JSONObject dimObj = jsonObject.getJSONObject("STMSG");
                                                        SelfBankListGeSe genSe= new SelfBankListGeSe();

                                                        genSe.setBankName(dimObj.getString("BNM"));
                                                        genSe.setBranchName(dimObj.getString("BRNM"));
                                                        genSe.setAccoutHoldName(dimObj.getString("ACNM"));

                                                        genSe.setAccountNo(dimObj.getString("ACNO"));
                                                        genSe.setIFSCode(dimObj.getString("IFSC"));
                                                        genSe.setAccoutType(dimObj.getString("ACTY"));
                                                        genSe.setUa(dimObj.getString("UA"));
                                                        genSe.setUpiid(dimObj.getString("UPIID"));                                                        genSe.setAutono(dimObj.getString("AUTONO"));

                                                        selfbankArray.add(genSe);
                                                    } else {

                                                        // STMSG in any other form is stored in
                                                        // ResponseString, and the dialog then opens with an
                                                        // empty list.
                                                        ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                                    }

                                                    if (selfbankArray != null) {

                                                        // Opens the dialog before the loading indicator is
                                                        // hidden below.
                                                        selfbanklistdilog();

                                                    }

                                                } else {

                                                    ShowErrorDialog(SelfBankMaster.this, jsonObject.getString("STMSG"),null);


                                                }

                                                hideLoading();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ShowErrorDialog(SelfBankMaster.this, getResources().getString(R.string.common_error),null);
                                                hideLoading();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        hideLoading();
                                        ShowErrorDialog(SelfBankMaster.this, getResources().getString(R.string.common_error),null);


                                    }
                                });

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog around a RecyclerView of selfbankArray and shows it. The earlier dialog
     * reference is replaced.
     */
    private void selfbanklistdilog() {
        dialog_selfbankdilog = new Dialog(this, R.style.DialogSlideAnim);
        dialog_selfbankdilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_selfbankdilog.setContentView(R.layout.selfbanklistrpt);
        // A cancelable dialog can close without bankdetails running, which leaves the form
        // unchanged.
        dialog_selfbankdilog.setCancelable(true);

        RecyclerView rvselfbanklist = (RecyclerView) dialog_selfbankdilog.findViewById(R.id.rvselfbanklist);
        // This activity is passed both as the context and as the last argument.
        selfMemberBankAdapter = new SelfMemberBankAdapter(this,selfbankArray, R.layout.selfbank_list, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvselfbanklist.setLayoutManager(mLayoutManager);
        rvselfbanklist.setItemAnimator(new DefaultItemAnimator());
        rvselfbanklist.setAdapter(selfMemberBankAdapter);


        dialog_selfbankdilog.show();




    }


}
