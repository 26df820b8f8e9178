/*
 * Shows AePS settlement records fetched from a SOAP endpoint for a chosen date range and status,
 * and lets the user narrow them through a filter sheet opened from a floating button. onCreate
 * sets both date fields to today and runs the first load. GetAepsSettlementReports builds an XML
 * request from the stored mobile number, password and the current filter fields, then parses the
 * MRRESP reply into rows for a newly built adapter. onResult turns the sheet's selected labels
 * into new values for fdateFilter, tdateFilter and Status and loads again. The labels from
 * GetStatusKey and GetDateKey are matched by text in onResult, so the two sets of strings must
 * stay in step.
 */
package com.Seltelin.puf.reports;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.AePSSettlementReportStatusGeSe;
import com.Seltelin.puf.Beans.MinistatementGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.Beans.ServiceListGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.AdapterAePSSettlementReport;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AePSSettlementReport extends BaseActivity implements AAH_FabulousFragment.Callbacks, AAH_FabulousFragment.AnimationListener {
    private RecyclerView rechargeList;
    private TextView txtNoData;
    /**
     * Status is sent as ST: "-1" by default, otherwise one code or a comma-separated list built in
     * onResult. The two date fields hold day/month/year with no zero padding, so day 5 of month 3
     * becomes "5/3/" followed by the year.
     */
    private String ServiceCode = "", Status = "-1", fdateFilter = "", tdateFilter = "";
    private List<ServiceListGeSe> operatorArray;
    private boolean isReadyForFilter = false;


    private ArrayList<MinistatementGeSe> mData;

    /**
     * One sheet instance is created in onCreate and reused for every button tap and for the
     * re-show in onConfigurationChanged.
     */
    private AepsReportFabFragment dialogFrag1;
    /**
     * Created empty in onCreate and handed out by getApplied_filters as the same instance, so any
     * holder of it shares the map with this activity.
     */
    private ArrayMap<String, List<String>> applied_filters;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and then inserted at index 0 of the inherited
        // containerLayout, so it comes first in that container.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.activity_recharge_report, null, false);
        UpdateToolbarTitle("Settlement Report");
        containerLayout.addView(view, 0);
        rechargeList = findViewById(R.id.rcReportList);
        txtNoData = findViewById(R.id.txtNodata);
        FloatingActionButton fab_filter = findViewById(R.id.fab_filter);
        mData = new ArrayList<>();
        operatorArray = new ArrayList<>();
        applied_filters = new ArrayMap<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 gives the usual month number, for example 3 for
        // March.
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        fdateFilter = date + "/" + month + "/" + year;
        // Both ends are today, so the first load lists only today's records, the same range the
        // "Today's Trn" label gives in onResult.
        tdateFilter = date + "/" + month + "/" + year;
        dialogFrag1 = AepsReportFabFragment.newInstance();
        // Links the sheet to the button it opens from; the click handler shows the same instance
        // each time.
        dialogFrag1.setParentFab(fab_filter);
        fab_filter.setOnClickListener(v -> dialogFrag1.show(getSupportFragmentManager(), dialogFrag1.getTag()));
        // The first request goes out with today's dates and Status "-1".
        GetAepsSettlementReports();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(AePSSettlementReport.this, HomeActivity.class);
        // CLEAR_TOP removes any activities above an existing HomeActivity in the task, and
        // finish() closes this screen, so Back always leads home rather than to the previous
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    public ArrayMap<String, List<String>> getApplied_filters() {
        return applied_filters;
    }

    /**
     * Reads fdateFilter, tdateFilter and Status at call time, so callers such as onResult must set
     * them before calling.
     */
    public void GetAepsSettlementReports() {
        try {
            if (!isNetworkConnected()) {
                // When offline it returns before showLoading, so there is no loading indicator to
                // hide.
                ShowErrorDialog(AePSSettlementReport.this, getResources().getString(R.string.checkinternet),null );
                return;
            }
            showLoading();
            // REQTYPE ASRR names the report; FDT and TDT carry the date fields as they are, and ST
            // carries Status, for example "1,0" for Success and Pending.
            String mXML = "<MRREQ>" +
                    "<REQTYPE>ASRR</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>" +
                    "<FDT>" + fdateFilter + "</FDT>" +
                    "<TDT>" + tdateFilter + "</TDT>" +
                    "<ST>" + Status + "</ST>" +
                    "</MRREQ>";
            // The XML is passed with the operation name to CommonUtils.soapRequestdata, and the
            // returned string becomes the request body.
            String requestData = CommonUtils.soapRequestdata(mXML, "AEPSSettlementReport");
            // The body is sent as bytes from getBytes(), which uses the platform's default
            // charset, with the SOAP content type; the tag names the request inside the networking
            // library.
            Rx2AndroidNetworking.post("https://api.example/mRechargeWSA/OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestData.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("AEPSSettlementReport")
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String serverresponse) {
                    // GetJSON from BaseActivity turns the raw reply into JSON; a null result is
                    // handled below as a parsing error.
                    JSONObject object = GetJSON(serverresponse);
                    if (object != null) {
                        WriteLog("ReportLog", object.toString());
                        try {
                            JSONObject response = object.getJSONObject("MRRESP");
                            // STCODE 0 means rows follow in STMSG; any other code means STMSG
                            // holds a message that is shown in a dialog.
                            if (response.getInt("STCODE") == 0) {
                                // A new list is built for every reply, so rows from earlier loads
                                // are never mixed in.
                                ArrayList<AePSSettlementReportStatusGeSe> _ValueSet = new ArrayList<>();
                                // STMSG is an array for several rows and a single object for one row
                                if (response.get("STMSG") instanceof JSONArray) {
                                    JSONArray array = response.getJSONArray("STMSG");
                                    // Each row must carry every key read below; one missing key
                                    // throws and aborts the whole batch, clearing the list and
                                    // showing an error.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject objectInfo = array.getJSONObject(i);
                                        AePSSettlementReportStatusGeSe _ReportValue = new AePSSettlementReportStatusGeSe();
                                        _ReportValue.setTrnId(objectInfo.getString("TID"));
                                        _ReportValue.setTrnDate(objectInfo.getString("TD"));
                                        _ReportValue.setTrnType(objectInfo.getString("TT"));
                                        _ReportValue.setBankname(objectInfo.getString("BN"));
                                        _ReportValue.setAccountNo(objectInfo.getString("ACNO"));
                                        _ReportValue.setRemarks(objectInfo.getString("REM"));
                                        _ReportValue.setActionDate(objectInfo.getString("ACD"));
                                        _ReportValue.setActionRem(objectInfo.getString("ACR"));
                                        _ReportValue.setDiscPer(objectInfo.getString("DPER"));
                                        _ReportValue.setDiscRs(objectInfo.getString("DRS"));
                                        _ReportValue.setTrnsAmount(objectInfo.getString("TAMT"));
                                        _ReportValue.setStatusText(objectInfo.getString("STT"));
                                        _ReportValue.setStatusCode(objectInfo.getString("STC"));
                                        _ValueSet.add(_ReportValue);
                                    }
                                } else {
                                    // Single-row branch: it reads the same keys as the loop, and a
                                    // missing key ends up in the same catch.
                                    JSONObject objectInfo = response.getJSONObject("STMSG");
                                    AePSSettlementReportStatusGeSe _ReportValue = new AePSSettlementReportStatusGeSe();
                                    _ReportValue.setTrnId(objectInfo.getString("TID"));
                                    _ReportValue.setTrnDate(objectInfo.getString("TD"));
                                    _ReportValue.setTrnType(objectInfo.getString("TT"));
                                    _ReportValue.setBankname(objectInfo.getString("BN"));
                                    _ReportValue.setAccountNo(objectInfo.getString("ACNO"));
                                    _ReportValue.setRemarks(objectInfo.getString("REM"));
                                    _ReportValue.setActionDate(objectInfo.getString("ACD"));
                                    _ReportValue.setActionRem(objectInfo.getString("ACR"));
                                    _ReportValue.setDiscPer(objectInfo.getString("DPER"));
                                    _ReportValue.setDiscRs(objectInfo.getString("DRS"));
                                    _ReportValue.setTrnsAmount(objectInfo.getString("TAMT"));
                                    _ReportValue.setStatusText(objectInfo.getString("STT"));
                                    _ReportValue.setStatusCode(objectInfo.getString("STC"));
                                    _ValueSet.add(_ReportValue);
                                }
                                // Only an empty STMSG array reaches the else branch, which hides
                                // the list and shows the no-data text.
                                if (_ValueSet.size() > 0) {
                                    // A new adapter, layout manager and animator are set on every
                                    // successful load, replacing the previous rows.
                                    AdapterAePSSettlementReport _RechargeStatusGeSe = new AdapterAePSSettlementReport(AePSSettlementReport.this, _ValueSet, R.layout.aepssettlment_listview_row);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(AePSSettlementReport.this);
                                    rechargeList.setLayoutManager(mLayoutManager);
                                    rechargeList.setItemAnimator(new DefaultItemAnimator());
                                    rechargeList.setAdapter(_RechargeStatusGeSe);
                                    txtNoData.setVisibility(View.GONE);
                                    rechargeList.setVisibility(View.VISIBLE);
                                } else {
                                    rechargeList.setVisibility(View.GONE);
                                    txtNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // On a non-zero STCODE the list and no-data views keep whatever
                                // state the previous load left.
                                ShowErrorDialog(AePSSettlementReport.this, response.getString("STMSG"),null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // hideLoading runs here and again after the try, so this path calls it
                            // twice.
                            hideLoading();
                            rechargeList.setVisibility(View.GONE);
                            txtNoData.setVisibility(View.VISIBLE);
                            ShowErrorDialog(AePSSettlementReport.this, "Data Parsing Error", null);
                        }
                    } else {
                        // A reply that GetJSON cannot parse shows the dialog but leaves the list
                        // views as they were.
                        ShowErrorDialog(AePSSettlementReport.this, "Data Parsing Error", null);
                    }
                    // Runs after every onResponse path, so the loading indicator is hidden on
                    // success, on error codes and on parse failures.
                    hideLoading();
                }

                // Network errors stop the loading indicator, clear the list and show a message.
                @Override
                public void onError(ANError anError) {
                    hideLoading();
                    rechargeList.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                    ShowErrorDialog(AePSSettlementReport.this, getResources().getString(R.string.common_error), null);
                }
            });
        } catch (Exception ex) {
            // Exceptions raised while building or posting the request are only printed.
            ex.printStackTrace();
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onResult(Object result) {
        // The sheet reports a swipe-down close as the text "swiped_down"; that result changes
        // nothing and does not reload.
        if (!result.toString().equalsIgnoreCase("swiped_down")) {
            // Any other result must be an ArrayMap of filter key to selected labels; anything else
            // throws ClassCastException here.
            ArrayMap<String, List<String>> selected_filters = (ArrayMap<String, List<String>>) result;
            if (selected_filters.size() != 0) {
                // Keys that are not listed, and "quality", leave the filters as they were; fields
                // not named in this result keep their earlier values.
                for (Map.Entry<String, List<String>> entry : selected_filters.entrySet()) {
                    switch (entry.getKey()) {
                        case "quality":
                            break;
                        case "date":
                            // Each label overwrites both date fields, so when several date labels
                            // arrive, the last one in the list decides the range.
                            for (String text : entry.getValue()) {
                                if (text.equalsIgnoreCase("Yesterday's Trn")) {
                                    // Calendar.add handles rollovers: on the first day of a month,
                                    // minus one day gives the last day of the previous month, and
                                    // the month and year read below follow it.
                                    Calendar yesterday_calendar = Calendar.getInstance();
                                    yesterday_calendar.add(Calendar.DATE, -1);
                                    int last_year = yesterday_calendar.get(Calendar.YEAR);
                                    int last_month = yesterday_calendar.get(Calendar.MONTH) + 1;
                                    int last_date = yesterday_calendar.get(Calendar.DATE);
                                    fdateFilter = last_date + "/" + last_month + "/" + last_year;
                                    tdateFilter = last_date + "/" + last_month + "/" + last_year;
                                } else if (text.equalsIgnoreCase("Last 2 Days Trn")) {
                                    Calendar yesterday_calendar = Calendar.getInstance();
                                    yesterday_calendar.add(Calendar.DATE, -2);
                                    int last_year = yesterday_calendar.get(Calendar.YEAR);
                                    int last_month = yesterday_calendar.get(Calendar.MONTH) + 1;
                                    int last_date = yesterday_calendar.get(Calendar.DATE);
                                    Calendar calendar = Calendar.getInstance();
                                    int year = calendar.get(Calendar.YEAR);
                                    int month = calendar.get(Calendar.MONTH) + 1;
                                    int date = calendar.get(Calendar.DATE);
                                    fdateFilter = last_date + "/" + last_month + "/" + last_year;
                                    tdateFilter = date + "/" + month + "/" + year;
                                } else if (text.equalsIgnoreCase("Last 7 Days Trn")) {
                                    Calendar yesterday_calendar = Calendar.getInstance();
                                    yesterday_calendar.add(Calendar.DATE, -7);
                                    int last_year = yesterday_calendar.get(Calendar.YEAR);
                                    int last_month = yesterday_calendar.get(Calendar.MONTH) + 1;
                                    int last_date = yesterday_calendar.get(Calendar.DATE);
                                    Calendar calendar = Calendar.getInstance();
                                    int year = calendar.get(Calendar.YEAR);
                                    int month = calendar.get(Calendar.MONTH) + 1;
                                    int date = calendar.get(Calendar.DATE);
                                    fdateFilter = last_date + "/" + last_month + "/" + last_year;
                                    tdateFilter = date + "/" + month + "/" + year;
                                } else if (text.equalsIgnoreCase("This Month Trn")) {
                                    // Both year/month pairs come from the same calendar, so they
                                    // are equal; the range runs from the 1st of this month to
                                    // today.
                                    Calendar calendar = Calendar.getInstance();
                                    int year = calendar.get(Calendar.YEAR);
                                    int month = calendar.get(Calendar.MONTH) + 1;
                                    int sca_year = calendar.get(Calendar.YEAR);
                                    int sca_month = calendar.get(Calendar.MONTH) + 1;
                                    int dta = calendar.get(Calendar.DATE);
                                    fdateFilter = "1/" + month + "/" + year;
                                    tdateFilter = dta + "/" + sca_month + "/" + sca_year;
                                } else if (text.equalsIgnoreCase("Last 2 Months Trn")) {
                                    Calendar yesterday_calendar = Calendar.getInstance();
                                    yesterday_calendar.add(Calendar.MONTH, -2);
                                    int last_year = yesterday_calendar.get(Calendar.YEAR);
                                    int last_month = yesterday_calendar.get(Calendar.MONTH) + 1;
                                    Calendar calendar = Calendar.getInstance();
                                    int year = calendar.get(Calendar.YEAR);
                                    int month = calendar.get(Calendar.MONTH) + 1;
                                    int date = calendar.get(Calendar.DATE);
                                    fdateFilter = "1/" + last_month + "/" + last_year;
                                    tdateFilter = date + "/" + month + "/" + year;
                                } else {
                                    Calendar calendar = Calendar.getInstance();
                                    int year = calendar.get(Calendar.YEAR);
                                    int month = calendar.get(Calendar.MONTH) + 1;
                                    int date = calendar.get(Calendar.DATE);
                                    fdateFilter = date + "/" + month + "/" + year;
                                    tdateFilter = date + "/" + month + "/" + year;
                                }
                            }
                            break;
                        case "status":
                            // One slot per selected label: Success gives 1, Failed 2, Pending 0,
                            // and any other text gives -1.
                            String[] selected_status = new String[entry.getValue().size()];
                            int status_index = 0;
                            for (String text : entry.getValue()) {
                                if (text.equalsIgnoreCase("Success")) {
                                    selected_status[status_index] = "1";
                                } else if (text.equalsIgnoreCase("Failed")) {
                                    selected_status[status_index] = "2";
                                } else if (text.equalsIgnoreCase("Pending")) {
                                    selected_status[status_index] = "0";
                                } else {
                                    selected_status[status_index] = "-1";
                                }
                                status_index = status_index + 1;
                            }
                            // Selecting Success and Pending gives "1,0"; an empty selection joins
                            // to an empty string, which is then sent as ST.
                            Status = TextUtils.join(",", selected_status);
                            break;
                    }
                }
                // Every non-swipe result reloads, using whatever the loop left in the three filter
                // fields.
                GetAepsSettlementReports();
            } else {
                // An empty selection still reloads, but with the filters from earlier results
                // because nothing is reset here.
                GetAepsSettlementReports();
            }

        }
    }

    /**
     * The filter sheet's animation callbacks need no action here.
     */
    @Override
    public void onOpenAnimationStart() {

    }

    @Override
    public void onOpenAnimationEnd() {

    }

    @Override
    public void onCloseAnimationStart() {

    }

    @Override
    public void onCloseAnimationEnd() {

    }

    /**
     * onResult matches these labels ignoring case and maps them to ST codes 1, 2 and 0; renaming
     * one makes that selection send -1. A new list is returned on each call.
     */
    public List<String> GetStatusKey() {
        List<String> _StatusList = new ArrayList<>();
        _StatusList.add("Success");
        _StatusList.add("Failed");
        _StatusList.add("Pending");
        return _StatusList;
    }

    /**
     * onResult matches the last five labels by text; "Today's Trn" and any renamed label fall
     * through to the today-only range.
     */
    public List<String> GetDateKey() {
        List<String> _DateList = new ArrayList<>();
        _DateList.add("Today's Trn");
        _DateList.add("Yesterday's Trn");
        _DateList.add("Last 2 Days Trn");
        _DateList.add("Last 7 Days Trn");
        _DateList.add("This Month Trn");
        _DateList.add("Last 2 Months Trn");
        return _DateList;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for configuration changes the activity declares it handles; for
        // other changes the activity is recreated and onCreate loads today's records again.
        super.onConfigurationChanged(newConfig);
        // Re-show the filter sheet if visible so it adapts to the new configuration.
        if (dialogFrag1.isAdded()) {
            // The isAdded check means only a sheet that is already open is dismissed and shown
            // again; the same instance and tag are reused.
            dialogFrag1.dismiss();
            dialogFrag1.show(getSupportFragmentManager(), dialogFrag1.getTag());
        }
    }
}
