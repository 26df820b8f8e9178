/*
 * Lets the user pick a date range and fetch a transaction report from a SOAP web service, then
 * lists the returned records in a RecyclerView. onCreate inflates the screen into the base
 * activity's container, starts the range at today's date, and wires the date label to a range
 * picker and the submit button to getReports. onDateSet writes the chosen range into the shared
 * static day, month and year fields, and getReports reads those fields to build the request dates.
 * The response is turned into JSON by RechargeReportActivity.GetJSON, and each record becomes a
 * MinistatementGeSe shown through MinistatementAdapter. Non-zero status codes, parse failures and
 * network errors show an error dialog instead. Pressing back returns to HomeActivity.
 */
package com.Seltelin.puf.reports;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Seltelin.puf.Beans.MinistatementGeSe;
import com.Seltelin.puf.Beans.NTDRecepientDetailGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.MinistatementAdapter;
import com.Seltelin.puf.adapter.NTDMTReportAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.ntddmr.ShadowTransformer;
import com.Seltelin.puf.ntddmr.onSendListener;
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
 * Implements the picker's OnDateSetListener so the range dialog opened from the date label reports
 * its result to onDateSet.
 */
public class RefundReport extends BaseActivity implements DatePickerDialog.OnDateSetListener,onSendListener {

