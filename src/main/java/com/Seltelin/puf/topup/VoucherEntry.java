/*
 * Lets an operator record a voucher against a member chosen from the locally stored member list,
 * then posts it to the backend as a SOAP request. onCreate wires the views and starts
 * AsyncMemberList, which reads the members off the main thread and only then installs the
 * autocomplete adapter. A suggestion tap records the member's code, firm and shown text in the
 * selection fields. The submit button validates those fields and the amount, then asks for
 * confirmation before SaveVoucher runs. SaveVoucher builds the MRREQ XML, wraps it with
 * CommonUtils.soapRequestdata, posts it, and clears the form when the response's STCODE is 0.
 */
package com.Seltelin.puf.topup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.MemberListGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.MemberAutoAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.List;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONObject;

public class VoucherEntry extends BaseActivity {
    AutoCompleteTextView member_autocomplete;
    EditText editAmt, editRefNo, editRemark;
    RadioButton rWallet;
    private MemberAutoAdapter adapter;
    /**
     * Member code of the last tapped suggestion; empty means no member is chosen, so submit
     * refuses. Cleared again after a successful save.
     */
    private String selMCode = "";
    private String selectedFirm = "";
    /**
     * Text the box showed when the member was picked. Submit compares it with the current text, so
     * editing after picking forces a new pick: picking "ABC Traders" and then typing one more
     * letter makes them differ and shows "Select Member".
     */
    private String selText = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and inserted at index 0 of the base activity's
        // containerLayout, so this form comes before anything else that container holds.
        View view = inflater.inflate(R.layout.activity_voucher_entry, null, false);
        containerLayout.addView(view, 0);
        UpdateToolbarTitle("Voucher Entry");
        member_autocomplete = findViewById(R.id.member_autocomplete);
        rWallet = findViewById(R.id.rRegular);
        RadioGroup rdGroup = findViewById(R.id.wallet_group);
        editAmt = findViewById(R.id.et_amount);
        editRefNo = findViewById(R.id.refNo);
        editRemark = findViewById(R.id.et_remark);
        RoundedButton mBtnSubmit = findViewById(R.id.btnSubmit);
        // The wallet choice is shown only when getDMR() is 2. While it is hidden, the WT value
        // sent still comes from rWallet's checked state.
        rdGroup.setVisibility(ResponseString.getDMR() == 2 ? View.VISIBLE : View.GONE);

        member_autocomplete.setOnItemClickListener((parent, arg1, position, id) -> {
            // The suggestion is read back through the adapter at the tapped position. The count
            // check skips the tap when the filtered list is empty.
            if (adapter.getCount() > 0) {
                MemberListGeSe item = adapter.getItem(position);
                selMCode = item.getMEMBERCODE();
                selectedFirm = item.getFIRMNAME();
                selText = member_autocomplete.getText().toString();
            }
        });
        // Loads the members in the background. The adapter stays null until onPostExecute, so no
        // suggestions appear before then.
        new AsyncMemberList().execute();

