/*
 * Lets a user look up money-transfer transactions by date range, optional sender and recipient
 * mobile numbers and an optional transaction ID, and shows each match as a swipeable card.
 * onCreate builds the form, sets both ends of the range to the current day and, when opened with
 * pagetype "sendmoney", fills in the given transaction ID and searches at once. The date picker
 * callback and the submit button both work through the same static day, month and year fields,
 * which getReports reads to build the request. getReports checks the input, posts a SOAP request,
 * pulls JSON out of the reply and loads the cards into the ViewPager.
 */
package com.Seltelin.puf.prabhumoneytansfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.prabhumoneytansfer.Interface.onSendPMtListener;
import com.Seltelin.puf.prabhumoneytansfer.PMTMTCardsClass.PMTCardItem;
import com.Seltelin.puf.prabhumoneytansfer.PMTMTCardsClass.PMTCardPagerAdapter;
import com.Seltelin.puf.prabhumoneytansfer.PMTMTCardsClass.PMtShadowTransformer;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTRecepientDetailGeSe;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTReportGeSe;
import com.Seltelin.puf.recharge.UBFragment;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the range date picker's callback through onDateSet and as an onSendPMtListener, whose
 * two callbacks have empty bodies here.
 */
public class PMTVerify extends BaseActivity implements DatePickerDialog.OnDateSetListener,onSendPMtListener {
    private TextView selectedDate;
    Calendar cal;
    /**
     * The six static range fields are shared by every instance of this activity. onCreate resets
     * them to the current day, and onDateSet overwrites them. Months are stored 1-based.
     */
    private static int fromday;
    private static int today;
    private static int frommonth;
    private static int tomonth;
    private static int fromyear;
    private static int toyear;

    /**
     * Replaced by a fresh adapter on each successful search, so cards from an earlier search are
     * dropped.
     */
    private PMTCardPagerAdapter pmtCardPagerAdapter;
    private PMtShadowTransformer mCardShadowTransformer;
    private PMTBasePage nBasePage;

    private EditText editRecepientMob, editSenderMob, editTrnId;
    private ViewPager PMTViewPager;
    private FloatingActionButton fabSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The screen's layout is inserted at index 0 of the base activity's containerLayout rather
        // than set as the content view, so the base activity's own views stay in place.
        View view = inflater.inflate(R.layout.activity_pmtverify, null, false);
        containerLayout.addView(view, 0);
        UpdateToolbarTitle("PMT Verify");

        PMTViewPager = findViewById(R.id.viewPager);
        editRecepientMob = findViewById(R.id.recepientMob);
        editSenderMob = findViewById(R.id.senderMob);
        editTrnId = findViewById(R.id.mtTrnId);
        selectedDate = findViewById(R.id.selectDate);
        fabSubmit = findViewById(R.id.submit_button);
        nBasePage = new PMTBasePage();

        fabSubmit.setOnClickListener(v -> {
            getReports();
        });

        // Kept as the picker's starting date. Nothing else updates it, so the dialog always opens
        // on the day the activity was created rather than on the last range chosen.
        cal = Calendar.getInstance();

        fromday = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so March is read as 2 and stored as 3.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromyear = cal.get(Calendar.YEAR);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        // Parts are joined without zero padding, so the 5th of March shows as 5/3/ followed by the
        // year.
        selectedDate.setText(fromday + "/" + frommonth + "/" + fromyear + "-" + today + "/" + tomonth + "/" + toyear);

        selectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets a month that is still zero-based, because the picker expects the
                // Calendar convention. onDateSet converts the month back.
                DatePickerDialog dpd = DatePickerDialog.newInstance(PMTVerify.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dpd.setAutoHighlight(true);
                // The tag here must match the one onResume looks up, or a restored dialog keeps no
                // listener.
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        Intent intent = getIntent();
        String pagetype = intent.getStringExtra("pagetype");
        // This must stay after the date fields are set, because the automatic search reads them to
        // build FDT and TDT.
        if (pagetype.equals("sendmoney")) {
            String trid = intent.getStringExtra("trid");
            editTrnId.setText(trid);
            getReports();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attach the listener to a date picker restored after recreation
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }
    }

