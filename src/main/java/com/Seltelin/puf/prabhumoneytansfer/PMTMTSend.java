/*
 * The submit button runs CustomerLogin, whose reply fills a PMTSessionManager and the recipient
 * list, or starts enrolment for STCODE 2. Choosing a recipient opens a bottom sheet built around
 * one reused custom view. Its Send button runs SendMoney, which reads the sender mobile back from
 * the session and the recipient from selectedRecp. Both requests go through the post helper with a
 * Reply callback. Results from enrolment or from adding a recipient come back through
 * onActivityResult, which repeats the login.
 */
package com.Seltelin.puf.prabhumoneytansfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.prabhumoneytansfer.Interface.onSendPMtListener;
import com.Seltelin.puf.prabhumoneytansfer.adapter.PMTRecyclerViewAdapter;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTRecepientDetailGeSe;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Send money: finds the sender by mobile (an unknown one is enrolled through DocumentUpload), lists
 * the sender's recipients and sends an amount to one of them, then verifies it in PMTVerify.
 */
public class PMTMTSend extends PMTBasePage implements onSendPMtListener {
    /**
     * Endpoint for both requests this screen sends.
     */
    private static final String URL = "https://www.dmr-service.example/mRechargeWSA/DMRService.asmx";
    public EditText editSenderMobile, bd_amount;
    public LinearLayout senderInputLayout, senderDetailLayout;
    public TextView txtSenderName, txtSenderMob, txtSenderLimit, txtNoRecp, summaryRecpName, summaryRecpAcNo;
    public View customView;
    public BottomDialog bottomDialog;
    public PMTRecyclerViewAdapter adapter;
    /**
     * Holds the recipients in adapter order, and selectRecepient indexes into it. Every change to
     * it is followed by showRecepients.
     */
    public ArrayList<PMTRecepientDetailGeSe> RecpArrayList = new ArrayList<>();
    /**
     * Set by selectRecepient. SendMoney reads its number and runs only from the sheet that
     * selectRecepient opens.
     */
    public PMTRecepientDetailGeSe selectedRecp;
    /**
     * Holds the current sender; SendMoney and onActivityResult read the mobile from it under
     * PREFS_Sender_Mob_No_KEY.
     */
    public PMTSessionManager session;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        containerLayout.addView(inflater.inflate(R.layout.ntd_mt_sendmoney, null, false), 0);
        UpdateToolbarTitle("PMT Send");

        editSenderMobile = findViewById(R.id.senderMob);
        senderInputLayout = findViewById(R.id.senderInputLayout);
        senderDetailLayout = findViewById(R.id.senderDetailLayout);
        txtSenderName = findViewById(R.id.sender_name);
        txtSenderMob = findViewById(R.id.sender_mobile);
        txtSenderLimit = findViewById(R.id.sender_limit);
        txtNoRecp = findViewById(R.id.nofound);
        session = new PMTSessionManager(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PMTRecyclerViewAdapter(this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            String strSenderMobNo = editSenderMobile.getText().toString();
            // The text is checked untrimmed: empty is refused, and so is any length other than 10.
            if (strSenderMobNo.isEmpty()) {
                ShowErrorDialog(this, "Kindly Provide Sender Mobile No.", null);
            } else if (strSenderMobNo.length() != 10) {
                ShowErrorDialog(this, "Kindly Provide 10 Digit Sender Mobile No.", null);
            } else {
                CustomerLogin(strSenderMobNo);
            }
        });
        // add_recepient_code brings the result back to onActivityResult, which reloads the sender.
        findViewById(R.id.add_button).setOnClickListener(v ->
                startActivityForResult(new Intent(this, PMTAddRecipient.class), add_recepient_code));