    private ViewPager mViewPager;
    private NTDMTReportAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    /**
     * Both ends of the range are held as separate day, month and year ints, with months 1-based,
     * and are shared by onCreate, onDateSet and getReports. Because they are static, they belong
     * to the class rather than to one activity instance.
     */
    private static int fromyear, frommonth, fromday, toyear, tomonth, today;
    private FloatingActionButton fabSubmit;
    String currentdate;
    Calendar cal;
    TextView txtFromDate;
    public RecyclerView rechargeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.refund_report, null, false);
        // The report layout is added at index 0 of the container that BaseActivity provides, so it
        // sits before any children the container already holds.
        containerLayout.addView(contentView, 0);
        txtFromDate = (TextView) findViewById(R.id.fromDate);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        fabSubmit = (FloatingActionButton) findViewById(R.id.submit_button);
        rechargeList = (RecyclerView)findViewById(R.id.rcReportList);
        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added for display and for the request, e.g. a raw
        // value of 2 becomes month 3.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        // Both ends start at today. The ints are joined without zero padding, so day 5 of month 3
        // appears as "5/3/" followed by the year.
        currentdate = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;
        txtFromDate.setText(currentdate);
        txtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens at the date captured in cal during onCreate, using
                // Calendar's zero-based month, not at the range chosen last time.
                final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(RefundReport.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setAutoHighlight(true);
                // The transition-overlap setters are only called on API 21 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    datePickerDialog.setAllowEnterTransitionOverlap(true);
                    datePickerDialog.setAllowReturnTransitionOverlap(true);
                }
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });
        // Submitting fetches the report for whatever range the fields hold at that moment;
        // choosing dates alone does not trigger a fetch.
        fabSubmit.setOnClickListener(view -> getReports());
    }

    /**
     * Sends the report request for the current range and fills rechargeList from the response on
     * success. Every failure path ends in an error dialog.
     */
    private void getReports() {
        // Request dates use the same unpadded day/month/year form as the label.
        String fromDate = fromday + "/" + frommonth + "/" + fromyear;
        String toDate = today + "/" + tomonth + "/" + toyear;
        try {
            // Connectivity is checked first; without it no request is built and the checkinternet
            // message is shown.
            if (isNetworkConnected()){
                // A fresh list is made for each request and captured by the response listener
                // below.
                ArrayList<MinistatementGeSe> mData = new ArrayList<MinistatementGeSe>();
                // CommonUtils.soapRequestdata wraps this XML payload for the GetTransactionReport
                // method. The payload carries request type TRNREP, the stored mobile number and
                // SMS password (both trimmed), the from and to dates, and a STATUS of 5.
                String soap_request = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>TRNREP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>"+ ResponseString.getSmspwd().trim() + "</SMSPWD><SERSMSCODE></SERSMSCODE><FDT>"+fromDate+"</FDT><TDT>"+toDate+"</TDT><STATUS>5</STATUS></MRREQ>","GetTransactionReport");
                // The loading indicator is shown only once the request is about to be sent. Each
                // callback path below calls hideLoading.
                showLoading();
                // The envelope is posted as raw bytes with the SOAP content type and high
                // priority, tagged with the method name.
                Rx2AndroidNetworking.post("https://service.example/mRechargeWSA/Service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soap_request.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetTransactionReport")
                        .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(final String response) {
                        // GetJSON returns null when the response cannot be converted, which leads
                        // to the parsing-error dialog in the else branch.
                        JSONObject jsonObject = RechargeReportActivity.GetJSON(response);
                        if(jsonObject !=null){
                            RechargeReportActivity.WriteLog("ReportLog", jsonObject.toString());
                            try {
                                JSONObject jsonMRRESPObject = jsonObject.getJSONObject("MRRESP");
                                // An STCODE of 0 means success and STMSG holds the records. Any
                                // other code means STMSG holds the error text shown in the dialog.
                                if (jsonMRRESPObject.getInt("STCODE") == 0) {
                                    try {
                                        if (mData.size() > 0){
                                            try {
                                                mData.clear();
                                            } catch (Exception e) {

                                            }
                                        }

                                        // STMSG is an array for several records and a single object for one
                                        if (jsonMRRESPObject.get("STMSG") instanceof JSONArray) {
                                            try {
                                                JSONArray arryObjects = jsonMRRESPObject.getJSONArray("STMSG");
                                                for (int index = 0; index < arryObjects.length(); index++) {
                                                    // getString throws when a key is missing. The
                                                    // exception ends the loop at that record, but
                                                    // records already added stay in mData, e.g. if the
                                                    // third record lacks RTDR, the first two are still
                                                    // listed.
                                                    JSONObject objRecord = arryObjects.getJSONObject(index);
                                                    MinistatementGeSe obj = new MinistatementGeSe();
                                                    obj.setTrnNo(objRecord.getString("TRNNO"));
                                                    obj.setLTrnDate(objRecord.getString("TRNDATE"));
                                                    obj.setServiceName(objRecord.getString("SERVICENAME"));
                                                    obj.setCustomerno(objRecord.getString("CUSTOMERMOBILE"));
                                                    obj.setAmount(objRecord.getString("AMOUNT"));
                                                    obj.setStatus(objRecord.getString("STATUSTEXT"));
                                                    obj.setServiceType(objRecord.getString("SERVICETYPE"));
                                                    // A blank operator id is shown as "N/A" rather than
                                                    // as an empty cell.
                                                    if (objRecord.getString("OPRID").isEmpty()) {
                                                        obj.setOperatorId("N/A");
                                                    } else {
                                                        obj.setOperatorId(objRecord.getString("OPRID"));
                                                    }
                                                    obj.setServiceId(objRecord.getString("SERVICEID"));
                                                    obj.setRTDiscountP(objRecord.getString("RTDP"));
                                                    obj.setRTDiscountR(objRecord.getString("RTDR"));
                                                    mData.add(obj);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                hideLoading();
                                                hideLoading();
                                            }
                                        } else {
                                            try {
                                                // In the single-object case a missing field discards
                                                // the whole record, so mData stays empty and the
                                                // list is hidden.
                                                JSONObject objRecord = jsonMRRESPObject.getJSONObject("STMSG");
                                                MinistatementGeSe obj = new MinistatementGeSe();
                                                obj.setTrnNo(objRecord.getString("TRNNO"));
                                                obj.setLTrnDate(objRecord.getString("TRNDATE"));
                                                obj.setServiceName(objRecord.getString("SERVICENAME"));
                                                obj.setCustomerno(objRecord.getString("CUSTOMERMOBILE"));
                                                obj.setAmount(objRecord.getString("AMOUNT"));
                                                obj.setStatus(objRecord.getString("STATUSTEXT"));
                                                obj.setServiceType(objRecord.getString("SERVICETYPE"));
                                                if (objRecord.getString("OPRID").isEmpty()) {
                                                    obj.setOperatorId("N/A");
                                                } else {
                                                    obj.setOperatorId(objRecord.getString("OPRID"));
                                                }
                                                obj.setServiceId(objRecord.getString("SERVICEID"));
                                                obj.setRTDiscountP(objRecord.getString("RTDP"));
                                                obj.setRTDiscountR(objRecord.getString("RTDR"));
                                                mData.add(obj);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                hideLoading();
                                                hideLoading();
                                            }
                                        }
                                        // If no record was parsed, the list is hidden instead of
                                        // showing an empty adapter.
                                        if (mData.size() > 0) {
                                            // A new adapter and layout manager are set on every
                                            // successful fetch, replacing the previous results
                                            // rather than appending to them.
                                            MinistatementAdapter myGroupAdapter = new MinistatementAdapter(RefundReport.this, mData, R.layout.ministatement_row);
                                            rechargeList.setLayoutManager(new LinearLayoutManager(RefundReport.this));
                                            rechargeList.setItemAnimator(new DefaultItemAnimator());
                                            rechargeList.setAdapter(myGroupAdapter);
                                            rechargeList.setVisibility(View.VISIBLE);
                                        } else {
                                            rechargeList.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        hideLoading();
                                        hideLoading();
                                    }
                                } else {
                                    ShowErrorDialog(RefundReport.this, jsonMRRESPObject.getString("STMSG"), null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                hideLoading();
                                hideLoading();
                                rechargeList.setVisibility(View.GONE);
                                ShowErrorDialog(RefundReport.this, "Data Parsing Error", null);
                            }
                        }else{
                            ShowErrorDialog(RefundReport.this, "Data Parsing Error", null);
                        }
                        // Runs after every branch of onResponse, so the loading indicator is
                        // always dismissed once a response arrives.
                        hideLoading();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // In this networking library a non-zero error code means the server sent
                        // an HTTP response, so its body is logged as well. A code of 0 means no
                        // response was received, so only the detail is logged.
                        if (anError.getErrorCode() != 0) {
                            Log.d("ReportLog", "onError errorCode : " + anError.getErrorCode());
                            Log.d("ReportLog", "onError errorBody : " + anError.getErrorBody());
                            Log.d("ReportLog", "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            Log.d("ReportLog", "onError errorDetail : " + anError.getErrorDetail());
                        }
                        hideLoading();
                        // Network and HTTP failures show one generic message, whatever the cause.
                        ShowErrorDialog(RefundReport.this, getResources().getString(R.string.common_error), null);
                    }
                });
            }else{
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        fromday = dayOfMonth;
        frommonth = monthOfYear + 1;
        fromyear = year;
        today = dayOfMonthEnd;
        tomonth = monthOfYearEnd + 1;
        toyear = yearEnd;
        // Only the label is updated here; the report is fetched when the submit button is pressed.
        txtFromDate.setText(fromday + "/" + frommonth + "/" + fromyear + " - " +  today + "/" + tomonth + "/" + toyear);
    }

    @Override
    public void verifyRecepient(ArrayList<NTDRecepientDetailGeSe> mData) {

    }

    @Override
    public void ShowErrorMsg(String msg) {

    }

    @Override
    public void selectRecepient(int position) {

    }

    @Override
    public void deleteRecepient(String vendorId, int position, String recipientId, ArrayList<NTDRecepientDetailGeSe> data) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity. HomeActivity is then started with
        // FLAG_ACTIVITY_CLEAR_TOP, so an existing HomeActivity in the task is brought forward and
        // any activities above it are cleared.
        super.onBackPressed();
        Intent intent = new Intent(RefundReport.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
