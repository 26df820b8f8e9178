/*
 * Enrolls a new money-transfer sender. The form starts with the stored sender mobile and the
 * firm's address details, a state list is fetched from the service, and a date of birth is picked
 * from a calendar dialog. On submit, the fields are checked in order and the sender name and
 * mobile are saved in SenderDetailGeSe. AsyncMTSenderEnroll then sends the enrollment with the
 * address, state name and date. When the service reports success, a confirmation dialog leads to
 * CustomDialogCustOTP, which receives the URL returned by the enrollment call.
 */
package com.Seltelin.puf.mtdmr;

import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.ListGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.StateAdapter;
import com.Seltelin.puf.home.callback;
import com.Seltelin.puf.mtAsync.AsyncMTSenderEnroll;
import com.Seltelin.puf.mtbeans.SenderDetailGeSe;
import com.Seltelin.puf.register.RegistrationActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.Calendar;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyTransferRegistration extends MTBasePage {
    private RoundedButton btnSubmit, btn_addkyc;
    public EditText edit_name, edit_mobno, edit_address, edit_pincode, edit_city, edit_district, edit_area;
    public DatePickerDialog toDatePickerDialog;
    public TextView txtDOB;
    public ArrayList<ListGeSe> stateArray;
    public Spinner spnrState;
    Calendar c;
    View contentView;
    String currentdate;
    /**
     * The from* fields hold the chosen date of birth and start at today. The to* fields only build
     * the first date text.
     */
    int fromyear, frommonth, fromday, toyear, tomonth, today;

    int kyc_fill_status = 0;
    /**
     * Copies of the form fields, read again from the EditTexts on every submit before the checks
     * run.
     */
    String sendAddress,sendPincode,sendCity,sendDistrict,sendArea,sender_name="",sender_mobno="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.moneytransfer_registration, null, false);
        containerLayout.addView(contentView, 0);
        UpdateToolbarTitle("DMT EKO Registration");

        btnSubmit = findViewById(R.id.btnSubmit);
        edit_name = findViewById(R.id.cust_name);
        edit_mobno = findViewById(R.id.cust_mobno);
        edit_address = findViewById(R.id.SenderAddr1);
        edit_pincode = findViewById(R.id.SenderPincode);
        edit_city = findViewById(R.id.SenderCity);
        edit_district = findViewById(R.id.SenderDistrict);
        edit_area = findViewById(R.id.SenderArea);
        spnrState = findViewById(R.id.senderState);
        txtDOB = findViewById(R.id.sender_dob);

        stateArray = new ArrayList<>();
        // The request runs in the background, so stateArray is still empty when onCreate
        // continues. The spinner gets its adapter and its preselected state only in the response
        // handler.
        GetStateList();

        c = Calendar.getInstance();
        fromyear = c.get(Calendar.YEAR);
        frommonth = c.get(Calendar.MONTH) + 1;
        fromday = c.get(Calendar.DAY_OF_MONTH);

        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        // Area, city and district all start as the firm's city, and the user can edit them before
        // submitting.
        edit_address.setText(ResponseString.getFirmAddress());
        edit_area.setText(ResponseString.getFirmCity());
        edit_city.setText(ResponseString.getFirmCity());
        edit_district.setText(ResponseString.getFirmCity());
        edit_pincode.setText(ResponseString.getPincode());

        String mnth, dt;

        // A one-character string means a value below 10, which gets a leading zero: month 3
        // becomes "03" and 12 stays "12". The result has the form yyyy/MM/dd.
        if (("" + tomonth).length() == 1)
            mnth = "0" + tomonth;
        else
            mnth = "" + tomonth;

        if (("" + today).length() == 1)
            dt = "0" + today;
        else
            dt = "" + today;

        // currentdate is the value sent as the date of birth. It starts as today and is
        // overwritten each time a date is picked.
        currentdate = toyear + "/" + mnth + "/" + dt;

        edit_mobno.setText(SenderDetailGeSe.getSenderMobno());
        txtDOB.setText(currentdate);

        boolean selected = false;
        int selectedState = 0;
        for (int i = 0; i < stateArray.size(); i++) {
            if (stateArray.get(i).getId() == ResponseString.getStateID()) {
                selected = true;
                selectedState = i;
            }
            if (selected)
                break;
        }

        spnrState.setSelection(selectedState);

        txtDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the last chosen date. DatePickerDialog takes a zero-based
                // month, hence frommonth - 1.
                toDatePickerDialog = new DatePickerDialog(MoneyTransferRegistration.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int fy, int fm, int fd) {

                        fromday = fd;
                        // The month is shifted back to one-based, then padded as in onCreate:
                        // month index 0 and day 9 give "01" and "09".
                        frommonth = fm + 1;
                        fromyear = fy;


                        String mnth, dt;

                        if (("" + frommonth).length() == 1)
                            mnth = "0" + frommonth;
                        else
                            mnth = "" + frommonth;

                        if (("" + fromday).length() == 1)
                            dt = "0" + fromday;
                        else
                            dt = "" + fromday;

                        currentdate = fromyear + "/" + mnth + "/" + dt;

                        // The label gets a trailing space that currentdate does not have; the
                        // request uses currentdate, not this text.
                        txtDOB.setText(new StringBuilder().append(fromyear).append("/")
                                .append(mnth).append("/").append(dt).append(" "));
                    }
                }, fromyear, frommonth - 1, fromday);
                toDatePickerDialog.show();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sender_name = edit_name.getText().toString();
                sender_mobno = edit_mobno.getText().toString();
                sendAddress = edit_address.getText().toString();
                sendPincode = edit_pincode.getText().toString();
                sendCity = edit_city.getText().toString();
                sendDistrict = edit_district.getText().toString();
                sendArea = edit_area.getText().toString();

                // The checks run in form order and stop at the first failure, which gets an error
                // dialog and focus. Only emptiness is checked here, not format.
                if (sender_mobno.isEmpty()) {
                    ShowErrorDialog(MoneyTransferRegistration.this, getResources().getString(R.string.plsentermobno), null);
                    edit_mobno.requestFocus();
                } else if (sender_name.isEmpty()) {
                    ShowErrorDialog(MoneyTransferRegistration.this, getResources().getString(R.string.plsentername), null);
                    edit_name.requestFocus();
                } else if (sendAddress.isEmpty()) {
                    ShowErrorDialog(MoneyTransferRegistration.this, "Please Enter Address", null);
                    edit_address.requestFocus();
                } else if (sendPincode.isEmpty()) {
                    ShowErrorDialog(MoneyTransferRegistration.this, "Please Enter Pincode", null);
                    edit_pincode.requestFocus();
                } else if (sendCity.isEmpty()) {
                    ShowErrorDialog(MoneyTransferRegistration.this, "Please Enter City", null);
                    edit_city.requestFocus();
                } else if (sendDistrict.isEmpty()) {
                    ShowErrorDialog(MoneyTransferRegistration.this, "Please Enter District", null);
                    edit_district.requestFocus();
                } else if (sendArea.isEmpty()) {
                    ShowErrorDialog(MoneyTransferRegistration.this, "Please Enter Area", null);
                    edit_area.requestFocus();
                } else if (spnrState.getSelectedItemPosition() <= 0) {
                    ShowErrorDialog(MoneyTransferRegistration.this, "Please Select State", null);
                    spnrState.requestFocus();
                } else {

                    // The state is sent by name, looked up by spinner position. This matches the
                    // shown entry because the adapter is built from this same list.
                    String sendState = stateArray.get(spnrState.getSelectedItemPosition()).getName();
                    // Name and mobile are stored before the request is sent, so they stay set even
                    // if enrollment fails.
                    SenderDetailGeSe.setSenderName(sender_name);
                    SenderDetailGeSe.setSenderMobno(sender_mobno);

                    try {
                        if (isNetworkConnected()) {
                            showLoading();

                            new AsyncMTSenderEnroll(MoneyTransferRegistration.this, new callback() {
                                @Override
                                public void run(String kyc_url) {

                                    // Success is read from the status code in ResponseString. The
                                    // callback argument is the URL passed on to the OTP dialog.
                                    if (ResponseString.getStcode() == 0) {
                                        hideLoading();

                                        // Runs only when the user confirms: it clears the stored
                                        // message, then shows an OTP dialog that cannot be
                                        // cancelled, for the returned URL.
                                        Closure call = () -> {
                                            ResponseString.setStmsg("");
                                            FragmentManager fragmentManager = getFragmentManager();
                                            CustomDialogCustOTP customDialogCustOTP = new CustomDialogCustOTP(kyc_url);
                                            customDialogCustOTP.setCancelable(false);
                                            customDialogCustOTP.show(fragmentManager, "dialog");
                                        };

                                        ShowConfirmationDialog(MoneyTransferRegistration.this, ResponseString.getStmsg(), call, null);

                                    } else {
                                        hideLoading();
                                        ShowErrorDialog(MoneyTransferRegistration.this, ResponseString.getStmsg(), null);
                                    }
                                    // Called after either outcome; onBackPressed also calls it.
                                    nullKYCDetails();
                                }
                            }, sendAddress, sendPincode, sendCity, sendDistrict, sendArea, sendState, currentdate).onPreExecute("EKO_CustomerEnroll");
                        } else {
                            ShowErrorDialog(MoneyTransferRegistration.this, getResources().getString(R.string.checkinternet), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private void callKYCClass() {
    }

    @Override
    public void onBackPressed() {
        // The screen returns RESULT_OK on back press whether or not enrollment happened.
        nullKYCDetails();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Fetches the state list and fills the spinner. The request is an MRREQ of type GSTL carrying
     * the user's mobile number and SMS password. CommonUtils.soapRequestdata wraps it for the
     * GetStateList operation, and it is posted as a SOAP byte body. The reply is turned into JSON.
     * STCODE 0 means STMSG holds the states; any other code means STMSG is error text, shown in a
     * dialog. Entries are appended, so each call adds to whatever stateArray already holds.
     */
    public void GetStateList() {
        try {
            if (isNetworkConnected()) {
                String mobno = ResponseString.getMobno().trim();
                String smspwd = ResponseString.getSmspwd().trim();

                String XMLdata = "<MRREQ><REQTYPE>GSTL</REQTYPE><MOBILENO>" + mobno + "</MOBILENO>" +
                        "<SMSPWD>" + smspwd + "</SMSPWD></MRREQ>";
                Rx2AndroidNetworking.post("https://www.paymentservice.example/mRechargeWSA/service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(CommonUtils.soapRequestdata(XMLdata, "GetStateList").getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetStateList")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String respJSON) {
                                JSONObject jsonObjResult = RegistrationActivity.GetJSON(respJSON);
                                if (jsonObjResult != null) {
                                    RegistrationActivity.WriteLog("Alex", jsonObjResult.toString());
                                    try {
                                        JSONObject xmlresp = jsonObjResult.getJSONObject("MRRESP");
                                        int stcode = xmlresp.getInt("STCODE");
                                        if (stcode == 0) {
                                            // STMSG is read either as an array, for several
                                            // states, or as a single object, for one state. Both
                                            // shapes fill the same list.
                                            if (xmlresp.get("STMSG") instanceof JSONArray) {
                                                JSONArray stAry = xmlresp.getJSONArray("STMSG");
                                                for (int i = 0; i < stAry.length(); i++) {
                                                    JSONObject obj = stAry.getJSONObject(i);
                                                    ListGeSe listGeSe = new ListGeSe();
                                                    listGeSe.setId(obj.getInt("STID"));
                                                    listGeSe.setName(obj.getString("STNM"));
                                                    stateArray.add(listGeSe);
                                                }
                                            } else {
                                                JSONObject obj = xmlresp.getJSONObject("STMSG");
                                                ListGeSe listGeSe = new ListGeSe();
                                                listGeSe.setId(obj.getInt("STID"));
                                                listGeSe.setName(obj.getString("STNM"));
                                                stateArray.add(listGeSe);
                                            }
                                            // The adapter and the match on the stored state id are
                                            // set here, once the list exists. With no match, the
                                            // spinner keeps its default selection.
                                            spnrState.setAdapter(new StateAdapter(MoneyTransferRegistration.this, R.layout.spinner_raw, stateArray));
                                            for (int i = 0; i < stateArray.size(); i++) {
                                                if (stateArray.get(i).getId() == ResponseString.getStateID()) {
                                                    spnrState.setSelection(i);
                                                    break;
                                                }
                                            }
                                        } else {
                                            String stmsg = xmlresp.getString("STMSG");
                                            ShowErrorDialog(MoneyTransferRegistration.this, stmsg, null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(MoneyTransferRegistration.this, "Data Parsing Error - State", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(MoneyTransferRegistration.this, "Data Parsing Error - State", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // Network or HTTP failures only show a toast. The spinner then
                                // stays without states, so submit keeps stopping at the state
                                // check.
                                String msg = getResources().getString(R.string.api_default_error);
                                Toast.makeText(MoneyTransferRegistration.this, msg + " -Patterns", Toast.LENGTH_LONG).show();
                            }
                        });
            } else {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
