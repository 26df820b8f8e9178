/*
 * Lets the user look up complaints by complaint ID or by a date picked from a dialog, using
 * exactly one of the two. When the "not remembered" checkbox is ticked, both inputs must be empty
 * instead. On submit the inputs are checked, the date is validated if present, and
 * AsyncTaskComplaintStatus is started with the ID, the date text and the response column names.
 * Its callback checks the shared ResponseString status code; on success it opens
 * ComplaintStatusReport, which reads the list the task stored, and finishes this screen. The
 * picked date lives in static fields, so it is shared across instances for the life of the
 * process.
 */
package com.Seltelin.puf.register;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.HomeActivity;

import java.util.ArrayList;
import java.util.Calendar;

import life.sabujak.roundedbutton.RoundedButton;

public class ComplaintStatus extends BaseActivity {
    RoundedButton submitButton;
    EditText cid;
    CheckBox not_remeber;
    /**
     * The static fields below are shared by all instances in the process and outlive a single
     * screen.
     */
    TextView statusdate;
    /**
     * Built again on each tap of the date text, so it always opens at the last picked date.
     */
    public DatePickerDialog toDatePickerDialog;
    /**
     * Picked date, with the month kept 1-based (January is 1); the picker uses 0-based months,
     * hence the +1 and -1 conversions.
     */
    static int fromyear;
    static int frommonth;
    static int fromday;
    /**
     * Set equal to the from date in onCreate and not changed later in this class.
     */
    static int toyear;
    static int tomonth;
    static int today;
    /**
     * These and the select fields are passed to validateDate on submit; nothing in this class
     * assigns them.
     */
    static int year;
    static int month;
    static int day;
    Calendar calendar;
    static int selectMonth;
    static int selectYear;
    static int selectDay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View ContextView = inflater.inflate(R.layout.complaint_status, null, false);
        containerLayout.addView(ContextView, 0);
        UpdateToolbarTitle("Complain Status");
        submitButton=(RoundedButton) findViewById(R.id.btn_cstatus);
        cid=(EditText) findViewById(R.id.complaint_id);
        statusdate=(TextView) findViewById(R.id.setstatusdate);
        not_remeber=(CheckBox) findViewById(R.id.chknotRem);
        not_remeber.setChecked(false);

        calendar =Calendar.getInstance();
        // The picker starts at the current date; a 0-based MONTH of 2 becomes frommonth 3.
        fromyear = calendar.get(Calendar.YEAR);
        frommonth = calendar.get(Calendar.MONTH) + 1;
        fromday = calendar.get(Calendar.DAY_OF_MONTH);

        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        statusdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDatePickerDialog = new DatePickerDialog(ComplaintStatus.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        fromday = dayOfMonth;
                        frommonth = monthOfYear + 1;
                        fromyear = year;
                        // Writes the date as day/month/year with a trailing space, e.g. day 7 and
                        // monthOfYear 2 give "7/3/" then the year and a space; once set, the text
                        // is never empty.
                        statusdate.setText(fromday + "/" + frommonth + "/" + fromyear+" ");
                    }
                }, fromyear, frommonth - 1, fromday);
                toDatePickerDialog.show();
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String id=cid.getText().toString();
                final String date=statusdate.getText().toString();

                // With the box ticked, both fields must be empty; the both-filled case is tested
                // first so that it gets its own message.
                if(not_remeber.isChecked()){
                    if(id.length()>0 && date.length()>0){
                        ShowErrorDialog(ComplaintStatus.this,"Please Remove the value of Complaint ID AND Complaint Date",null);
                        cid.requestFocus();
                        return;

                    }else if(id.length()>0 || date.length()>0){
                        ShowErrorDialog(ComplaintStatus.this,"Please Remove the value of Complaint ID OR Complaint Date",null);
                        cid.requestFocus();
                        return;
                    }

                }else{
                    // With the box unticked, exactly one of ID or date must be filled; having
                    // neither or both shows an error and stops.
                    if(id.length()==0&& date.length()==0){
                        ShowErrorDialog(ComplaintStatus.this,"Please fill any one from "+"Complaint ID "+" OR "+"Complaint Date ",null);
                        cid.requestFocus();
                        return;

                    }else if(id.length()!=0&& date.length()!=0){
                        ShowErrorDialog(ComplaintStatus.this,"Please fill only one from "+"Complaint ID "+" OR "+"Complaint Date ",null);
                        cid.requestFocus();
                        return;
                    }
                }
                // Date validation runs only for a date lookup, using the static date fields in the
                // "validatebothFromToDate" mode.
                if(date.length()>0){
                    validateDate(ComplaintStatus.this,selectMonth, selectYear, selectDay, month, year, day, "validatebothFromToDate");
                }

                try {
                    // Offline, the checkinternet message is shown instead of starting the task.
                    if (isNetworkConnected()) {
                        showLoading();
                        String CompStatusDate = AsyncTaskComplaintStatus.cdate;
                        // The callback does not use the list it receives; on success the report
                        // screen reads the task's static list instead.
                        CStatusCallback myCallback = new CStatusCallback() {
                            @Override
                            public void run(ArrayList<ComplaintStatusGeSe> complaintStatusList) {
                                if( ResponseString.getStcode() == 0){
                                    hideLoading();
                                    // On success the report opens with a slide animation and this
                                    // screen finishes, so going back from the report creates it
                                    // again with the same static date.
                                    Intent intent = new Intent(ComplaintStatus.this, ComplaintStatusReport.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    finish();
                                }else {
                                    hideLoading();
                                    ShowErrorDialog(ComplaintStatus.this, ResponseString.getStmsg(), null);
                                    return;
                                }
                            }
                        };
                        // Passes the ID and the date text (either may be empty) plus the column
                        // names the task reads from the response; onPreExecute is called directly
                        // with the operation name to start it.
                        new AsyncTaskComplaintStatus(ComplaintStatus.this, id, date, myCallback, "COMPLAINTID", "COMPLAINTDATE", "COMPLAINTTYPE", "DESCRIPTION", "STATUS").onPreExecute("GetComplaintStatus");

                    } else {
                        ShowErrorDialog(ComplaintStatus.this,getResources().getString(R.string.checkinternet),null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });// End Submit Listener


    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen and opens HomeActivity; CLEAR_TOP removes activities above an
        // existing home instance in the task.
        finish();
        Intent intent = new Intent(ComplaintStatus.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onPause(){
        super.onPause();
    }
}
