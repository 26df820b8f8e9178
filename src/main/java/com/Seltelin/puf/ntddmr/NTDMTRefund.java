/*
 * Screen that queries the DMR service for transactions in a date range and shows each result as a
 * card in a ViewPager. Results can be filtered by status and, optionally, by sender mobile,
 * recipient mobile and account number. onCreate sets today as both ends of the range and
 * preselects Failed. The range text opens a range picker whose onDateSet overwrites the six date
 * fields, and the submit button runs getReports. On a zero STCODE, getReports builds a
 * CardPagerAdapter, with this activity as its listener, and a ShadowTransformer over the pager;
 * selectRecepient runs the same query again.
 */
package com.Seltelin.puf.ntddmr;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.Seltelin.puf.Beans.NTDRecepientDetailGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class NTDMTRefund extends BaseActivity implements DatePickerDialog.OnDateSetListener, onSendListener {
    private ViewPager mViewPager;
    private TextView txtFromDate;
    private Spinner sp_status;
    private EditText editSenderMob, editaccount, editRecepientMob;
    /**
     * The selected position minus one is the status code sent, so All Status gives -1, Pending 0
     * and so on up to Hold 4.
     */
    private String[] mtStatus = {"All Status", "Pending", "Success", "Failed", "Refund", "Hold"};
    /**
     * These fields are static, so the chosen range belongs to the class rather than to one
     * instance. Months are stored 1-based; days and years are stored as the user sees them.
     */
    private static int fromyear, frommonth, fromday, toyear, tomonth, today;
    /**
     * Set once in onCreate, so the picker always opens on that day rather than on the range
     * already chosen.
     */
    private Calendar cal;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The query form is added at index 0 of the base activity's container, making it the first
        // child.
        containerLayout.addView(inflater.inflate(R.layout.ntd_mtreportinput, null, false), 0);
        UpdateToolbarTitle("DMR PUF Refund");

        txtFromDate = findViewById(R.id.fromDate);
        sp_status = findViewById(R.id.mtStatus);
        editRecepientMob = findViewById(R.id.recepientMob);
        editaccount = findViewById(R.id.accountno);
        editSenderMob = findViewById(R.id.senderMob);
        mViewPager = findViewById(R.id.viewPager);
        FloatingActionButton fabSubmit = findViewById(R.id.submit_button);

        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added; in January the stored month is 1.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        // Both ends start at today, so a submit without picking a range queries a single day.
        txtFromDate.setText(fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear);

        sp_status.setAdapter(new ArrayAdapter<CharSequence>(this, R.layout.ntd_report_status_row, mtStatus));
        // Index 3 is Failed, so an untouched form sends ST 2.
        sp_status.setSelection(3);

        txtFromDate.setOnClickListener(view -> {
            // The picker takes a zero-based month, so it gets the raw Calendar values rather than
            // the stored 1-based fields.
            DatePickerDialog dpd = DatePickerDialog.newInstance(NTDMTRefund.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));
            dpd.setAutoHighlight(true);
            // The tag is what onResume uses to find this dialog again.
            dpd.show(getFragmentManager(), "Datepickerdialog");
        });

        fabSubmit.setOnClickListener(view -> getReports());
    }

    private void getReports() {
        String senderMob = editSenderMob.getText().toString().trim();
        String recepientMob = editRecepientMob.getText().toString().trim();
        String accNo = editaccount.getText().toString().trim();

        // Both mobiles are optional filters. An empty field passes and sends an empty tag; any
        // other length than 10 is refused, so 9 digits fails.
        if (!senderMob.isEmpty() && senderMob.length() != 10) {
            ShowErrorDialog(this, "Please Enter 10 Digit Sender Mobile No", null);
        } else if (!recepientMob.isEmpty() && recepientMob.length() != 10) {
            ShowErrorDialog(this, "Please Enter 10 Digit Recepient Mobile No", null);
        } else if (!isNetworkConnected()) {
            ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
        } else {
            // Builds the MRREQ XML from the user's mobile and SMS password in ResponseString, the
            // range as day/month/year with no zero padding, and the filters. It then passes the
            // XML to CommonUtils.soapRequestdata with the operation name. The account number goes
            // through htmlEncode so characters such as & or < stay text inside ACNO.
            String strsoap = CommonUtils.soapRequestdata("<MRREQ>" +
                    "<REQTYPE>NTRP</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "<FDT>" + fromday + "/" + frommonth + "/" + fromyear + "</FDT>" +
                    "<TDT>" + today + "/" + tomonth + "/" + toyear + "</TDT>" +
                    "<ST>" + (sp_status.getSelectedItemPosition() - 1) + "</ST>" +
                    "<SMN>" + senderMob + "</SMN>" +
                    "<RMN>" + recepientMob + "</RMN>" +
                    "<TRNID></TRNID>" +
                    "<ACNO>" + TextUtils.htmlEncode(accNo) + "</ACNO></MRREQ>", "NTD_TransactionReport");

            // Both callbacks hide this loader as their first step.
            showLoading();
            AndroidNetworking.post("https://api.payments.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strsoap.getBytes())
                    .setTag("NTD_TransactionReport")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            hideLoading();
                            // An empty body ends here without a message, leaving the pager as it
                            // was.
                            if (response.isEmpty()) return;
                            try {
                                // The reply text wraps JSON, so everything from the first { to the
                                // last } is parsed. A body without braces makes substring throw,
                                // and the catch shows the common error.
                                JSONObject res_obj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                                if (res_obj.getInt("STCODE") == 0) {
                                    CardPagerAdapter mCardAdapter = new CardPagerAdapter(NTDMTRefund.this, NTDMTRefund.this);
                                    // STMSG may be an array or a single object, and both become
                                    // cards. Any other type leaves the adapter empty.
                                    Object json = res_obj.get("STMSG");
                                    if (json instanceof JSONArray) {
                                        JSONArray arr = (JSONArray) json;
                                        for (int i = 0; i < arr.length(); i++) {
                                            mCardAdapter.addCardItem(cardItem(arr.getJSONObject(i)));
                                        }
                                    } else if (json instanceof JSONObject) {
                                        mCardAdapter.addCardItem(cardItem((JSONObject) json));
                                    }
                                    mViewPager.setVisibility(View.VISIBLE);
                                    // ShadowTransformer adds itself as a page-change listener in
                                    // its constructor, so earlier listeners are removed first.
                                    // Without this, each query would leave another listener tied
                                    // to an older adapter.
                                    mViewPager.clearOnPageChangeListeners();
                                    ShadowTransformer shadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                                    mViewPager.setAdapter(mCardAdapter);
                                    mViewPager.setPageTransformer(false, shadowTransformer);
                                    // Keeps up to three pages on each side of the current one
                                    // attached.
                                    mViewPager.setOffscreenPageLimit(3);
                                } else {
                                    // Drops the cards from any earlier query before the server's
                                    // message is shown.
                                    mViewPager.setAdapter(null);
                                    ShowErrorDialog(NTDMTRefund.this, res_obj.getString("STMSG"), null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowErrorDialog(NTDMTRefund.this, getResources().getString(R.string.common_error), null);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            hideLoading();
                            Log.d("DevUser", "onError errorCode : " + anError.getErrorCode() + ", errorDetail : " + anError.getErrorDetail());
                            ShowErrorDialog(NTDMTRefund.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        }
    }

    /**
     * Maps one transaction to a CardItem. getString and getLong throw on a missing key, so one
     * incomplete entry fails the whole reply; RNO must also be numeric.
     */
    private static CardItem cardItem(JSONObject o) throws Exception {
        return new CardItem(o.getString("TID"), o.getString("TD"), o.getString("CN"), o.getString("RN"), o.getString("BN"),
                o.getString("AC"), o.getString("FEE"), o.getString("CH"), o.getString("ST"), o.getString("REM"), o.getString("AMT"),
                o.getString("UTR"), o.getString("CM"), o.getString("RM"), o.getLong("RNO"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A picker still showing under the tag, such as one restored after the activity is
        // recreated, is pointed back at this instance so its result arrives here.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        fromday = dayStart;
        // The picker reports zero-based months, and adding one matches the form used in onCreate:
        // a start in March arrives as 2 and is stored as 3.
        frommonth = monthStart + 1;
        fromyear = yearStart;
        today = dayEnd;
        tomonth = monthEnd + 1;
        toyear = yearEnd;
        txtFromDate.setText(fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear);
    }

    @Override
    public void ShowErrorMsg(String msg) {
        ShowErrorDialog(this, msg, null);
    }

    @Override
    public void selectRecepient(int position) {
        // Reruns the query with the current form and range, which replaces the cards.
        getReports();
    }

    @Override
    public void verifyRecepient(ArrayList<NTDRecepientDetailGeSe> list) {
    }

    @Override
    public void deleteRecepient(String mobileno, int id, String recName, ArrayList<NTDRecepientDetailGeSe> list) {
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }
}
