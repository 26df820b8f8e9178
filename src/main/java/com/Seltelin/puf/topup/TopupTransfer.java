/*
 * Lets the user move funds to a member: the user picks a member from a locally stored list, sees
 * that member's balance and outstanding amount, then sends a confirmed transfer as a SOAP request.
 * onCreate wires the views, loads the member list from the app database in the background and
 * attaches the listeners. Choosing a member or changing the wallet calls GetMemberOutstanding,
 * which fills the info table. Submit validates the input, asks for confirmation and sends the
 * TOPUP request. On success it stores the new balance, opens the home screen and resets the form.
 * selMCode, wallet and txtBal are shared state that both requests and the confirmation text read.
 */
package com.Seltelin.puf.topup;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.MemberListGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.MemberAutoAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.textfield.TextInputLayout;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONObject;

/**
 * Builds its screen inside the base activity's containerLayout and uses the base class helpers for
 * dialogs, the loading indicator, the network check, SMS PIN validation and JSON parsing.
 */
public class TopupTransfer extends BaseActivity {
    AutoCompleteTextView member_autocomplete;
    EditText editAmt, editRemark;
    TableLayout infoLayout;
    TextView tvName, tvMob, tvBal, tvMcode, tvOutstanding;
    private TextView txt_bal;
    TextInputLayout TIL_Smspin;
    Switch swVoucher;
    RadioButton rWallet;
    private List<MemberListGeSe> memberArray;
    private MemberAutoAdapter adapter;
    /**
     * Wallet code sent as WT in both requests: 1 for the regular wallet, 2 when rRegular is
     * unchecked. It stays 1 when the wallet group is hidden.
     */
    int wallet = 1;
    /**
     * Code of the picked member; empty means none is picked, which blocks both the lookup and
     * submit. Only the autocomplete item click sets it, and a successful transfer clears it.
     */
    String selMCode = "";
    private String selectedMob;
    private String selectedFirm;
    /**
     * Label for the balance shown in the info table and the confirmation, kept in step with
     * wallet.
     */
    String txtBal = "Balance";
    private RadioGroup rdGroup;
    /**
     * True only while the success handler rechecks rWallet, so the wallet listener does not start
     * a lookup for a member that was just cleared.
     */
    private boolean resettingForm = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added at index 0 of the base container, so it sits ahead
        // of any children already there.
        View view = inflater.inflate(R.layout.activity_topup_transfer, null, false);
        containerLayout.addView(view, 0);
        UpdateToolbarTitle("Topup Transfer");
        rWallet = findViewById(R.id.rRegular);
        member_autocomplete = findViewById(R.id.member_autocomplete);
        rdGroup = findViewById(R.id.wallet_group);
        editAmt = findViewById(R.id.et_amount);
        editRemark = findViewById(R.id.et_remark);
        TIL_Smspin = findViewById(R.id.TIL_Smspin);
        infoLayout = findViewById(R.id.topup_layout2);
        tvName = findViewById(R.id.topup_name);
        tvMob = findViewById(R.id.topup_mob);
        tvBal = findViewById(R.id.topup_bal);
        tvMcode = findViewById(R.id.topup_mcode);
        tvOutstanding = findViewById(R.id.topup_outstanding);
        txt_bal = findViewById(R.id.txt_bal);
        swVoucher = findViewById(R.id.swGVEntry);
        RoundedButton mBtnSubmit = findViewById(R.id.btnSubmit);
        infoLayout.setVisibility(View.GONE);