        mBtnSubmit.setOnClickListener(v -> {
            // Three ways to fail: no member was ever picked, the box is empty, or its text no
            // longer matches selText.
            if (selMCode.isEmpty() || member_autocomplete.getText().toString().isEmpty() || !member_autocomplete.getText().toString().equals(selText)) {
                ShowErrorDialog(VoucherEntry.this, "Select Member", null);
                member_autocomplete.requestFocus();
                return;
            }
            String amount = editAmt.getText().toString().trim();
            if (amount.isEmpty()) {
                ShowErrorDialog(VoucherEntry.this, "Enter Amount", null);
                editAmt.requestFocus();
                return;
            }
            try {
                // Non-numeric input and amounts of zero or below land in the same catch. For
                // example "abc", "1.2.3", "0" and "-5" all show plsentercrectamnt.
                if (Double.parseDouble(amount) <= 0) throw new NumberFormatException();
            } catch (NumberFormatException e) {
                ShowErrorDialog(VoucherEntry.this, getResources().getString(R.string.plsentercrectamnt), null);
                editAmt.requestFocus();
                return;
            }
            if (!isNetworkConnected()) {
                ShowErrorDialog(VoucherEntry.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            // The confirmation shows the trimmed ref no and the untrimmed remark, the same values
            // SaveVoucher sends. SaveVoucher runs only from the confirm action.
            String message = "Are you sure you want to save voucher? \nMCode : " + selMCode + "\nFirm : " + selectedFirm + "\nRef No : " + editRefNo.getText().toString().trim() + "\nRemarks : " + editRemark.getText().toString();
            ShowConfirmationDialogRecharge(VoucherEntry.this, message, "Amount : " + amount, () -> SaveVoucher(amount), null);
        });
    }

    private void SaveVoucher(String amount) {
        showLoading();
        // WT is 1 when rWallet is checked, else 2. Amount, ref no and remarks are HTML-encoded, so
        // characters such as < or & typed by the user stay text inside this XML. The mobile number
        // and password come from ResponseString.
        String strReq = "<MRREQ><REQTYPE>VE</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><MEMBERCODE>" + selMCode + "</MEMBERCODE><WT>" + (rWallet.isChecked() ? 1 : 2) + "</WT><AMOUNT>" + TextUtils.htmlEncode(amount) + "</AMOUNT><REFNO>" + TextUtils.htmlEncode(editRefNo.getText().toString().trim()) + "</REFNO><REMARKS>" + TextUtils.htmlEncode(editRemark.getText().toString()) + "</REMARKS></MRREQ>";
        // The finished MRREQ string is escaped again and carried as the text of sRequest under the
        // VoucherEntry SOAP method.
        String requestData = CommonUtils.soapRequestdata(strReq, "VoucherEntry");
        // Sent as a raw byte body with the SOAP 1.2 content type. The tag names the request for
        // the networking library.
        Rx2AndroidNetworking.post(BaseActivity.URL + "/mRechargeWSA/Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(requestData.getBytes())
                .setPriority(Priority.HIGH)
                .setTag("VoucherEntry")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // A null result from GetJSON is reported as "Data Parsing Error", the same
                        // as a response missing the expected keys.
                        JSONObject jsonAll = GetJSON(response);
                        if (jsonAll != null) {
                            WriteLog("VoucherEntry", jsonAll.toString());
                            try {
                                JSONObject jsonObject = jsonAll.getJSONObject("MRRESP");
                                // STCODE 0 is success. Any other code shows the server's STMSG as
                                // an error and leaves the form untouched so the user can correct
                                // it.
                                if (jsonObject.getInt("STCODE") == 0) {
                                    ShowSuccessDialog(VoucherEntry.this, jsonObject.getString("STMSG"), null);
                                    // Clearing selMCode is enough to block a resubmit until a new
                                    // member is picked, even though selText keeps its old value.
                                    member_autocomplete.setText("");
                                    selMCode = "";
                                    selectedFirm = "";
                                    editAmt.setText("");
                                    editRefNo.setText("");
                                    editRemark.setText("");
                                    // Puts the wallet choice back on the rRegular button.
                                    rWallet.setChecked(true);
                                } else
                                    ShowErrorDialog(VoucherEntry.this, jsonObject.getString("STMSG"), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowErrorDialog(VoucherEntry.this, "Data Parsing Error", null);
                            }
                        } else
                            ShowErrorDialog(VoucherEntry.this, "Data Parsing Error", null);
                        // Runs after every branch above, so the loading dialog closes on success,
                        // server error and parse error alike.
                        hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        ShowErrorDialog(VoucherEntry.this, getResources().getString(R.string.api_default_error), null);
                        hideLoading();
                    }
                });
    }

    /**
     * showLoading runs on the main thread before the query, the query runs on a background thread,
     * and the adapter is built back on the main thread.
     */
    private class AsyncMemberList extends AsyncTask<Void, Void, List<MemberListGeSe>> {
        @Override
        protected void onPreExecute() {
            showLoading();
            super.onPreExecute();
        }

        @Override
        protected List<MemberListGeSe> doInBackground(Void... voids) {
            return DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().memberModel().getAll();
        }

        @Override
        protected void onPostExecute(List<MemberListGeSe> memberArray) {
            adapter = new MemberAutoAdapter(VoucherEntry.this, R.layout.spinner_raw, memberArray);
            // Suggestions start appearing only once three characters are typed.
            member_autocomplete.setThreshold(3);
            member_autocomplete.setAdapter(adapter);
            hideLoading();
        }
    }
}
