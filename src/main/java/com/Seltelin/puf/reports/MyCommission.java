/*
 * Shows a day-by-day commission report in a table with fixed headers, starting with today's date
 * and reloading whenever the user picks a new date range. onCreate and onDateSet set the range
 * fields (fromdate, todate, frdate, frday, diff) and then call getmycommission. getmycommission
 * refuses ranges longer than 15 days, posts a SOAP request and turns the reply into rows: first a
 * row of day numbers, then one row per service with one value per day. The inner MyAdapter reads
 * those rows and the outer totaldays field, so totaldays must be updated before the adapter is
 * replaced.
 */
package com.Seltelin.puf.reports;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.Seltelin.puf.Beans.MyCommissionGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.SampleTableAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.inqbarna.tablefixheaders.TableFixHeaders;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCommission extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * frdate serves as a cursor while rows are built and is parsed back to fromdate after each
     * row.
     */
    Date frdate,tdate;
    /**
     * diff is the number of milliseconds from frdate to tdate; totaldays is the column count the
     * adapter reads, and it is set from days only after a successful reply.
     */
    long diff,totaldays;
    String fromdate,todate;
    private ArrayList<MyCommissionGeSe> mycommissionarray;
    ArrayList<String>  data;
    /**
     * Static, so these values are shared by every instance of this activity; months are stored
     * 1-based.
     */
    private static int fromyear,toyear,frommonth,tomonth,fromday,today;
    /**
     * Day-of-month cursor that moves with frdate and is reset to fromday after each row.
     */
    int frday;
    MyCommissionGeSe myCommissionGeSe;
    SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
    private TableFixHeaders CommissionTable;
    Calendar cal;
    FloatingActionButton floatingActionButton;
    /**
     * Reused to move frdate forward one calendar day at a time.
     */
    Calendar cal1;
    TextView txtFromDate ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cal1 = Calendar.getInstance();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // The report layout is inflated into the base activity's containerLayout at index 0.
        View view = inflater.inflate(R.layout.activity_discount_matrix, null, false);
        containerLayout.addView(view,0);
        UpdateToolbarTitle("MyCommission");
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab_filter);
        txtFromDate = (TextView) findViewById(R.id.fromDate);
        // The single date label is hidden; the range is chosen only through the filter button.
        txtFromDate.setVisibility(View.GONE);
        CommissionTable = (TableFixHeaders) findViewById(R.id.discount_table);
        mycommissionarray = new ArrayList<>();
        // Starts with an empty list and totaldays at 0, so the table shows nothing until data
        // arrives.
        CommissionTable.setAdapter(new MyAdapter(this,mycommissionarray));
        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added before building the dd/MM/yyyy string.
        frommonth = cal.get(Calendar.MONTH)+1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        fromdate = fromday + "/" + frommonth + "/" + fromyear;
        frday = fromday;
        todate = today + "/" + tomonth + "/" + toyear;
        try {
            frdate  = sdf.parse(fromdate);
            tdate = sdf.parse(todate);
            // From and to are both today, so diff is 0 and the first request covers one day.
            diff = tdate.getTime() - frdate.getTime();
        } catch (ParseException e) {
            // If parsing fails, frdate, tdate and diff keep their earlier values.
            e.printStackTrace();
        }
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the moment the activity was created (cal), not on the last
                // range chosen.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        MyCommission.this,cal.get(Calendar.YEAR), // Initial year selection
                        cal.get(Calendar.MONTH), // Initial month selection
                        cal.get(Calendar.DAY_OF_MONTH) // Inital day selection
                );
                datePickerDialog.setAutoHighlight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    datePickerDialog.setAllowEnterTransitionOverlap(true);
                    datePickerDialog.setAllowReturnTransitionOverlap(true);
                }
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

            }
        });
        // The first load runs at once for today's single day.
        getmycommission();
    }
    private void getmycommission() {
        // Counts days inclusively, rounding to the nearest whole day. From the 1st to the
        // 15th, diff is 14 days, giving 15 columns.
        final long days = Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)) + 1;
        // For example, the 1st to the 16th gives 16 days, so only the dialog appears and no
        // request is sent.
        if(days>15){
            ShowErrorDialog(this, "To watch my commission report more than 15 days please  use website",null);
        }else {
            showLoading();
            String requestdata = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>GMC</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><FD>" + fromdate.trim() + "</FD><TD>" + todate.trim() + "</TD></MRREQ>", "GetMyCommission");
            // The SOAP envelope is sent as raw bytes; the tag identifies this request to the
            // networking library.
            AndroidNetworking.post("https://www.service.example/mRechargeWSA/Otherservice.asmx").setContentType("application/soap+xml").addByteBody(requestdata.getBytes()).setTag("GetMyCommission").setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {
                        try {
                            hideLoading();
                            // The JSON sits inside the SOAP reply, so the text from the first { to
                            // the last } is cut out; if there is no brace, substring throws and
                            // the catch below shows the generic error.
                            int first = response.indexOf("{");
                            int last = response.lastIndexOf("}");
                            String strNew = response.substring(first, last + 1);
                            JSONObject jobjmain = new JSONObject(strNew);
                            JSONObject jobjmrresp = jobjmain.getJSONObject("MRRESP");
                            // STCODE 0 means success; any other code has its STMSG text shown to
                            // the user.
                            if (jobjmrresp.getInt("STCODE") == 0) {
                                mycommissionarray.clear();
                                // totaldays is set here, before the new adapter is created, so the
                                // column count matches each row's list length.
                                totaldays = days;
                                JSONObject jobjstmsg = jobjmrresp.getJSONObject("STMSG");
                                JSONObject jsonarraydata = jobjstmsg.getJSONObject("NewDataSet");
                                // Table can be a JSONArray when there are several services or a
                                // single JSONObject when there is one; both branches build the
                                // same header row and service rows.
                                Object checkoj = jsonarraydata.get("Table");
                                if (checkoj instanceof JSONArray) {
                                    JSONArray alltype = jsonarraydata.getJSONArray("Table");
                                    for (int j = 0; j < alltype.length(); j++) {
                                        // The row of day numbers is added only once, before the
                                        // first service row.
                                        if (j == 0) {
                                            // Header row holding the day of month for each column
                                            myCommissionGeSe = new MyCommissionGeSe();
                                            myCommissionGeSe.setServiceName("Service");
                                            data = new ArrayList<>();
                                            data.clear();
                                            for (int i = 0; i < totaldays; i++) {
                                                data.add(String.valueOf(frday));
                                                cal1.setTime(frdate);
                                                // Moving one calendar day at a time crosses month
                                                // ends correctly: starting on the 30th of a 30-day
                                                // month gives the labels 30, 1, 2.
                                                cal1.add(Calendar.DAY_OF_MONTH, +1);
                                                frdate = cal1.getTime();
                                                frday = Integer.parseInt((String) DateFormat.format("dd", frdate));
                                            }
                                            // Puts the cursor back at the start date so the next
                                            // row begins on the same first day.
                                            frdate = sdf.parse(fromdate);
                                            myCommissionGeSe.setDiscount(data);
                                            mycommissionarray.add(myCommissionGeSe);
                                            // Resets the day number to match the reset frdate.
                                            frday = fromday;
                                        }
                                        JSONObject commissionjobj = alltype.getJSONObject(j);
                                        myCommissionGeSe = new MyCommissionGeSe();
                                        myCommissionGeSe.setServiceName(commissionjobj.getString("ParaName"));
                                        data = new ArrayList<>();
                                        data.clear();
                                        totaldays = days;
                                        for (int i = 0; i < totaldays; i++) {
                                            // Each day's value is read from the key D plus the day
                                            // of month without padding, such as D5; a missing key
                                            // makes getString throw, which ends up in the generic
                                            // error.
                                            data.add(commissionjobj.getString("D" + frday));
                                            cal1.setTime(frdate);
                                            cal1.add(Calendar.DAY_OF_MONTH, +1);
                                            frdate = cal1.getTime();
                                            frday = Integer.parseInt((String) DateFormat.format("dd", frdate));

                                        }
                                        // Resets the cursor so the next service starts again on
                                        // the first day.
                                        frdate = sdf.parse(fromdate);
                                        myCommissionGeSe.setDiscount(data);
                                        mycommissionarray.add(myCommissionGeSe);
                                        frday = fromday;
                                    }
                                } else if (checkoj instanceof JSONObject) {
                                    myCommissionGeSe = new MyCommissionGeSe();
                                    myCommissionGeSe.setServiceName("Service");
                                    data = new ArrayList<>();
                                    data.clear();
                                    // Same logic as the array branch, applied to the one service
                                    // object.
                                    totaldays = days;
                                    for (int i = 0; i < totaldays; i++) {
                                        data.add(String.valueOf(frday));
                                        cal1.setTime(frdate);
                                        cal1.add(Calendar.DAY_OF_MONTH, +1);
                                        frdate = cal1.getTime();
                                        frday = Integer.parseInt((String) DateFormat.format("dd", frdate));
                                    }
                                    frdate = sdf.parse(fromdate);
                                    myCommissionGeSe.setDiscount(data);
                                    mycommissionarray.add(myCommissionGeSe);
                                    frday = fromday;
                                    // The one service's values are read with the same D-plus-day
                                    // keys.
                                    JSONObject commissionjobj = jsonarraydata.getJSONObject("Table");
                                    myCommissionGeSe = new MyCommissionGeSe();
                                    myCommissionGeSe.setServiceName(commissionjobj.getString("ParaName"));
                                    data = new ArrayList<>();
                                    data.clear();
                                    totaldays = days;
                                    for (int i = 0; i < totaldays; i++) {
                                        data.add(commissionjobj.getString("D" + frday));
                                        cal1.setTime(frdate);
                                        cal1.add(Calendar.DAY_OF_MONTH, +1);
                                        frdate = cal1.getTime();
                                        frday = Integer.parseInt((String) DateFormat.format("dd", frdate));
                                    }
                                    frdate = sdf.parse(fromdate);
                                    myCommissionGeSe.setDiscount(data);
                                    mycommissionarray.add(myCommissionGeSe);
                                    frday = fromday;
                                }
                                // A new adapter is set each time so the table asks again for its
                                // row and column counts.
                                CommissionTable.setAdapter(new MyAdapter(MyCommission.this, mycommissionarray));
                            } else {
                                ShowErrorDialog(MyCommission.this, jobjmrresp.getString("STMSG"),null);
                            }
                        } catch (Exception e) {
                            // Any JSON, parsing or indexing failure ends here; loading was already
                            // hidden at the start of the try.
                            e.printStackTrace();
                            ShowErrorDialog(MyCommission.this, getResources().getString(R.string.common_error),null);
                        }
                    } else {
                        hideLoading();
                        // An empty reply is treated like a network error.
                        ShowErrorDialog(MyCommission.this, getResources().getString(R.string.common_error),null);
                    }
                }
                @Override
                public void onError(ANError anError) {
                    // On a network failure, loading is hidden before the error is shown, so the
                    // spinner does not stay on screen.
                    hideLoading();
                    ShowErrorDialog(MyCommission.this, getResources().getString(R.string.common_error),null);
                }
            });
        }
    }
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        fromday = dayOfMonth;
        frommonth = monthOfYear + 1;
        fromyear = year;
        today = dayOfMonthEnd ;
        tomonth = monthOfYearEnd + 1;
        toyear = yearEnd;
        fromdate = fromday + "/" + frommonth + "/" + fromyear;
        todate = today + "/" + tomonth + "/" + toyear;
        // Resets the day cursor so the new rows start on the chosen from-day.
        frday = fromday;
        try {
            frdate = sdf.parse(fromdate);
            tdate = sdf.parse(todate);
            diff = tdate.getTime() - frdate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Sends a new request for the chosen range and replaces the table if it succeeds.
        getmycommission();
    }
    /**
     * Supplies cells to TableFixHeaders, where row -1 is the fixed header row and column -1 is the
     * fixed service-name column.
     */
    public class MyAdapter extends SampleTableAdapter {
        private final int width;
        private final int height;
        private final int width2;
        private final int heigh2;
        private ArrayList<MyCommissionGeSe> data;
        MyAdapter(Context context,ArrayList<MyCommissionGeSe> data) {
            super(context);
            Resources res = context.getResources();
            // The name column is 100sdp wide and day columns are 50sdp; the header row is only
            // 1sdp high and its cells are blank, so the day numbers appear as the first data row
            // instead.
            width = res.getDimensionPixelSize(R.dimen._100sdp);
            width2= res.getDimensionPixelSize(R.dimen._50sdp);
            height = res.getDimensionPixelSize(R.dimen._1sdp);
            heigh2 = res.getDimensionPixelSize(R.dimen._60sdp);
            this.data = data;
        }
        @Override
        public int getRowCount() {
            // Includes the added row of day numbers, so one service gives 2 rows.
            return data.size();
        }

        @Override
        public int getColumnCount() {
            // Reads the outer totaldays, which must not exceed the length of any row's discount
            // list.
            return (int) totaldays;
        }

        @Override
        public int getWidth(int column) {
            if (column == -1){
                return width;
            }
            return width2;

        }
        @Override
        public int getHeight(int row) {
            if (row == -1){
                return height;
            }
            return heigh2;
        }

        @Override
        public String getCellString(int row, int column) {
            // Before any data arrives, every cell is blank.
            if(data.size() == 0){
                return "";
            }
            // Every cell in the header row is blank, including the corner at (-1, -1).
            if(row == -1){
                if(column == -1){
                    return "";
                }else {
                    for (int k = 0; k < totaldays; k++) {
                        if (column == k) {
                            return "";
                        }
                    }
                }
            }
            // Rows 0 and above map directly to list indices; row 0 is the day-number row.
            MyCommissionGeSe rowdata = data.get(row);
            if(column == -1){
                return  rowdata.getServiceName();
            }
            // Same as indexing getDiscount() directly for columns from 0 to totaldays - 1; any
            // other column gets a blank string.
            for(int k=0;k<totaldays;k++) {
                if (column == k) {
                    return (String) rowdata.getDiscount().get(k);
                }
            }
            return "";
        }
        @Override
        public int getLayoutResource(int row, int column) {
            final int layoutResource;
            // Type 0 is used for the header row (row -1) and type 1 for all other cells, including
            // the name column.
            switch (getItemViewType(row, column)) {
                case 0:
                    layoutResource = R.layout.item_table1_header;
                    break;
                case 1:
                    layoutResource = R.layout.item_table1;
                    break;
                default:
                    throw new RuntimeException("Exception In Table Generate");
            }
            return layoutResource;
        }

        @Override
        public int getViewTypeCount() {
            // The count grows with the number of days, but getItemViewType below returns only 0 or
            // 1.
            return (int) totaldays + 1;
        }

        @Override
        public int getItemViewType(int row, int column) {
            if (row < 0) {
                return 0;
            }else{
                return 1;
            }
        }
    }
}
