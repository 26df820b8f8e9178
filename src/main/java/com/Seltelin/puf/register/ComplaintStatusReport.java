/*
 * Shows complaint status results as a list. It takes the rows from the static mlistArray held by
 * AsyncTaskComplaintStatus, not from the intent, so it relies on that task having finished before
 * ComplaintStatus opens this screen.
 */
package com.Seltelin.puf.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;

import java.util.ArrayList;

public class ComplaintStatusReport extends BaseActivity {
    ListView listView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View ContextView = inflater.inflate(R.layout.complaint_statusreport, null, false);
        containerLayout.addView(ContextView, 0);
        listView = (ListView) findViewById(R.id.listComplaintStatus);
        // Shows whatever rows the last status request stored in the task's static list.
        ArrayList<ComplaintStatusGeSe> statusGeSes=AsyncTaskComplaintStatus.mlistArray;
        AdapterComplaintStatus adapterComplaintStatus = new AdapterComplaintStatus(ComplaintStatusReport.this,R.layout.complaint_status_custom_row,statusGeSes);
        listView.setAdapter(adapterComplaintStatus);

    }
    @Override
    public void onBackPressed() {
        // Back reopens ComplaintStatus with CLEAR_TOP and finishes this screen; the static date
        // picked earlier is still held there.
        Intent intent = new Intent(ComplaintStatusReport.this, ComplaintStatus.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPause(){
        super.onPause();
    }
}
