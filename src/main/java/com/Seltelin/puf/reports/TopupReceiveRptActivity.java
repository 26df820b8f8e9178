/*
 * Lists top-ups received for a date range. It shares the layout, picker wiring and reply handling
 * of the top-up list screen, but uses request type TRRP, the GetTopupReceiveReport operation and
 * an AdapterTopupRcvReport. onCreate sets both ends to today and loads at once; each range chosen
 * in the picker goes through onDateSet, which stores fdateFilter and tdateFilter and reloads.
 * Records are parsed by TopupListRptActivity.ParseTopupRow, so both screens build identical beans,
 * and a change to that parser changes this screen too.
 */
package com.Seltelin.puf.reports;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.Beans.TopupReceiveListGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.AdapterTopupRcvReport;
import com.Seltelin.puf.base.BaseActivity;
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

public class TopupReceiveRptActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    private RecyclerView reportList;
    private TextView txtNoData, txtFromDate;
    /**
     * Unpadded day/month/year strings, set to today in onCreate before the first request.
     */
    private String fdateFilter = "", tdateFilter = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same layout as the top-up list screen, so the fromDate, txtNodata and rcReportList
        // ids looked up below must exist in it.
        View contentView = inflater.inflate(R.layout.activity_topup_report, null, false);
        containerLayout.addView(contentView, 0);
        UpdateToolbarTitle("Topup Receive List");
        txtFromDate = findViewById(R.id.fromDate);
        txtNoData = findViewById(R.id.txtNodata);
        reportList = findViewById(R.id.rcReportList);
        Calendar cal = Calendar.getInstance();
        // Adds 1 because Calendar.MONTH starts at 0; day 5 with MONTH 2 becomes "5/3/" followed by
        // the year.
        fdateFilter = cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR);
        tdateFilter = fdateFilter;
        txtFromDate.setText(fdateFilter + " - " + tdateFilter);
        txtFromDate.setOnClickListener(view -> {
            // Always opens on the date captured at creation, not on the range chosen last.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(TopupReceiveRptActivity.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setAutoHighlight(true);
            // The transition-overlap setters exist only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                datePickerDialog.setAllowEnterTransitionOverlap(true);
                datePickerDialog.setAllowReturnTransitionOverlap(true);
            }
            datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
        });
        // Unlike the list screen, this one loads unconditionally, including for any subclass.
        GetTopupReceiveReport();
    }

    /**
     * Returns with a dialog before showLoading when offline; otherwise both listener callbacks end
     * by hiding the spinner.
     */
    public void GetTopupReceiveReport() {
        if (!isNetworkConnected()) {
            ShowErrorDialog(TopupReceiveRptActivity.this, getResources().getString(R.string.checkinternet), null);
            return;
        }
        showLoading();
        // Same body as the top-up list request apart from REQTYPE TRRP and the operation name
        // passed to soapRequestdata.
        String requestData = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>TRRP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><FDT>" + fdateFilter + "</FDT><TDT>" + tdateFilter + "</TDT></MRREQ>", "GetTopupReceiveReport");
        Rx2AndroidNetworking.post(BaseActivity.URL + "/mRechargeWSA/Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(requestData.getBytes())
                .setPriority(Priority.HIGH)
                .setTag("GetTopupReceiveReport")
                .build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String serverresponse) {
                JSONObject object = GetJSON(serverresponse);
                if (object != null) {
                    WriteLog("ReportLog", object.toString());
                    try {
                        JSONObject response = object.getJSONObject("MRRESP");
                        ArrayList<TopupReceiveListGeSe> mData = new ArrayList<>();
                        if (response.getInt("STCODE") == 0) {
                            // A lone record comes as an object and is wrapped into a one-element
                            // array.
                            JSONArray array = response.get("STMSG") instanceof JSONArray ? response.getJSONArray("STMSG") : new JSONArray().put(response.getJSONObject("STMSG"));
                            for (int i = 0; i < array.length(); i++) {
                                // A record missing any field makes the shared parser throw, which
                                // discards the whole reply in the catch below.
                                mData.add(TopupListRptActivity.ParseTopupRow(array.getJSONObject(i)));
                            }
                        } else {
                            // On a non-zero STCODE, STMSG is message text and mData stays empty,
                            // so the no-data label also shows.
                            ShowErrorDialog(TopupReceiveRptActivity.this, response.getString("STMSG"), null);
                        }
                        // The adapter is rebuilt on each non-empty result; an empty result only
                        // hides the list.
                        if (mData.size() > 0) {
                            reportList.setLayoutManager(new LinearLayoutManager(TopupReceiveRptActivity.this));
                            reportList.setItemAnimator(new DefaultItemAnimator());
                            reportList.setAdapter(new AdapterTopupRcvReport(mData, TopupReceiveRptActivity.this));
                            txtNoData.setVisibility(View.GONE);
                            reportList.setVisibility(View.VISIBLE);
                        } else {
                            reportList.setVisibility(View.GONE);
                            txtNoData.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Any parse failure hides the list and shows the no-data label before the
                        // dialog.
                        e.printStackTrace();
                        reportList.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.VISIBLE);
                        ShowErrorDialog(TopupReceiveRptActivity.this, "Data Parsing Error", null);
                    }
                } else {
                    ShowErrorDialog(TopupReceiveRptActivity.this, "Data Parsing Error", null);
                }
                hideLoading();
            }

            @Override
            public void onError(ANError anError) {
                // Transport failures leave the list as it was.
                hideLoading();
                ShowErrorDialog(TopupReceiveRptActivity.this, getResources().getString(R.string.common_error), null);
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // Same formatting as onCreate, with the picker's zero-based months shifted by 1, and the
        // reload follows straight away.
        fdateFilter = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        tdateFilter = dayOfMonthEnd + "/" + (monthOfYearEnd + 1) + "/" + yearEnd;
        txtFromDate.setText(fdateFilter + " - " + tdateFilter);
        GetTopupReceiveReport();
    }
}
