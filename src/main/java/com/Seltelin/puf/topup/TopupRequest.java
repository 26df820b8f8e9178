/*
 * Activity screen for asking the server to credit the user's balance, in one of two modes chosen
 * by the pagetype intent extra. In form mode it fills a bank spinner from the server and a payment
 * mode spinner from the local database, validates the entries, asks for confirmation and posts a
 * top-up request. In UPI mode it lists payment apps, fetches the receiving UPI address from the
 * server and launches a UPI payment intent. When that payment's returned status is SUCCESS, it
 * posts the same top-up request with the transaction id as the reference. All server calls go
 * through Post, which runs the supplied reply handler only for a zero status code.
 */
package com.Seltelin.puf.topup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.PaymentModeListGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.Beans.TopupBankGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.BankAdapter;
import com.Seltelin.puf.adapter.UPIAppListAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.base.listview_data;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopupRequest extends BaseActivity {
    /**
     * Request code that lets onActivityResult pick out the result of the payment chooser.
     */
    private static final int UPI_PAYMENT = 501;
    /**
     * Labels and package names pair up by index, so both arrays must keep the same length and
     * order; the last entry has an empty package, which forces no app.
     */
    private static final String[] UPI_APPS = {"Google Pay", "PhonePe", "Paytm", "BHIM", "Other UPI App"};
    private static final String[] UPI_PACKAGES = {"com.google.android.apps.nbu.paisa.user", "com.phonepe.app", "net.one97.paytm", "in.org.npci.upiapp", ""};

    EditText editAmt, editRefNo, editRemark;
    Spinner spBank, spPayMode;
    RadioButton rWallet;
    private ArrayList<TopupBankGeSe> bankArray;
    private List<PaymentModeListGeSe> payModeArray;
    /**
     * Receiving UPI address, filled asynchronously by GetUPIId; it stays empty until that reply
     * arrives, and PayByUPI refuses to pay while it is empty.
     */
    private String upiId = "";
    /**
     * Amount of the UPI payment in progress, kept in saved state so the success handler can still
     * report it after the activity is recreated.
     */
    private String upiAmount = "";

    /**
     * Handler for a successful MRRESP object; it may throw, and Post turns any throw into a
     * generic error dialog.
     */
    private interface OnReply {
        void run(JSONObject mrresp) throws Exception;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            upiAmount = savedInstanceState.getString("upiAmount", "");
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_topup_request, null, false);
        containerLayout.addView(view, 0);
        editAmt = findViewById(R.id.et_amount);
        View form = findViewById(R.id.topup_req_form);
        ListView upiList = findViewById(R.id.upi_app_list);

        // In UPI mode the form is hidden and only the amount field is looked up, so the other
        // fields and spinners stay null; later code touching them checks editRefNo first.
        if ("upi".equals(getIntent().getStringExtra("pagetype"))) {
            UpdateToolbarTitle("Add Money");
            form.setVisibility(View.GONE);
            upiList.setVisibility(View.VISIBLE);
            ArrayList<listview_data> apps = new ArrayList<>();
            for (String app : UPI_APPS) {
                apps.add(new listview_data(0, app));
            }
            upiList.setAdapter(new UPIAppListAdapter(this, R.layout.listview_item_row, apps));
            // The clicked row position indexes UPI_PACKAGES; for example the fifth row passes the
            // empty package and leaves the choice to the chooser.
            upiList.setOnItemClickListener((parent, v, position, id) -> PayByUPI(UPI_PACKAGES[position]));
            GetUPIId();
            return;
        }

        UpdateToolbarTitle("Balance Request");
        spBank = findViewById(R.id.bankOption);
        spPayMode = findViewById(R.id.paymentmode);
        editRefNo = findViewById(R.id.refNo);
        editRemark = findViewById(R.id.et_remark);
        rWallet = findViewById(R.id.rRegular);
        RadioGroup rdGroup = findViewById(R.id.wallet_group);
        RoundedButton mBtnSubmit = findViewById(R.id.btnSubmit);
        // The wallet choice is shown only when getDMR() returns 2; the submitted wallet value is 1
        // when rWallet is checked and 2 otherwise.
        rdGroup.setVisibility(ResponseString.getDMR() == 2 ? View.VISIBLE : View.GONE);

        // Index 0 holds a placeholder bank, so real banks start at 1 and position 0 means nothing
        // was chosen.
        bankArray = new ArrayList<>();
        TopupBankGeSe selectBank = new TopupBankGeSe();
        selectBank.setBankName("Select Bank");
        bankArray.add(selectBank);
        spBank.setAdapter(new BankAdapter(this, R.layout.spinner_raw, bankArray));
        // Payment modes load from the database while banks load from the server; the two spinners
        // are filled by independent callbacks.
        new AsyncPayModeList().execute();
        GetBankList();

        mBtnSubmit.setOnClickListener(v -> {
            String amount = editAmt.getText().toString().trim();
            if (amount.isEmpty()) {
                ShowErrorDialog(TopupRequest.this, "Enter Amount", null);
                editAmt.requestFocus();
                return;
            }
            if (!isValidAmount(amount)) {
                ShowErrorDialog(TopupRequest.this, getResources().getString(R.string.plsentercrectamnt), null);
                editAmt.requestFocus();
                return;
            }
            // Position 0 is the placeholder, and -1 means no selection or no adapter yet. The <= 0
            // test therefore also blocks submitting before the payment mode spinner has been
            // filled and payModeArray created.
            if (spBank.getSelectedItemPosition() <= 0) {
                ShowErrorDialog(TopupRequest.this, getResources().getString(R.string.plsselectbank), null);
                return;
            }
            if (spPayMode.getSelectedItemPosition() <= 0) {
                ShowErrorDialog(TopupRequest.this, "Select Payment Mode", null);
                return;
            }
            if (editRefNo.getText().toString().trim().isEmpty()) {
                ShowErrorDialog(TopupRequest.this, "Enter Reference No", null);
                editRefNo.requestFocus();
                return;
            }
            if (!isNetworkConnected()) {
                ShowErrorDialog(TopupRequest.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            // Spinner positions index the same lists that back the adapters, so the placeholder
            // offset needs no adjustment.
            TopupBankGeSe bank = bankArray.get(spBank.getSelectedItemPosition());
            PaymentModeListGeSe mode = payModeArray.get(spPayMode.getSelectedItemPosition());
            String refNo = editRefNo.getText().toString().trim();
            String message = "Are you sure you want to send balance request? \nBank : " + bank.getBankName() + "\nPayment Mode : " + mode.getNAME() + "\nRef No : " + refNo;
            // The remark and wallet choice are read inside the callback, so their values at the
            // moment of confirmation are the ones sent.
            ShowConfirmationDialogRecharge(TopupRequest.this, message, "Amount : " + amount, () ->
                    SendTopupRequest(amount, String.valueOf(bank.getBankId()), bank.getBankName(), String.valueOf(mode.getID()), refNo,
                            editRemark.getText().toString(), rWallet.isChecked() ? 1 : 2), null);
        });
    }

    /**
     * Accepts only text that parses as a double above zero; "250" and "12.5" pass, while "0", "-5"
     * and "abc" fail.
     */
    private boolean isValidAmount(String amount) {
        try {
            return Double.parseDouble(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void SendTopupRequest(String amount, String bankId, String bankName, String payMode, String refNo, String remark, int wallet) {
        showLoading();
        // Typed and server text is XML-escaped with htmlEncode before insertion; the bank id and
        // wallet number are inserted as they are.
        String strReq = "<MRREQ><REQTYPE>TRQ</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><AMOUNT>" + TextUtils.htmlEncode(amount) + "</AMOUNT><BANKID>" + bankId + "</BANKID><BANKNAME>" + TextUtils.htmlEncode(bankName) + "</BANKNAME><PAYMODE>" + TextUtils.htmlEncode(payMode) + "</PAYMODE><REFNO>" + TextUtils.htmlEncode(refNo) + "</REFNO><WT>" + wallet + "</WT><REM>" + TextUtils.htmlEncode(remark) + "</REM></MRREQ>";
        Post(strReq, "TopupRequest", "Service.asmx", mrresp -> {
            ShowSuccessDialog(TopupRequest.this, mrresp.getString("STMSG"), null);
            editAmt.setText("");
            // editRefNo is null in UPI mode, so only the amount is cleared there; in form mode
            // every field and both spinners return to their placeholders.
            if (editRefNo != null) {
                editRefNo.setText("");
                editRemark.setText("");
                spBank.setSelection(0);
                spPayMode.setSelection(0);
            }
        });
    }

    private void GetBankList() {
        showLoading();
        String strReq = "<MRREQ><REQTYPE>GBL</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><TYPE>12</TYPE></MRREQ>";
        Post(strReq, "GetBankList", "Service.asmx", mrresp -> {
            // STMSG may be an array or one object; a single object is wrapped so the loop handles
            // both, e.g. one bank adds one spinner entry after the placeholder.
            JSONArray array = mrresp.get("STMSG") instanceof JSONArray ? mrresp.getJSONArray("STMSG") : new JSONArray().put(mrresp.getJSONObject("STMSG"));
            for (int i = 0; i < array.length(); i++) {
                TopupBankGeSe bank = new TopupBankGeSe();
                bank.setBankId(array.getJSONObject(i).getLong("BANKID"));
                bank.setBankName(array.getJSONObject(i).getString("BANKNAME"));
                bankArray.add(bank);
            }
            // The adapter is rebuilt so the spinner shows the banks appended after the
            // placeholder.
            spBank.setAdapter(new BankAdapter(TopupRequest.this, R.layout.spinner_raw, bankArray));
        });
    }

    private void GetUPIId() {
        showLoading();
        String strReq = "<MRREQ><REQTYPE>RZPGAL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
        Post(strReq, "RZP_GetAccountList", "DMRService.asmx", mrresp -> {
            JSONArray array = mrresp.get("STMSG") instanceof JSONArray ? mrresp.getJSONArray("STMSG") : new JSONArray().put(mrresp.getJSONObject("STMSG"));
            for (int i = 0; i < array.length(); i++) {
                // Keeps the ACNO of an entry whose ACTP is "2"; if several match, the last one
                // wins.
                if (array.getJSONObject(i).getString("ACTP").equals("2")) {
                    upiId = array.getJSONObject(i).getString("ACNO");
                }
            }
        });
    }

    private void PayByUPI(String packageName) {
        String amount = editAmt.getText().toString().trim();
        if (!isValidAmount(amount)) {
            ShowErrorDialog(TopupRequest.this, getResources().getString(R.string.plsentercrectamnt), null);
            editAmt.requestFocus();
            return;
        }
        if (upiId.isEmpty()) {
            ShowErrorDialog(TopupRequest.this, "UPI ID Not Available", null);
            return;
        }
        upiAmount = amount;
        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        // The firm name is URI-encoded because it may contain spaces or symbols; the amount has
        // already passed isValidAmount and is inserted as typed.
        upiPayIntent.setData(Uri.parse("upi://pay?pa=" + upiId + "&pn=" + Uri.encode(ResponseString.getFirm()) + "&am=" + amount + "&cu=INR"));
        if (!packageName.isEmpty()) {
            upiPayIntent.setPackage(packageName);
        }
        // If the chosen app is not installed, no activity resolves, so the package restriction is
        // dropped and the chooser offers every UPI handler.
        if (upiPayIntent.resolveActivity(getPackageManager()) == null) {
            upiPayIntent.setPackage(null);
        }
        startActivityForResult(Intent.createChooser(upiPayIntent, "Pay with..."), UPI_PAYMENT);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("upiAmount", upiAmount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != UPI_PAYMENT) {
            return;
        }
        String status = "", txnId = "";
        // A missing intent or response extra leaves status empty, which counts as failure below.
        String response = data == null ? null : data.getStringExtra("response");
        if (response != null) {
            // The reply is an &-separated list of key=value pairs, and keys are matched ignoring
            // case. The split limit of 2 keeps any '=' inside a value. For example,
            // "txnId=AB12&Status=SUCCESS" yields status SUCCESS and txnId AB12.
            for (String part : response.split("&")) {
                String[] pair = part.split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("Status")) {
                    status = pair[1];
                } else if (pair.length == 2 && pair[0].equalsIgnoreCase("txnId")) {
                    txnId = pair[1];
                }
            }
        }
        if (status.equalsIgnoreCase("SUCCESS")) {
            // Reports the payment as a top-up with no bank id, UPI as both bank name and payment
            // mode, the transaction id as reference and wallet 1.
            SendTopupRequest(upiAmount, "", "UPI", "UPI", txnId, "Add Money by UPI", 1);
        } else {
            ShowErrorDialog(TopupRequest.this, "UPI Payment Failed or Cancelled", null);
        }
    }

    private void Post(String strReq, String method, String file, OnReply onReply) {
        // file selects the endpoint under /mRechargeWSA/, so the same helper serves both
        // Service.asmx and DMRService.asmx.
        String requestData = CommonUtils.soapRequestdata(strReq, method);
        Rx2AndroidNetworking.post(BaseActivity.URL + "/mRechargeWSA/" + file)
                .setContentType("application/soap+xml")
                .addByteBody(requestData.getBytes())
                .setPriority(Priority.HIGH)
                .setTag(method)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonAll = GetJSON(response);
                        if (jsonAll != null) {
                            WriteLog("TopupRequest", jsonAll.toString());
                            try {
                                JSONObject jsonObject = jsonAll.getJSONObject("MRRESP");
                                // Only STCODE 0 reaches onReply; for other codes, STMSG is shown
                                // as the error text.
                                if (jsonObject.getInt("STCODE") == 0) {
                                    onReply.run(jsonObject);
                                } else
                                    ShowErrorDialog(TopupRequest.this, jsonObject.getString("STMSG"), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowErrorDialog(TopupRequest.this, getResources().getString(R.string.error_occured), null);
                            }
                        } else
                            ShowErrorDialog(TopupRequest.this, "Data Parsing Error", null);
                        // Runs after every response branch, ending the loading state each caller
                        // started with showLoading.
                        hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        ShowErrorDialog(TopupRequest.this, getResources().getString(R.string.api_default_error), null);
                        hideLoading();
                    }
                });
    }

    /**
     * Reads stored payment modes in the background and fills the spinner on the main thread with a
     * placeholder first, matching the bank spinner's index-0 convention.
     */
    private class AsyncPayModeList extends AsyncTask<Void, Void, List<PaymentModeListGeSe>> {
        @Override
        protected List<PaymentModeListGeSe> doInBackground(Void... voids) {
            return DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().paymentmodeModel().getAll();
        }

        @Override
        protected void onPostExecute(List<PaymentModeListGeSe> list) {
            payModeArray = new ArrayList<>();
            PaymentModeListGeSe selectMode = new PaymentModeListGeSe();
            selectMode.setNAME("Select Payment Mode");
            payModeArray.add(selectMode);
            // The list holds whatever the local table contains, which PaymentModeService
            // refreshes; an empty table leaves only the placeholder, so submitting stays blocked.
            payModeArray.addAll(list);
            spPayMode.setAdapter(new ArrayAdapter<>(TopupRequest.this, R.layout.spinner_raw, payModeArray));
        }
    }
}
