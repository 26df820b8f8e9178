/*
 * Shows a form for adding a beneficiary, checks the entries, and posts them as an XML request
 * wrapped by CommonUtils.soapRequestdata to a remote service. When the screen opens it starts two
 * loads side by side: states come from the local database, or from the server when the database is
 * empty, and ID types always come from the server. Each spinner's positions line up with
 * stateArray or idtypeArray, and submit uses the selected position to look up the code to send.
 * The expiry date comes from a picker callback that stores its values in fields. A success reply
 * returns RESULT_OK to the calling screen.
 */
package com.Seltelin.puf.prabhumoneytansfer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.prabhumoneytansfer.adapter.PMTSPBenStateAdapter;
import com.Seltelin.puf.prabhumoneytansfer.adapter.SPIDTypeAdapter;
import com.Seltelin.puf.prabhumoneytansfer.bens.IDTypeGeSe;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTBenStateGeSe;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTRecepientDetailGeSe;
import com.Seltelin.puf.recharge.UBFragment;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own date-picker listener, so onDateSet receives the chosen expiry date
 * directly and stores it in fields that the submit handler reads later.
 */
public class PMTAddRecipient extends PMTBasePage implements DatePickerDialog.OnDateSetListener {

    /**
     * Log tag, also added to the front of the state-list toasts shown by GetStateList.
     */
    private String TAG = PMTAddRecipient.class.getSimpleName();
    private EditText bf_mobno, bf_name, bf_address, bf_city, bf_district, bf_idno, bf_idissueplace;
    private RadioButton bf_rdmale, bf_rdfemale, bf_rdother;
    private Spinner bf_state, bf_idtype;
    private RoundedButton btnSubmit;
    /**
     * Filled from the STMSG records of a successful add reply.
     */
    ArrayList<PMTRecepientDetailGeSe> RecpArrayList;
    /**
     * Holds the same items, in the same order, as the bf_idtype spinner's adapter, so a spinner
     * position gives the entry whose DocID is sent as RIDT.
     */
    private ArrayList<IDTypeGeSe> idtypeArray;
    /**
     * Holds the same items, in the same order, as the bf_state spinner's adapter, so a spinner
     * position gives the entry whose StateId is sent as SCD. GetStateList replaces this list with
     * a new one, and AsyncStateList adds to the empty list made in onCreate.
     */
    private ArrayList<PMTBenStateGeSe> stateArray;
    private TextView bf_idexpdate, bf_State;
    /**
     * Session store; the submit handler reads the sender mobile number from it for the CM element
     * and uses an empty string if the key is absent.
     */
    PMTSessionManager session;
    /**
     * These fields belong to this screen instance, so a chosen expiry date does not carry over to
     * later instances of this screen. They stay 0 until the picker has been used.
     */
    private int idexpDate, idexpMonth, idexpYear;
    /**
     * Set once in onCreate, so the picker always opens on the date the screen was created, not on
     * the last date chosen.
     */
    private Calendar cal;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form layout is inflated without a parent and placed first in the base page's
        // containerLayout, so it comes before anything already in that container.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_pmtadd_recipient, null, false);
        containerLayout.addView(contentView, 0);

        UpdateToolbarTitle("Add Beneficiary");
        bf_idexpdate = findViewById(R.id.benidexdate);
        bf_State = findViewById(R.id.bf_State);
        bf_mobno = findViewById(R.id.benmobno);
        bf_name = findViewById(R.id.benname);

        bf_rdmale = findViewById(R.id.rbmale);
        bf_rdfemale = findViewById(R.id.rbfemale);
        bf_rdother = findViewById(R.id.rbother);

        bf_address = findViewById(R.id.benAddr);
        bf_city = findViewById(R.id.benCity);
        bf_district = findViewById(R.id.benDistrict);
        bf_state = findViewById(R.id.benState);
        bf_idtype = findViewById(R.id.benidtype);
        bf_idno = findViewById(R.id.benidno);
        bf_idissueplace = findViewById(R.id.benidissueplace);
        btnSubmit = findViewById(R.id.btnSubmit);

        stateArray = new ArrayList<>();
        idtypeArray = new ArrayList<>();

        // Loads states from the local database on a background thread; if none are stored,
        // AsyncStateList falls back to GetStateList.
        new AsyncStateList().execute();

