/*
 * Shows a money-transfer report. The user picks a date range, a status and optional sender mobile,
 * recipient mobile and account filters, and the submit button sends a SOAP request built from them
 * plus the getMobno and getSmspwd values from ResponseString. The JSON embedded in the reply
 * becomes NTDMTReportGeSe records. Those are copied into CardItem pages of an NTDMTReportAdapter,
 * shown in a ViewPager with a ShadowTransformer. onCreate seeds the range to today and wires the
 * controls, and onDateSet keeps the chosen range in the static date fields that getReports reads.
 * The onSendListener methods send error messages and the loading indicator to the BaseActivity
 * helpers, and the activity passes itself twice to the adapter's constructor.
 */
package com.Seltelin.puf.ntddmr;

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

import com.Seltelin.puf.Beans.NTDMTReportGeSe;
import com.Seltelin.puf.Beans.NTDRecepientDetailGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.NTDMTReportAdapter;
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

public class NTDMTReport  extends BaseActivity implements DatePickerDialog.OnDateSetListener ,onSendListener {
    /**
     * Rebuilt together with mCardAdapter on each successful reply; both stay null until the first
     * report loads.
     */
    private ShadowTransformer mCardShadowTransformer;
    private NTDMTReportAdapter mCardAdapter;
    private ViewPager mViewPager;

    /**
     * Label text for the initial one-day range; set once in onCreate and not updated by onDateSet.
     */
    String currentdate;
    TextView txtFromDate;
    private FloatingActionButton fabSubmit;
    Spinner sp_status;
    private EditText editSenderMob,editaccount,editRecepientMob;
    /**
     * Spinner entries. The selected position minus one is sent as the status code, so "All Status"
     * sends -1, "Pending" sends 0 and "Hold" sends 4.
     */
    String[] mtStatus = {"All Status","Pending","Success","Failed","Refund","Hold"};
    /**
     * Static, so the range is shared by every instance of this screen. Months here are 1-based
     * (January is 1), unlike Calendar's 0-based months, and they are printed unpadded as
     * day/month/year.
     */
    private static int fromyear, frommonth, fromday, toyear, tomonth, today;
    /**
     * Captured once in onCreate, so the date picker always opens at that moment's date rather than
     * at the last chosen range.
     */
    Calendar cal;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form is inflated without a parent and then added at index 0 of the BaseActivity
        // container, so it sits before any other children already there.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.ntd_mtreportinput, null, false);
        UpdateToolbarTitle("DMR PUF Report");
        containerLayout.addView(contentView,0);

        txtFromDate = (TextView) findViewById(R.id.fromDate);
        sp_status = (Spinner)findViewById(R.id.mtStatus);
        editRecepientMob = (EditText)findViewById(R.id.recepientMob);
        editaccount = (EditText)findViewById(R.id.accountno);
        editSenderMob = (EditText)findViewById(R.id.senderMob);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        fabSubmit = (FloatingActionButton)findViewById(R.id.submit_button);
        // The default range is a single day, today as both start and end. For example, day 7 in
        // Calendar month index 2 is stored as month 3 and labelled "7/3/yyyy - 7/3/yyyy".
        cal = Calendar.getInstance();
        fromyear   = cal.get(Calendar.YEAR);
        frommonth  = cal.get(Calendar.MONTH)+1;
        fromday    = cal.get(Calendar.DAY_OF_MONTH);
        toyear     = fromyear;
        tomonth    = frommonth;
        today      = fromday;
        currentdate = fromday+"/"+frommonth+"/"+fromyear+" - "+today+"/"+tomonth+"/"+toyear;
        txtFromDate.setText(currentdate);

        ArrayAdapter<CharSequence> mStatusAdapter = new ArrayAdapter<CharSequence>(NTDMTReport.this,R.layout.ntd_report_status_row,mtStatus);
        sp_status.setAdapter(mStatusAdapter);

        txtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker takes Calendar's 0-based month unchanged. The chosen start and end
                // come back through onDateSet, because this activity is passed as the listener.
                DatePickerDialog datepickerdialog = DatePickerDialog.newInstance(NTDMTReport.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                datepickerdialog.setAutoHighlight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Show transitions for LOLLIPOP and newer devices
                    datepickerdialog.setAllowEnterTransitionOverlap(true);
                    datepickerdialog.setAllowReturnTransitionOverlap(true);
                }