        // The siblings' amount sheet; a Prabhu transfer takes neither the SMS PIN nor a mode.
        customView = inflater.inflate(R.layout.ntd_send_detail_custom_view, null);
        bd_amount = customView.findViewById(R.id.send_amount);
        summaryRecpName = customView.findViewById(R.id.summary_recepient_name);
        summaryRecpAcNo = customView.findViewById(R.id.summary_recepient_acno);
        customView.findViewById(R.id.smsPin).setVisibility(View.GONE);
        ((View) customView.findViewById(R.id.radioIMPS).getParent()).setVisibility(View.GONE);
        // customView is inflated once, and every sheet selectRecepient builds reuses it, so these
        // listeners are set only once.
        customView.findViewById(R.id.bottomDialog_cancel).setOnClickListener(v -> bottomDialog.dismiss());
        customView.findViewById(R.id.bottomDialog_send).setOnClickListener(v -> {
            // Only emptiness is checked here; the amount is trimmed before SendMoney and escaped
            // inside it.
            if (bd_amount.getText().toString().length() <= 0) {
                ShowErrorDialog(this, "Kindly Enter Amount", null);
            } else {
                SendMoney(bd_amount.getText().toString().trim());
            }
        });
    }

    public void CustomerLogin(final String strSenderMob) {
        // Sends request type PMTCSL with the escaped, trimmed sender mobile in CM. The reply's
        // STCODE chooses between three paths.
        post(URL, "PMTCSL", "<CM>" + TextUtils.htmlEncode(strSenderMob.trim()) + "</CM>", "PMT_CustomerLogin", null, new Reply() {
            @Override
            public void onReply(JSONObject MRRESP) throws Exception {
                int success = MRRESP.getInt("STCODE");
                if (success == 0) {
                    JSONObject d = MRRESP.getJSONObject("STMSG");
                    // The sender is stored in the session first, so SendMoney and later reloads
                    // use this mobile.
                    session.setDetail(d.getInt("CNO"), d.getString("CMNO"), d.getString("CNAME"), d.getString("LIMIT"),
                            d.getString("CGN"), d.getString("DOB"), d.getString("ADD"), d.getString("CITY"), d.getString("DIST"),
                            d.getString("SCD"), d.getString("CNT"), d.getString("CEMP"), d.getString("CIDT"), d.getString("CIDN"),
                            d.getString("CIDED"), d.getString("CIDIP"));
                    txtSenderName.setText(d.getString("CNAME"));
                    txtSenderMob.setText(d.getString("CMNO"));
                    txtSenderLimit.setText(d.getString("LIMIT"));
                    // RECP may be an array, one object or absent, and all three become an array. A
                    // single recipient gives a list of one; none gives an empty list.
                    Object recp = d.opt("RECP");
                    JSONArray array = recp instanceof JSONArray ? (JSONArray) recp : new JSONArray();
                    if (recp instanceof JSONObject) array.put(recp);
                    // Clearing first stops a repeated login from doubling the list.
                    RecpArrayList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        PMTRecepientDetailGeSe model = new PMTRecepientDetailGeSe();
                        model.setRecepientNo(o.getString("RNO"));
                        model.setRecepientName(o.getString("RNM"));
                        model.setRecepientGender(o.getString("RGN"));
                        model.setRecepientMob(o.getString("RMNO"));
                        model.setRecepientcity(o.getString("CTY"));
                        model.setRecepientdst(o.getString("DST"));
                        model.setRecepientstt(o.getString("STT"));
                        RecpArrayList.add(model);
                    }
                    showRecepients();
                    senderInputLayout.setVisibility(View.GONE);
                    senderDetailLayout.setVisibility(View.VISIBLE);
                } else if (success == 2) {
                    // Not registered: the enrolment screen reviews the sender the session holds.
                    ShowErrorDialog(PMTMTSend.this, MRRESP.getString("STMSG"), () -> {
                        // Only the mobile is stored, with number 0 and every other field null.
                        // DocumentUpload then starts with kyc_code.
                        session.setDetail(0, strSenderMob.trim(), null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                        startActivityForResult(new Intent(PMTMTSend.this, DocumentUpload.class), kyc_code);
                    });
                } else {
                    ShowErrorDialog(PMTMTSend.this, MRRESP.getString("STMSG"), null);
                }
            }
        });
    }

    private void SendMoney(String strAmount) {
        // Needs CustomerLogin to have stored the sender and selectRecepient to have set
        // selectedRecp. CM comes from the session, RNO is inserted as given, and AMT is escaped.
        post(URL, "PMTTRQ", "<CM>" + TextUtils.htmlEncode(session.getString(PMTSessionManager.PREFS_Sender_Mob_No_KEY, "")) + "</CM>" +
                "<RNO>" + selectedRecp.getRecepientNo() + "</RNO><AMT>" + TextUtils.htmlEncode(strAmount) + "</AMT>", "PMT_TransactionRequest", null, new Reply() {
            @Override
            public void onReply(JSONObject MRRESP) throws Exception {
                // On failure the sheet stays open so the amount can be changed and sent again.
                if (MRRESP.getInt("STCODE") != 0) {
                    ShowErrorDialog(PMTMTSend.this, MRRESP.getString("STMSG"), null);
                    return;
                }
                bottomDialog.dismiss();
                // The new balance is written to ResponseString before UpdateBalance refreshes it.
                ResponseString.setBal(MRRESP.getString("BALANCE"));
                UpdateBalance();
                txtSenderLimit.setText(MRRESP.getString("LIMIT"));
                Toast.makeText(PMTMTSend.this, MRRESP.getString("STMSG"), Toast.LENGTH_LONG).show();
                // PMTVerify receives pagetype sendmoney and the transaction id from TID.
                startActivity(new Intent(PMTMTSend.this, PMTVerify.class).putExtra("pagetype", "sendmoney")
                        .putExtra("trid", MRRESP.getString("TID")));
            }
        });
    }

    private void showRecepients() {
        // Emptying the adapter before setItems makes it show exactly RecpArrayList.
        adapter.removeItems();
        adapter.setItems(RecpArrayList);
        txtNoRecp.setVisibility(RecpArrayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An enrolled sender or an added recipient: the sender is looked up again.
        if (resultCode == RESULT_OK && (requestCode == kyc_code || requestCode == add_recepient_code)) {
            CustomerLogin(session.getString(PMTSessionManager.PREFS_Sender_Mob_No_KEY, ""));
        }
    }

    @Override
    public void selectRecepient(int position) {
        selectedRecp = RecpArrayList.get(position);
        // The shared amount field is cleared so the previous recipient's amount is not carried
        // over.
        bd_amount.setText("");
        summaryRecpName.setText(selectedRecp.getRecepientName() + " - " + selectedRecp.getRecepientMob());
        summaryRecpAcNo.setText(selectedRecp.getRecepientcity() + " - " + selectedRecp.getRecepientdst());
        // A new sheet is built on every pick around the same customView. It is not cancelable, so
        // it closes only through Cancel or a successful send.
        bottomDialog = new BottomDialog.Builder(this)
                .setTitle(getResources().getString(R.string.ntd_send_money))
                .setIcon(R.drawable.icon)
                .setCancelable(false)
                .setCustomView(customView)
                .build();
        bottomDialog.show();
    }

    /**
     * The recipient list that the delete reply gave.
     */
    @Override
    public void deleteRecepient(String recepName, ArrayList<PMTRecepientDetailGeSe> arrayList) {
        ShowSuccessDialog(this, "Beneficiary Deleted Successfully", null);
        // The contents are replaced in place, and showRecepients then keeps adapter positions in
        // step with the list.
        RecpArrayList.clear();
        RecpArrayList.addAll(arrayList);
        showRecepients();
    }
}