        // Runs while the state load is still going. Submit is blocked by the position checks until
        // each spinner has an adapter with items.
        GetPMTIDType();

        session = new PMTSessionManager(PMTAddRecipient.this);

        cal = Calendar.getInstance();

        bf_idexpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker comes from a range-picker library and starts at cal's year, month
                // (0-based) and day; only the start date it reports is used in onDateSet.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(PMTAddRecipient.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setAutoHighlight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    datePickerDialog.setAllowEnterTransitionOverlap(true);
                    datePickerDialog.setAllowReturnTransitionOverlap(true);
                }
                // This picker is shown with the framework fragment manager returned by
                // getFragmentManager().
                datePickerDialog.show(PMTAddRecipient.this.getFragmentManager(), "Datepickerdialog");

            }
        });

        bf_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Sets the spinner again to the position the user picked; submit reads it back
                // through getSelectedItemPosition.
                bf_state.setSelection(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All fields are read before any check, so each validation below works on the same
                // snapshot of the form.
                String mobno = bf_mobno.getText().toString();
                String name = bf_name.getText().toString();
                String address = bf_address.getText().toString();
                String city = bf_city.getText().toString();
                String district = bf_district.getText().toString();
                String idNo = bf_idno.getText().toString();
                String idissueplace = bf_idissueplace.getText().toString();
                String gender = "";
                String id_expdate = "";
                // Gender falls to "other" whenever neither male nor female is checked, including
                // when no radio button is checked.
                if (bf_rdmale.isChecked()) {
                    gender = "male";
                } else if (bf_rdfemale.isChecked()) {
                    gender = "female";
                } else {
                    gender = "other";
                }

                // The fields are joined without padding, so month 4 and day 7 give "…-4-7";
                // SimpleDateFormat's default lenient parsing accepts single-digit month and day
                // fields with the "yyyy-MM-dd" pattern.
                String strexpdat = idexpYear + "-" + idexpMonth + "-" + idexpDate;
                // "0-0-0" is the value before the picker has been used, since all three fields
                // start at 0. In that case id_expdate stays empty and an empty RIDED element is
                // sent.
                if (!strexpdat.equals("0-0-0")) {
                    String inputPattern = "yyyy-MM-dd";
                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                    Date date = null;
                    try {
                        date = inputFormat.parse(strexpdat);
                        id_expdate = convertDatetoYYYYMMDD(date);
                    } catch (ParseException e) {
                        // If parsing fails, the exception is only printed and id_expdate stays
                        // empty, so the request still goes out without an expiry date.
                        e.printStackTrace();
                    }
                }

                // The checks run in order; the first failure shows a dialog, moves focus to that
                // field and ends the click, so only one problem is reported at a time.
                if (mobno.isEmpty()) {
                    showErrorDialog(PMTAddRecipient.this, "Kindly Provide Beneficiary Mobile No.");
                    bf_mobno.requestFocus();
                    return;
                }

                // Only the length is checked, so any ten characters pass; for example, "98765"
                // fails here, while a ten-character entry moves on to the name check.
                if (mobno.length() != 10) {
                    showErrorDialog(PMTAddRecipient.this, "Kindly Provide 10 Digit Beneficiary Mobile No.");
                    bf_mobno.requestFocus();
                    return;
                }

                if (name.isEmpty()) {
                    showErrorDialog(PMTAddRecipient.this, "Kindly Provide Beneficiary Name");
                    bf_name.requestFocus();
                    return;
                }

                if (address.isEmpty()) {
                    showErrorDialog(PMTAddRecipient.this, "Kindly Provide Beneficiary Address");
                    bf_address.requestFocus();
                    return;
                }

                if (city.isEmpty()) {
                    showErrorDialog(PMTAddRecipient.this, "Kindly Provide Beneficiary City");
                    bf_city.requestFocus();
                    return;
                }
                if (district.isEmpty()) {
                    showErrorDialog(PMTAddRecipient.this, "Kindly Provide Beneficiary District");
                    bf_district.requestFocus();
                    return;
                }

                // The ID issue place is never checked, so an empty value is sent as an empty RIDIP
                // element.
                if (idNo.isEmpty()) {
                    showErrorDialog(PMTAddRecipient.this, "Kindly Provide Beneficiary ID Number");
                    bf_idno.requestFocus();
                    return;
                }

                // getSelectedItemPosition returns -1 (AdapterView.INVALID_POSITION) while the
                // spinner has no adapter or no items, which happens until the state list has
                // loaded.
                if (bf_state.getSelectedItemPosition() < 0) {
                    showErrorDialog(PMTAddRecipient.this, "Kindly Select Sender State");
                    bf_state.requestFocus();
                    return;
                }


                // Valid because the spinner's adapter and stateArray hold the same items in the
                // same order.
                String stateId = stateArray.get(bf_state.getSelectedItemPosition()).getStateId();

                // The same guard for ID types: it stays -1 until GetPMTIDType has set an adapter.
                if (bf_idtype.getSelectedItemPosition() < 0) {
                    showErrorDialog(PMTAddRecipient.this, "Kindly Select ID Type");
                    bf_idtype.requestFocus();
                    return;
                }

                // Valid because GetPMTIDType fills idtypeArray and builds the adapter from that
                // same list.
                String idtypeId = idtypeArray.get(bf_idtype.getSelectedItemPosition()).getDocID();

                try {
                    // When there is no connection, nothing is sent and no message is shown.
                    if (UBFragment.isInternetConnected(PMTAddRecipient.this)) {
                        showLoading();
                        // Text the user typed goes through escapeXml before it is put between
                        // tags. Gender, the state and ID codes, and the expiry date come from
                        // fixed strings, the loaded lists or the picker.
                        String AddBeneficiary = "<MRREQ><REQTYPE>PMTAB</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                                + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                                + "<CM>" + session.getString("2131755064_Sender_Mob_No_KEY", "") + "</CM>"
                                + "<RNM>" + escapeXml(name) + "</RNM>"
                                + "<RGN>" + gender + "</RGN>"
                                + "<RADD>" + escapeXml(address) + "</RADD>"
                                + "<RMNO>" + escapeXml(mobno) + "</RMNO>"
                                + "<CITY>" + escapeXml(city) + "</CITY>"
                                + "<DIST>" + escapeXml(district) + "</DIST>"
                                + "<SCD>" + stateId + "</SCD>"
                                + "<RIDT>" + idtypeId + "</RIDT>"
                                + "<RIDN>" + escapeXml(idNo) + "</RIDN>"
                                + "<RIDED>" + id_expdate + "</RIDED>"
                                + "<RIDIP>" + escapeXml(idissueplace) + "</RIDIP></MRREQ>";

                        // The second argument, "PMT_AddBeneficiary", is the operation name given
                        // to CommonUtils.soapRequestdata; the same name is used as the request
                        // tag.
                        String SoapReq = CommonUtils.soapRequestdata(AddBeneficiary, "PMT_AddBeneficiary");
                        // The body is sent as raw bytes with the application/soap+xml content
                        // type, using the platform's default charset from getBytes().
                        Rx2AndroidNetworking.post("https://www.dmr-gateway.example/mRechargeWSA/DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(SoapReq.getBytes())
                                .setTag("PMT_AddBeneficiary")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(TAG, response);
                                        // An empty reply falls through this check without a dialog
                                        // and without hiding the loading indicator.
                                        if (!response.isEmpty()) {
                                            try {
                                                hideLoading();
                                                // Only the text from the first "{" to the last "}"
                                                // is parsed, so any text around the JSON is dropped.
                                                // If the reply has no "{", indexOf returns -1,
                                                // substring throws, and the catch below shows the
                                                // common error.
                                                String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                JSONObject jsonObject = new JSONObject(json);
                                                Log.d(TAG, "" + jsonObject);

                                                JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                                // STCODE 0 means success. Any other code makes STMSG
                                                // a message string, which is shown as the error
                                                // text.
                                                if (jsonObject1.getInt("STCODE") == 0) {

                                                    RecpArrayList = new ArrayList<>();
                                                    RecpArrayList.clear();

                                                    // STMSG can be an array of records or a single
                                                    // object. Both shapes are read into the same fields,
                                                    // so one record and many records are handled alike.
                                                    Object intervention = jsonObject1.get("STMSG");
                                                    if (intervention instanceof JSONArray) {
                                                        JSONArray jsonArray = jsonObject1.getJSONArray("STMSG");
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                            PMTRecepientDetailGeSe recepientDetails = new PMTRecepientDetailGeSe();
                                                            recepientDetails.setRecepientNo(jsonObject2.getString("RNO"));
                                                            recepientDetails.setRecepientName(jsonObject2.getString("RNM"));
                                                            recepientDetails.setRecepientGender(jsonObject2.getString("RGN"));
                                                            recepientDetails.setRecepientMob(jsonObject2.getString("RMNO"));
                                                            recepientDetails.setRecepientcity(jsonObject2.getString("CTY"));
                                                            recepientDetails.setRecepientdst(jsonObject2.getString("DST"));
                                                            recepientDetails.setRecepientstt(jsonObject2.getString("STT"));
                                                            RecpArrayList.add(recepientDetails);
                                                        }

                                                    } else if (intervention instanceof JSONObject) {
                                                        JSONObject jsonObject2 = jsonObject1.getJSONObject("STMSG");
                                                        PMTRecepientDetailGeSe recepientDetails = new PMTRecepientDetailGeSe();
                                                        recepientDetails.setRecepientNo(jsonObject2.getString("RNO"));
                                                        recepientDetails.setRecepientName(jsonObject2.getString("RNM"));
                                                        recepientDetails.setRecepientGender(jsonObject2.getString("RGN"));
                                                        recepientDetails.setRecepientMob(jsonObject2.getString("RMNO"));
                                                        recepientDetails.setRecepientcity(jsonObject2.getString("CTY"));
                                                        recepientDetails.setRecepientdst(jsonObject2.getString("DST"));
                                                        recepientDetails.setRecepientstt(jsonObject2.getString("STT"));
                                                        RecpArrayList.add(recepientDetails);
                                                    }

                                                    // The dialog cannot be cancelled, so it can only be
                                                    // closed with its button, which returns RESULT_OK
                                                    // and closes the screen.
                                                    new AwesomeSuccessDialog(PMTAddRecipient.this)
                                                            .setTitle(R.string.app_name)
                                                            .setMessage("Beneficiary added successfully")
                                                            .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                            .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                            .setCancelable(false)
                                                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                            .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                            .setPositiveButtonTextColor(R.color.white)
                                                            .setPositiveButtonClick(new Closure() {
                                                                @Override
                                                                public void exec() {
                                                                    setResult(RESULT_OK);
                                                                    finish();
                                                                }
                                                            })
                                                            .show();
                                                } else {
                                                    hideLoading();
                                                    showErrorDialog(PMTAddRecipient.this, jsonObject1.getString("STMSG"));
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                hideLoading();
                                                showErrorDialog(PMTAddRecipient.this, getResources().getString(R.string.common_error));
                                            }
                                        }


                                    }

                                    @Override
                                    public void onError(ANError error) {
                                        // A nonzero error code means the server sent a response,
                                        // so its code and body are logged too; with code 0 only
                                        // the error detail is available.
                                        if (error.getErrorCode() != 0) {
                                            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                        }
                                        hideLoading();
                                        showErrorDialog(PMTAddRecipient.this, getResources().getString(R.string.common_error));
                                    }
                                });
                    }
                } catch (Exception sdfsdf) {
                    sdfsdf.printStackTrace();
                    hideLoading();
                }

            }
        });

    }

    // Escapes XML special characters so user input cannot alter the request structure.
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // Ampersands are replaced first. If this step came later, the entities produced by the
        // other replacements would be escaped a second time. For example, "a<b" gives "a&lt;b" in
        // this order, but "a&amp;lt;b" if & were handled last.
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED lets the caller tell a back press apart from a successful add, which
        // returns RESULT_OK.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthofyear, int dayofmonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

        idexpDate = dayofmonth;
        // The picker's month is 0-based like Calendar's, so adding 1 gives 1–12; a picked month
        // value of 0 is stored as 1, the form the submit handler parses.
        idexpMonth = monthofyear + 1;
        idexpYear = year;

        // The label shows day/month/year without padding, for example "7/4/…", while the value
        // sent is built from the fields in the submit handler.
        String Date = idexpDate + "/" + idexpMonth + "/" + idexpYear;
        bf_idexpdate.setText(Date);
    }

    /**
     * Fetches the ID-type list and binds it to bf_idtype. Because this runs at the same time as
     * the state load, the two loading indicators can overlap.
     */
    private void GetPMTIDType() {

        if (UBFragment.isInternetConnected(PMTAddRecipient.this)) {
            showLoading();
            // This request carries only the credentials held by ResponseString, with no form data.
            String sendCustomerDetails = "<MRREQ><REQTYPE>PMTITL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                    + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
            String SoapReq = CommonUtils.soapRequestdata(sendCustomerDetails, "PMT_GetIDTypeList");
            Rx2AndroidNetworking.post("https://www.dmr-gateway.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(SoapReq.getBytes())
                    .setTag("PMT_GetIDTypeList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // As with the add request, an empty reply leaves the loading indicator
                            // shown.
                            if (!response.isEmpty()) {
                                try {
                                    // The loading indicator is hidden before parsing, so it is
                                    // already gone when the non-success branch shows its error
                                    // dialog.
                                    hideLoading();
                                    String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(json);
                                    Log.d(TAG, "" + jsonObject);

                                    JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                    if (jsonObject1.getInt("STCODE") == 0) {

                                        // Clearing the list before refilling keeps the spinner
                                        // adapter matched to idtypeArray if the list is loaded
                                        // again.
                                        idtypeArray.clear();

                                        Object intervention = jsonObject1.get("STMSG");
                                        if (intervention instanceof JSONArray) {
                                            JSONArray jsonArray = jsonObject1.getJSONArray("STMSG");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                IDTypeGeSe idTypeGeSe = new IDTypeGeSe();
                                                idTypeGeSe.setDocID(jsonObject2.getString("ID"));
                                                idTypeGeSe.setDocName(jsonObject2.getString("NAME"));
                                                idtypeArray.add(idTypeGeSe);
                                            }

                                        } else if (intervention instanceof JSONObject) {
                                            JSONObject jsonObject2 = jsonObject1.getJSONObject("STMSG");
                                            IDTypeGeSe idTypeGeSe = new IDTypeGeSe();
                                            idTypeGeSe.setDocID(jsonObject2.getString("ID"));
                                            idTypeGeSe.setDocName(jsonObject2.getString("NAME"));
                                            idtypeArray.add(idTypeGeSe);

                                        }


                                        // The adapter is built from idtypeArray itself, so spinner
                                        // position i is idtypeArray.get(i), which submit depends
                                        // on.
                                        SPIDTypeAdapter customerMdtAdapter = new SPIDTypeAdapter(PMTAddRecipient.this, R.layout.listview_raw, idtypeArray);
                                        customerMdtAdapter.notifyDataSetChanged();
                                        bf_idtype.setAdapter(customerMdtAdapter);


                                    } else {
                                        showErrorDialog(PMTAddRecipient.this, jsonObject1.getString("STMSG"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    showErrorDialog(PMTAddRecipient.this, getResources().getString(R.string.common_error));
                                }
                            }


                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }
                            hideLoading();
                            showErrorDialog(PMTAddRecipient.this, getResources().getString(R.string.common_error));
                        }
                    });
        }

    }

    /**
     * Reads the stored states off the main thread and binds them to the state spinner in
     * onPostExecute, which runs on the main thread.
     */
    private class AsyncStateList extends AsyncTask<Void, Void, List<PMTBenStateGeSe>> {


        @Override
        protected List<PMTBenStateGeSe> doInBackground(Void... voids) {
            // The database query runs in doInBackground so it does not block the UI thread.
            return DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().pmtBenStateModel().getAll();

        }

        @Override
        protected void onPostExecute(List<PMTBenStateGeSe> dataModels) {
            // An empty result means no states are stored yet, so they are requested from the
            // server instead.
            if (dataModels.size() > 0) {
                // stateArray is still the empty list made in onCreate, so after addAll it holds
                // exactly dataModels in the same order as the adapter built from dataModels.
                stateArray.addAll(dataModels);
                for (int i = 0; i < stateArray.size(); i++) {
                    PMTSPBenStateAdapter sendingBanksdapter = new PMTSPBenStateAdapter(PMTAddRecipient.this, R.layout.listview_raw, dataModels);
                    sendingBanksdapter.notifyDataSetChanged();
                    bf_state.setAdapter(sendingBanksdapter);
                    // Selecting position 0 means a state is always chosen once the list is loaded,
                    // so the state check in submit passes without the user touching the spinner.
                    bf_state.setSelection(0);
                }

            } else {
                GetStateList(PMTAddRecipient.this);
            }

        }
    }

    /**
     * Writes a freshly downloaded state list to the local database in the background, so the next
     * AsyncStateList run finds it there.
     */
    private class AsyncPMTStateList extends AsyncTask<Void, Void, List<PMTBenStateGeSe>> {

        List<PMTBenStateGeSe> Data;

        AsyncPMTStateList(List<PMTBenStateGeSe> Data) {
            this.Data = Data;
        }

        @Override
        protected List<PMTBenStateGeSe> doInBackground(Void... voids) {

            // An empty list leaves the stored rows alone. A non-empty one deletes all rows first
            // and then inserts, so the table holds only the latest list.
            if (Data.size() > 0) {
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().pmtBenStateModel().deleteAll();
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().pmtBenStateModel().insertAll(Data);
            }
            // There is nothing to return, so onPostExecute gets null and does nothing.
            return null;
        }

        @Override
        protected void onPostExecute(List<PMTBenStateGeSe> dataModels) {

        }
    }

    /**
     * Downloads the state list when the local database has none, caches it, and binds it to
     * bf_state. This method shows no loading indicator and no error dialog; results and failures
     * appear as toasts or log lines only.
     */
    private void GetStateList(Context context) {
        try {

            // TYPE is sent as the fixed value 2, alongside the credentials held by ResponseString.
            String sendCustomerDetails = "<MRREQ><REQTYPE>PMTSL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                    + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                    + "<TYPE>2</TYPE></MRREQ>";
            String SoapReq = CommonUtils.soapRequestdata(sendCustomerDetails, "PMT_GetStateList");

            Rx2AndroidNetworking.post("https://www.dmr-gateway.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .setTag("PMT_GetStateList")
                    .addByteBody(SoapReq.getBytes())
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // Unlike the other handlers, this one also checks for null before
                            // testing for an empty reply.
                            if (response != null && !response.isEmpty()) {

                                try {
                                    String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(json);
                                    Log.d("jsonObject  group2", "" + jsonObject);
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                    // STMSG is read before the code is checked because both
                                    // branches use it: it holds records on success and a message
                                    // otherwise.
                                    int code = jsonObject1.getInt("STCODE");

                                    Object intervention = jsonObject1.get("STMSG");
                                    if (code == 0) {
                                        // A new list replaces stateArray, so the cache write and
                                        // the adapter both use this same list, keeping spinner
                                        // positions matched to it.
                                        stateArray = new ArrayList<>();
                                        if (intervention instanceof JSONArray) {
                                            JSONArray jsonArray = jsonObject1.getJSONArray("STMSG");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                PMTBenStateGeSe stateModel = new PMTBenStateGeSe();
                                                stateModel.setStateId(jsonObject2.getString("CODE"));
                                                stateModel.setStateName(jsonObject2.getString("NAME"));
                                                stateArray.add(stateModel);
                                            }
                                        } else if (intervention instanceof JSONObject) {
                                            JSONObject jsonObject2 = jsonObject1.getJSONObject("STMSG");
                                            PMTBenStateGeSe stateModel = new PMTBenStateGeSe();
                                            stateModel.setStateId(jsonObject2.getString("CODE"));
                                            stateModel.setStateName(jsonObject2.getString("NAME"));
                                            stateArray.add(stateModel);
                                        }

                                        // The cache write runs on another thread while the spinner
                                        // is bound here; it gets the same list object, which is
                                        // not changed again afterwards.
                                        new AsyncPMTStateList(stateArray).execute();

                                        PMTSPBenStateAdapter sendingBanksdapter = new PMTSPBenStateAdapter(PMTAddRecipient.this, R.layout.listview_raw, stateArray);
                                        sendingBanksdapter.notifyDataSetChanged();
                                        bf_state.setAdapter(sendingBanksdapter);
                                        bf_state.setSelection(0);
                                        // The message begins with TAG with no space before it,
                                        // while the failure toast below adds a space.
                                        Toast.makeText(context, TAG + "State Updated Successfully", Toast.LENGTH_LONG).show();
                                    } else {
                                        // The server message is stored in ResponseString before it
                                        // is shown, so other code that reads getStmsg sees it.
                                        ResponseString.setStmsg(jsonObject1.getString("STMSG"));
                                        Toast.makeText(context, TAG + " " + ResponseString.getStmsg(), Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Network errors are only logged here, so the state spinner stays
                            // empty and submit stops at the state check.
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }


                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
