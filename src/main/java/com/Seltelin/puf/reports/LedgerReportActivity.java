/*
 * Shows the ledger for the mobile number held in ResponseString over a date range. onCreate sets
 * both ends of the range to today and requests the report at once. Tapping the range label opens a
 * range picker, and its onDateSet callback stores the new ends and requests again. GetLedgerReport
 * posts a SOAP request carrying the two date strings; its listener turns the reply's MRRESP.STMSG
 * records into row maps for a SimpleAdapter, or shows the server's message when STCODE is not 0.
 * The fdateFilter and tdateFilter fields are the only state the picker callback and the request
 * share, so they must be set before each call.
 */
package com.Seltelin.puf.reports;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LedgerReportActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * KEYS and VIEWS are parallel arrays: the i-th map key is drawn into the i-th view id of
     * ledger_report_row. Both must keep the same length and order, and each key must be put into
     * every row map built in the response handler.
     */
    private static final String[] KEYS = {"TRNDATE", "PARTICULARS", "WALLET", "CREDIT", "DEBIT", "BALANCE"};
    private static final int[] VIEWS = {R.id.ledger_date, R.id.ledger_particulars, R.id.ledger_wallet, R.id.ledger_credit, R.id.ledger_debit, R.id.ledger_balance};

    private ListView ledgerList;
    private TextView txtNoData, txtFromDate;
    /**
     * Range ends are day/month/year strings with no zero padding, sent as they are in FDT and TDT.
     * Both start empty and are filled in onCreate before the first request.
     */
    private String fdateFilter = "", tdateFilter = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_ledger_report, null, false);
        // Index 0 places the inflated report layout ahead of anything the base activity's
        // container already holds.
        containerLayout.addView(contentView, 0);
        UpdateToolbarTitle("Ledger");
        txtFromDate = findViewById(R.id.fromDate);
        txtNoData = findViewById(R.id.txtNodata);
        ledgerList = findViewById(R.id.ledger_list);
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. On the fifth day with MONTH 2, this yields
        // "5/3/" followed by the year, with no leading zeros.
        fdateFilter = cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR);
        tdateFilter = fdateFilter;
        txtFromDate.setText(fdateFilter + " - " + tdateFilter);
        // The picker always opens on the date captured in cal when the screen was created, not on
        // the range chosen last.
        txtFromDate.setOnClickListener(view -> {
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(LedgerReportActivity.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setAutoHighlight(true);
            // These transition-overlap setters only exist from API 21, so older devices skip them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                datePickerDialog.setAllowEnterTransitionOverlap(true);
                datePickerDialog.setAllowReturnTransitionOverlap(true);
            }
            datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
        });
        // Loads today's ledger straight away; every later load comes from onDateSet.
        GetLedgerReport();
    }

    /**
     * When offline, the method returns with a dialog before showLoading is called, so no spinner
     * is left showing. Otherwise the reply arrives asynchronously, and both listener callbacks end
     * by calling hideLoading.
     */
    public void GetLedgerReport() {
        if (!isNetworkConnected()) {
            ShowErrorDialog(LedgerReportActivity.this, getResources().getString(R.string.checkinternet), null);
            return;
        }
        showLoading();
        // The inner XML names request type GLR and carries the trimmed mobile number, the SMSPWD
        // value and both range ends; soapRequestdata wraps it for the GetLedgerReport operation.
        String requestData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>GLR</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><FDT>" + fdateFilter + "</FDT><TDT>" + tdateFilter + "</TDT></MRREQ>", "GetLedgerReport");
        Rx2AndroidNetworking.post(BaseActivity.URL + "/mRechargeWSA/Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(requestData.getBytes())
                .setPriority(Priority.HIGH)
                .setTag("GetLedgerReport")
                .build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String serverresponse) {
                // A null result from GetJSON skips all parsing and shows the generic parse-error
                // dialog.
                JSONObject object = GetJSON(serverresponse);
                if (object != null) {
                    WriteLog("ReportLog", object.toString());
                    try {
                        JSONObject response = object.getJSONObject("MRRESP");
                        List<Map<String, String>> mData = new ArrayList<>();
                        if (response.getInt("STCODE") == 0) {
                            // STMSG is an array when there are several records but a single object
                            // when there is one. Wrapping the single object lets one loop handle
                            // both; for example, one ledger entry becomes a one-element array.
                            JSONArray array = response.get("STMSG") instanceof JSONArray ? response.getJSONArray("STMSG") : new JSONArray().put(response.getJSONObject("STMSG"));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject objRecord = array.getJSONObject(i);
                                Map<String, String> row = new HashMap<>();
                                row.put("TRNDATE", objRecord.getString("TRNDATE"));
                                row.put("PARTICULARS", objRecord.getString("PARTICULARS"));
                                row.put("WALLET", objRecord.getString("WALLET"));
                                // Credit, debit and balance get a label prefix here, so the row
                                // shows "Cr : " followed by the amount exactly as sent.
                                row.put("CREDIT", "Cr : " + objRecord.getString("CREDIT"));
                                row.put("DEBIT", "Dr : " + objRecord.getString("DEBIT"));
                                row.put("BALANCE", "Bal : " + objRecord.getString("BALANCE"));
                                mData.add(row);
                            }
                        } else {
                            // On a non-zero STCODE, STMSG holds message text. mData stays empty,
                            // so the lines below still set an empty adapter and show the no-data
                            // label.
                            ShowErrorDialog(LedgerReportActivity.this, response.getString("STMSG"), null);
                        }
                        // The adapter is replaced on every successful parse, even with zero rows,
                        // so an earlier result never stays on screen after a new range returns
                        // nothing.
                        ledgerList.setAdapter(new SimpleAdapter(LedgerReportActivity.this, mData, R.layout.ledger_report_row, KEYS, VIEWS));
                        txtNoData.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                        ledgerList.setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ledgerList.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.VISIBLE);
                        ShowErrorDialog(LedgerReportActivity.this, "Data Parsing Error", null);
                    }
                } else {
                    ShowErrorDialog(LedgerReportActivity.this, "Data Parsing Error", null);
                }
                hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                // Network or HTTP failures skip parsing entirely, so the list keeps whatever it
                // showed last.
                hideLoading();
                ShowErrorDialog(LedgerReportActivity.this, getResources().getString(R.string.common_error), null);
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // The picker's months are zero-based like Calendar's, so this matches the format used in
        // onCreate.
        fdateFilter = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        tdateFilter = dayOfMonthEnd + "/" + (monthOfYearEnd + 1) + "/" + yearEnd;
        txtFromDate.setText(fdateFilter + " - " + tdateFilter);
        GetLedgerReport();
    }
}
