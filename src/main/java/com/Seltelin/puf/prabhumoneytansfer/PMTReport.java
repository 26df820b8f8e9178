/*
 * Runs the money-transfer transaction report screen: the user picks a date range, a status and
 * optional sender and recipient mobile numbers, then gets the matching transactions as swipeable
 * cards. The range lives in static fields that onCreate sets to today and onDateSet overwrites,
 * and getReports reads them when the submit button is tapped. getReports checks the inputs, builds
 * an XML request, wraps it as a SOAP call and posts it. The callback cuts the JSON out of the SOAP
 * reply and turns each transaction into a PMTReportGeSe and then a PMTCardItem in a new
 * PMTReportAdapter on the ViewPager. onResume reattaches the date callback to a picker the
 * fragment manager has restored.
 */
package com.Seltelin.puf.prabhumoneytansfer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.prabhumoneytansfer.Interface.onSendPMtListener;
import com.Seltelin.puf.prabhumoneytansfer.PMTMTCardsClass.PMTCardItem;
import com.Seltelin.puf.prabhumoneytansfer.PMTMTCardsClass.PMtShadowTransformer;
import com.Seltelin.puf.prabhumoneytansfer.adapter.PMTReportAdapter;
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

public class PMTReport extends BaseActivity implements DatePickerDialog.OnDateSetListener, onSendPMtListener {
    TextView txtFromDate;
    /**
     * The range fields store months 1-based (January is 1). Being static, they are shared by every
     * instance of this activity, and onCreate resets them to today each time.
     */
    private static int today;
    private static int fromday;
    private static int frommonth;
    private static int fromyear;
    private static int toyear;
    private static int tomonth;
    /**
     * The order matters because getReports sends the selected position minus one as the status
     * code. "Pending" at position 1 goes out as 0, and "Hold" at position 5 as 4.
     */
    String[] mtStatus = new String[]{"All Status", "Pending", "Success", "Failed", "Refund", "Hold"};
    Spinner sp_status;
    Calendar cal;
    String currentdate;
    private BaseActivity basepage;
    private EditText editRecepientMob;
    private EditText editSenderMob;
    private FloatingActionButton fabSubmit;
    private ViewPager mViewPager;
    private PMTReportAdapter mCardAdapter;
    private PMtShadowTransformer mCardShadowTransformer;
    private String recpNo;
    private ArrayList<PMTRecepientDetailGeSe> recpArrayList;

