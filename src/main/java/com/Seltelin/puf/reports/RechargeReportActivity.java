/*
 * Shows recharge transactions for a date range, narrowed by service and status choices made in a
 * RechargeReportFabFragment opened from a floating button. On create, the range is today, the
 * service list loads from the local database in the background, and GetRechargeReport sends the
 * first request. GetDateKey, GetServicesKey and GetStatusKey expose the option lists, and onResult
 * takes the chosen values back, rebuilds the range and the selectedServices and selectedStatus
 * lists, then requests again. Only a single service or status choice is sent to the server, and
 * IsSelected re-checks every returned record against all choices, so multi-select filtering
 * happens on the device.
 */
package com.Seltelin.puf.reports;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.Beans.ServiceListGeSe;
import com.Seltelin.puf.Beans.TrnReportStatusGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.AdapterTrnReport;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.utils.CommonUtils;
import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeReportActivity extends BaseActivity implements AAH_FabulousFragment.Callbacks, AAH_FabulousFragment.AnimationListener {
    /**
     * Order matters here. A lone selected status is sent as its index in this list, so Pending is
     * 0, Success is 1 and so on through Refunded at 5. The same strings are also matched against
     * each record's STATUSTEXT, ignoring case.
     */
    private static final List<String> STATUS_KEYS = Arrays.asList("Pending", "Success", "Failed", "Hold", "Under Queue", "Refunded");

    private RecyclerView rechargeList;
    private TextView txtNoData;
    private String fdateFilter = "", tdateFilter = "";
    /**
     * Replaced, not changed in place, when AsyncServiceList finishes. Until then it is empty, so
     * GetServicesKey returns no names and onResult can match no service.
     */
    private List<ServiceListGeSe> operatorArray = new ArrayList<>();
    /**
     * Cleared and refilled on every onResult. An empty list means no service filter.
     */
    private final List<ServiceListGeSe> selectedServices = new ArrayList<>();
    private final List<String> selectedStatus = new ArrayList<>();
    private RechargeReportFabFragment dialogFrag1;
    /**
     * Created empty in onCreate, and getApplied_filters returns this same instance each time.
     */
    private ArrayMap<String, List<String>> applied_filters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.activity_recharge_report, null, false);
        UpdateToolbarTitle("Recharge Report");
        containerLayout.addView(view, 0);
        rechargeList = findViewById(R.id.rcReportList);
        txtNoData = findViewById(R.id.txtNodata);
        FloatingActionButton fab_filter = findViewById(R.id.fab_filter);
        applied_filters = new ArrayMap<>();
        fdateFilter = DateText(Calendar.getInstance());
        tdateFilter = fdateFilter;
        // One fragment instance is made here and shown again on every tap. setParentFab links it
        // to the button it opens from.
        dialogFrag1 = RechargeReportFabFragment.newInstance();
        dialogFrag1.setParentFab(fab_filter);
        fab_filter.setOnClickListener(v -> dialogFrag1.show(getSupportFragmentManager(), dialogFrag1.getTag()));
        // The database read runs off the main thread and does not hold back the request below, so
        // the first request always goes out with no service or status filter.
        new AsyncServiceList().execute();
        GetRechargeReport();
    }

    public ArrayMap<String, List<String>> getApplied_filters() {
        return applied_filters;
    }

    /**
     * Uses the same unpadded day/month/year format as the other report screens, with +1 because
     * Calendar.MONTH starts at 0.
     */
    private static String DateText(Calendar calendar) {
        return calendar.get(Calendar.DATE) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
    }

    public void GetRechargeReport() {
        if (!isNetworkConnected()) {
            ShowErrorDialog(RechargeReportActivity.this, getResources().getString(R.string.checkinternet), null);
            return;
        }
        // The server takes one service code and one status. With zero or several services chosen,
        // an empty code is sent and IsSelected narrows the rows afterwards. A lone status sends
        // its STATUS_KEYS index, for example Failed gives "2"; otherwise "-1" is sent, and indexOf
        // also yields -1 for a string not in the list.
        String serviceCode = selectedServices.size() == 1 ? selectedServices.get(0).getSMSCODE() : "";
        String status = selectedStatus.size() == 1 ? String.valueOf(STATUS_KEYS.indexOf(selectedStatus.get(0))) : "-1";
        showLoading();
        String requestData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>TRNREP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SERSMSCODE>" + serviceCode + "</SERSMSCODE><FDT>" + fdateFilter + "</FDT><TDT>" + tdateFilter + "</TDT><STATUS>" + status + "</STATUS></MRREQ>", "GetTransactionReport");
        Rx2AndroidNetworking.post(BaseActivity.URL + "/mRechargeWSA/Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(requestData.getBytes())
                .setPriority(Priority.HIGH)
                .setTag("GetTransactionReport")
                .build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String serverresponse) {
                JSONObject object = GetJSON(serverresponse);
                if (object != null) {
                    WriteLog("ReportLog", object.toString());
                    try {
                        JSONObject response = object.getJSONObject("MRRESP");
                        ArrayList<TrnReportStatusGeSe> _ValueSet = new ArrayList<>();
                        if (response.getInt("STCODE") == 0) {
                            // STMSG comes as an array for several records and as a single object
                            // for one; the object is wrapped so the loop handles both.
                            JSONArray array = response.get("STMSG") instanceof JSONArray ? response.getJSONArray("STMSG") : new JSONArray().put(response.getJSONObject("STMSG"));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject objRecord = array.getJSONObject(i);
                                // Records that fail the service or status choice are dropped
                                // before any bean is built; this is how multi-select filters take
                                // effect.
                                if (!IsSelected(objRecord.getString("SERVICEID"), objRecord.getString("STATUSTEXT"))) {
                                    continue;
                                }
                                TrnReportStatusGeSe obj = new TrnReportStatusGeSe();
                                obj.setTrnNo(objRecord.getString("TRNNO"));
                                obj.setTrnDate(objRecord.getString("TRNDATE"));
                                obj.setCustomerMob(objRecord.getString("CUSTOMERMOBILE"));
                                obj.setAmount(objRecord.getString("AMOUNT"));
                                obj.setStatusText(objRecord.getString("STATUSTEXT"));
                                obj.setServiceType(objRecord.getString("SERVICETYPE"));
                                // An empty OPRID is stored as "N/A"; all other fields are copied
                                // as sent.
                                obj.setOPRID(objRecord.getString("OPRID").isEmpty() ? "N/A" : objRecord.getString("OPRID"));
                                obj.setServiceId(objRecord.getString("SERVICEID"));
                                obj.setRTDiscountP(objRecord.getString("RTDP"));
                                obj.setRTDiscountR(objRecord.getString("RTDR"));
                                _ValueSet.add(obj);
                            }
                        } else {
                            // On a non-zero STCODE, STMSG holds message text and _ValueSet stays
                            // empty, so the no-data branch below runs as well.
                            ShowErrorDialog(RechargeReportActivity.this, response.getString("STMSG"), null);
                        }
                        // The layout manager, animator and adapter are all set fresh on each
                        // non-empty result. An empty result only hides the list and leaves the
                        // previous adapter attached.
                        if (_ValueSet.size() > 0) {
                            rechargeList.setLayoutManager(new LinearLayoutManager(RechargeReportActivity.this));
                            rechargeList.setItemAnimator(new DefaultItemAnimator());
                            rechargeList.setAdapter(new AdapterTrnReport(RechargeReportActivity.this, _ValueSet, R.layout.ministatement_row));
                            txtNoData.setVisibility(View.GONE);
                            rechargeList.setVisibility(View.VISIBLE);
                        } else {
                            rechargeList.setVisibility(View.GONE);
                            txtNoData.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This path shows the dialog but leaves the list's and label's visibility
                        // as they were.
                        ShowErrorDialog(RechargeReportActivity.this, "Data Parsing Error", null);
                    }
                } else {
                    ShowErrorDialog(RechargeReportActivity.this, "Data Parsing Error", null);
                }
                hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                hideLoading();
                ShowErrorDialog(RechargeReportActivity.this, getResources().getString(R.string.common_error), null);
            }
        });
    }

    /**
     * Each filter passes when its list is empty, or otherwise when any entry matches, and a record
     * must pass both. For example, services {A, B} with no status chosen accept any record whose
     * SERVICEID equals A's or B's, whatever its status. Service ids are compared exactly, and
     * status text ignoring case.
     */
    private boolean IsSelected(String serviceId, String statusText) {
        boolean service = selectedServices.isEmpty();
        for (ServiceListGeSe s : selectedServices) {
            service |= s.getSERVICEID().equals(serviceId);
        }
        boolean status = selectedStatus.isEmpty();
        for (String s : selectedStatus) {
            status |= s.equalsIgnoreCase(statusText);
        }
        return service && status;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object result) {
        // A swipe-down dismissal passes the string swiped_down instead of a map; it changes no
        // filter and sends no request.
        if (result.toString().equalsIgnoreCase("swiped_down")) {
            return;
        }
        ArrayMap<String, List<String>> selected_filters = (ArrayMap<String, List<String>>) result;
        // Both ends start at the current moment, so any date text not matched below, including
        // Today's Trn, gives a one-day range for today.
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        // Cleared first so that choices from an earlier opening do not carry over when a key is
        // absent from this result.
        selectedServices.clear();
        selectedStatus.clear();
        for (Map.Entry<String, List<String>> entry : selected_filters.entrySet()) {
            for (String text : entry.getValue()) {
                switch (entry.getKey()) {
                    case "date":
                        // Each option moves only the ends it needs. Yesterday shifts both ends
                        // back one day, while the multi-day options move only the start, so Last 7
                        // Days runs from seven days ago through today. Last 2 Months steps back
                        // two months and then to day 1, so a date in May gives a start on the
                        // first of March. Several date entries would add their shifts, since they
                        // all act on the same two calendars.
                        if (text.equalsIgnoreCase("Yesterday's Trn")) {
                            from.add(Calendar.DATE, -1);
                            to.add(Calendar.DATE, -1);
                        } else if (text.equalsIgnoreCase("Last 2 Days Trn")) {
                            from.add(Calendar.DATE, -2);
                        } else if (text.equalsIgnoreCase("Last 7 Days Trn")) {
                            from.add(Calendar.DATE, -7);
                        } else if (text.equalsIgnoreCase("This Month Trn")) {
                            from.set(Calendar.DATE, 1);
                        } else if (text.equalsIgnoreCase("Last 2 Months Trn")) {
                            from.add(Calendar.MONTH, -2);
                            from.set(Calendar.DATE, 1);
                        }
                        break;
                    case "service":
                        // Filter values are service names, mapped back to the loaded
                        // ServiceListGeSe objects. A name that appears twice in operatorArray adds
                        // both objects.
                        for (ServiceListGeSe s : operatorArray) {
                            if (s.getSERVICENAME().equals(text)) selectedServices.add(s);
                        }
                        break;
                    case "status":
                        selectedStatus.add(text);
                        break;
                }
            }
        }
        // The range is always recomputed from the current moment on each result, never from the
        // previous range.
        fdateFilter = DateText(from);
        tdateFilter = DateText(to);
        GetRechargeReport();
    }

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
     * These labels must match the strings tested in onResult, apart from case. A new list is
     * returned on each call, so callers may change it.
     */
    public List<String> GetDateKey() {
        return new ArrayList<>(Arrays.asList("Today's Trn", "Yesterday's Trn", "Last 2 Days Trn", "Last 7 Days Trn", "This Month Trn", "Last 2 Months Trn"));
    }

    /**
     * Built from operatorArray at call time, so it is empty until AsyncServiceList has finished.
     */
    public List<String> GetServicesKey() {
        List<String> _ServiceList = new ArrayList<>();
        for (ServiceListGeSe s : operatorArray) {
            _ServiceList.add(s.getSERVICENAME());
        }
        return _ServiceList;
    }

    public List<String> GetStatusKey() {
        // Returns a copy, so a caller changing it cannot alter STATUS_KEYS, whose order sets the
        // status index sent to the server.
        return new ArrayList<>(STATUS_KEYS);
    }

    /**
     * Reads every stored service row on a background thread, then swaps the result into
     * operatorArray on the main thread in onPostExecute.
     */
    private class AsyncServiceList extends AsyncTask<Void, Void, List<ServiceListGeSe>> {
        @Override
        protected List<ServiceListGeSe> doInBackground(Void... voids) {
            return DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().serviceListModel().getAll();
        }

        @Override
        protected void onPostExecute(List<ServiceListGeSe> list) {
            operatorArray = list;
        }
    }
}
