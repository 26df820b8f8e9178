/*
 * Screen for adding a bank beneficiary for the stored sender. The bank list comes from the Room
 * cache or, when the cache is empty or the user asks, from the NGBL call, whose result also
 * refreshes the cache. Picking a bank sets selectedbankID and the IFSC, and decides whether Verify
 * is enabled. Verify (NVB) fetches the account holder's name. Submit (NAB) either finishes at once
 * or, when the reply has OTPREQ 1, opens a bottom sheet whose OTP goes to NSABOTP, with NROTP for
 * resends. Every body is built as XML fragments for post.
 */
package com.Seltelin.puf.ntddmr;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

import com.Seltelin.puf.Beans.NTDBankGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.data.prefs.AppPreferencesHelper;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class NTDAddRecipient extends BaseActivity {
    private static final String URL = "https://api.payments.example/mRechargeWSA/DMRService.asmx";
    private EditText editRecName, editRecMobno, editIFSC, editAcNo, editOTP;
    private Button btnVerify;
    private KMPAutoComplTextView autoCompleteBank;
    private TextView resendOTPtxt;
    /**
     * bankArray holds the full bank records and bankNameList holds the names shown in the
     * autocomplete. showBanks rebuilds both together, so they stay in the same order.
     */
    private ArrayList<NTDBankGeSe> bankArray = new ArrayList<>();
    private ArrayList<String> bankNameList = new ArrayList<>();
    /**
     * 0 means no bank is picked; validBank rejects it, and added() resets the field back to it.
     */
    private long selectedbankID;
    /**
     * Set only by added(); onBackPressed turns it into RESULT_OK so the caller knows a beneficiary
     * was added.
     */
    private boolean recepientAdded;
    private AppPreferencesHelper session;
    private BottomDialog btmOTPDialog;
    /**
     * Inflated once and reused as the content of every OTP sheet that Submit builds, so the OTP
     * field and resend link keep their listeners across sheets.
     */
    private View otpCustomView;
    /**
     * Recipient number taken from the NAB reply. The OTP submit and resend calls send it as RNO,
     * so they only make sense after an NAB reply with OTPREQ 1.
     */
    private String newRecpNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inserted at index 0 of the BaseActivity container, ahead of whatever the base layout
        // already holds.
        containerLayout.addView(inflater.inflate(R.layout.ntd_addrecepients, null, false), 0);
        UpdateToolbarTitle("DMR PUF Add Beneficiary");

        autoCompleteBank = findViewById(R.id.autoCompleteBank);
        autoCompleteBank.requestFocus();
        editAcNo = findViewById(R.id.acno);
        editIFSC = findViewById(R.id.ifsc);
        editRecName = findViewById(R.id.rec_name);
        editRecMobno = findViewById(R.id.rec_mobno);
        btnVerify = findViewById(R.id.btnVerify);
        Button btnSubmit = findViewById(R.id.btnSubmit);
        TextView txt_verifycharge = findViewById(R.id.txt_verifycharge);
        TextView txtupdateBank = findViewById(R.id.updateBank);
        session = new AppPreferencesHelper(this);

        // The charge text and the prefilled recipient mobile both come from the session; the
        // recipient mobile starts as the sender's own number and can be edited.
        txt_verifycharge.setText("A/c Verify Charge Rs. " + session.getStrValue("SelteLin_Verify_Charge_KEY"));
        editRecMobno.setText(session.getStrValue("SelteLin_Sender_Mob_No_KEY"));
        // Loads the cached banks on a background thread; if the cache is empty, it falls back to
        // the server.
        new AsyncBankList().execute();

        // Compares the chosen text with every bank name; with duplicate names, the last match
        // wins. Verify is enabled only for a bank whose ACCVERIFY is non-zero.
        autoCompleteBank.setOnPopupItemClickListener((s, i) -> {
            for (NTDBankGeSe bank : bankArray) {
                if (bank.getBankName().equals(s.toString())) {
                    selectedbankID = bank.getBankId();
                    editIFSC.setText(bank.getIFSCCode());
                    btnVerify.setEnabled(bank.getAccountVerification() != 0);
                }
            }
        });

        otpCustomView = inflater.inflate(R.layout.ntd_otp_custom_layout, null);
        Button bottomDialog_cancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
        Button bottomDialog_submit = otpCustomView.findViewById(R.id.bottomDialog_submit);
        editOTP = otpCustomView.findViewById(R.id.benOTP);
        resendOTPtxt = otpCustomView.findViewById(R.id.resendOTPTxt);

        // Clears the typed OTP so that a later sheet does not show it.
        bottomDialog_cancel.setOnClickListener(view -> {
            editOTP.setText("");
            btmOTPDialog.dismiss();
        });

        bottomDialog_submit.setOnClickListener(view -> {
            String benOTP = editOTP.getText().toString();
            // Only an empty field is refused here; the value is trimmed when it is placed in the
            // request.
            if (benOTP.isEmpty()) {
                ShowErrorDialog(this, "Kindly Enter OTP", null);
                return;
            }
            post(URL, "NSABOTP", "<CM>" + xmlText(senderMob()) + "</CM><RNO>" + newRecpNo + "</RNO><OTP>" + xmlText(benOTP.trim()) + "</OTP>",
                    "NTD_SubmitABOTP", null, new Reply() {
                        @Override
                        public void onReply(JSONObject MRRESP) throws Exception {
                            // On success the sheet closes before added() shows its dialog.
                            if (MRRESP.getInt("STCODE") == 0) {
                                editOTP.setText("");
                                btmOTPDialog.dismiss();
                                added();
                            } else {
                                ShowErrorDialog(NTDAddRecipient.this, MRRESP.getString("STMSG"), null);
                            }
                        }
                    });
        });

        // A successful resend disables the link until the next NAB reply re-enables it. The OTP
        // field takes the reply's OTP when present and is cleared otherwise, and the server
        // message is shown either way.
        resendOTPtxt.setOnClickListener(view ->
                post(URL, "NROTP", "<CM>" + xmlText(senderMob()) + "</CM><RNO>" + newRecpNo + "</RNO><OTP></OTP>", "NTD_ResendROTP", null, new Reply() {
                    @Override
                    public void onReply(JSONObject MRRESP) throws Exception {
                        if (MRRESP.getInt("STCODE") == 0) {
                            resendOTPtxt.setEnabled(false);
                        }
                        editOTP.setText(MRRESP.has("OTP") ? MRRESP.getString("OTP") : "");
                        Toast.makeText(NTDAddRecipient.this, MRRESP.getString("STMSG"), Toast.LENGTH_LONG).show();
                    }
                }));

        txtupdateBank.setOnClickListener(view -> GetNTDBankListServer());

        btnVerify.setOnClickListener(view -> {
            String acNo = editAcNo.getText().toString().trim();
            String ifsc = editIFSC.getText().toString().trim();
            if (validBank() && validAccount(acNo) && validIFSC(ifsc)) {
                // Verification gets its own client with three-minute connect, read and write
                // timeouts; every other call here passes null instead.
                OkHttpClient okClient = new OkHttpClient().newBuilder()
                        .connectTimeout(3, TimeUnit.MINUTES)
                        .readTimeout(3, TimeUnit.MINUTES)
                        .writeTimeout(3, TimeUnit.MINUTES)
                        .build();
                post(URL, "NVB", "<CM>" + xmlText(senderMob()) + "</CM><BN>" + xmlText(editRecName.getText().toString().trim()) + "</BN>" +
                        "<BKID>" + selectedbankID + "</BKID><ACNO>" + xmlText(acNo) + "</ACNO><IFSC>" + xmlText(ifsc) + "</IFSC>",
                        "NTD_VerifyBeneficiary", okClient, new Reply() {
                            @Override
                            public void onReply(JSONObject MRRESP) throws Exception {
                                if (MRRESP.getInt("STCODE") == 0) {
                                    ShowSuccessDialog(NTDAddRecipient.this, MRRESP.getString("STMSG"), null);
                                    // The returned RNM replaces whatever name was typed, so the
                                    // name submitted is the verified one unless the user edits it
                                    // again.
                                    editRecName.setText(MRRESP.getString("RNM"));
                                } else {
                                    ShowErrorDialog(NTDAddRecipient.this, MRRESP.getString("STMSG"), null);
                                }
                            }
                        });
            }
        });

        btnSubmit.setOnClickListener(view -> {
            String acNo = editAcNo.getText().toString().trim();
            String ifsc = editIFSC.getText().toString().trim();
            String name = editRecName.getText().toString().trim();
            String mobNo = editRecMobno.getText().toString().trim();
            // Checks run in the order bank, account, name, mobile, IFSC, and stop at the first
            // failure with focus on that field. The mobile check counts length only: "98765"
            // fails, and any 10 characters pass.
            if (!validBank() || !validAccount(acNo)) return;
            if (name.isEmpty()) {
                ShowErrorDialog(this, "Please Enter Recepient Name", null);
                editRecName.requestFocus();
            } else if (mobNo.length() != 10) {
                ShowErrorDialog(this, "Please Enter Recepient Mobile No", null);
                editRecMobno.requestFocus();
            } else if (validIFSC(ifsc)) {
                post(URL, "NAB", "<CM>" + xmlText(senderMob()) + "</CM><RNM>" + xmlText(name) + "</RNM><BKID>" + selectedbankID + "</BKID>" +
                        "<RMNO>" + xmlText(mobNo) + "</RMNO><ACNO>" + xmlText(acNo) + "</ACNO><IFSC>" + xmlText(ifsc) + "</IFSC>",
                        "NTD_AddBeneficiary", null, new Reply() {
                            @Override
                            public void onReply(JSONObject MRRESP) throws Exception {
                                if (MRRESP.getInt("STCODE") != 0) {
                                    ShowErrorDialog(NTDAddRecipient.this, MRRESP.getString("STMSG"), null);
                                } else if (MRRESP.getInt("OTPREQ") == 1) {
                                    newRecpNo = MRRESP.getString("RNO");
                                    editOTP.setText(MRRESP.has("OTP") ? MRRESP.getString("OTP") : "");
                                    resendOTPtxt.setEnabled(true);
                                    btmOTPDialog = new BottomDialog.Builder(NTDAddRecipient.this)
                                            .setTitle("Add Beneficiary OTP")
                                            .setIcon(R.drawable.icon)
                                            .setCancelable(false)
                                            .setCustomView(otpCustomView)
                                            .build();
                                    btmOTPDialog.show();
                                } else {
                                    added();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Passes only when the text is non-empty, a bank has been picked, and the text still equals
     * the name of the bank with that ID. For example, picking "Bank A" with ID 5 and then typing
     * "Bank AB" fails, because no record has ID 5 and that name.
     */
    private boolean validBank() {
        String bankText = autoCompleteBank.getText().toString();
        boolean bankMatches = false;
        for (NTDBankGeSe bank : bankArray) {
            if (bank.getBankId() == selectedbankID && bank.getBankName().equals(bankText)) {
                bankMatches = true;
            }
        }
        if (bankText.isEmpty() || selectedbankID == 0 || !bankMatches) {
            ShowErrorDialog(this, getResources().getString(R.string.plsselectbank), null);
            autoCompleteBank.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validAccount(String acNo) {
        if (acNo.isEmpty()) {
            ShowErrorDialog(this, "Please Enter Account No", null);
            editAcNo.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validIFSC(String ifsc) {
        if (ifsc.isEmpty()) {
            ShowErrorDialog(this, "Please Enter IFSC Code", null);
            editIFSC.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Clears the form and the bank choice so a second add starts empty, then finishes with
     * RESULT_OK once the success dialog's callback runs.
     */
    private void added() {
        recepientAdded = true;
        autoCompleteBank.setText("");
        editAcNo.setText("");
        editIFSC.setText("");
        editRecMobno.setText("");
        editRecName.setText("");
        selectedbankID = 0;
        ShowSuccessDialog(this, "Beneficiary added successfully", () -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    private String senderMob() {
        return session.getStrValue("SelteLin_Sender_Mob_No_KEY").trim();
    }

    /**
     * htmlEncode escapes &, <, > and quotes, so user text cannot open or close tags in the body;
     * for example, "A&B" becomes "A&amp;B".
     */
    private static String xmlText(String value) {
        return TextUtils.htmlEncode(value);
    }

    /**
     * Fetches the bank list with an empty body; it is called from the update link and when the
     * cache is empty.
     */
    private void GetNTDBankListServer() {
        post(URL, "NGBL", "", "NTD_GetBankList", null, new Reply() {
            @Override
            public void onReply(JSONObject MRRESP) throws Exception {
                if (MRRESP.getInt("STCODE") != 0) {
                    ShowErrorDialog(NTDAddRecipient.this, MRRESP.getString("STMSG"), null);
                    return;
                }
                ArrayList<NTDBankGeSe> banks = new ArrayList<>();
                // On success, STMSG carries the banks either as an array or, for a single bank, as
                // one object; any other type yields an empty list.
                Object json = MRRESP.get("STMSG");
                if (json instanceof JSONArray) {
                    JSONArray array = (JSONArray) json;
                    for (int i = 0; i < array.length(); i++) {
                        banks.add(bank(array.getJSONObject(i)));
                    }
                } else if (json instanceof JSONObject) {
                    banks.add(bank((JSONObject) json));
                }
                // The screen is updated first, then the same list is written to the cache in the
                // background.
                showBanks(banks);
                new AsyncNTDBankList(banks).execute();
            }
        });
    }

    /**
     * A missing or wrongly typed key throws out of onReply before showBanks runs, so one bad entry
     * discards the whole fetched list.
     */
    private static NTDBankGeSe bank(JSONObject o) throws Exception {
        NTDBankGeSe bankGeSe = new NTDBankGeSe();
        bankGeSe.setBankId(o.getInt("BANKID"));
        bankGeSe.setBankName(o.getString("BANKNAME"));
        bankGeSe.setIFSCCode(o.getString("MASTERIFSC"));
        bankGeSe.setAccountVerification(o.getInt("ACCVERIFY"));
        return bankGeSe;
    }

    /**
     * Replaces the lists rather than appending to them, so repeated refreshes never duplicate
     * entries.
     */
    private void showBanks(List<NTDBankGeSe> banks) {
        bankArray.clear();
        bankNameList.clear();
        bankArray.addAll(banks);
        for (NTDBankGeSe bank : banks) {
            bankNameList.add(bank.getBankName());
        }
        autoCompleteBank.setDatas(bankNameList);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned only after a successful add.
        setResult(recepientAdded ? RESULT_OK : RESULT_CANCELED);
        super.onBackPressed();
    }

    private class AsyncBankList extends AsyncTask<Void, Void, List<NTDBankGeSe>> {
        @Override
        protected List<NTDBankGeSe> doInBackground(Void... voids) {
            // The Room query runs here in doInBackground because Room refuses main-thread queries
            // by default.
            return DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().ntdBankModel().getAll();
        }

        @Override
        protected void onPostExecute(List<NTDBankGeSe> bankModels) {
            // Runs on the main thread, so it can update the autocomplete or start the server fetch
            // directly.
            if (bankModels.size() > 0) {
                showBanks(bankModels);
            } else {
                GetNTDBankListServer();
            }
        }
    }

    private class AsyncNTDBankList extends AsyncTask<Void, Void, Void> {
        private final List<NTDBankGeSe> newData;

        AsyncNTDBankList(List<NTDBankGeSe> newData) {
            this.newData = newData;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // An empty list leaves the cache untouched; otherwise the table is wiped and refilled,
            // so banks the server no longer returns do not linger.
            if (newData.size() > 0) {
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().ntdBankModel().deleteAll();
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().ntdBankModel().insertAll(newData);
            }
            return null;
        }
    }
}