    /**
     * Inflates the screen into the base activity's containerLayout at index 0, wires the views and
     * seeds both ends of the range with today.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View v = inflater.inflate(R.layout.activity_pmtreport, null, false);
        containerLayout.addView(v, 0);
        UpdateToolbarTitle("PMT Report");

        txtFromDate = findViewById(R.id.fromDate);
        sp_status = findViewById(R.id.mtStatus);
        editRecepientMob = findViewById(R.id.recepientMob);
        editSenderMob = findViewById(R.id.senderMob);
        mViewPager = findViewById(R.id.viewPager);
        fabSubmit = findViewById(R.id.submit_button);
        fabSubmit.setOnClickListener(view -> getReports());

        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the third month reads as 2 and is stored as 3 for the
        // label and the request.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);

        // The to-date starts equal to the from-date, so a report submitted without opening the
        // picker covers only the current day.
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        basepage = new BaseActivity();
        // The label uses day/month/year without zero padding, so day 5 of month 3 shows as "5/3"
        // followed by the year.
        currentdate = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;
        txtFromDate.setText(currentdate);
        ArrayAdapter<String> status_adapter = new ArrayAdapter<>(this, R.layout.pmt_report_status_row, mtStatus);
        sp_status.setAdapter(status_adapter);

        txtFromDate.setOnClickListener(view -> {
            // The picker always opens at cal, which is read once in onCreate, not at the range
            // picked last.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(PMTReport.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setAutoHighlight(true);

            // The transition-overlap setters exist only from API 21, and this guard keeps older
            // devices from calling them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                datePickerDialog.setAllowEnterTransitionOverlap(true);
                datePickerDialog.setAllowReturnTransitionOverlap(true);
            }
            // onResume looks the dialog up by this tag, so the two strings must stay equal.
            datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
        });
    }

    /**
     * Sends the report request only when both mobile fields pass the length check, validateDate
     * accepts the range and a connection is present. Every other branch ends in an error dialog
     * instead.
     */
    private void getReports() {
        String senderNo, recepMob, fromDate, toDate;

        // Dates are sent in the same unpadded day/month/year form as the label, with months
        // already 1-based.
        fromDate = fromday + "/" + frommonth + "/" + fromyear;
        toDate = today + "/" + tomonth + "/" + toyear;

        // position 0 is "All Status", sent as -1
        int trstatus = sp_status.getSelectedItemPosition() - 1;
        // Both numbers are optional filters. When left empty they are still sent, as empty SMN and
        // RMN elements.
        senderNo = editSenderMob.getText().toString();
        recepMob = editRecepientMob.getText().toString();

        // Only the length is checked. An empty field passes, while 9 or 11 characters stops the
        // request with a dialog.
        if (!senderNo.isEmpty() && senderNo.length() != 10) {
            ShowErrorDialog(this, "Please Enter 10 Digit Sender Mobile No", null);
        } else if (!recepMob.isEmpty() && recepMob.length() != 10) {
            ShowErrorDialog(this, "Please Enter 10 Digit Recepient Mobile No", null);
        } else if (new BaseActivity().validateDate(this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {
            try {
                if (UBFragment.isInternetConnected(PMTReport.this)) {
                    final ArrayList<PMTReportGeSe> report = new ArrayList<>();
                    // The loader shown here is hidden on every path in the callbacks below: the
                    // parse error, the empty body, a nonzero or zero status code and onError.
                    showLoading();
                    // The mobile number and password come from ResponseString and are trimmed. The
                    // filters fill FDT, TDT, ST, SMN and RMN, while TRNID and ACNO go out empty.
                    String requestdata = "<MRREQ><REQTYPE>PMTTR</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                            + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim()
                            + "</SMSPWD><FDT>" + fromDate
                            + "</FDT><TDT>" + toDate
                            + "</TDT><ST>" + trstatus
                            + "</ST><SMN>" + senderNo
                            + "</SMN><RMN>" + recepMob
                            + "</RMN><TRNID></TRNID><ACNO>"
                            + "</ACNO></MRREQ>";
                    // The XML is passed to CommonUtils.soapRequestdata together with the operation
                    // name PMT_TransactionReport, and the returned text becomes the request body.
                    String params = CommonUtils.soapRequestdata(requestdata, "PMT_TransactionReport");

                    // The envelope is posted as raw bytes with the SOAP 1.2 content type. The tag
                    // matches the operation name, and the result arrives as a string on the
                    // listener.
                    Rx2AndroidNetworking.post("https://www.service.example/mRechargeWSA/DMRService.asmx").setContentType("application/soap+xml").addByteBody(params.getBytes()).setTag("PMT_TransactionReport").setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    // the JSON payload is wrapped inside the SOAP envelope
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    // When the body holds no braces, indexOf returns -1 and the
                                    // substring above throws. The catch below then shows the
                                    // common error dialog.
                                    JSONObject mJsonMain = new JSONObject(response);
                                    JSONObject mJsonresult = mJsonMain.getJSONObject("MRRESP");
                                    // STCODE 0 means the report came back. Any other value shows
                                    // STMSG to the user as the error text.
                                    int stcode = mJsonresult.getInt("STCODE");

                                    hideLoading();
                                    Log.d("PMTLog", mJsonresult.toString());

                                    if (stcode == 0) {
                                        PMTReportGeSe reportGeSe;
                                        // STMSG is an array when there are several rows and a
                                        // single object when there is one, and both shapes map the
                                        // same keys. Any other type adds no rows, so the pager is
                                        // shown with an empty adapter.
                                        if (mJsonresult.get("STMSG") instanceof JSONArray) {
                                            JSONArray jsonArray = mJsonresult.getJSONArray("STMSG");
                                            // A row missing any of these keys makes get... throw a
                                            // JSONException. That aborts the whole list into the
                                            // common error dialog, so no partial report is shown.
                                            // RNO is read as a long and the rest as strings.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject mJsonTransaction = jsonArray.getJSONObject(i);

                                                reportGeSe = new PMTReportGeSe();
                                                reportGeSe.setTransactionID(mJsonTransaction.getString("TID"));
                                                reportGeSe.setTransactionDate(mJsonTransaction.getString("TD"));
                                                reportGeSe.setCustomerName(mJsonTransaction.getString("CN"));
                                                reportGeSe.setCustomerMobileNo(mJsonTransaction.getString("CM"));
                                                reportGeSe.setRecipientName(mJsonTransaction.getString("RN"));
                                                reportGeSe.setRecipientMobileNo(mJsonTransaction.getString("RM"));
                                                reportGeSe.setRecipientNo(mJsonTransaction.getLong("RNO"));
                                                reportGeSe.setPaymentMode(mJsonTransaction.getString("PM"));
                                                reportGeSe.setAccountNo(mJsonTransaction.getString("AC"));
                                                reportGeSe.setAmount(mJsonTransaction.getString("AMT"));
                                                reportGeSe.setBankRefNo(mJsonTransaction.getString("UTR"));
                                                reportGeSe.setTransactionFee(mJsonTransaction.getString("FEE"));
                                                reportGeSe.setStatus(mJsonTransaction.getString("STT"));
                                                reportGeSe.setStatusMsg(mJsonTransaction.getString("STM"));

                                                report.add(reportGeSe);
                                            }
                                        } else if (mJsonresult.get("STMSG") instanceof JSONObject) {
                                            JSONObject mJsonTransaction = mJsonresult.getJSONObject("STMSG");
                                            reportGeSe = new PMTReportGeSe();
                                            reportGeSe.setTransactionID(mJsonTransaction.getString("TID"));
                                            reportGeSe.setTransactionDate(mJsonTransaction.getString("TD"));
                                            reportGeSe.setCustomerName(mJsonTransaction.getString("CN"));
                                            reportGeSe.setCustomerMobileNo(mJsonTransaction.getString("CM"));
                                            reportGeSe.setRecipientName(mJsonTransaction.getString("RN"));
                                            reportGeSe.setRecipientMobileNo(mJsonTransaction.getString("RM"));
                                            reportGeSe.setRecipientNo(mJsonTransaction.getLong("RNO"));
                                            reportGeSe.setPaymentMode(mJsonTransaction.getString("PM"));
                                            reportGeSe.setAccountNo(mJsonTransaction.getString("AC"));
                                            reportGeSe.setAmount(mJsonTransaction.getString("AMT"));
                                            reportGeSe.setBankRefNo(mJsonTransaction.getString("UTR"));
                                            reportGeSe.setTransactionFee(mJsonTransaction.getString("FEE"));
                                            reportGeSe.setStatus(mJsonTransaction.getString("STT"));
                                            reportGeSe.setStatusMsg(mJsonTransaction.getString("STM"));

                                            report.add(reportGeSe);
                                        }


                                        // A new adapter is built on every successful run, which
                                        // replaces the cards from any previous report.
                                        mViewPager.setVisibility(View.VISIBLE);
                                        mCardAdapter = new PMTReportAdapter(PMTReport.this);
                                        for (int i = 0; i < report.size(); i++) {
                                            mCardAdapter.addCardItem(new PMTCardItem(report.get(i).getTransactionID(), report.get(i).getTransactionDate(), report.get(i).getCustomerName(),
                                                    report.get(i).getRecipientName(), report.get(i).getPaymentMode(), report.get(i).getAccountNo(), report.get(i).getTransactionFee(),
                                                    report.get(i).getChannel(), report.get(i).getStatus(), report.get(i).getStatusMsg(), report.get(i).getAmount(), report.get(i).getBankRefNo(),
                                                    report.get(i).getCustomerMobileNo(), report.get(i).getRecipientMobileNo(), report.get(i).getRecipientNo()));
                                        }
                                        // The transformer is given the pager and adapter before
                                        // both are installed. The false argument keeps the normal
                                        // drawing order, and the offscreen limit keeps three pages
                                        // on each side of the current card in memory.
                                        mCardShadowTransformer = new PMtShadowTransformer(mViewPager, mCardAdapter);
                                        mViewPager.setAdapter(mCardAdapter);
                                        mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                        mViewPager.setOffscreenPageLimit(3);
                                    } else {
                                        // Here STMSG carries the server's message text and not
                                        // transaction data.
                                        new PMTBasePage().showErrorDialog(PMTReport.this, mJsonresult.getString("STMSG"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    new PMTBasePage().showErrorDialog(PMTReport.this, getResources().getString(R.string.common_error));
                                }
                            } else {
                                hideLoading();
                                new PMTBasePage().showErrorDialog(PMTReport.this, getResources().getString(R.string.common_error));
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // A nonzero code means the server answered with an HTTP error, so its
                            // body is logged too. Zero means no response arrived, so only the
                            // detail is logged.
                            if (anError.getErrorCode() != 0) {
                                Log.d("PMTLog", "onError errorCode : " + anError.getErrorCode());
                                Log.d("PMTLog", "onError errorBody : " + anError.getErrorBody());
                                Log.d("PMTLog", "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d("PMTLog", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            hideLoading();
                            new PMTBasePage().showErrorDialog(PMTReport.this, getResources().getString(R.string.common_error));
                        }
                    });
                } else {
                    // When offline, the loader is never shown and no request is made.
                    new PMTBasePage().showErrorDialog(this, getResources().getString(com.Seltelin.puf.R.string.checkinternet));
                }
            } catch (Exception e) {
                // Errors thrown while building or sending the request are logged, the loader is
                // dismissed and the common error is shown.
                e.printStackTrace();
                hideLoading();
                new PMTBasePage().showErrorDialog(this, getResources().getString(R.string.common_error));
            }
        }
    }

    /**
     * After the activity is recreated, the fragment manager restores the open picker but not its
     * callback. Setting it again here makes later picks still reach onDateSet.
     */
    @Override
    public void onResume() {
        super.onResume();
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }
    }

    /**
     * The range picker reports zero-based months for both ends, so each gets +1. Picking the first
     * of month 0 to the tenth of month 1 stores 1/1 and 10/2. The order of the two ends is not
     * checked here; getReports checks the range through validateDate before sending.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

        fromday = dayOfMonth;
        frommonth = monthOfYear + 1;
        fromyear = year;

        today = dayOfMonthEnd;
        tomonth = monthOfYearEnd + 1;
        toyear = yearEnd;
        String dateFrom = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;

        txtFromDate.setText(dateFrom);
    }

    @Override
    public void selectRecepient(int i) {

    }

    /**
     * Keeps the number and list passed through the listener interface in fields and makes no
     * request.
     */
    @Override
    public void deleteRecepient(String recpNo, ArrayList<PMTRecepientDetailGeSe> recpArrayList) {
        this.recpNo = recpNo;
        this.recpArrayList = recpArrayList;
    }
}
