/*
 * Runs the remittance report screen. A date range, a status spinner and two optional mobile-number
 * filters are turned into a request posted as application/soap+xml, and the JSON in the reply
 * becomes swipeable cards. onCreate sets both ends of the range to today, onDateSet overwrites
 * them, and getReports reads them when the floating button is pressed. The six date fields are
 * static, so every instance of the activity shares the last chosen range. The onSendListener
 * callbacks let the card adapter send errors and progress back here, and the recipient callbacks
 * do nothing on this screen.
 */
package com.Seltelin.puf.PayTMBPMoneyTransfer;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.Seltelin.puf.Beans.PaytmMTReportGeSe;
import com.Seltelin.puf.Beans.PaytmRecepientDetailGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.PaytmMTReportAdapter;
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

public class PaytmMTReport extends BaseActivity implements DatePickerDialog.OnDateSetListener,onSendListener {

    private PaytmMTReportAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    private ViewPager mViewPager;

    private EditText editSenderMob,editRecepientMob;

    /**
     * Spinner labels. The selected position minus one is sent as the status code, so "All Status"
     * sends -1, "Pending" sends 0 and "Hold" sends 4.
     */
    String[] mtStatus = {"All Status", "Pending", "Success", "Failed", "Refund", "Hold"};

    Calendar cal;

    TextView txtFromDate;
    Spinner sp_status;

    /**
     * Months are stored one-based, while Calendar and the picker count from zero. These six values
     * are the only source getReports uses for the date range.
     */
    private static int fromyear;
    private static int frommonth;
    private static int fromday;
    private static int toyear;
    private static int tomonth;
    private static int today;

    String currentdate;

    private FloatingActionButton fabSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then inserted at index 0 of the inherited container, so the
        // input form becomes the container's first child.
        View sendMoneyLayout = inflater.inflate(R.layout.ntd_mtreportinput, null, false);
        containerLayout.addView(sendMoneyLayout, 0);
        UpdateToolbarTitle("DMR Remit Report");

        txtFromDate = findViewById(R.id.fromDate);
        sp_status =(Spinner) findViewById(R.id.mtStatus);
        editRecepientMob = (EditText) findViewById(R.id.recepientMob);
        editSenderMob = (EditText) findViewById(R.id.senderMob);

        mViewPager = findViewById(R.id.viewPager);

        fabSubmit = findViewById(R.id.submit_button);

        //set the current date
        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Adding one turns Calendar's zero-based month into the calendar month that is shown and
        // sent to the server.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);

        //the to date starts at the current date
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        // The label reads day/month/year - day/month/year with no zero padding, so day 5 of month
        // 3 prints as 5/3.
        currentdate = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;

        txtFromDate.setText(currentdate);
        ArrayAdapter status = new ArrayAdapter(this, R.layout.ntd_report_status_row, mtStatus );
        sp_status.setAdapter(status);

        txtFromDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The picker always opens on the day the activity was created, because cal is read
                // once in onCreate and never moved to the chosen range.
                DatePickerDialog dp = DatePickerDialog.newInstance(PaytmMTReport.this,
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

                dp.setAutoHighlight(true);

                // The transition overlap setters need API 21, hence the version guard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    dp.setAllowEnterTransitionOverlap(true);
                    dp.setAllowReturnTransitionOverlap(true);
                }
                // This tag must match the lookup in onResume, which reattaches this activity as
                // the listener after a recreation.
                dp.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        // Each press rebuilds the request from the current field values.
        fabSubmit.setOnClickListener(v -> {
            getReports();
        });
    }

    /**
     * Checks the optional mobile filters, then builds the request body from the stored range, the
     * spinner and the filters, and posts it. On success it replaces the pager's adapter with one
     * card per returned transaction. A failed filter check or a missing network shows a dialog and
     * returns before showLoading, so the loader appears only when a request is actually sent.
     */
    private void getReports() {
        String strfromyear, strtoyear, strfrommonth, strtomonth, strfromday, strtoday, recepientMob, senderMob;
        int statusIndex;
        String fromSelectedDate = "", toSelectedDate = "";

        strfromday = String.valueOf(fromday);
        strtoday = String.valueOf(today);
        strfrommonth = String.valueOf(frommonth);
        strtomonth = String.valueOf(tomonth);
        strfromyear = String.valueOf(fromyear);
        strtoyear = String.valueOf(toyear);

        // Dates go out as d/m/yyyy built from the static fields, so fromday 5 and frommonth 3 give
        // "5/3/" followed by the year.
        fromSelectedDate = strfromday + "/" + strfrommonth + "/" + strfromyear;
        toSelectedDate = strtoday + "/" + strtomonth + "/" + strtoyear;

        // This is -1 when the first entry, "All Status", is selected, and otherwise 0 to 4 in
        // spinner order.
        statusIndex = sp_status.getSelectedItemPosition() - 1;
        senderMob = editSenderMob.getText().toString();
        recepientMob = editRecepientMob.getText().toString();

        // Both filters are optional. An empty field skips the check, and anything else must be
        // exactly 10 characters long; only the length is checked.
        if (!senderMob.isEmpty()) {
            if (senderMob.length() != 10) {
                ShowErrorDialog(this, "Please Enter 10 Digit Sender Mobile No", null);
                return;
            }
        }

        if (!recepientMob.isEmpty()) {
            if (recepientMob.length() != 10) {
                ShowErrorDialog(this, "Please Enter 10 Digit Recepient Mobile No", null);
                return;
            }
        }

        try {
            if(!isNetworkConnected())
            {
                ShowErrorDialog(this,getResources().getString(R.string.checkinternet),null);
                return;
            }

            // Filled inside the response callback, hence final. A new list is made for each
            // request, so cards from an earlier search are not carried over.
            final ArrayList<PaytmMTReportGeSe> reportArray;
            reportArray = new ArrayList<>();

            // Carries the values from ResponseString.getMobno() and getSmspwd() along with the
            // filters, and the transaction-id element is always sent empty. The status goes in as
            // a plain integer, so All Status gives <ST>-1</ST>.
            final String requestData = "<MRREQ><REQTYPE>PBPDTRP</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO>" +
                    "<SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD>" +
                    "<FDT>"+fromSelectedDate.trim()+"</FDT>" +
                    "<TDT>"+toSelectedDate.trim()+"</TDT>" +
                    "<ST>"+statusIndex+"</ST>" +
                    "<SMN>"+senderMob.trim()+"</SMN>" +
                    "<RMN>"+recepientMob.trim()+"</RMN>" +
                    "<TRNID></TRNID>"+
                    "</MRREQ>";

            final String RequestMethod = "PayTMBP_TransactionReport";
            // CommonUtils.soapRequestdata wraps the body for the named method, and the same name
            // is used as the request tag.
            final String urlString = CommonUtils.soapRequestdata(requestData,RequestMethod);
            showLoading();

            // The call is asynchronous: getReports returns at once, and each listener method runs
            // later and first hides the loader shown above.
            AndroidNetworking.post("https://www.payservice.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(urlString.getBytes())
                    .setTag(RequestMethod)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            hideLoading();

                            // An empty body falls through after the loader is hidden, and no
                            // dialog is shown.
                            if (!response.isEmpty()) {
                                try {

                                    // Keeps only the text from the first { to the last } to pull
                                    // the JSON out of the surrounding reply. If there is no {,
                                    // indexOf gives -1, substring throws, and the catch shows the
                                    // common error.
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject result = new JSONObject(response);
                                    result = result.getJSONObject("MRRESP");
                                    // STCODE 0 means success. Any other value makes STMSG the
                                    // message shown to the user.
                                    int stcode = result.getInt("STCODE");

                                    Log.d("DmrReport", result.toString());

                                    if (stcode == 0){
                                        // STMSG is an array for several transactions, a single object for one
                                        Object isMulti = result.get("STMSG");
                                        if (isMulti instanceof JSONArray) {
                                            JSONArray jsonArray = result.getJSONArray("STMSG");
                                            // Every listed key must be present. getString or
                                            // getLong throws on a missing key, which drops the
                                            // whole list and shows the common-error dialog.
                                            for (int i = 0; i < jsonArray.length(); i++) {

                                                JSONObject object = jsonArray.getJSONObject(i);

                                                PaytmMTReportGeSe paytmMTReportItem = new PaytmMTReportGeSe();
                                                paytmMTReportItem.setTransactionID(object.getString("TID"));
                                                paytmMTReportItem.setTransactionDate(object.getString("TD"));
                                                paytmMTReportItem.setCustomerName(object.getString("CN"));
                                                paytmMTReportItem.setCustomerMobileNo(object.getString("CM"));
                                                paytmMTReportItem.setRecipientName(object.getString("RN"));
                                                paytmMTReportItem.setRecipientMobileNo(object.getString("RM"));
                                                paytmMTReportItem.setBankName(object.getString("BN"));
                                                paytmMTReportItem.setAccountNo(object.getString("AC"));
                                                paytmMTReportItem.setAmount(object.getString("AMT"));
                                                paytmMTReportItem.setBankRefNo(object.getString("UTR"));
                                                paytmMTReportItem.setTransactionFee(object.getString("FEE"));
                                                paytmMTReportItem.setChannel(object.getString("CH"));
                                                paytmMTReportItem.setStatus(object.getString("ST"));
                                                paytmMTReportItem.setRemarks(object.getString("REM"));
                                                // RNO must be numeric for getLong, and any other
                                                // value throws.
                                                paytmMTReportItem.setRecipientNo(object.getLong("RNO"));

                                                reportArray.add(paytmMTReportItem);
                                            }
                                        } else if (isMulti instanceof JSONObject) {

                                            // Uses the same field mapping as the array branch, for
                                            // a single transaction.
                                            JSONObject object = result.getJSONObject("STMSG");
                                            PaytmMTReportGeSe paytmMTReportItem = new PaytmMTReportGeSe();
                                            paytmMTReportItem.setTransactionID(object.getString("TID"));
                                            paytmMTReportItem.setTransactionDate(object.getString("TD"));
                                            paytmMTReportItem.setCustomerName(object.getString("CN"));
                                            paytmMTReportItem.setCustomerMobileNo(object.getString("CM"));
                                            paytmMTReportItem.setRecipientName(object.getString("RN"));
                                            paytmMTReportItem.setRecipientMobileNo(object.getString("RM"));
                                            paytmMTReportItem.setBankName(object.getString("BN"));
                                            paytmMTReportItem.setAccountNo(object.getString("AC"));
                                            paytmMTReportItem.setAmount(object.getString("AMT"));
                                            paytmMTReportItem.setBankRefNo(object.getString("UTR"));
                                            paytmMTReportItem.setTransactionFee(object.getString("FEE"));
                                            paytmMTReportItem.setChannel(object.getString("CH"));
                                            paytmMTReportItem.setStatus(object.getString("ST"));
                                            paytmMTReportItem.setRemarks(object.getString("REM"));
                                            paytmMTReportItem.setRecipientNo(object.getLong("RNO"));

                                            reportArray.add(paytmMTReportItem);
                                        }

                                        // If STMSG is neither an array nor an object, no items are
                                        // added, but the pager is still shown with an empty
                                        // adapter.
                                        mViewPager.setVisibility(View.VISIBLE);

                                        // A new adapter is made on every successful search, so
                                        // earlier cards are dropped rather than added to.
                                        mCardAdapter = new PaytmMTReportAdapter(PaytmMTReport.this, PaytmMTReport.this);

                                        for (int i = 0; i < reportArray.size(); i++) {
                                            // CardItem takes the values in this order, which
                                            // differs from the setter order above, so keep the two
                                            // aligned when adding fields.
                                            mCardAdapter.addCardItem(
                                                    new CardItem(reportArray.get(i).getTransactionID(),
                                                            reportArray.get(i).getTransactionDate(),
                                                            reportArray.get(i).getCustomerName(),
                                                            reportArray.get(i).getRecipientName(),
                                                            reportArray.get(i).getBankName(),
                                                            reportArray.get(i).getAccountNo(),
                                                            reportArray.get(i).getTransactionFee(),
                                                            reportArray.get(i).getChannel(),
                                                            reportArray.get(i).getStatus(),
                                                            reportArray.get(i).getRemarks(),
                                                            reportArray.get(i).getAmount(),
                                                            reportArray.get(i).getBankRefNo(),
                                                            reportArray.get(i).getCustomerMobileNo(),
                                                            reportArray.get(i).getRecipientMobileNo(),
                                                            reportArray.get(i).getRecipientNo()));
                                        }

                                        // The transformer is built around the new adapter before
                                        // that adapter is set on the pager, and both are replaced
                                        // on each search.
                                        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                                        mViewPager.setAdapter(mCardAdapter);
                                        mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                        // Keeps up to three pages on each side of the current one
                                        // attached, so nearby cards are not rebuilt while swiping.
                                        mViewPager.setOffscreenPageLimit(3);

                                    } else {
                                        ShowErrorDialog(PaytmMTReport.this, result.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ShowErrorDialog(PaytmMTReport.this, getResources().getString(R.string.common_error), null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            hideLoading();
                            // For a non-zero code the body is logged as well; for code 0 only the
                            // detail is logged.
                            if (anError.getErrorCode() != 0) {
                                Log.d("DmrReport", "onError errorCode : " + anError.getErrorCode());
                                Log.d("DmrReport", "onError errorBody : " + anError.getErrorBody());
                                Log.d("DmrReport", "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d("DmrReport", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            // Every network failure ends in the same generic dialog, whatever was
                            // logged.
                            ShowErrorDialog(PaytmMTReport.this, getResources().getString(R.string.common_error), null);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // A dialog restored by the fragment manager is found by its tag and given this activity as
        // its listener again, so a range chosen after a recreation still reaches onDateSet.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if(dpd != null) dpd.setOnDateSetListener(this);
    }

    /**
     * The picker reports a from date and a to date with zero-based months. Both are stored
     * one-based, so month index 0 becomes 1, and the label is rebuilt in the same format onCreate
     * uses.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int fyear, int fmonthOfYear, int fdayOfMonth, int year, int monthOfYear, int dayOfMonth) {

        fromday = fdayOfMonth;
        frommonth = fmonthOfYear + 1;
        fromyear = fyear;
        today = dayOfMonth;
        tomonth = monthOfYear + 1;
        toyear = year;

        String fd = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;
        txtFromDate.setText(fd);

    }

    /**
     * Lets the card adapter show its errors through this activity's dialog.
     */
    @Override
    public void ShowErrorMsg(String error) {
        ShowErrorDialog(this, error, null);
    }

    /**
     * The recipient callbacks have no role on the report screen and are left empty.
     */
    @Override
    public void selectRecepient(int position) {

    }

    @Override
    public void deleteRecepient(String acNo, int recNo, String recName, ArrayList<PaytmRecepientDetailGeSe> recepientArrayList) {

    }

    @Override
    public void verifyRecepient(ArrayList<PaytmRecepientDetailGeSe> recepientArrayList) {

    }

    /**
     * Maps the adapter's progress requests onto the base activity's loader.
     */
    @Override
    public void showProgress(){
        showLoading();
    }

    @Override
    public void hideProgress(){
        hideLoading();
    }

    /**
     * Returning true without adding any items gives an empty options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Reports every item as handled without acting on it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
}
