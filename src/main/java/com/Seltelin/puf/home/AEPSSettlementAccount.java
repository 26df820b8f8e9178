/*
 * Screen where the user adds a settlement bank account and sees the accounts already saved. On
 * creation it posts two SOAP requests together: one loads banks into the suggestion adapter of the
 * bank field, the other loads saved accounts into a horizontal RecyclerView. Picking a suggestion
 * stores that bank's numeric id; submitting checks the form, posts the new account, and on success
 * clears the form and calls getaddBankList again to reload the list. Each response is handled the
 * same way: the JSON between the first '{' and the last '}' is parsed, MRRESP.STCODE of 0 means
 * success, and STMSG may be an array, a single object or a plain message string.
 */
package com.Seltelin.puf.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.Beans.STACCGESE;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.Adaptersettacc;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.base.EKOBankGeSe;
import com.Seltelin.puf.mtadapter.EkoBankAdapter;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AEPSSettlementAccount extends BaseActivity {

    /**
     * Banks parsed from the bank list response, one EKOBankGeSe per BKID/BKCODE/BKNM/MIFSC record;
     * it backs dadapter, so suggestion positions index into it.
     */
    private ArrayList<EKOBankGeSe> bankArray;
    /**
     * Saved accounts parsed from a response; replaced by a new list on each load rather than
     * appended to.
     */
    private ArrayList<STACCGESE> settArray;
    private RecyclerView rvacclist;
    private RoundedButton btnsubmit;
    private EditText edtifsc, edtaccno;
    AutoCompleteTextView atBank;
    /**
     * Created in getBankList once banks arrive; until then it is null and the bank field has no
     * suggestions to pick.
     */
    EkoBankAdapter dadapter;
    /**
     * Id of the bank picked from the suggestions, parsed from its BKID string; 0 means no pick yet
     * and is what submit checks for. It is set only by a suggestion click and reset to 0 after a
     * successful add, so editing the text after a pick keeps the earlier id.
     */
    private int bankSelectedId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and inserted at index 0 of containerLayout from
        // BaseActivity, so this screen's views sit inside the base layout.
        View contentView = inflater.inflate(R.layout.aepssettlement_account, null, false);
        UpdateToolbarTitle("Settlement Account");
        containerLayout.addView(contentView, 0);

        atBank = findViewById(R.id.bankOption);
        edtifsc = findViewById(R.id.ifsc);
        edtaccno = findViewById(R.id.accountno);
        btnsubmit = findViewById(R.id.btnSubmit);
        rvacclist = findViewById(R.id.acclist);
        // Both requests are posted at once without waiting for each other, so their responses can
        // arrive in either order; each one updates only its own view.
        getBankList();
        getaddBankList();
        atBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards the lookup so getItem is only called when the adapter holds at least one
                // bank.
                if (dadapter.getCount() > 0) {
                    EKOBankGeSe ekoBankGeSe = dadapter.getItem(i);

                    // The id comes from the adapter's item at the clicked position, so the
                    // adapter's item order must match what it shows. For example, a BKID of "12"
                    // stores 12 here and is sent as <BKID>12</BKID>.
                    bankSelectedId = Integer.parseInt(ekoBankGeSe.getBankId());

                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are checked in order. The first empty one gets the error and focus,
                // and nothing is sent. Only empty text fails; whitespace passes. A bank typed but
                // not picked from the suggestions has no id and counts as empty.
                if (atBank.getText().toString().isEmpty() || bankSelectedId == 0) {
                    ShowErrorDialog(AEPSSettlementAccount.this, "Please Select Bank", null);
                    atBank.requestFocus();
                } else if (edtifsc.getText().toString().isEmpty()) {
                    ShowErrorDialog(AEPSSettlementAccount.this, "Please Enter IFSC Code", null);
                    edtifsc.requestFocus();
                } else if (edtaccno.getText().toString().isEmpty()) {
                    ShowErrorDialog(AEPSSettlementAccount.this, "Please Enter Account Number", null);
                    edtaccno.requestFocus();
                } else {

                    try {
                        showLoading();
                        // Credentials from ResponseString are trimmed, but IFSC and account number
                        // go in exactly as typed, including any spaces.
                        String reqStr = "<MRREQ><REQTYPE>EFSAA</REQTYPE>>" +
                                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                                "<BKID>" + bankSelectedId + "</BKID>" +
                                "<IFSC>" + edtifsc.getText().toString() + "</IFSC>" +
                                "<ACNO>" + edtaccno.getText().toString() + "</ACNO>" +
                                "</MRREQ>";
                        // Wraps the XML in a SOAP envelope for the EKO_FSAddAccount method; the
                        // same name is used as the request tag.
                        String rqstrng = CommonUtils.soapRequestdata(reqStr, "EKO_FSAddAccount");
                        Rx2AndroidNetworking.post("https://www.rechargeservice.example/mRechargeWSA/Service.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(rqstrng.getBytes())
                                .setTag("EKO_FSAddAccount")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        String resString = "";
                                        try {

                                            // The reply is a SOAP document with JSON inside it, so
                                            // only the text from the first '{' to the last '}' is
                                            // parsed. If there is no '{', i is -1 and substring
                                            // throws StringIndexOutOfBoundsException, which the
                                            // catch below turns into an error dialog.
                                            int i = response.indexOf("{");
                                            int j = response.lastIndexOf("}");
                                            resString = response.substring(i, j + 1);
                                            JSONObject obj = new JSONObject(resString);
                                            Log.d("jsonObject", "" + obj);

                                            JSONObject jsonObj = obj.getJSONObject("MRRESP");
                                            // The status is stored in the shared ResponseString
                                            // holder before being tested, so other code reading it
                                            // sees this request's result.
                                            ResponseString.setStcode(jsonObj.getInt("STCODE"));
                                            if (ResponseString.getStcode() == 0) {
                                                JSONArray subJsonarray = null;
                                                STACCGESE stacc;
                                                settArray = new ArrayList<>();

                                                // STMSG's JSON type picks the branch: an array
                                                // yields one record per element, a single object
                                                // yields one record, and anything else is kept as a
                                                // message.
                                                Object objectType = jsonObj.get("STMSG");
                                                if (objectType instanceof org.json.JSONArray) {
                                                    subJsonarray = jsonObj.getJSONArray("STMSG");
                                                    for (int i1 = 0; i1 < subJsonarray.length(); i1++) {
                                                        JSONObject olderObject = subJsonarray.getJSONObject(i1);

                                                        stacc = new STACCGESE();
                                                        // Each getString throws JSONException if its key is
                                                        // absent, which drops the whole response into the
                                                        // catch below.
                                                        stacc.setRecipientID(olderObject.getString("RecipientID"));
                                                        stacc.setBankName(olderObject.getString("BankName"));
                                                        stacc.setAccountname(olderObject.getString("AccountName"));
                                                        stacc.setAccountno(olderObject.getString("AccountNo"));
                                                        stacc.setMasterIFSC(olderObject.getString("IFSCCode"));

                                                        settArray.add(stacc);
                                                    }

                                                } else if (objectType instanceof org.json.JSONObject) {
                                                    JSONObject olderObject = jsonObj.getJSONObject("STMSG");

                                                    stacc = new STACCGESE();
                                                    stacc.setRecipientID(olderObject.getString("RecipientID"));
                                                    stacc.setBankName(olderObject.getString("BankName"));
                                                    stacc.setAccountname(olderObject.getString("AccountName"));
                                                    stacc.setAccountno(olderObject.getString("AccountNo"));
                                                    stacc.setMasterIFSC(olderObject.getString("IFSCCode"));

                                                    settArray.add(stacc);


                                                } else {
                                                    // A success whose STMSG is plain text still clears
                                                    // the form and reloads the list, with no dialog.
                                                    ResponseString.setStmsg(jsonObj.getString("STMSG"));
                                                }
                                                // The form is reset and bankSelectedId set back to 0
                                                // so a second submit needs a fresh bank pick.
                                                atBank.setText("");
                                                bankSelectedId = 0;
                                                edtifsc.setText("");
                                                edtaccno.setText("");
                                                hideLoading();
                                                // The list is reloaded from the server through
                                                // getaddBankList rather than shown from the records
                                                // just parsed.
                                                getaddBankList();

                                            } else  {
                                                // A non-zero status shows STMSG to the user and
                                                // leaves the form filled so it can be corrected and
                                                // resubmitted.
                                                ResponseString.setStmsg(jsonObj.getString("STMSG"));
                                                hideLoading();
                                                ShowErrorDialog(AEPSSettlementAccount.this, ResponseString.getStmsg(), null);
                                            }
                                        } catch (JSONException | StringIndexOutOfBoundsException e) {
                                            // Covers malformed JSON, missing keys and replies
                                            // without braces; loading is hidden and a generic
                                            // apology is shown.
                                            hideLoading();
                                            e.printStackTrace();
                                            ShowErrorDialog(AEPSSettlementAccount.this, "Settlement Account " + "  Sorry for the inconvenience. \n Please Try Later", null);

                                        }

                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // A non-zero error code comes with a body worth logging;
                                        // with code 0 only the detail is logged. Both cases end in
                                        // the same common_error dialog.
                                        if (anError.getErrorCode() != 0) {
                                            Log.d("AppNet", "onError errorCode : " + anError.getErrorCode());
                                            Log.d("AppNet", "onError errorBody : " + anError.getErrorBody());
                                            Log.d("AppNet", "onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            Log.d("AppNet", "onError errorDetail : " + anError.getErrorDetail());
                                        }
                                        hideLoading();
                                        ShowErrorDialog(AEPSSettlementAccount.this, getResources().getString(R.string.common_error), null);
                                    }
                                });

                    } catch (Exception e) {
                        // Exceptions thrown while building or posting the request are only
                        // printed; no dialog is shown for them.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fetches the bank list and builds dadapter from it. The submit path depends on this call,
     * because bankSelectedId can only become non-zero after its adapter is set on atBank.
     */
    private void getBankList() {
        try {
            showLoading();
            // Carries only the request type and the trimmed credentials from ResponseString.
            String reqStr = "<MRREQ><REQTYPE>EGBL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
            String rqstrng = CommonUtils.soapRequestdata(reqStr, "EKO_GetBankList");
            Rx2AndroidNetworking.post("https://www.rechargeservice.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(rqstrng.getBytes())
                    .setTag("EKO_GetBankList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            String resString = "";
                            try {
                                // Same extraction as on submit: the JSON between the first '{' and
                                // the last '}' is parsed, and a reply with no '{' throws
                                // StringIndexOutOfBoundsException into the catch below.
                                int i = response.indexOf("{");
                                int j = response.lastIndexOf("}");
                                resString = response.substring(i, j + 1);
                                JSONObject obj = new JSONObject(resString);
                                Log.d("jsonObject", "" + obj);
                                // Get Response Code
                                JSONObject jsonObj = obj.getJSONObject("MRRESP");
                                ResponseString.setStcode(jsonObj.getInt("STCODE"));
                                if (ResponseString.getStcode() == 0) {

                                    JSONArray subJsonarray = null;
                                    EKOBankGeSe bankGs;
                                    bankArray = new ArrayList<>();

                                    // A JSON array gives one bank per element and a single object
                                    // gives a one-bank list; a message string leaves bankArray
                                    // empty.
                                    Object objectType = jsonObj.get("STMSG");
                                    if (objectType instanceof org.json.JSONArray) {
                                        subJsonarray = jsonObj.getJSONArray("STMSG");
                                        for (int i1 = 0; i1 < subJsonarray.length(); i1++) {
                                            JSONObject olderObject = subJsonarray.getJSONObject(i1);

                                            bankGs = new EKOBankGeSe();
                                            bankGs.setBankId(olderObject.getString("BKID"));
                                            bankGs.setBankcode(olderObject.getString("BKCODE"));
                                            bankGs.setBankName(olderObject.getString("BKNM"));
                                            bankGs.setMasterIFSC(olderObject.getString("MIFSC"));

                                            bankArray.add(bankGs);
                                        }

                                    } else if (objectType instanceof org.json.JSONObject) {
                                        JSONObject olderObject = jsonObj.getJSONObject("STMSG");
                                        bankGs = new EKOBankGeSe();
                                        bankGs.setBankId(olderObject.getString("BKID"));
                                        bankGs.setBankcode(olderObject.getString("BKCODE"));
                                        bankGs.setBankName(olderObject.getString("BKNM"));
                                        bankGs.setMasterIFSC(olderObject.getString("MIFSC"));

                                        bankArray.add(bankGs);

                                    } else {
                                        ResponseString.setStmsg(jsonObj.getString("STMSG"));
                                    }

                                    if (bankArray != null) {
                                        // A new adapter replaces any earlier one on each
                                        // successful load. An empty list still sets an adapter, so
                                        // the field then offers no suggestions.
                                        dadapter = new EkoBankAdapter(AEPSSettlementAccount.this, R.layout.listview_raw, bankArray);
                                        atBank.setAdapter(dadapter);
                                    }
                                    hideLoading();
                                } else {
                                    ResponseString.setStmsg(jsonObj.getString("STMSG"));
                                    hideLoading();
                                    // A failure status shows STMSG in a dialog, and dadapter keeps
                                    // its earlier value, which may be null.
                                    ShowErrorDialog(AEPSSettlementAccount.this, ResponseString.getStmsg(), null);

                                }
                            } catch (JSONException | StringIndexOutOfBoundsException e) {
                                hideLoading();
                                e.printStackTrace();
                                ShowErrorDialog(AEPSSettlementAccount.this, "AEPSSettlement " + "  Sorry for the inconvenience. \n Please Try Later", null);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d("AppNet", "onError errorCode : " + anError.getErrorCode());
                                Log.d("AppNet", "onError errorBody : " + anError.getErrorBody());
                                Log.d("AppNet", "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d("AppNet", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            hideLoading();
                            ShowErrorDialog(AEPSSettlementAccount.this, getResources().getString(R.string.common_error), null);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fetches the saved settlement accounts and rebuilds the RecyclerView from them. It runs once
     * on creation and again after each successful add.
     */
    private void getaddBankList() {
        try {
            showLoading();
            String reqStr = "<MRREQ><REQTYPE>EFSGA</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
            String rqstrng = CommonUtils.soapRequestdata(reqStr, "EKO_FSGetAccountList");
            Rx2AndroidNetworking.post("https://www.rechargeservice.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(rqstrng.getBytes())
                    .setTag("EKO_FSGetAccountList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            String resString = "";
                            try {
                                int i = response.indexOf("{");
                                int j = response.lastIndexOf("}");
                                // If the reply has no '{', substring gets -1 and throws
                                // StringIndexOutOfBoundsException, which the catch below handles.
                                resString = response.substring(i, j + 1);
                                JSONObject obj = new JSONObject(resString);
                                Log.d("jsonObject", "" + obj);
                                // Get Response Code
                                JSONObject jsonObj = obj.getJSONObject("MRRESP");
                                ResponseString.setStcode(jsonObj.getInt("STCODE"));
                                // The list is replaced before the status check, so after a failure
                                // status settArray is empty while the RecyclerView still shows the
                                // adapter from the last successful load.
                                settArray = new ArrayList<>();
                                if (ResponseString.getStcode() == 0) {

                                    JSONArray subJsonarray = null;
                                    STACCGESE stacc;
                                    settArray = new ArrayList<>();

                                    Object objectType = jsonObj.get("STMSG");
                                    if (objectType instanceof org.json.JSONArray) {
                                        subJsonarray = jsonObj.getJSONArray("STMSG");
                                        for (int i1 = 0; i1 < subJsonarray.length(); i1++) {
                                            JSONObject olderObject = subJsonarray.getJSONObject(i1);

                                            stacc = new STACCGESE();
                                            // AccountID is read with getInt into the bank id
                                            // field, so a non-numeric value throws JSONException
                                            // and the catch shows the apology dialog.
                                            stacc.setBankId(olderObject.getInt("AccountID"));
                                            stacc.setBankName(olderObject.getString("BankName"));
                                            stacc.setAccountname(olderObject.getString("AccountName"));
                                            stacc.setAccountno(olderObject.getString("AccountNo"));
                                            stacc.setMasterIFSC(olderObject.getString("IFSCCode"));

                                            settArray.add(stacc);
                                        }

                                    } else if (objectType instanceof org.json.JSONObject) {
                                        JSONObject olderObject = jsonObj.getJSONObject("STMSG");
                                        stacc = new STACCGESE();
                                        stacc.setBankId(olderObject.getInt("AccountID"));
                                        stacc.setBankName(olderObject.getString("BankName"));
                                        stacc.setAccountname(olderObject.getString("AccountName"));
                                        stacc.setAccountno(olderObject.getString("AccountNo"));
                                        stacc.setMasterIFSC(olderObject.getString("IFSCCode"));

                                        settArray.add(stacc);

                                    } else {
                                        ResponseString.setStmsg(jsonObj.getString("STMSG"));
                                    }

                                    // A new adapter, layout manager and animator are attached on
                                    // every successful load, and the list is made visible even
                                    // when settArray is empty.
                                    Adaptersettacc aserAcc = new Adaptersettacc(AEPSSettlementAccount.this, settArray, R.layout.settacc_row);

                                    rvacclist.setLayoutManager(new LinearLayoutManager(AEPSSettlementAccount.this, LinearLayoutManager.HORIZONTAL, false));
                                    rvacclist.setItemAnimator(new DefaultItemAnimator());
                                    rvacclist.setAdapter(aserAcc);
                                    rvacclist.setVisibility(View.VISIBLE);
                                    hideLoading();
                                } else {
                                    // A failure status here only stores STMSG and hides loading,
                                    // with no dialog, unlike the bank list and the add request.
                                    ResponseString.setStmsg(jsonObj.getString("STMSG"));
                                    hideLoading();

                                }
                            } catch (JSONException | StringIndexOutOfBoundsException e) {
                                // Any parse failure of this response shows the same generic
                                // apology as the bank list request.
                                hideLoading();
                                e.printStackTrace();
                                ShowErrorDialog(AEPSSettlementAccount.this, "AEPSSettlement " + "  Sorry for the inconvenience. \n Please Try Later", null);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d("AppNet", "onError errorCode : " + anError.getErrorCode());
                                Log.d("AppNet", "onError errorBody : " + anError.getErrorBody());
                                Log.d("AppNet", "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d("AppNet", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            hideLoading();
                            ShowErrorDialog(AEPSSettlementAccount.this, getResources().getString(R.string.common_error), null);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // HomeActivity is started after the default back handling, so going back opens the home
        // screen as a new activity.
        startActivity(new Intent(AEPSSettlementAccount.this, HomeActivity.class));
    }
}
