/*
 * Shows a money-transfer transaction report: onCreate sets both ends of a date range to today and
 * wires the date label to a range picker, and the submit menu item runs getReports. The picker's
 * onDateSet callback rewrites the six static date fields that getReports later reads. getReports
 * checks the optional 10-digit sender and recipient numbers, the date range and connectivity, then
 * posts a SOAP XML request. It parses the JSON object embedded in the reply into PMTReportGeSe
 * beans and copies them into PMTCardItem pages of a new PMTReportAdapter. onResume reconnects a
 * picker dialog that survived activity recreation.
 */
package com.Seltelin.puf.prabhumoneytansfer;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.prabhumoneytansfer.PMTMTCardsClass.PMTCardItem;
import com.Seltelin.puf.prabhumoneytansfer.PMTMTCardsClass.PMtShadowTransformer;
import com.Seltelin.puf.prabhumoneytansfer.adapter.PMTReportAdapter;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTReportGeSe;
import com.Seltelin.puf.recharge.UBFragment;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class PMTDocumentUpload extends PMTBasePage implements DatePickerDialog.OnDateSetListener
{

    /**
     * Static, so these six values are shared by every instance of this screen; months are stored
     * 1-based (the first month is 1), unlike Calendar and the picker, which count from 0.
     */
    private static int fromyear,frommonth,fromday,toyear,tomonth,today;
    private PMtShadowTransformer mCardShadowTransformer;
    String currentdate;
    /**
     * Captured once in onCreate, so the picker always opens on that day rather than on the last
     * range chosen.
     */
    Calendar cal;
    // UI
    TextView txtFromDate;
    Spinner sp_status;
    // Spinner Data
    String[] mtStatus = {"All Status", "Pending", "Success", "Failed","Refund","Hold"};

    /**
     * Rebuilt on every successful query, so cards from an earlier query are dropped.
     */
    private PMTReportAdapter mCardAdapter;
    private ViewPager mViewPager;
    /**
     * Optional filters; when non-empty, each must be exactly 10 characters before a request is
     * sent.
     */
    private EditText editRecepientMob, editSenderMob;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pmt_mtreportinput);
        // Get Id
        txtFromDate = (TextView) findViewById(R.id.fromDate);
        // Set Data
        sp_status = (Spinner)findViewById(R.id.mtStatus);
        editRecepientMob = (EditText) findViewById(R.id.recepientMob);
        editSenderMob = (EditText) findViewById(R.id.senderMob);
        mViewPager = (ViewPager)findViewById(R.id.viewPager);
        // get today date
        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar months run from 0 to 11, so one is added; for the first month frommonth becomes
        // 1.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);

        // Both ends start on the same day, giving a one-day range until the user picks another.
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        // Days and months are not zero-padded, so the fifth day of the third month shows as 5/3/
        // followed by the year, on both sides of the dash.
        currentdate = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear ;
        txtFromDate.setText(currentdate);

        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this,
                R.layout.pmt_report_status_row, mtStatus);
        sp_status.setAdapter(stringArrayAdapter);

        txtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dpd = null;
                // The picker is given Calendar's 0-based month, which is the form it expects; the
                // end of the range is chosen inside the dialog.
                dpd = DatePickerDialog.newInstance(PMTDocumentUpload.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dpd.setAutoHighlight(true);
                // The transition-overlap setters exist only from API 21, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dpd.setAllowEnterTransitionOverlap(true);
                    dpd.setAllowReturnTransitionOverlap(true);
                }
                // The tag is what onResume uses to find this dialog again after the activity is
                // recreated.
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ntdmt_report, menu);
        // Returning true makes the inflated menu, which holds the submit action, visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the submit item starts a query, but every item is reported as handled because the
        // method always returns true.
        if (item.getItemId() == R.id.action_submit)
        {
            getReports();
        }
        return true;
    }

    /**
     * Runs the checks in order: sender number, recipient number, date range, connectivity. It then
     * makes an asynchronous POST whose callbacks fill the card pager or show an error dialog. A
     * failed number or connectivity check ends with a dialog. A false validateDate result ends the
     * method with no request sent.
     */
    private void getReports() {
        String fromDate, toDate;
        int statuspos;
        String senderMob, recepientMob;

        // Same unpadded day/month/year form as the label, placed unchanged into the FDT and TDT
        // elements.
        fromDate = fromday + "/" + frommonth + "/" + fromyear;
        toDate = today+ "/" + tomonth + "/" + toyear;
        statuspos = sp_status.getSelectedItemPosition();
        senderMob = editSenderMob.getText().toString();
        recepientMob = editRecepientMob.getText().toString();

        // An empty field means no filter. Otherwise any length other than 10 is rejected, so a
        // 9-digit entry shows this dialog. Only the length is checked.
        if(!senderMob.isEmpty() && senderMob.length() != 10)
        {
            showErrorDialog(this, "Please Enter 10 Digit Sender Mobile No");
        }
        else if(!recepientMob.isEmpty() && recepientMob.length() != 10)
        {
            showErrorDialog(this, "Please Enter 10 Digit Recepient Mobile No");
        }
        else
        {
            BaseActivity base = new BaseActivity();
            // validate input for procide
            boolean boolvalidate = base.validateDate(PMTDocumentUpload.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate");

            if( boolvalidate )
            {
                try
                {
                    // check internet connection
                    if (!UBFragment.isInternetConnected(PMTDocumentUpload.this))
                    {
                        PMTBasePage base2 = new PMTBasePage();
                        base2.showErrorDialog(PMTDocumentUpload.this, getResources().getString(R.string.checkinternet));
                    }
                    else
                    {
                        // Final so the anonymous callback can fill it; a new list per request
                        // keeps earlier results out.
                        final ArrayList<PMTReportGeSe> transactionArrayList = new ArrayList<>();
                        // The typed numbers pass through TextUtils.htmlEncode, so characters such
                        // as & or < cannot break the XML. The values from ResponseString.getMobno
                        // and getSmspwd are trimmed before they are inserted.
                        String soapMessage = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>PMTTR</REQTYPE><MOBILENO>"+ ResponseString.getMobno().trim() +"</MOBILENO><SMSPWD>"+ ResponseString.getSmspwd().trim() +"</SMSPWD><FDT>"+ fromDate +"</FDT><TDT>"+ toDate +"</TDT><ST>6</ST><SMN>"+ TextUtils.htmlEncode(senderMob) +"</SMN><RMN>"+ TextUtils.htmlEncode(recepientMob) +"</RMN><TRNID></TRNID><ACNO></ACNO></MRREQ>", "PMT_TransactionReport");
                        // The progress dialog shown here is dismissed by hideLoading as soon as
                        // the request completes.
                        showLoading();

                        // The XML goes out as raw bytes with the SOAP 1.2 content type. HIGH
                        // priority places it ahead of queued lower-priority requests.
                        Rx2AndroidNetworking.post("https://api.service.example/mRechargeWSA/DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(soapMessage.getBytes())
                                .setTag("PMT_TransactionReport")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {

                                    @Override
                                    public void onResponse(String response)
                                    {
                                        // Loading is hidden before any parsing, so every reply
                                        // path dismisses it; an empty reply then shows nothing
                                        // further.
                                        hideLoading();
                                        if (!response.isEmpty())
                                        {
                                            try
                                            {
                                                // The JSON sits inside the SOAP envelope, so the
                                                // text from the first { through the last } is cut
                                                // out. If the reply has no braces, the substring
                                                // call throws and the catch below shows the common
                                                // error.
                                                String JSONResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                JSONObject joResult = new JSONObject(JSONResponse);
                                                JSONObject jsojResp = joResult.getJSONObject("MRRESP");

                                                // STCODE 0 means records follow; any other code, -1
                                                // included, carries a message in STMSG that is shown
                                                // as an error dialog.
                                                int status = jsojResp.getInt("STCODE");
                                                Log.d("PMTReport", jsojResp.toString());
                                                if (status == 0) {
                                                    // STMSG may arrive as an array of records or as a
                                                    // single record object, and both are handled. Any
                                                    // other type leaves the list empty, so the pager
                                                    // shows no cards.
                                                    if ((jsojResp.get("STMSG")) instanceof JSONArray) {
                                                        JSONArray jsonArray = jsojResp.getJSONArray("STMSG");

                                                        for (int index = 0; index < jsonArray.length(); index++) {
                                                            JSONObject arrObject = jsonArray.getJSONObject(index);
                                                            PMTReportGeSe transaction = new PMTReportGeSe();
                                                            // A missing key, or an RNO value that is not
                                                            // numeric, throws a JSONException. That aborts the
                                                            // whole parse and shows the common error, so one bad
                                                            // record hides all of them.
                                                            transaction.setTransactionID(arrObject.getString("TID"));
                                                            transaction.setTransactionDate(arrObject.getString("TD"));
                                                            transaction.setCustomerName(arrObject.getString("CN"));
                                                            transaction.setCustomerMobileNo(arrObject.getString("CM"));
                                                            transaction.setRecipientName(arrObject.getString("RN"));
                                                            transaction.setRecipientMobileNo(arrObject.getString("RM"));
                                                            transaction.setRecipientNo(arrObject.getLong("RNO"));
                                                            transaction.setPaymentMode(arrObject.getString("PM"));
                                                            transaction.setAccountNo(arrObject.getString("AC"));
                                                            transaction.setAmount(arrObject.getString("AMT"));
                                                            transaction.setBankRefNo(arrObject.getString("UTR"));
                                                            transaction.setTransactionFee(arrObject.getString("FEE"));
                                                            transaction.setStatus(arrObject.getString("STT"));
                                                            transaction.setStatusMsg(arrObject.getString("STM"));

                                                            transactionArrayList.add(transaction);
                                                        }
                                                    } else if ((jsojResp.get("STMSG")) instanceof JSONObject) {
                                                        JSONObject jsonObject = jsojResp.getJSONObject("STMSG");
                                                        PMTReportGeSe moviesforcast = new PMTReportGeSe();
                                                        moviesforcast.setTransactionID(jsonObject.getString("TID"));
                                                        moviesforcast.setTransactionDate(jsonObject.getString("TD"));
                                                        moviesforcast.setCustomerName(jsonObject.getString("CN"));
                                                        moviesforcast.setCustomerMobileNo(jsonObject.getString("CM"));
                                                        moviesforcast.setRecipientName(jsonObject.getString("RN"));
                                                        moviesforcast.setRecipientMobileNo(jsonObject.getString("RM"));
                                                        moviesforcast.setRecipientNo(jsonObject.getLong("RNO"));
                                                        moviesforcast.setPaymentMode(jsonObject.getString("PM"));
                                                        moviesforcast.setAccountNo(jsonObject.getString("AC"));
                                                        moviesforcast.setAmount(jsonObject.getString("AMT"));
                                                        moviesforcast.setBankRefNo(jsonObject.getString("UTR"));
                                                        moviesforcast.setTransactionFee(jsonObject.getString("FEE"));
                                                        moviesforcast.setStatus(jsonObject.getString("STT"));
                                                        moviesforcast.setStatusMsg(jsonObject.getString("STM"));

                                                        transactionArrayList.add(moviesforcast);
                                                    }

                                                    // The pager becomes visible only on a success code,
                                                    // and a fresh adapter replaces any earlier cards.
                                                    mViewPager.setVisibility(View.VISIBLE);
                                                    mCardAdapter = new PMTReportAdapter(PMTDocumentUpload.this);
                                                    for (int i = 0; i < transactionArrayList.size(); i++)
                                                    {
                                                        String transactionID = transactionArrayList.get(i).getTransactionID();
                                                        String transactionDate = transactionArrayList.get(i).getTransactionDate();
                                                        String customerName = transactionArrayList.get(i).getCustomerName();
                                                        String recipientName = transactionArrayList.get(i).getRecipientName();
                                                        String paymentMode = transactionArrayList.get(i).getPaymentMode();
                                                        String accountNo = transactionArrayList.get(i).getAccountNo();
                                                        String transactionFee = transactionArrayList.get(i).getTransactionFee();
                                                        String channel = transactionArrayList.get(i).getChannel();
                                                        String transactionStatus = transactionArrayList.get(i).getStatus();
                                                        String statusMsg = transactionArrayList.get(i).getStatusMsg();
                                                        String amount = transactionArrayList.get(i).getAmount();
                                                        String bankRefNo = transactionArrayList.get(i).getBankRefNo();
                                                        String senderNo = transactionArrayList.get(i).getCustomerMobileNo();
                                                        String recepientNo = transactionArrayList.get(i).getRecipientMobileNo();
                                                        long recipientNo = transactionArrayList.get(i).getRecipientNo();

                                                        // Argument order must match the PMTCardItem
                                                        // constructor; both the mobile-number strings and
                                                        // the numeric RNO value are passed.
                                                        mCardAdapter.addCardItem(new PMTCardItem(transactionID, transactionDate, customerName, recipientName, paymentMode, accountNo, transactionFee, channel, transactionStatus, statusMsg, amount, bankRefNo, senderNo, recepientNo, recipientNo));
                                                    }
                                                    // The transformer is built from the same pager and
                                                    // adapter. false keeps the normal child drawing
                                                    // order.
                                                    mCardShadowTransformer = new PMtShadowTransformer(mViewPager, mCardAdapter);
                                                    mViewPager.setAdapter(mCardAdapter);
                                                    mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                                    // Keeps up to three pages on each side of the
                                                    // current one built, so neighbouring cards need no
                                                    // rebuilding while swiping.
                                                    mViewPager.setOffscreenPageLimit(3);
                                                } else if (status == -1) {
                                                    PMTBasePage base = new PMTBasePage();
                                                    base.showErrorDialog(PMTDocumentUpload.this, jsojResp.getString("STMSG"));
                                                } else {
                                                    PMTBasePage base = new PMTBasePage();
                                                    base.showErrorDialog(PMTDocumentUpload.this, jsojResp.getString("STMSG"));
                                                }
                                            } catch (Exception ex) {
                                                // Any parse failure, from a malformed envelope to a
                                                // missing field, ends here with the generic
                                                // common_error text instead of the server's message.
                                                ex.printStackTrace();
                                                PMTBasePage base = new PMTBasePage();
                                                base.showErrorDialog(PMTDocumentUpload.this, getResources().getString(R.string.common_error));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError)
                                    {
                                        // A nonzero code means the server answered, so its body is
                                        // logged too; code 0 covers failures with no response,
                                        // where only the detail is available.
                                        if (anError.getErrorCode() != 0) {
                                            Log.d("PMTReport", "onError errorCode : " + anError.getErrorCode());
                                            Log.d("PMTReport", "onError errorBody : " + anError.getErrorBody());
                                            Log.d("PMTReport", "onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            Log.d("PMTReport", "onError errorDetail : " + anError.getErrorDetail());
                                        }
                                        // Loading is hidden on failure as well before the generic
                                        // error dialog appears.
                                        hideLoading();
                                        PMTBasePage base = new PMTBasePage();
                                        base.showErrorDialog(PMTDocumentUpload.this, getResources().getString(R.string.common_error));
                                    }
                                });
                    }
                } catch (Exception ex) {
                    // Exceptions raised while building or posting the request are only printed;
                    // the user sees no message.
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After recreation the framework restores the picker fragment by its tag but not its
        // listener, so the listener is set again to deliver the result to this activity.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }
    }

    /**
     * Receives both ends of the chosen range with 0-based months. Each month is stored plus one,
     * so picker month 11 becomes 12, and the label is rebuilt in the format used by onCreate. The
     * parameters shadow the static fields, hence the this. qualifiers.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int fromyear,int frommonth, int fromday, int toyear, int tomonth, int today) {
//---update textbox to date picked---

        this.fromday = fromday;
        this.frommonth = frommonth + 1;
        this.fromyear = fromyear;

        this.today = today;
        this.tomonth = tomonth + 1;
        this.toyear = toyear;

        String selectedDates = this.fromday + "/" + this.frommonth + "/" + this.fromyear +" - "+this.today+"/"+this.tomonth+"/"+this.toyear;
        txtFromDate.setText(selectedDates);

    }

}