        memberArray = new ArrayList<MemberListGeSe>();
        ValidateSMSPin(TIL_Smspin);
        // The wallet choice is shown only when the DMR flag equals 2. Otherwise wallet is forced
        // to 1, so every request uses the regular wallet.
        if (ResponseString.getDMR() == 2) {
            rdGroup.setVisibility(View.VISIBLE);
        } else {
            rdGroup.setVisibility(View.GONE);
            wallet = 1;
        }
        // Fires on both check and uncheck; an uncheck comes from picking the other button in the
        // group. Either way the lookup runs again so the shown balance matches the wallet. With no
        // member selected, the lookup shows "Select Member" instead.
        rWallet.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (resettingForm) {
                return;
            }
            if (isChecked) {
                txtBal = "Balance";
                wallet = 1;
                GetMemberOutstanding();

            } else {
                txtBal = "DMR Balance";
                wallet = 2;
                GetMemberOutstanding();
            }
        });


        member_autocomplete.setOnItemClickListener((parent, arg1, position, id) -> {
            // The count check guards the position lookup. The member's code, mobile and firm are
            // kept for the info table and the confirmation, then the lookup runs at once.
            if (adapter.getCount() > 0) {
                MemberListGeSe item = adapter.getItem(position);
                selMCode = item.getMEMBERCODE();
                selectedMob = item.getMOBILENO();
                selectedFirm = item.getFIRMNAME();
                GetMemberOutstanding();
            }
        });
        // Loads members off the main thread; the adapter is created only when this finishes.
        new AsyncMemberList().execute();
        mBtnSubmit.setOnClickListener(v -> {
            // Checks run in this order and stop at the first failure: member code, member text,
            // amount, SMS PIN, network. Both member checks are needed because the text can be
            // cleared after a pick while selMCode keeps its value.
            if (selMCode.isEmpty()) {
                ShowErrorDialog(TopupTransfer.this, "Select Member", null);
                member_autocomplete.requestFocus();
                return;
            }
            if (member_autocomplete.getText().toString().isEmpty()) {
                ShowErrorDialog(TopupTransfer.this, "Select Member", null);
                member_autocomplete.requestFocus();
                return;
            }
            if (editAmt.getText().toString().isEmpty()) {
                ShowErrorDialog(TopupTransfer.this, "Enter Amount", null);
                editAmt.requestFocus();
                return;
            }
            // Judging by its use here, ValidateSMSPin returns an error message, which is empty
            // when the PIN field passes.
            String smsPin = ValidateSMSPin(TIL_Smspin);
            if (!smsPin.isEmpty()) {
                ShowErrorDialog(TopupTransfer.this, smsPin, null);
                return;
            }
            if (!isNetworkConnected()) {
                ShowErrorDialog(TopupTransfer.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            String strRemark = editRemark.getText().toString();
            String message = "Are you sure you want to transfer money? \nMCode : " + selMCode + "\nFirm : " + selectedFirm + "\nRemarks :" + strRemark;
            // The second text shows the amount and the balance from the last lookup, labelled for
            // the wallet, for example "Amount : 500" and "DMR Balance : 1200". The lambda runs
            // only when the user confirms.
            ShowConfirmationDialogRecharge(TopupTransfer.this, message, "Amount : " + editAmt.getText().toString() + "\n" + txtBal + " : " + tvBal.getText(), () -> {
                // Checked again because the connection may drop while the dialog is open.
                if (!isNetworkConnected()) {
                    ShowErrorDialog(TopupTransfer.this, getResources().getString(R.string.checkinternet), null);
                    return;
                }
                showLoading();
                // GV flag: 1 when the voucher entry switch is on
                int gvAmt = swVoucher.isChecked() ? 1 : 0;
                // user-entered values are escaped so they cannot alter the request XML
                String strReq = "<MRREQ><REQTYPE>TOPUP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><MEMBERCODE>" + selMCode + "</MEMBERCODE><WT>" + wallet + "</WT><AMOUNT>" + TextUtils.htmlEncode(editAmt.getText().toString()) + "</AMOUNT><GV>" + gvAmt + "</GV><REMARK>" + TextUtils.htmlEncode(editRemark.getText().toString()) + "</REMARK></MRREQ>";
                // CommonUtils.soapRequestdata wraps the XML with the operation name, and the
                // result is posted as a SOAP 1.2 byte body with high priority.
                String requestData = CommonUtils.soapRequestdata(strReq, "TopupTransfer");
                Rx2AndroidNetworking.post("https://www.topup-service.example/mRechargeWSA/Service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(requestData.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("TopupTransfer")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {

                                // A null from GetJSON means the reply could not be read as JSON. A
                                // non-null reply must hold an MRRESP object, where STCODE 0 marks
                                // success and STMSG carries the message.
                                JSONObject jsonAll = GetJSON(response);
                                if (jsonAll != null) {
                                    WriteLog("Alex", jsonAll.toString());
                                    try {
                                        JSONObject jsonObject = jsonAll.getJSONObject("MRRESP");
                                        int STCODE = jsonObject.getInt("STCODE");
                                        if (STCODE == 0) {
                                            // The balance from the reply is stored before
                                            // UpdateBalance runs, so the shared balance shows the
                                            // new figure.
                                            ResponseString.setBal(jsonObject.getString("BALANCE"));
                                            ShowSuccessDialog(TopupTransfer.this, jsonObject.getString("STMSG"), null);
                                            UpdateBalance();
                                            // The home screen is started, but this activity is not
                                            // finished, so the reset below makes sure the form is
                                            // blank if the user comes back.
                                            Intent intent = new Intent(TopupTransfer.this, HomeActivity.class);
                                            startActivity(intent);
                                            ValidateSMSPin(TIL_Smspin);
                                            Objects.requireNonNull(TIL_Smspin.getEditText()).setText("");
                                            infoLayout.setVisibility(View.GONE);
                                            member_autocomplete.requestFocus();
                                            editAmt.setText("");
                                            editRemark.setText("");
                                            member_autocomplete.setText("");
                                            selMCode = "";
                                            txtBal = "Balance";
                                            wallet = 1;
                                            // If this setChecked flips the button and fires the
                                            // wallet listener, the listener skips the fetch while
                                            // the form is being reset.
                                            rWallet.setSelected(true);
                                            resettingForm = true;
                                            rWallet.setChecked(true);
                                            resettingForm = false;
                                            tvName.setText("");
                                            tvMob.setText("");
                                            tvBal.setText("");
                                            tvMcode.setText("");
                                            tvOutstanding.setText("");
                                            swVoucher.setChecked(false);
                                            swVoucher.setSelected(false);
                                        } else
                                            ShowErrorDialog(TopupTransfer.this, jsonObject.getString("STMSG"), null);
                                    } catch (Exception e) {
                                        // A missing key or a wrong type in the reply lands here.
                                        // The loader is hidden and no dialog is shown.
                                        e.printStackTrace();
                                        hideLoading();
                                    }
                                } else
                                    ShowErrorDialog(TopupTransfer.this, "Data Parsing Error", null);
                                // Runs after every branch, including the catch, so the loader does
                                // not stay up once a reply arrives.
                                hideLoading();

                            }

                            @Override
                            public void onError(ANError anError) {
                                // Network or HTTP failures show only the generic API error text.
                                ShowErrorDialog(TopupTransfer.this, getResources().getString(R.string.api_default_error), null);
                                hideLoading();

                            }
                        });
            }, null);
        });
    }

    /**
     * Looks up the selected member's balance and outstanding amount for the current wallet and
     * fills the info table. It runs on member pick and on wallet change, and returns early with a
     * dialog when offline or when no member is selected.
     */
    public void GetMemberOutstanding() {
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(TopupTransfer.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            if (member_autocomplete.getText().toString().isEmpty() || selMCode.isEmpty()) {
                ShowErrorDialog(TopupTransfer.this, "Select Member", null);
                member_autocomplete.requestFocus();
                return;
            }
            // The info panel is cleared first, so no earlier member's details remain when the
            // lookup fails.
            tvName.setText("");
            tvMob.setText("");
            tvBal.setText("");
            tvMcode.setText("");
            tvOutstanding.setText("");
            infoLayout.setVisibility(View.GONE);
            showLoading();
            // Request type MO, carrying the member code under MCODE (the transfer uses MEMBERCODE)
            // and the wallet code.
            String strReq = "<MRREQ><REQTYPE>MO</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><MCODE>" + selMCode + "</MCODE><WT>" + wallet + "</WT></MRREQ>";
            String requestData = CommonUtils.soapRequestdata(strReq, "GetMemberOutstanding");
            Rx2AndroidNetworking.post("https://www.topup-service.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestData.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetMemberOutstanding")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            JSONObject jsonAll = GetJSON(response);
                            if (jsonAll != null) {
                                WriteLog("Alex", jsonAll.toString());
                                try {
                                    JSONObject jsonObject = jsonAll.getJSONObject("MRRESP");
                                    int STCODE = jsonObject.getInt("STCODE");
                                    if (STCODE == 0) {
                                        // On success STMSG is an object holding FIRMNAME, BAL and
                                        // OUTSTANDING. On failure the same key is read as a plain
                                        // message string.
                                        JSONObject STMSG = jsonObject.getJSONObject("STMSG");
                                        // txtBal is read when the reply arrives, so the label
                                        // follows the wallet selected at that moment.
                                        txt_bal.setText(txtBal);
                                        tvName.setText(STMSG.getString("FIRMNAME"));
                                        // Mobile and code come from the picked list item, not from
                                        // the reply.
                                        tvMob.setText(selectedMob);
                                        tvBal.setText(STMSG.getString("BAL"));
                                        tvMcode.setText(selMCode);
                                        tvOutstanding.setText(STMSG.getString("OUTSTANDING"));
                                        infoLayout.setVisibility(View.VISIBLE);
                                    } else
                                        ShowErrorDialog(TopupTransfer.this, jsonObject.getString("STMSG"), null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                }
                            } else
                                ShowErrorDialog(TopupTransfer.this, "Data Parsing Error", null);
                            hideLoading();

                        }

                        @Override
                        public void onError(ANError anError) {
                            // A failed outstanding lookup only hides the loader and shows no
                            // dialog.
                            hideLoading();
                        }
                    });
        } catch (Exception e) {
            // An exception while building or sending the request is only printed.
            e.printStackTrace();
        }

    }
    /**
     * Reads all stored members through DatabaseClient in the background, then installs the
     * autocomplete adapter on the main thread.
     */
    private class AsyncMemberList extends AsyncTask<Void, Void, List<MemberListGeSe>> {
        @Override
        protected void onPreExecute() {
            showLoading();
            super.onPreExecute();
        }

        @Override
        protected List<MemberListGeSe> doInBackground(Void... voids) {
            // Runs off the main thread, which is why the database read sits here rather than in
            // onCreate.
            return DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().memberModel().getAll();
        }

        @Override
        protected void onPostExecute(List<MemberListGeSe> memberArray) {
            // Replaces the empty list made in onCreate with the loaded one, and the adapter is
            // built over it.
            TopupTransfer.this.memberArray = memberArray;
            adapter = new MemberAutoAdapter(TopupTransfer.this, R.layout.spinner_raw, TopupTransfer.this.memberArray);
            // Suggestions appear only after three characters are typed, so a member pick cannot
            // happen with fewer.
            member_autocomplete.setThreshold(3);
            member_autocomplete.setAdapter(adapter);
            hideLoading();
        }
    }
}
