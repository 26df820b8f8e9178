/*
 * Fetches insurance policy transactions from a SOAP web service, lists them, and shows the details
 * of one transaction in a dialog. onCreate sets the date range to today, wires the filter button
 * and calls GetTopupList. GetTopupList posts a GEPR request built from fdateFilter, tdateFilter
 * and Status, and fills mData and the RecyclerView from the MRRESP reply. The filter sheet returns
 * its choices through onResult, which rewrites those three fields and reloads. run(trid) posts a
 * GEPRD request, stores the reply in fourteen detail fields and only then calls viewdialog to
 * display them.
 */
package com.Seltelin.puf.reports;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.InsuranceListGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.AdapterInsuranceReport;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.fragments.InsuranceFabFragment;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.home.callback;
import com.Seltelin.puf.utils.CommonUtils;
import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Combines the report screen with its listeners: onResult receives filter choices, the four
 * animation hooks do nothing, and run(String) is the override that loads the details of one
 * transaction.
 */
public class InsuranceReport extends BaseActivity implements AAH_FabulousFragment.Callbacks, AAH_FabulousFragment.AnimationListener, callback {

    private RecyclerView rechargeList;
    private TextView txtNoData;
    /**
     * Reused by every list load; it is cleared before each refill, and a new adapter is built over
     * it after each successful load.
     */
    private ArrayList<InsuranceListGeSe> mData;
    private AdapterInsuranceReport mAdapter;
    /**
     * Created once in onCreate and shown again on each tap of the filter button, so the same
     * fragment instance serves every filter session.
     */
    private InsuranceFabFragment dialogFrag1;
    /**
     * Comma-separated status codes sent as the ST element; it stays empty until onResult receives
     * a status selection.
     */
    private String Status = "";
    /**
     * Start and end of the requested range, written as day/month/year without zero padding, so the
     * fifth day of March gives 5/3 followed by the year.
     */
    private String fdateFilter = "";
    private String tdateFilter = "";
    /**
     * Created empty in onCreate; in this class it is only handed out by getApplied_filters and
     * never written.
     */
    private ArrayMap<String, List<String>> applied_filters;
    /**
     * Filled by the detail response in run and read by viewdialog, so they always hold the values
     * of the last successful detail request.
     */
    private String restdate, reenddate, sa, pf, ppt, pt, insureage, insurecity, insurestate, insureaddress, insurepincode, np, gst, total;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The report layout is inflated without a parent and inserted at index 0 of the
        // containerLayout supplied by BaseActivity.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View activityView = inflater.inflate(R.layout.activity_recharge_report, null, false);
        UpdateToolbarTitle("Insurance Report");
        containerLayout.addView(activityView, 0);
        rechargeList = findViewById(R.id.rcReportList);
        txtNoData = findViewById(R.id.txtNodata);
        FloatingActionButton fab = findViewById(R.id.fab_filter);
        mData = new ArrayList<>();
        applied_filters = new ArrayMap<>();
        // Both ends of the default range are today, so the first load shows only today's
        // transactions.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the usual month number, for example 0
        // for January becomes 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        fdateFilter = date + "/" + month + "/" + year;
        tdateFilter = date + "/" + month + "/" + year;
        dialogFrag1 = InsuranceFabFragment.newInstance();
        // Links the filter fragment to the button it opens from.
        dialogFrag1.setParentFab(fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFrag1.show(getSupportFragmentManager(), dialogFrag1.getTag());

            }
        });
        // First load uses the default range and the empty status filter set above.
        GetTopupList();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this screen, HomeActivity is started with
        // CLEAR_TOP, so an existing HomeActivity in the task is brought forward and anything above
        // it is removed.
        super.onBackPressed();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Requests the transaction list for the current fdateFilter, tdateFilter and Status and either
     * fills the list or shows the no-data text or an error dialog; onCreate and every onResult
     * call land here.
     */
    public void GetTopupList() {
        try {
            // When offline, only the connection error dialog appears; no request is sent and the
            // loading indicator is not shown.
            if (isNetworkConnected()) {
                showLoading();
                // Mobile number and password come from ResponseString and are trimmed; the date
                // and status fields are inserted exactly as stored.
                String strToSign = "<MRREQ><REQTYPE>GEPR</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><FDT>" + fdateFilter + "</FDT><TDT>" + tdateFilter + "</TDT><ST>" + Status + "</ST></MRREQ>";
                // The XML is wrapped by CommonUtils.soapRequestdata together with the operation
                // name, and the result is sent as the raw byte body of a SOAP 1.2 post.
                String str = CommonUtils.soapRequestdata(strToSign, "GetEasyPolicyReport");
                Rx2AndroidNetworking.post("https://ws.example/mRechargeWSA/Otherservice.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(str.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetEasyPolicyReport")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String data) {
                                // GetJSON converts the reply; a null result means it could not be
                                // converted and leads to the Data Parsing Error dialog below.
                                JSONObject jsonObject = GetJSON(data);
                                if (jsonObject != null) {
                                    WriteLog("Tarun", jsonObject.toString());
                                    try {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                        // STCODE 0 means success; any other code makes STMSG a
                                        // message string that is shown in the error dialog.
                                        int res = jsonObject1.getInt("STCODE");
                                        if (res == 0) {
                                            // Clearing first makes each reload replace the
                                            // previous results instead of appending to them.
                                            if (mData.size() > 0) {
                                                mData.clear();
                                            }
                                            // STMSG is an array for several records and a single object for one
                                            if (jsonObject1.get("STMSG") instanceof JSONArray) {
                                                JSONArray jsonArray = jsonObject1.getJSONArray("STMSG");
                                                // Each array element becomes one InsuranceListGeSe;
                                                // getString throws on a missing key, which jumps to
                                                // the catch below and shows Data Parsing Error.
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject stvendcattrf = jsonArray.getJSONObject(i);
                                                    InsuranceListGeSe rechargeListGeSe = new InsuranceListGeSe();
                                                    rechargeListGeSe.setRefid(stvendcattrf.getString("REFID"));
                                                    rechargeListGeSe.setPwrefid(stvendcattrf.getString("PWREFID"));
                                                    rechargeListGeSe.setPolicyno(stvendcattrf.getString("POLICYNO"));
                                                    rechargeListGeSe.setInsure(stvendcattrf.getString("INSURER"));
                                                    rechargeListGeSe.setCustname(stvendcattrf.getString("CUSNM"));
                                                    rechargeListGeSe.setCustmono(stvendcattrf.getString("CUSMOB"));
                                                    rechargeListGeSe.setStatus(stvendcattrf.getString("STATUS"));
                                                    rechargeListGeSe.setRemarks(stvendcattrf.getString("REMARKS"));
                                                    rechargeListGeSe.setTrdate(stvendcattrf.getString("TRNDATE"));
                                                    rechargeListGeSe.setNop(stvendcattrf.getString("NOP"));
                                                    rechargeListGeSe.setAmount(stvendcattrf.getString("AMOUNT"));
                                                    rechargeListGeSe.setRtdr(stvendcattrf.getString("RTDR"));
                                                    rechargeListGeSe.setRtdn(stvendcattrf.getString("RTDN"));
                                                    rechargeListGeSe.setRttds(stvendcattrf.getString("RTTDS"));
                                                    rechargeListGeSe.setTrid(stvendcattrf.getString("TRNID"));
                                                    mData.add(rechargeListGeSe);
                                                }
                                            } else {
                                                // The single-record form is mapped with the same
                                                // fifteen keys as the array branch.
                                                JSONObject stvendcattrf = jsonObject1.getJSONObject("STMSG");
                                                InsuranceListGeSe rechargeListGeSe = new InsuranceListGeSe();
                                                rechargeListGeSe.setRefid(stvendcattrf.getString("REFID"));
                                                rechargeListGeSe.setPwrefid(stvendcattrf.getString("PWREFID"));
                                                rechargeListGeSe.setPolicyno(stvendcattrf.getString("POLICYNO"));
                                                rechargeListGeSe.setInsure(stvendcattrf.getString("INSURER"));
                                                rechargeListGeSe.setCustname(stvendcattrf.getString("CUSNM"));
                                                rechargeListGeSe.setCustmono(stvendcattrf.getString("CUSMOB"));
                                                rechargeListGeSe.setStatus(stvendcattrf.getString("STATUS"));
                                                rechargeListGeSe.setRemarks(stvendcattrf.getString("REMARKS"));
                                                rechargeListGeSe.setTrdate(stvendcattrf.getString("TRNDATE"));
                                                rechargeListGeSe.setNop(stvendcattrf.getString("NOP"));
                                                rechargeListGeSe.setAmount(stvendcattrf.getString("AMOUNT"));
                                                rechargeListGeSe.setRtdr(stvendcattrf.getString("RTDR"));
                                                rechargeListGeSe.setRtdn(stvendcattrf.getString("RTDN"));
                                                rechargeListGeSe.setRttds(stvendcattrf.getString("RTTDS"));
                                                rechargeListGeSe.setTrid(stvendcattrf.getString("TRNID"));
                                                mData.add(rechargeListGeSe);
                                            }
                                            // Either branch adds at least one record unless the
                                            // array was empty, so the no-data text only appears
                                            // for an empty STMSG array.
                                            if (mData.size() > 0) {
                                                // A fresh adapter and layout manager are attached on
                                                // every successful load rather than notifying an
                                                // existing adapter.
                                                mAdapter = new AdapterInsuranceReport(mData, InsuranceReport.this);
                                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(InsuranceReport.this);
                                                rechargeList.setLayoutManager(linearLayoutManager);
                                                rechargeList.setItemAnimator(new DefaultItemAnimator());
                                                rechargeList.setAdapter(mAdapter);
                                                txtNoData.setVisibility(View.GONE);
                                                rechargeList.setVisibility(View.VISIBLE);
                                            } else {
                                                rechargeList.setVisibility(View.GONE);
                                                txtNoData.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            hideLoading();
                                            ShowErrorDialog(InsuranceReport.this, jsonObject1.getString("STMSG"), null);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        hideLoading();
                                        ShowErrorDialog(InsuranceReport.this, "Data Parsing Error", null);
                                    }
                                } else {
                                    hideLoading();
                                    ShowErrorDialog(InsuranceReport.this, "Data Parsing Error", null);
                                }
                                // Runs on every response path; the earlier calls in the error
                                // branches hide the indicator before their dialog appears, and
                                // this one covers the success path.
                                hideLoading();
                            }

                            @Override
                            public void onError(ANError anError) {
                                // A network failure ends the loading indicator and shows a message.
                                hideLoading();
                                ShowErrorDialog(InsuranceReport.this, getResources().getString(R.string.checkinternet), null);
                            }
                        });
            } else {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the filter sheet's result: the string swiped_down leaves everything unchanged and
     * sends no request, while a map keyed by date and status updates the filters and reloads.
     */
    @Override
    public void onResult(Object result) {
        if (result.toString().equalsIgnoreCase("swiped_down")) {

        } else {
            // Keys absent from the map keep their previous values, so a status filter chosen
            // earlier stays in force when only a date is picked.
            ArrayMap<String, List<String>> mp = (ArrayMap<String, List<String>>) result;
            if (mp.size() != 0) {
                Set entrySet = mp.entrySet();
                Iterator entryItr = entrySet.iterator();
                while (entryItr.hasNext()) {
                    Map.Entry<String, List<String>> me = (Map.Entry) entryItr.next();
                    String key = me.getKey();
                    switch (key) {
                        case "date":
                            List<String> dataarry = me.getValue();
                            // Each selected label overwrites both dates in turn, so when several
                            // labels arrive the last one in the list decides the range.
                            for (String s : dataarry) {
                                if (s.equalsIgnoreCase("Yesterday's Trn")) {
                                    Calendar calendar = Calendar.getInstance();
                                    // Subtracting a day rolls back across month and year ends, so
                                    // on the first of a month the range becomes the last day of
                                    // the previous month.
                                    calendar.add(Calendar.DATE, -1);
                                    int year = calendar.get(Calendar.YEAR);
                                    int month = calendar.get(Calendar.MONTH) + 1;
                                    int date = calendar.get(Calendar.DAY_OF_MONTH);

                                    fdateFilter = date + "/" + month + "/" + year;
                                    tdateFilter = date + "/" + month + "/" + year;

                                } else if (s.equalsIgnoreCase("Last 2 Days Trn")) {
                                    // Today's values are read before add, because add changes this
                                    // same Calendar; on the 10th the range runs from the 8th to
                                    // the 10th.
                                    Calendar calendar = Calendar.getInstance();
                                    int year = calendar.get(Calendar.YEAR);
                                    int month = calendar.get(Calendar.MONTH) + 1;
                                    int date = calendar.get(Calendar.DAY_OF_MONTH);
                                    calendar.add(Calendar.DATE, -2);
                                    int tyear = calendar.get(Calendar.YEAR);
                                    int tmonth = calendar.get(Calendar.MONTH) + 1;
                                    int tdate = calendar.get(Calendar.DAY_OF_MONTH);
                                    fdateFilter = tdate + "/" + tmonth + "/" + tyear;
                                    tdateFilter = date + "/" + month + "/" + year;
                                } else if (s.equalsIgnoreCase("Last 7 Days Trn")) {
                                    // Same pattern with seven days; on 3 March in a non-leap year
                                    // the range runs from 24 February to 3 March.
                                    Calendar calendar = Calendar.getInstance();
                                    int year = calendar.get(Calendar.YEAR);
                                    int month = calendar.get(Calendar.MONTH) + 1;
                                    int date = calendar.get(Calendar.DAY_OF_MONTH);
                                    calendar.add(Calendar.DATE, -7);
                                    int tyear = calendar.get(Calendar.YEAR);
                                    int tmonth = calendar.get(Calendar.MONTH) + 1;
                                    int tdate = calendar.get(Calendar.DAY_OF_MONTH);
                                    fdateFilter = tdate + "/" + tmonth + "/" + tyear;
                                    tdateFilter = date + "/" + month + "/" + year;
                                } else if (s.equalsIgnoreCase("This Month Trn")) {
                                    // The range starts on day 1 of the current month and ends
                                    // today.
                                    Calendar calendar = Calendar.getInstance();
                                    int year = calendar.get(Calendar.YEAR);
                                    int month = calendar.get(Calendar.MONTH) + 1;
                                    int tyear = calendar.get(Calendar.YEAR);
                                    int tmonth = calendar.get(Calendar.MONTH) + 1;
                                    int tdate = calendar.get(Calendar.DAY_OF_MONTH);
                                    fdateFilter = "1" + "/" + month + "/" + year;
                                    tdateFilter = tdate + "/" + tmonth + "/" + tyear;
                                } else if (s.equalsIgnoreCase("Last 2 Months Trn")) {
                                    // The start is day 1 of the month two months back, and the
                                    // year rolls over with it: in January this gives 1/11 of the
                                    // previous year, while the end stays today.
                                    Calendar cal = Calendar.getInstance();
                                    cal.add(Calendar.MONTH, -2);
                                    int year = cal.get(Calendar.YEAR);
                                    int month = cal.get(Calendar.MONTH) + 1;
                                    Calendar todate = Calendar.getInstance();
                                    int tyear = todate.get(Calendar.YEAR);
                                    int tmonth = todate.get(Calendar.MONTH) + 1;
                                    int tdate = todate.get(Calendar.DAY_OF_MONTH);
                                    fdateFilter = "1" + "/" + month + "/" + year;
                                    tdateFilter = tdate + "/" + tmonth + "/" + tyear;
                                } else {
                                    // Any other label, including Today's Trn which has no branch
                                    // of its own, sets both ends to today.
                                    Calendar calendar = Calendar.getInstance();
                                    int year = calendar.get(Calendar.YEAR);
                                    int month = calendar.get(Calendar.MONTH) + 1;
                                    int date = calendar.get(Calendar.DAY_OF_MONTH);

                                    fdateFilter = date + "/" + month + "/" + year;
                                    tdateFilter = date + "/" + month + "/" + year;

                                }

                            }
                            break;
                        case "status":
                            // Map status labels to the server's status codes
                            int i = 0;
                            List<String> datastatus = me.getValue();
                            // One slot per selected label; every label fills exactly one slot, so
                            // the array never has null entries.
                            String[] ss = new String[datastatus.size()];
                            for (String s : datastatus) {
                                if (s.equalsIgnoreCase("success")) {
                                    ss[i] = "1";
                                    i++;
                                } else if (s.equalsIgnoreCase("Provider Failed")) {
                                    ss[i] = "2";
                                    i++;
                                } else if (s.equalsIgnoreCase("System Failed")) {
                                    ss[i] = "3";
                                    i++;
                                } else if (s.equalsIgnoreCase("Hold")) {
                                    ss[i] = "4";
                                    i++;
                                } else if (s.equalsIgnoreCase("Refund")) {
                                    ss[i] = "5";
                                    i++;
                                } else {
                                    // Labels without their own branch, such as Under Queue from
                                    // GetStatusKey, map to code 6.
                                    ss[i] = "6";
                                    i++;
                                }
                            }

                            // For example Success and Hold selected in that order give "1,4"; an
                            // empty selection gives an empty string, which matches the initial
                            // Status.
                            Status = TextUtils.join(",", ss);
                            break;
                    }
                }
                // Reloads even when the map is empty, so applying no filters repeats the request
                // with the current values.
                GetTopupList();
            } else {
                GetTopupList();
            }
        }
    }


    /**
     * Status labels in the same order as the codes 1 to 6 assigned in onResult; matching there
     * ignores case, so Success matches success. A new list is built on every call.
     */
    public List<String> GetStatusKey() {
        List<String> fruits = new ArrayList<String>();
        fruits.add("Success");
        fruits.add("Provider Failed");
        fruits.add("System Failed");
        fruits.add("Hold");
        fruits.add("Refund");
        fruits.add("Under Queue");
        return fruits;
    }

    /**
     * Date labels whose text must match the comparisons in onResult exactly apart from case;
     * Today's Trn is handled by that method's final else.
     */
    public List<String> GetDateKey() {
        List<String> fruits = new ArrayList<String>();
        fruits.add("Today's Trn");
        fruits.add("Yesterday's Trn");
        fruits.add("Last 2 Days Trn");
        fruits.add("Last 7 Days Trn");
        fruits.add("This Month Trn");
        fruits.add("Last 2 Months Trn");
        return fruits;
    }


    /**
     * Returns the field itself, so callers see and change the same map this activity holds.
     */
    public ArrayMap<String, List<String>> getApplied_filters() {
        return applied_filters;
    }

    /**
     * The four animation hooks below have empty bodies; no screen state changes while the filter
     * sheet animates.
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
     * Loads the details of one transaction by its TRNID and, on success, opens the detail dialog;
     * it uses the same online check and loading handling as the list request.
     */
    @Override
    public void run(String trid) {
        try {
            if (isNetworkConnected()) {
                showLoading();
                // Only the transaction id is added to the credentials here; no date or status
                // filter applies to a detail request.
                String strToSign = "<MRREQ><REQTYPE>GEPRD</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><TRNID>" + trid + "</TRNID></MRREQ>";
                String str = CommonUtils.soapRequestdata(strToSign, "GetEasyPolicyReportDetails");
                Rx2AndroidNetworking.post("https://ws.example/mRechargeWSA/Otherservice.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(str.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetEasyPolicyReportDetails")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String data) {
                                JSONObject jsonObject = GetJSON(data);
                                if (jsonObject != null) {
                                    WriteLog("Tarun", jsonObject.toString());
                                    try {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                        int res = jsonObject1.getInt("STCODE");
                                        // On success all fourteen detail fields are assigned
                                        // before viewdialog runs, because viewdialog reads them
                                        // directly.
                                        if (res == 0) {
                                            // Unlike the list reply, STMSG is read only as a
                                            // single object here; any other shape throws and
                                            // reaches the catch.
                                            JSONObject stvendcattrf = jsonObject1.getJSONObject("STMSG");
                                            restdate = stvendcattrf.getString("RSDATE");
                                            reenddate = stvendcattrf.getString("REDATE");
                                            sa = stvendcattrf.getString("SA");
                                            pf = stvendcattrf.getString("PF");
                                            ppt = stvendcattrf.getString("PPT");
                                            pt = stvendcattrf.getString("PT");
                                            insureage = stvendcattrf.getString("INSURERAGE");
                                            insurecity = stvendcattrf.getString("INSURERCITY");
                                            insurestate = stvendcattrf.getString("INSURERSTATE");
                                            insureaddress = stvendcattrf.getString("INSURERADDRESS");
                                            insurepincode = stvendcattrf.getString("INSURERPINCODE");
                                            np = stvendcattrf.getString("NP");
                                            gst = stvendcattrf.getString("GST");
                                            total = stvendcattrf.getString("TOTAL");
                                            viewdialog();
                                        } else {
                                            hideLoading();
                                            ShowErrorDialog(InsuranceReport.this, jsonObject1.getString("STMSG"), null);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        hideLoading();
                                    }
                                } else {
                                    hideLoading();
                                    ShowErrorDialog(InsuranceReport.this, "Data Parsing Error", null);
                                }
                                hideLoading();
                            }

                            @Override
                            public void onError(ANError anError) {
                                // A network error on the detail request also just hides the
                                // indicator, with no message to the user.
                                hideLoading();
                            }
                        });
            } else {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on every call, fills its text views from the fields set by run and shows
     * it; no reference is kept after show.
     */
    private void viewdialog() {
        Dialog dia1 = new Dialog(this, R.style.DialogSlideAnim);
        // Both branches set a transparent background on the dialog window; the first also throws
        // at once if getWindow returns null.
        if (Build.VERSION.SDK_INT >= 19) {
            Objects.requireNonNull(dia1.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
           dia1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features requested after content is added.
        dia1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia1.setContentView(R.layout.insurance_report_detail_row);
        // A cancelable dialog can be dismissed with the back key, so it needs no close handling in
        // code.
        dia1.setCancelable(true);
        TextView startdate = dia1.findViewById(R.id.Start_date);
        TextView enddate = dia1.findViewById(R.id.enddate);
        TextView sainsur = dia1.findViewById(R.id.sa);
        TextView pfpre = dia1.findViewById(R.id.pf);
        TextView pppt = dia1.findViewById(R.id.ppt);
        TextView tpt = dia1.findViewById(R.id.pt);
        TextView agei = dia1.findViewById(R.id.age);
        TextView statei = dia1.findViewById(R.id.state);
        TextView cityi = dia1.findViewById(R.id.city);
        TextView addressi = dia1.findViewById(R.id.address);
        TextView pincodei = dia1.findViewById(R.id.pincode);
        TextView npi = dia1.findViewById(R.id.np);
        TextView gsti = dia1.findViewById(R.id.gst);
        TextView fpi = dia1.findViewById(R.id.fp);

        // The fourteen values fill fourteen views one to one; total goes to the view with id fp.
        startdate.setText(restdate);
        enddate.setText(reenddate);
        sainsur.setText(sa);
        pfpre.setText(pf);
        pppt.setText(ppt);
        tpt.setText(pt);
        agei.setText(insureage);
        statei.setText(insurestate);
        cityi.setText(insurecity);
        addressi.setText(insureaddress);
        pincodei.setText(insurepincode);
        npi.setText(np);
        gsti.setText(gst);
        fpi.setText(total);
        dia1.show();

    }
}
