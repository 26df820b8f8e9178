/*
 * Shows a list of vouchers fetched from a SOAP web service and lets the user delete one after
 * confirming. The list can be filtered by a date range, a wallet type and an optional member.
 * onCreate wires the views, sets both ends of the range to the current day and runs the first
 * fetch. The date picker, the wallet radio button and the member autocomplete each update the
 * shared filter fields fdateFilter, tdateFilter, wallet and selMCode, then call GetVoucherReport
 * again. GetVoucherReport rebuilds mData from the response and installs a new adapter over it, and
 * onItemClick removes rows by position from that same list. Members for the autocomplete are read
 * from the local database on a background task.
 */
package com.Seltelin.puf.topup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.MemberListGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.Beans.VoucherGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.AdapterVoucherReport;
import com.Seltelin.puf.adapter.MemberAutoAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.home.OnItemClickListener;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaiselrahman.filepicker.view.DividerItemDecoration;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the picker's range callback through onDateSet and as the row callback through
 * onItemClick(int). The activity is passed as both the second and third argument of the
 * AdapterVoucherReport constructor.
 */
public class VoucherSummary extends BaseActivity implements DatePickerDialog.OnDateSetListener,OnItemClickListener {

    RecyclerView voucherList;
    /**
     * The single list behind the report. Each successful fetch clears and refills it, the adapter
     * is built over it, and deletes index into it by row position.
     */
    ArrayList<VoucherGeSe> mData;
    AdapterVoucherReport mAdapter;
    TextView txtNoData;
    private DatePickerDialog dpd;
    /**
     * Range ends sent as FDT and TDT in day/month/year order without zero padding, so day 7 of
     * month 9 is written as 7/9/ followed by the year.
     */
    private String fdateFilter = "", tdateFilter = "";
    private Calendar cal;
    /**
     * Static, so these values are shared by every instance of the activity. Months are kept
     * 1-based here.
     */
    private static int fromyear, frommonth, fromday,toyear,tomonth,today;
    private FloatingActionButton fab_filter;
    private RadioButton rWallet;
    private RadioGroup rdGroup;
    private AutoCompleteTextView member_autocomplete;
    private List<MemberListGeSe> memberArray;
    private MemberAutoAdapter adapter;
    /**
     * Member code sent as MEMBERCODE. GetVoucherReport resets it to an empty string when no member
     * was picked or the text box is empty.
     */
    private String selMCode;
    /**
     * Wallet type sent as WT: 1 while rRegular is checked, 2 otherwise.
     */
    private int wallet=1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.voucher_sum, null, false);
        // The inflated layout goes in at index 0 of containerLayout, which comes from
        // BaseActivity, so the findViewById calls below can resolve its views.
        containerLayout.addView(contentView, 0);
        voucherList=(RecyclerView) findViewById(R.id.rcReportList);
        txtNoData=(TextView) findViewById(R.id.txtNodata);
        fab_filter=(FloatingActionButton) findViewById(R.id.fab_filter);
        rWallet=(RadioButton) findViewById(R.id.rRegular);
        rdGroup=(RadioGroup) findViewById(R.id.wallet_group);
        member_autocomplete=(AutoCompleteTextView)findViewById(R.id.member_autocomplete);
        mData=new ArrayList<>();
        memberArray=new ArrayList<>();

        // The wallet choice is offered only when getDMR returns 2. Otherwise the group is hidden
        // and the request always carries WT 1.
        if(ResponseString.getDMR()==2)
        {
            rdGroup.setVisibility(View.VISIBLE);
        }else {
            rdGroup.setVisibility(View.GONE);
            wallet=1;
        }

        UpdateToolbarTitle("Voucher Report");

        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added for the filter strings. The newInstance call
        // below subtracts it again, because the picker takes 0-based months.
        frommonth = cal.get(Calendar.MONTH)+1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);
        toyear=cal.get(Calendar.YEAR);
        tomonth= cal.get(Calendar.MONTH)+1;
        today = cal.get(Calendar.DAY_OF_MONTH);

        fdateFilter=fromday+"/"+frommonth+"/"+fromyear;
        tdateFilter=today+"/"+tomonth+"/"+toyear;

        // The picker opens with both range ends on the current day, matching the initial filter
        // strings.
        dpd = DatePickerDialog.newInstance(this, fromyear,frommonth-1,fromday,toyear,tomonth-1,today);
        dpd.setAutoHighlight(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dpd.setAllowEnterTransitionOverlap(true);
            dpd.setAllowReturnTransitionOverlap(true);
        }

        // Members whose type is at or above the RT level get no member filter, and their requests
        // send an empty MEMBERCODE. Everyone else gets the autocomplete, which is filled
        // asynchronously.
        if (ResponseString.getMemberType() >= ResponseString.getRTLevel()) {
            member_autocomplete.setVisibility(View.GONE);
        }else {
            member_autocomplete.setVisibility(View.VISIBLE);
            new AsyncMemberList().execute();
        }

        // Fires on every change of rRegular's checked state. Picking another button in the group
        // unchecks rRegular, which sets wallet to 2 and refetches. Checking rRegular again sets it
        // back to 1.
        rWallet.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                wallet=1;//Regular
            }else {
                wallet=2;
            }
            GetVoucherReport();
        });

        // The tag must match the one onResume looks up so that a restored picker can be found
        // again.
        fab_filter.setOnClickListener(v -> dpd.show(getFragmentManager(), "Datepickerdialog"));

        voucherList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling down (dy > 0) hides the filter button and scrolling up brings it back.
                // The visibility checks avoid repeated hide or show calls.
                if (dy > 0 && fab_filter.getVisibility() == View.VISIBLE) {
                    fab_filter.hide();
                } else if (dy < 0 && fab_filter.getVisibility() != View.VISIBLE) {
                    fab_filter.show();
                }
            }
        });

        member_autocomplete.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter exists only after AsyncMemberList has finished. Picking a suggestion
            // stores its member code and refetches at once.
            if(adapter.getCount() > 0) {
                selMCode = adapter.getItem(position).getMEMBERCODE();
                GetVoucherReport();
            }
        });

        // The first load uses the current-day range, wallet 1 and an empty member code.
        GetVoucherReport();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fragment manager can restore a picker under this tag, for example after the activity
        // is recreated. Its listener is pointed back at this instance so the chosen range reaches
        // live views. This local variable shadows the dpd field.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");

        if (dpd != null){
            dpd.setOnDateSetListener(this);
        }
    }

    /**
     * Gets the start date in the first three values and the end date in the last three, with
     * 0-based months. monthOfYear 0 is stored as frommonth 1, and the new range is fetched right
     * away.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth,  int year1, int monthOfYear1, int dayOfMonth1) {

        fromday=dayOfMonth;
        frommonth=monthOfYear+1;
        fromyear=year;
        today=dayOfMonth1;
        tomonth=monthOfYear1+1;
        toyear=year1;
        fdateFilter=fromday+"/"+frommonth+"/"+fromyear;
        tdateFilter=today+"/"+tomonth+"/"+toyear;
        GetVoucherReport();
    }

    /**
     * Sends a VREP request with the current filters and replaces the list with the result. Callers
     * include onCreate, the picker, the wallet toggle and member selection.
     */
    public void GetVoucherReport() {
        try {


            // When offline it returns before the loader is shown, so no hideLoading is needed.
            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                return;
            }

            // Clearing the member text drops an earlier selection, so the request covers all
            // members again.
            if (member_autocomplete.getText().toString().isEmpty() || selMCode == null) {
                selMCode = "";
            }
            showLoading();

            // Builds the VREP payload from the stored mobile number and SMS password plus the
            // filters, then wraps it through CommonUtils.soapRequestdata with the operation name
            // GetVoucherReport.
            String soapRequest = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>VREP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                    + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" + "<MEMBERCODE>" + selMCode + "</MEMBERCODE><WT>"+wallet+"</WT><FDT>" + fdateFilter + "</FDT><TDT>" + tdateFilter + "</TDT></MRREQ>","GetVoucherReport");

            // Posted as a byte body with the SOAP 1.2 content type. The tag matches the operation
            // name.
            Rx2AndroidNetworking.post("https://www.api-host.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequest.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetVoucherReport")
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {

                    // GetJSON comes from BaseActivity. A null result is treated as an unparsable
                    // response and reported as a parsing error.
                    JSONObject loginobj = GetJSON(response);
                    if (loginobj != null) {
                        WriteLog("AppLog",loginobj.toString());
                        try {
                            JSONObject obj = loginobj.getJSONObject("MRRESP");
                            // STCODE 0 means success, and STMSG then holds the voucher data
                            // instead of a message.
                            if (obj.getInt("STCODE") == 0) {

                                JSONObject reportObj;
                                JSONArray reportArray;

                                // Clearing first keeps the list from piling up results across
                                // fetches.
                                if(mData.size()>0)
                                    mData.clear();

                                // STMSG is an array for several vouchers and a single object for one
                                if(obj.get("STMSG") instanceof JSONArray){
                                    reportArray=obj.getJSONArray("STMSG");
                                    for (int i=0; i<reportArray.length(); i++)
                                    {
                                        reportObj = reportArray.getJSONObject(i);
                                        VoucherGeSe vGeSe=new VoucherGeSe();
                                        // Every field is read with getString, so a voucher missing
                                        // any key throws JSONException. The catch below then
                                        // prints it and hides the loader, and mData keeps only the
                                        // entries added before the failure.
                                        vGeSe.setVoucheNo(reportObj.getString("VOUCHERNO"));
                                        vGeSe.setmcode(reportObj.getString("MEMBERCODE"));
                                        vGeSe.setFirmName(reportObj.getString("FIRMNAME"));
                                        vGeSe.setVoucherDate(reportObj.getString("VOUCHERDATE"));
                                        vGeSe.setRefno(reportObj.getString("REFNO"));
                                        vGeSe.setAmount(reportObj.getString("AMOUNT"));
                                        vGeSe.setRemarks(reportObj.getString("REMARKS"));
                                        mData.add(vGeSe);
                                    }
                                }else{
                                    reportObj=obj.getJSONObject("STMSG");
                                    VoucherGeSe vGeSe=new VoucherGeSe();
                                    vGeSe.setVoucheNo(reportObj.getString("VOUCHERNO"));
                                    vGeSe.setmcode(reportObj.getString("MEMBERCODE"));
                                    vGeSe.setFirmName(reportObj.getString("FIRMNAME"));
                                    vGeSe.setVoucherDate(reportObj.getString("VOUCHERDATE"));
                                    vGeSe.setRefno(reportObj.getString("REFNO"));
                                    vGeSe.setAmount(reportObj.getString("AMOUNT"));
                                    vGeSe.setRemarks(reportObj.getString("REMARKS"));
                                    mData.add(vGeSe);
                                }
                                // A fresh adapter and layout manager are set on each successful
                                // load. The count check stops a divider being stacked on every
                                // refresh.
                                if (mData.size() > 0) {
                                    mAdapter = new AdapterVoucherReport(mData,VoucherSummary.this,VoucherSummary.this);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(VoucherSummary.this);
                                    voucherList.setLayoutManager(mLayoutManager);
                                    voucherList.setItemAnimator(new DefaultItemAnimator());
                                    if (voucherList.getItemDecorationCount() == 0) {
                                        voucherList.addItemDecoration(new DividerItemDecoration(VoucherSummary.this));
                                    }
                                    voucherList.setAdapter(mAdapter);
                                    txtNoData.setVisibility(View.GONE);
                                    voucherList.setVisibility(View.VISIBLE);
                                } else {
                                    voucherList.setVisibility(View.GONE);
                                    txtNoData.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // Any server error message is shown. Only "Voucher Not Found",
                                // matched ignoring case, also empties the list and shows the
                                // no-data text; other errors leave the earlier rows on screen.
                                ShowErrorDialog(VoucherSummary.this,obj.getString("STMSG"),null);
                                if (obj.getString("STMSG").equalsIgnoreCase("Voucher Not Found")) {
                                    voucherList.setVisibility(View.GONE);
                                    txtNoData.setVisibility(View.VISIBLE);
                                    if (mData.size() > 0) {
                                        mData.clear();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            hideLoading();
                        }
                    } else {
                        ShowErrorDialog(VoucherSummary.this,"Data Parsing Error",null);
                    }
                    // Runs after every branch of onResponse, so the loader is dismissed even when
                    // parsing fails.
                    hideLoading();

                }

                @Override
                public void onError(ANError anError) {
                    // Network failures dismiss the loader, hide the previous rows and show a message.
                    hideLoading();
                    voucherList.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                    if (mData.size() > 0) {
                        mData.clear();
                    }
                    ShowErrorDialog(VoucherSummary.this, getResources().getString(R.string.common_error), null);
                }
            });

        } catch (Exception ex) {
            // Exceptions thrown while building or queuing the request are only printed.
            ex.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before anything is sent. The closure runs only if the user confirms,
     * and it sends a DVE request for the voucher at the clicked position.
     */
    @Override
    public void onItemClick(int position) {
        Closure closure = () -> {
            // The network check runs at confirmation time, not at click time.
            if (!isNetworkConnected()) {
               ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                return;
            }

            showLoading();

            // The voucher number is read from mData when the user confirms. The same position is
            // later used to remove the row.
            String soapRequest = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>DVE</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                    + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" + "<VNO>" + mData.get(position).getVoucheNo().trim()+"</VNO></MRREQ>","DeleteVoucherEntry");

            Rx2AndroidNetworking.post("https://www.api-host.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequest.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("DeleteVoucherEntry")
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {

                    JSONObject loginobj = GetJSON(response);
                    if (loginobj != null) {
                        WriteLog("AppLog",loginobj.toString());
                        try {
                            JSONObject obj = loginobj.getJSONObject("MRRESP");
                            if (obj.getInt("STCODE") == 0) {

                                    // The success dialog shows the server's STMSG text.
                                    ShowSuccessDialog(VoucherSummary.this,obj.getString("STMSG"),null);
                                    // The row is removed by position from the adapter, whose list
                                    // is mData, only after the server reports STCODE 0. The empty
                                    // view appears once the last row is gone.
                                    mAdapter.deleteItem(position);
                                    if(mData.size()==0){
                                        voucherList.setVisibility(View.GONE);
                                        txtNoData.setVisibility(View.VISIBLE);
                                    }

                            } else {
                                ShowErrorDialog(VoucherSummary.this,obj.getString("STMSG"),null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            hideLoading();
                        }
                    } else {
                        ShowErrorDialog(VoucherSummary.this,"Data Parsing Error",null);
                    }
                    hideLoading();

                }

                @Override
                public void onError(ANError anError) {
                    // A network failure only dismisses the loader; the list and adapter stay as
                    // they were.
                    hideLoading();
                }
            });
        };

        // The prompt names the voucher number. The last argument passes no cancel action.
        ShowConfirmationDialog(this,"Are you sure you want to delete voucher no "+mData.get(position).getVoucheNo(),closure,null);

    }
    /**
     * The interface's second overload, with id and path; this screen has no use for it, so it is
     * left empty.
     */
    @Override
    public void onItemClick(long lid, String path, int position) {

    }

    /**
     * Reads every stored member in doInBackground, off the main thread, then builds the
     * autocomplete adapter in onPostExecute on the main thread.
     */
    private class AsyncMemberList extends AsyncTask<Void, Void, List<MemberListGeSe>> {
        @Override
        protected List<MemberListGeSe> doInBackground(Void... voids) {
            List<MemberListGeSe> memberList = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .memberModel()
                    .getAll();
            return memberList;
        }
        @Override
        protected void onPostExecute(List<MemberListGeSe> memList) {
            // Replaces the empty list created in onCreate with the database result.
            memberArray=memList;
            adapter = new MemberAutoAdapter(VoucherSummary.this, R.layout.spinner_raw, memberArray);
            // Suggestions appear only after three characters are typed.
            member_autocomplete.setThreshold(3);
            member_autocomplete.setAdapter(adapter);

        }
    }

}
