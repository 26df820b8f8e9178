/*
 * Lets the user look up a transaction's status by either its transaction number or the customer's
 * mobile number, but not both. The button handler validates the two fields and starts
 * AsynctaskTrnStatus when a network connection is reported. Its callback then either clears the
 * inputs and lists the returned rows in a RecyclerView, or shows the response message in an error
 * dialog.
 */
package com.Seltelin.puf.reports;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.Beans.TrnReportStatusGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.AdapterTrnReport;
import com.Seltelin.puf.base.BaseActivity;

import java.util.ArrayList;

import life.sabujak.roundedbutton.RoundedButton;

public class RechargeStatus extends BaseActivity {

    EditText trnno,custmob;
    RoundedButton trnstatus_btn;
    String edited_serviceid;

    private RecyclerView rechargeList;

    Object objectType;
    ArrayList<TrnReportStatusGeSe> trnreportArray;

   RecyclerView lv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myInflatedView = inflater.inflate(R.layout.recharge_status, null, false);
        // Content goes into the base activity's container at index 0, ahead of any existing
        // children.
        containerLayout.addView(myInflatedView, 0);
        UpdateToolbarTitle("Recharge Status");

        trnno = (EditText) findViewById(R.id.trnno);
        custmob = (EditText) findViewById(R.id.trn_custMob);
        trnstatus_btn = (RoundedButton) findViewById(R.id.btn_trnstatus);
        rechargeList = (RecyclerView) findViewById(R.id.rcReportList);

        trnstatus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String trnno1 = trnno.getText().toString();
                String custmob1 = custmob.getText().toString();

                // Exactly one field must be filled; both filled or both empty stop with an error
                // dialog before any request is made.
                if (trnno1.length() > 0 && custmob1.length() > 0) {
                    ShowErrorDialog(RechargeStatus.this, getResources().getString(R.string.plsenterone), null);return;
                }
                else if ((trnno1.length() == 0 && custmob1.length() == 0)) {
                    ShowErrorDialog(RechargeStatus.this, getResources().getString(R.string.plsenteranyone), null);return;
                }

                try {
                    // When no connection is reported, nothing is started here.
                    if(isNetworkConnected())
                    {
                        // Started by calling onPreExecute with the request name, with the two
                        // inputs and the name strings passed as given. In the callback, status
                        // code 0 in ResponseString marks success, and any other code shows the
                        // returned message.
                        new AsynctaskTrnStatus(RechargeStatus.this, new TrnStatusCallback() {
                            @Override
                            public void run(ArrayList<TrnReportStatusGeSe> trnreportArray) {
                                if (ResponseString.getStcode() == 0) {

                                    // Inputs are cleared only after success; the request already
                                    // received their values when it was started.
                                    trnno.setText("");
                                    custmob.setText("");

                                    lv = (RecyclerView) findViewById(R.id.listTrnReport);

                                    hideKeyboard(RechargeStatus.this);
                                    // Rows are read from AsynctaskTrnStatus.trnreportArray, and
                                    // the layout manager and adapter are set anew on each
                                    // successful lookup.
                                    AdapterTrnReport adapter = new AdapterTrnReport(RechargeStatus.this, AsynctaskTrnStatus.trnreportArray, R.layout.ministatement_row);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RechargeStatus.this);
                                    lv.setLayoutManager(linearLayoutManager);
                                    lv.setItemAnimator(new DefaultItemAnimator());
                                    lv.setAdapter(adapter);

                                } else {
                                    ShowErrorDialog(RechargeStatus.this, ResponseString.getStmsg(), null);
                                }
                            }
                        }, trnno.getText().toString(), custmob.getText().toString(),

                                "TRNNO", "TRNDATE", "CUSTOMERMOBILE", "AMOUNT",
                                "STATUSTEXT", "SERVICENAME", "SERVICEID", "SERVICETYPE", "OPRID").onPreExecute("GetTransactionStatus");
                    }
                } catch (Exception e) {
                    // Any exception while starting the lookup is only printed, leaving the screen
                    // unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

}