                // onResume looks up a restored dialog by this tag to reattach the listener.
                datepickerdialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        fabSubmit.setOnClickListener(view -> getReports());
    }

    /**
     * Validates the optional mobile filters, then, only when a network is available, posts the
     * request; the pager is filled later in the response callback. An exception thrown while
     * building or sending the request is only printed.
     */
    private void getReports() {

            String fromdate = fromday + "/" + frommonth + "/" + fromyear;
            String todate   = today + "/" + tomonth + "/" + toyear;
            // Shifts the spinner position down by one: position 0 ("All Status") gives -1 and
            // position 2 ("Success") gives 1.
            int mtstatus    = sp_status.getSelectedItemPosition()-1;
            String senderMob = editSenderMob.getText().toString();
            String recepientMob = editRecepientMob.getText().toString();
            String accNo     = editaccount.getText().toString();

            // Mobile filters are optional: an empty field passes, while a non-empty one must be
            // exactly 10 characters. Only the length is checked, so "12345abcde" passes. The
            // account number is sent untrimmed and unchecked.
            if(!senderMob.isEmpty() && senderMob.length()!= 10){
                ShowErrorDialog(NTDMTReport.this,"Please Enter 10 Digit Sender Mobile No",null);

            }else if(!recepientMob.isEmpty() && recepientMob.length()!= 10){
                ShowErrorDialog(NTDMTReport.this,"Please Enter 10 Digit Recepient Mobile No",null);

            }else {
            try {
                if (isNetworkConnected()) {
                    // A fresh list for each request, filled and read only inside onResponse.
                    ArrayList<NTDMTReportGeSe> listMTreport = new ArrayList<NTDMTReportGeSe>();
                    // Empty filters become empty elements such as <SMN></SMN>, and TRNID is always
                    // empty. The XML goes to CommonUtils.soapRequestdata along with the operation
                    // name NTD_TransactionReport, and its result is the body that gets posted.
                    String strsoap = CommonUtils.soapRequestdata("<MRREQ>" +
                            "<REQTYPE>NTRP</REQTYPE>" +
                            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                            "<FDT>" + fromdate.trim() + "</FDT>" +
                            "<TDT>" + todate.trim() + "</TDT>" +
                            "<ST>" + mtstatus    + "</ST>" +
                            "<SMN>" + senderMob .trim() + "</SMN>" +
                            "<RMN>" + recepientMob.trim() + "</RMN>" +
                            "<TRNID></TRNID>" +
                            "<ACNO>" +  accNo+ "</ACNO></MRREQ>","NTD_TransactionReport");

                    // The loading indicator shown here is hidden once the reply has been handled
                    // or the request has failed.
                    showLoading();
                    // Sent as a raw SOAP 1.2 body (application/soap+xml), encoded with getBytes()
                    // in the platform default charset.
                    AndroidNetworking.post("https://service.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(strsoap.getBytes())
                            .setTag("NTD_TransactionReport")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    if (!response.isEmpty()) {
                                        try {
                                            // Takes everything from the first "{" through the last
                                            // "}" to strip the surrounding SOAP envelope. If the
                                            // reply has no "{", indexOf returns -1, substring
                                            // throws, and the catch shows the generic error.
                                            String resJSON = response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1);
                                            JSONObject res_obj = new JSONObject(resJSON).getJSONObject("MRRESP");
                                            // getInt throws if STCODE is missing. hideLoading sits
                                            // after this parse, so on that failure the catch block
                                            // hides the indicator instead.
                                            final int stcode = res_obj.getInt("STCODE");
                                            hideLoading();
                                            Log.d("DevUser", res_obj.toString());
                                            // Only STCODE 0 is treated as data; any other code
                                            // shows STMSG as an error message.
                                            if (stcode == 0) {
                                                // STMSG is an array for several records, an object for a single one
                                                Object json = res_obj.get("STMSG");
                                                if(json instanceof JSONArray){

                                                    JSONArray arrmtreport = res_obj.getJSONArray("STMSG");
                                                    // Every record must carry all fifteen keys, because
                                                    // getString throws on a missing key. That sends the
                                                    // whole reply to the catch, so one incomplete record
                                                    // shows the generic error and no cards. RNO must be
                                                    // a number or a numeric string for getLong.
                                                    for (int i = 0; i < arrmtreport.length(); i++) {
                                                        JSONObject objmtreport = arrmtreport.getJSONObject(i);
                                                        NTDMTReportGeSe gesmtreport = new NTDMTReportGeSe();
                                                        gesmtreport.setTransactionID(objmtreport.getString("TID"));
                                                        gesmtreport.setTransactionDate(objmtreport.getString("TD"));
                                                        gesmtreport.setCustomerName(objmtreport.getString("CN"));
                                                        gesmtreport.setCustomerMobileNo(objmtreport.getString("CM"));
                                                        gesmtreport.setRecipientName(objmtreport.getString("RN"));
                                                        gesmtreport.setRecipientMobileNo(objmtreport.getString("RM"));
                                                        gesmtreport.setBankName(objmtreport.getString("BN"));
                                                        gesmtreport.setAccountNo(objmtreport.getString("AC"));
                                                        gesmtreport.setAmount(objmtreport.getString("AMT"));
                                                        gesmtreport.setBankRefNo(objmtreport.getString("UTR"));
                                                        gesmtreport.setTransactionFee(objmtreport.getString("FEE"));
                                                        gesmtreport.setChannel(objmtreport.getString("CH"));
                                                        gesmtreport.setStatus(objmtreport.getString("ST"));
                                                        gesmtreport.setRemarks(objmtreport.getString("REM"));
                                                        gesmtreport.setRecipientNo(objmtreport.getLong("RNO"));

                                                        listMTreport.add(gesmtreport);
                                                    }
                                                }else if(json instanceof JSONObject){
                                                    // Same field mapping as the array branch, for a
                                                    // reply holding exactly one record.
                                                    JSONObject objmtreport = res_obj.getJSONObject("STMSG");
                                                    NTDMTReportGeSe gesmtreport = new NTDMTReportGeSe();
                                                    gesmtreport.setTransactionID(objmtreport.getString("TID"));
                                                    gesmtreport.setTransactionDate(objmtreport.getString("TD"));
                                                    gesmtreport.setCustomerName(objmtreport.getString("CN"));
                                                    gesmtreport.setCustomerMobileNo(objmtreport.getString("CM"));
                                                    gesmtreport.setRecipientName(objmtreport.getString("RN"));
                                                    gesmtreport.setRecipientMobileNo(objmtreport.getString("RM"));
                                                    gesmtreport.setBankName(objmtreport.getString("BN"));
                                                    gesmtreport.setAccountNo(objmtreport.getString("AC"));
                                                    gesmtreport.setAmount(objmtreport.getString("AMT"));
                                                    gesmtreport.setBankRefNo(objmtreport.getString("UTR"));
                                                    gesmtreport.setTransactionFee(objmtreport.getString("FEE"));
                                                    gesmtreport.setChannel(objmtreport.getString("CH"));
                                                    gesmtreport.setStatus(objmtreport.getString("ST"));
                                                    gesmtreport.setRemarks(objmtreport.getString("REM"));
                                                    gesmtreport.setRecipientNo(objmtreport.getLong("RNO"));
                                                    listMTreport.add(gesmtreport);
                                                }
                                                // If STMSG is neither an array nor an object, the
                                                // list stays empty and the pager is shown with no
                                                // pages.
                                                mViewPager.setVisibility(View.VISIBLE);
                                                // A new adapter for each reply replaces the previous
                                                // cards instead of adding to them.
                                                mCardAdapter = new NTDMTReportAdapter(NTDMTReport.this,NTDMTReport.this);
                                                for (int i=0; i<listMTreport.size(); i++) {
                                                    // CardItem takes the fields in a different order
                                                    // from the setters: amount and bank reference come
                                                    // after remarks, and customer mobile, recipient
                                                    // mobile and recipient number come last.
                                                    mCardAdapter.addCardItem(new CardItem(
                                                            listMTreport.get(i).getTransactionID(),
                                                            listMTreport.get(i).getTransactionDate(),
                                                            listMTreport.get(i).getCustomerName(),
                                                            listMTreport.get(i).getRecipientName(),
                                                            listMTreport.get(i).getBankName(),
                                                            listMTreport.get(i).getAccountNo(),
                                                            listMTreport.get(i).getTransactionFee(),
                                                            listMTreport.get(i).getChannel(),
                                                            listMTreport.get(i).getStatus(),
                                                            listMTreport.get(i).getRemarks(),
                                                            listMTreport.get(i).getAmount(),
                                                            listMTreport.get(i).getBankRefNo(),
                                                            listMTreport.get(i).getCustomerMobileNo(),
                                                            listMTreport.get(i).getRecipientMobileNo(),
                                                            listMTreport.get(i).getRecipientNo()
                                                    ));
                                                }

                                                // The transformer is built after the adapter is
                                                // filled, because it takes both the pager and the
                                                // adapter.
                                                mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                                                mViewPager.setAdapter(mCardAdapter);
                                                mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                                // Keeps up to three pages on each side of the
                                                // current one alive, so nearby cards keep their
                                                // views while swiping.
                                                mViewPager.setOffscreenPageLimit(3);

                                            } else {

                                                // On a non-zero STCODE, STMSG is read as plain text
                                                // and shown to the user.
                                                String stmsg = res_obj.getString("STMSG");
                                                ShowErrorDialog(NTDMTReport.this, stmsg, null);

                                            }
                                        } catch (Exception e) {
                                            // Any parse or mapping failure ends here, so the
                                            // indicator is hidden and a generic error replaces
                                            // partial results.
                                            e.printStackTrace();
                                            hideLoading();
                                            ShowErrorDialog(NTDMTReport.this, getResources().getString(R.string.common_error), null);
                                        }

                                    } else {
                                        // An empty reply body counts as a failure.
                                        hideLoading();
                                        ShowErrorDialog(NTDMTReport.this, getResources().getString(R.string.common_error), null);
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    // The error body and code are logged only when the code is
                                    // non-zero. Either way the indicator is hidden and the generic
                                    // error is shown.
                                    if (anError.getErrorCode() != 0) {
                                        Log.d("DevUser", "onError errorCode : " + anError.getErrorCode());
                                        Log.d("DevUser", "onError errorBody : " + anError.getErrorBody());
                                        Log.d("DevUser", "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        Log.d("DevUser", "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    hideLoading();
                                    ShowErrorDialog(NTDMTReport.this, getResources().getString(R.string.common_error), null);
                                }
                            });

                } else {
                    ShowErrorDialog(NTDMTReport.this, getResources().getString(R.string.checkinternet), null);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


   /**
    * No menu resource is inflated, so the menu has no items.
    */
   @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Returns true without calling super, so no item selection reaches BaseActivity's own
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }



    @Override
    public void onResume() {

        super.onResume();
        // A picker restored by the fragment manager, for example after rotation, no longer refers
        // to this activity. It is found by the tag used in show and given this activity as its
        // listener again.
        DatePickerDialog datepickerdialog = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (datepickerdialog != null) {
            datepickerdialog.setOnDateSetListener(this);
        }
    }

    /**
     * The picker reports 0-based months, hence +1. For example, a start in month index 0 is stored
     * as 1, and the range is labelled like "1/1/yyyy - 5/1/yyyy".
     */
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {

        fromday = dayStart;
        frommonth = monthStart+1;
        fromyear = yearStart;
        today = dayEnd;
        tomonth = monthEnd+1;
        toyear = yearEnd;
        String hourString = fromday+"/"+frommonth+"/"+fromyear+" - "+today+"/"+tomonth+"/"+toyear;
        txtFromDate.setText(hourString);

    }

    /**
     * Errors raised through the listener are shown in the same dialog that getReports uses.
     */
    @Override
    public void ShowErrorMsg(String strMsg) {
        ShowErrorDialog(NTDMTReport.this,strMsg,null);
    }

    /**
     * The recipient callbacks have no role on the report screen and do nothing here.
     */
    @Override
    public void verifyRecepient(ArrayList<NTDRecepientDetailGeSe> list) {

    }

    @Override
    public void selectRecepient(int position) {

    }

    @Override
    public void deleteRecepient(String recId, int pos, String mob, ArrayList<NTDRecepientDetailGeSe> list) {

    }

    /**
     * Progress requests are mapped onto the BaseActivity loading indicator.
     */
    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

}
