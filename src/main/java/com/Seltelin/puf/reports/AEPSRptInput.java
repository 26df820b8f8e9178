/*
 * Collects a date range, a transaction status and an optional Aadhaar number, sends them as an XML
 * report request inside a SOAP POST, and lists the returned AEPS transactions. onCreate wires the
 * screen: it seeds both ends of the range with today's date, maps status labels to numeric ids,
 * and attaches the picker and submit listeners. The range picker writes the chosen dates into
 * static fields through onDateSet, and the submit handler reads those fields rather than the text
 * shown on screen. The reply is JSON cut out of the response body; its STMSG part, either one
 * object or an array, becomes the ListView's rows.
 */
package com.Seltelin.puf.reports;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.AdapterAEPSRpt;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.base.OfflineReportGeSe;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AEPSRptInput extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and inserted at index 0 of the base activity's
        // container, so it sits ahead of any views the base class already placed there.
        View contentView = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.transactionreportinput, null, false);
        containerLayout.addView(contentView, 0);
        UpdateToolbarTitle("AEPS Report");
        fabSubmit = (FloatingActionButton) findViewById(R.id.submit_button);

        detailStatus = new HashMap<>();
        dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);
        lv = (ListView) findViewById(R.id.listTrnReport);
        spinnerStatus = (Spinner) findViewById(R.id.trn_status);
        txtaadhtno =  (TextInputEditText) findViewById(R.id.aadharno);
        // The two arrays are parallel: the label at each index is sent as the id at the same
        // index. For example, "Reversed" maps to "2" and "All Status" to "-1".
        String[] status = new String[]{"All Status", "Pending", "Success", "Reversed", "Failed","Hold"};
        String[] statusid = new String[]{"-1", "0", "1", "2", "3","4"};
        ArrayList<String> Arr_Bank = new ArrayList<>(Arrays.asList(status));

        // The spinner is filled from the same label array, so any selected label is found in this
        // map when the form is submitted.
        for (int i = 0; i < status.length; i++) {
            detailStatus.put(status[i], statusid[i]);
        }
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.ntd_report_status_row, Arr_Bank);
        spinnerStatus.setAdapter(adapter);

        c = Calendar.getInstance();

        fromyear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the month as written. For day 5 of
        // the third month this gives frommonth 3, and the field shows "5/3/<year> - 5/3/<year>".
        frommonth = c.get(Calendar.MONTH) + 1;
        fromday = c.get(Calendar.DATE);

        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        currentdate = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;

        dateFromEdit.setText(currentdate);

        dateFromEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at the date captured in c when the screen was created,
                // not at the last range chosen, because c is never updated. It is given the
                // zero-based month exactly as Calendar returns it.
                DatePickerDialog dpd = DatePickerDialog.newInstance(AEPSRptInput.this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dpd.setAutoHighlight(true);
                // Transition overlap setters exist only from Lollipop on, so they are guarded by
                // the SDK check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dpd.setAllowEnterTransitionOverlap(true);
                    dpd.setAllowReturnTransitionOverlap(true);
                }
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        fabSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is filled in onCreate, so this check only fails if its text has been
                // cleared some other way.
                if (dateFromEdit.getText().toString().length() == 0) {
                    ShowErrorDialog(AEPSRptInput.this, getResources().getString(R.string.lbl_date), null);
                    dateFromEdit.requestFocus();
                } else {
                    String strStatus = spinnerStatus.getSelectedItem().toString();
                    stusId = detailStatus.get(strStatus);
                    // The dates sent are rebuilt from the static day, month and year fields, so
                    // the request always matches the last onDateSet call or the default of today.
                    // The day and month are not zero-padded, so the 5th of March becomes
                    // "5/3/<year>".
                    frmdate = fromday + "/" + frommonth + "/" + fromyear;
                    todate = today + "/" + tomonth + "/" + toyear;
                    String AADHAR = "";
                    if(txtaadhtno.getText().toString().length()>0){
                        // escape XML markup so the input cannot alter the request structure
                        AADHAR = txtaadhtno.getText().toString()
                                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                    }
                    // The request is sent only when validateDate accepts both ends of the range.
                    // If it does not, this handler shows nothing itself.
                    boolean blnFromDt = validateDate(AEPSRptInput.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate");
                    if (blnFromDt) {
                        try {

                            if (isNetworkConnected()) {
                                showLoading();
                                // Values are joined into the XML as plain strings. The Aadhaar
                                // value has already been escaped, and the other values are trimmed
                                // but not escaped. The empty SERSMSCODE and CN elements are still
                                // sent.
                                String reqdata = "<MRREQ><REQTYPE>AER</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() +
                                        "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() +
                                        "</SMSPWD><SERSMSCODE></SERSMSCODE><FDT>" + frmdate.trim() +
                                        "</FDT><TDT>" + todate.trim() + "</TDT><STATUS>" + stusId.trim() +
                                        "</STATUS><CN></CN><AADHR>"+AADHAR+"</AADHR></MRREQ>";
                                // The XML payload and the operation name "AEPSReport" go to
                                // CommonUtils.soapRequestdata. The string it returns is sent as
                                // the POST body, encoded with the platform default charset by
                                // getBytes().
                                String datastring = CommonUtils.soapRequestdata(reqdata, "AEPSReport");

                                // The body is sent as SOAP 1.2 content. The tag lets the
                                // networking library find this request later, for example to
                                // cancel it by tag.
                                Rx2AndroidNetworking.post("https://www.payments.example/mRechargeWSA/OtherService.asmx")
                                        .setContentType("application/soap+xml")
                                        .addByteBody(datastring.getBytes())
                                        .setTag("AEPSReport")
                                        .setPriority(Priority.HIGH)
                                        .build()
                                        .getAsString(new StringRequestListener() {
                                            @Override
                                            public void onResponse(String response) {
                                                hideLoading();
                                                // An empty reply only clears the loading indicator
                                                // and shows no message.
                                                if (!response.isEmpty()) {
                                                    try {
                                                        // The JSON is cut from the first "{" to the last "}"
                                                        // inclusive, which removes any markup wrapped around
                                                        // it. If the body has no "{" the substring call
                                                        // throws, and the outer catch shows the generic
                                                        // error.
                                                        String data = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                        JSONObject job = new JSONObject(data);
                                                        JSONObject json = job.getJSONObject("MRRESP");
                                                        // The value is read as STCODE. Zero means success;
                                                        // any other value makes the STMSG text the error
                                                        // message.
                                                        int millis = json.getInt("STCODE");
                                                        Log.d("ReportLog", json.toString());
                                                        if (millis == 0) {

                                                            hideLoading();
                                                            ArrayList<OfflineReportGeSe> arrt = new ArrayList<>();

                                                            try {
                                                                // STMSG is checked by type because the server may
                                                                // send one object or an array of them. Any other
                                                                // type leaves arrt empty, so the list is shown with
                                                                // no rows.
                                                                Object json1 = json.get("STMSG");
                                                                if (json1 instanceof JSONArray) {
                                                                    JSONArray jResult = json.getJSONArray("STMSG");
                                                                    for (int i = 0; i < jResult.length(); i++) {
                                                                        // json is reassigned to each row here. After the
                                                                        // loop it no longer points at MRRESP, which is safe
                                                                        // only because MRRESP is not read again.
                                                                        json = jResult.getJSONObject(i);
                                                                        OfflineReportGeSe ofl = new OfflineReportGeSe();
                                                                        // Each row must contain every one of these keys,
                                                                        // because getString throws on a missing key and one
                                                                        // bad row discards the whole list. The keys go into
                                                                        // setters exactly as named, for example STATUSMSG
                                                                        // through setCustomerEmail and BC through
                                                                        // setCustomerName.
                                                                        ofl.setTrnNo(json.getString("TRNNO"));
                                                                        ofl.setTrnDate(json.getString("TRNDATE"));
                                                                        ofl.setCustomerMob(json.getString("CID"));
                                                                        ofl.setAmount(json.getString("AMT"));
                                                                        ofl.setStatusText(json.getString("STATUSTEXT"));
                                                                        ofl.setCustomerEmail(json.getString("STATUSMSG"));
                                                                        ofl.setServiceType(json.getString("ST"));
                                                                        ofl.setBillNo(json.getString("BREF"));
                                                                        ofl.setCustomerName(json.getString("BC"));
                                                                        ofl.setAadharno(json.getString("AADHANO"));
                                                                        arrt.add(ofl);
                                                                    }
                                                                } else if (json1 instanceof JSONObject) {
                                                                    json = json.getJSONObject("STMSG");
                                                                    OfflineReportGeSe ofl = new OfflineReportGeSe();
                                                                    ofl.setTrnNo(json.getString("TRNNO"));
                                                                    ofl.setTrnDate(json.getString("TRNDATE"));
                                                                    ofl.setCustomerMob(json.getString("CID"));
                                                                    ofl.setAmount(json.getString("AMT"));
                                                                    ofl.setStatusText(json.getString("STATUSTEXT"));
                                                                    ofl.setCustomerEmail(json.getString("STATUSMSG"));
                                                                    ofl.setServiceType(json.getString("ST"));
                                                                    ofl.setBillNo(json.getString("BREF"));
                                                                    ofl.setCustomerName(json.getString("BC"));
                                                                    ofl.setAadharno(json.getString("AADHANO"));
                                                                    arrt.add(ofl);
                                                                }
                                                                // A new adapter replaces the previous one on each
                                                                // successful submit, so old results are not merged
                                                                // with new ones.
                                                                aepsadpt = new AdapterAEPSRpt(AEPSRptInput.this, R.layout.aeps_report_row, arrt);
                                                                lv.setVisibility(View.VISIBLE);
                                                                lv.setAdapter(aepsadpt);
                                                            } catch (Exception v) {
                                                                v.printStackTrace();
                                                                ShowErrorDialog(AEPSRptInput.this, getResources().getString(R.string.error_occured), null);
                                                            }
                                                        } else {
                                                            // A failure reply must still carry STMSG as a
                                                            // string. If it does not, getString throws and the
                                                            // outer catch shows the generic error instead.
                                                            ShowErrorDialog(AEPSRptInput.this, json.getString("STMSG"), null);
                                                        }
                                                    } catch (Exception p) {
                                                        p.printStackTrace();
                                                        ShowErrorDialog(AEPSRptInput.this, getResources().getString(R.string.error_occured), null);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(ANError anError) {
                                                hideLoading();
                                                // A non-zero error code means the server answered,
                                                // so its body is logged too. Code zero has only the
                                                // local error detail to log. In both cases the user
                                                // sees the same generic error.
                                                if (anError.getErrorCode() != 0) {
                                                    Log.d("ReportLog", "onError errorCode : " + anError.getErrorCode());
                                                    Log.d("ReportLog", "onError errorBody : " + anError.getErrorBody());
                                                    Log.d("ReportLog", "onError errorDetail : " + anError.getErrorDetail());
                                                } else {
                                                    Log.d("ReportLog", "onError errorDetail : " + anError.getErrorDetail());
                                                }
                                                ShowErrorDialog(AEPSRptInput.this, getResources().getString(R.string.error_occured), null);
                                            }
                                        });

                            } else {
                                ShowErrorDialog(AEPSRptInput.this, getResources().getString(R.string.checkinternet), null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The activity finishes first. Home is then started with FLAG_ACTIVITY_CLEAR_TOP, so if
        // Home is already in the task, the activities above it are removed rather than stacking a
        // new copy.
        finish();
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The indicator is cleared whenever the screen leaves the foreground. A request still in
        // flight calls hideLoading again when its callback runs.
        hideLoading();
    }
    /**
     * Set from the status map on each submit, and holds the numeric id that is sent.
     */
    String stusId;
    TextInputEditText txtaadhtno;
    TextView dateFromEdit;
    private AdapterAEPSRpt aepsadpt;
    ListView lv;
    private FloatingActionButton fabSubmit;
    /**
     * These fields are static, so they belong to the class rather than to each activity instance.
     * A new instance overwrites them in onCreate with today's date, and onDateSet and the submit
     * handler share them.
     */
    static int fromyear, fromday, frommonth, toyear, tomonth, today;
    Spinner spinnerStatus;
    /**
     * Taken once in onCreate. It sets both the default range and the picker's starting date.
     */
    Calendar c;
    HashMap<String, String> detailStatus;
    String frmdate, todate, currentdate;

    @Override
    public void onDateSet(DatePickerDialog view, int fyear, int fmonthOfYear, int fdayOfMonth, int tyear, int tmonthOfYear, int tdayOfMonth) {
        fromday = fdayOfMonth;
        frommonth = fmonthOfYear + 1;
        fromyear = fyear;

        today = tdayOfMonth;
        tomonth = tmonthOfYear + 1;
        toyear = tyear;

        String date = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;
        dateFromEdit.setText(date);
    }

}