    private void getReports() {
        String senderMob = editSenderMob.getText().toString();
        String recepientMob = editRecepientMob.getText().toString();
        String trnId;

        // Both branches give the field's text, so an empty field sends an empty TRNID element.
        if (editTrnId.getText().toString().length() > 0) {
            trnId = editTrnId.getText().toString();
        } else {
            trnId = "";
        }

        // Same unpadded day/month/year form as the label, for example 5/3/ followed by the year.
        String fromDate = fromday + "/" + frommonth + "/" + fromyear;
        String toDate = today + "/" + tomonth + "/" + toyear;
        // The mobile fields are optional. Only a non-empty value whose length is not 10 is
        // rejected, so an empty field passes and a 5-digit one shows the error. Length is the only
        // check, and the digits themselves are not validated.
        if (!(senderMob.isEmpty()) && senderMob.length() != 10) {
            ShowErrorDialog(this, "Please Enter 10 Digit Sender Mobile No", null);
        } else if (!recepientMob.isEmpty() && recepientMob.length() != 10) {
            ShowErrorDialog(this, "Please Enter 10 Digit Recepient Mobile No", null);
        } else {
            BaseActivity baseActivity = new BaseActivity();
            // The flag string selects a check of both range ends. If the check fails, no request
            // is sent and this method does nothing more.
            if (baseActivity.validateDate(PMTVerify.this, frommonth, fromyear, fromday,
                    tomonth, toyear, today, "validatebothFromToDate")) {
                try {
                    if (UBFragment.isInternetConnected(this)) {
                        // Filled inside the response callback, so each search starts with an empty
                        // list.
                        ArrayList<PMTReportGeSe> reportArray = new ArrayList<>();

                        // Every path through onResponse and onError calls hideLoading first, so
                        // the indicator is cleared whether the call succeeds or fails.
                        showLoading();
                        // The user's stored mobile number and SMS password come from
                        // ResponseString and are trimmed. The form values are inserted as they
                        // were typed.
                        String postBodyReq = "<MRREQ><REQTYPE>PMTTR</REQTYPE>" +
                                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                                "<FDT>" + fromDate + "</FDT>" +
                                "<TDT>" + toDate + "</TDT>" +
                                "<ST>6</ST>" +
                                "<SMN>" + senderMob + "</SMN>" +
                                "<RMN>" + recepientMob + "</RMN>" +
                                "<TRNID>" + trnId + "</TRNID>" +
                                "<ACNO></ACNO></MRREQ>";


                        // The XML request body is passed along with the operation name, which is
                        // also used as the request tag below.
                        String nBasePagePost = CommonUtils.soapRequestdata(postBodyReq, "PMT_TransactionReport");

                        Rx2AndroidNetworking.post("https://api.remit-portal.example/mRechargeWSA/DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(nBasePagePost.getBytes())
                                .setTag("PMT_TransactionReport")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {

                                        hideLoading();

                                        // On an empty body nothing is shown beyond hiding the
                                        // loader, and the previous cards, if any, stay in place.
                                        if (!response.isEmpty()) {
                                            try {
                                                // The JSON payload is embedded inside the SOAP envelope
                                                JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));

                                                JSONObject jsonObjectMRRESP = jsonObject.getJSONObject("MRRESP");
                                                int STCODE = jsonObjectMRRESP.getInt("STCODE");

                                                Log.d("Tobin", jsonObjectMRRESP.toString());
                                                // A STCODE of 0 means success, and STMSG then holds
                                                // the records. Any other code means STMSG holds a
                                                // message text that is shown to the user.
                                                if (STCODE == 0) {
                                                    // STMSG comes back as an array when there are
                                                    // several records and as a single object when there
                                                    // is one, so both shapes are handled. Any other type
                                                    // adds nothing, and the pager is then shown with no
                                                    // cards.
                                                    if (jsonObjectMRRESP.get("STMSG") instanceof JSONArray) {
                                                        JSONArray jsonArray = jsonObjectMRRESP.getJSONArray("STMSG");
                                                        for (int i = 0; i < jsonArray.length(); ++i) {
                                                            JSONObject object = jsonArray.getJSONObject(i);
                                                            PMTReportGeSe report = new PMTReportGeSe();
                                                            report.setTransactionID(object.getString("TID"));
                                                            report.setTransactionDate(object.getString("TD"));
                                                            report.setCustomerName(object.getString("CN"));
                                                            report.setCustomerMobileNo(object.getString("CM"));
                                                            report.setRecipientName(object.getString("RN"));
                                                            report.setRecipientMobileNo(object.getString("RM"));
                                                            // RNO is read as a long, so a missing or non-numeric
                                                            // value throws and falls to the generic error
                                                            // dialog. The same happens for any missing string
                                                            // key above.
                                                            report.setRecipientNo(object.getLong("RNO"));
                                                            report.setPaymentMode(object.getString("PM"));
                                                            report.setAccountNo(object.getString("AC"));
                                                            report.setAmount(object.getString("AMT"));
                                                            report.setBankRefNo(object.getString("UTR"));
                                                            report.setTransactionFee(object.getString("FEE"));
                                                            report.setStatus(object.getString("STT"));
                                                            report.setStatusMsg(object.getString("STM"));
                                                            reportArray.add(report);
                                                        }
                                                    } else if (jsonObjectMRRESP.get("STMSG") instanceof JSONObject) {
                                                        JSONObject object = jsonObjectMRRESP.getJSONObject("STMSG");
                                                        PMTReportGeSe report = new PMTReportGeSe();
                                                        report.setTransactionID(object.getString("TID"));
                                                        report.setTransactionDate(object.getString("TD"));
                                                        report.setCustomerName(object.getString("CN"));
                                                        report.setCustomerMobileNo(object.getString("CM"));
                                                        report.setRecipientName(object.getString("RN"));
                                                        report.setRecipientMobileNo(object.getString("RM"));
                                                        report.setRecipientNo(object.getLong("RNO"));
                                                        report.setPaymentMode(object.getString("PM"));
                                                        report.setAccountNo(object.getString("AC"));
                                                        report.setAmount(object.getString("AMT"));
                                                        report.setBankRefNo(object.getString("UTR"));
                                                        report.setTransactionFee(object.getString("FEE"));
                                                        report.setStatus(object.getString("STT"));
                                                        report.setStatusMsg(object.getString("STM"));
                                                        reportArray.add(report);
                                                    }

                                                    // The pager is made visible only after a successful
                                                    // reply, and an error reply leaves it as it was.
                                                    PMTViewPager.setVisibility(View.VISIBLE);

                                                    pmtCardPagerAdapter = new PMTCardPagerAdapter(PMTVerify.this);

                                                    for (int i = 0; i < reportArray.size(); i++) {
                                                        // Each report is copied field by field into a card
                                                        // item. The argument order must match the
                                                        // PMTCardItem constructor, because most arguments
                                                        // are Strings and a swapped pair would still
                                                        // compile.
                                                        pmtCardPagerAdapter.addCardItem(new PMTCardItem(reportArray.get(i).getTransactionID(),
                                                                reportArray.get(i).getTransactionDate(),
                                                                reportArray.get(i).getCustomerName(),
                                                                reportArray.get(i).getRecipientName(),
                                                                reportArray.get(i).getPaymentMode(),
                                                                reportArray.get(i).getAccountNo(),
                                                                reportArray.get(i).getTransactionFee(),
                                                                reportArray.get(i).getChannel(),
                                                                reportArray.get(i).getStatus(),
                                                                reportArray.get(i).getStatusMsg(),
                                                                reportArray.get(i).getAmount(),
                                                                reportArray.get(i).getBankRefNo(), reportArray.get(i).getCustomerMobileNo(), reportArray.get(i).getRecipientMobileNo(), reportArray.get(i).getRecipientNo()));
                                                    }

                                                    // The transformer needs both the pager and the new
                                                    // adapter, so it is rebuilt with each adapter.
                                                    mCardShadowTransformer = new PMtShadowTransformer(PMTViewPager, pmtCardPagerAdapter);
                                                    PMTViewPager.setAdapter(pmtCardPagerAdapter);
                                                    PMTViewPager.setPageTransformer(false, mCardShadowTransformer);
                                                    // Keeps up to three pages on each side of the
                                                    // current one alive, so nearby cards are not rebuilt
                                                    // while swiping.
                                                    PMTViewPager.setOffscreenPageLimit(3);
                                                } else {
                                                    // STMSG is read as a string here. If it is not a
                                                    // string, getString either converts it or throws,
                                                    // and a throw shows the generic error instead.
                                                    new PMTBasePage().showErrorDialog(PMTVerify.this, jsonObjectMRRESP.getString("STMSG"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ShowErrorDialog(PMTVerify.this, "Something goes wrong. Please try later", null);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // Network errors are logged and a general error dialog is shown.
                                        hideLoading();
                                        // The user gets the same generic message whatever the
                                        // cause, and the detailed fields go only to the log.
                                        ShowErrorDialog(PMTVerify.this, "Something goes wrong. Please try later", null);
                                        // In Fast Android Networking, an error code of 0 means no
                                        // server response was received, so there is no error body
                                        // to log.
                                        if (anError.getErrorCode() != 0) {
                                            Log.d("Tobin", "onError errorCode : " + anError.getErrorCode());
                                            Log.d("Tobin", "onError errorBody : " + anError.getErrorBody());
                                            Log.d("Tobin", "onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            Log.d("Tobin", "onError errorDetail : " + anError.getErrorDetail());
                                        }
                                    }
                                });
                    } else {
                        // Without a connection no loader is shown and no request is made.
                        new PMTBasePage().showErrorDialog(this, getResources().getString(R.string.checkinternet));
                    }
                } catch (Exception e) {
                    // Exceptions thrown while building or sending the request are only printed
                    // here, and no dialog is shown to the user.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int endyear, int endmonthOfYear, int endDayOfMonth) {
        // The picker reports a start and an end date, and both months are zero-based, so each gets
        // 1 added, for example end month 11 becomes 12. The new values apply to the next search
        // and do not start one.
        fromday = dayOfMonth;
        frommonth = monthOfYear + 1;
        fromyear = year;
        today = endDayOfMonth;
        tomonth = endmonthOfYear + 1;
        toyear = endyear;
        // The label here uses " - " with spaces, while onCreate joins the two ends with a bare
        // "-".
        selectedDate.setText(fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear);
    }

    @Override
    public void selectRecepient(int pos) {

    }

    @Override
    public void deleteRecepient(String REname, ArrayList<PMTRecepientDetailGeSe> recepientmasterList) {

    }

}
