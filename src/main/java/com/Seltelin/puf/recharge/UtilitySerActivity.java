/*
 * Builds a bill-payment screen whose input fields are defined by the server for one service ID,
 * then verifies and pays bills through SOAP calls. onCreate reads the intent extras, starts
 * location tracking and wires two buttons, then GetFieldList fetches the field definitions; each
 * one adds a text input or a segmented selector (with options from a second call,
 * AddSingleSelectionView) to the container, tagged "FIELD" + id. The GetFieldData family reads
 * those views back by tag and packs them into fieldData as "id|value" pairs joined by "$". The
 * info button sends a verify request, and a bill-details reply opens a dialog where extra amounts
 * can be added and payment confirmed; the submit button pays directly. Every Rx subscription joins
 * one CompositeDisposable, which is disposed in onDestroy.
 */
package com.Seltelin.puf.recharge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.BillAvenueGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.Beans.UBSerFieldGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.BillavenueCheckAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.checkedlist;
import com.Seltelin.puf.data.network.AppApiHelper;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.Seltelin.puf.widgets.FloatingEditText;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.squareup.picasso.Picasso;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import life.sabujak.roundedbutton.RoundedButton;

import mumayank.com.airlocationlibrary.AirLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public class UtilitySerActivity extends BaseActivity implements checkedlist {

    private RoundedButton btnSubmit, btnInfo;
    /**
     * Field definitions in the order the server sent them. Each reader method walks this list and
     * finds the matching view by "FIELD" + id, so the pair order in fieldData follows this list.
     * It is replaced on each successful field-list reply and is null before that.
     */
    private ArrayList<UBSerFieldGeSe> fieldArray;
    /**
     * Option list built by the latest master-list reply. Each AddSingleSelectionView reply
     * replaces it, so the per-field lists that later lookups use are kept in masterLists.
     */
    ArrayList<MasterDataGeSe> masterArray;
    /**
     * Maps a raw field id (without the "FIELD" prefix) to its option list. List index equals
     * segment position in that field's selector, which is how a selected position is turned into a
     * value.
     */
    private final HashMap<String, ArrayList<MasterDataGeSe>> masterLists = new HashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LinearLayout container;
    /**
     * fieldData holds "id|value" pairs joined by "$" with the trailing "$" removed, for example
     * fields 11 and 12 holding "9876" and "A" give "11|9876$12|A". confirmData is the text shown
     * in the payment confirmation dialog.
     */
    private String fieldData, confirmData, ServiceID, ServiceName;
    private AppApiHelper helper;
    private String SMSCode;
    private int[] source;
    private ImageView oprImage;
    private int oprID;
    /**
     * Tag ("FIELD" + id) of the last field whose ISAF flag is 1, or null when no field has it; the
     * verify reply fills this field from BAMT only when it is set.
     */
    private String amtField;
    Dialog billavenuedilog;
    /**
     * These views belong to the bill dialog, so they are assigned only once billavenuedilog has
     * run; run and the text watcher read them.
     */
    private TextView tvtotalamt, tvamtafterccf;
    private EditText etamtrcff;
    ArrayList<BillAvenueGeSe> billAvenuearray;
    tempClass tempclass;
    AlertDialog.Builder builder;
    private AirLocation airLocation;
    /**
     * Stay empty until the first AirLocation success. Each send path stops only when all three are
     * still empty.
     */
    private String longitude = "", latitude = "", accuracy = "";
    /**
     * Tag of the field whose name is exactly "Customer Name", or empty when there is none; the
     * verify reply writes the returned customer name into it.
     */
    private String crname = "";
    /**
     * BAMT from the latest bill reply, kept as text. run restarts every total from this value.
     */
    private String totalamount = "";
    /**
     * Last list handed to run. When it is non-empty, confirming in the bill dialog goes through
     * sendckeckedamt instead of the direct post.
     */
    ArrayList<String> selectedchecked = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_utility_services, null, false);
        // The screen's layout goes into the inherited containerLayout at index 0, so it comes
        // before any children already there.
        containerLayout.addView(contentView, 0);

        // A missing "oprid" extra leaves oprID at 0; the other extras are null when absent.
        if (getIntent() != null) {
            source = getIntent().getIntArrayExtra("src");
            ServiceID = getIntent().getStringExtra("serid");
            SMSCode = getIntent().getStringExtra("scode");
            ServiceName = getIntent().getStringExtra("sername");
            oprID = getIntent().getIntExtra("oprid", 0);
        }

        helper = new AppApiHelper();
        container = (LinearLayout) contentView.findViewById(R.id.detail_container);

        btnSubmit = (RoundedButton) contentView.findViewById(R.id.btnSubmit);
        btnInfo = (RoundedButton) contentView.findViewById(R.id.btninfo);
        oprImage = (ImageView) contentView.findViewById(R.id.opr_image);
        UpdateToolbarTitle(ServiceName);

        // getIdentifier returns 0 when no drawable named "img" + ServiceID exists, and only then
        // is the logo loaded from the remote image path. Both loads fall back to
        // image_not_available on error.
        int resId = getResources().getIdentifier("img" + ServiceID, "drawable", getPackageName());

        if (resId != 0) {
            Picasso.get().load(resId).fit().error(R.drawable.image_not_available).into(oprImage);
        } else {
            String image = "https://www.rechargeportal.example/Images/CompanyLogo/" + ServiceID + ".jpg";
            Picasso.get().load(image).fit().error(R.drawable.image_not_available).into(oprImage);
        }

        // On success all three coordinates are written together as strings through concatenation,
        // for example 12.5 becomes "12.5".
        airLocation = new AirLocation(this, true, true, new AirLocation.Callbacks() {
            @Override
            public void onSuccess(@NonNull Location location) {
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
                accuracy = location.getAccuracy() + "";
            }

            @Override
            public void onFailed(@NonNull AirLocation.LocationFailedEnum locationFailedEnum) {
                // A failure only shows the enum name; the stored coordinates are left unchanged,
                // so they stay empty if no fix has arrived yet.
                Toast.makeText(UtilitySerActivity.this, locationFailedEnum.name(), Toast.LENGTH_LONG).show();
            }
        });

        // Info button: validates the inputs, then sends a UBVB verify request and shows either the
        // bill dialog or a key/value summary.
        btnInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // GetFieldDatavery also fills fieldData, but it lets a mandatory amount field
                    // stay empty, because the reply can fill that field.
                    if (!GetFieldDatavery())
                        return;

                    if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                        ShowErrorDialog(UtilitySerActivity.this, "Location detail not found", null);
                        return;
                    }

                    if (fieldData.isEmpty()) {
                        ShowErrorDialog(UtilitySerActivity.this, "Fill all require field", null);
                        return;
                    }
                    if (!isNetworkConnected()) {
                        ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.checkinternet), null);
                        return;
                    }
                    // The "FIELDPIN" view exists only when getRequiredSmsPin was true while the
                    // fields were built. On a failed check the inherited error field is shown.
                    if (ResponseString.getRequiredSmsPin()) {
                        FloatingEditText et = container.findViewWithTag("FIELDPIN");
                        String smsPin = et.getText().toString();

                        if (!checkSMSPin(UtilitySerActivity.this, smsPin)) {
                            ShowErrorDialog(UtilitySerActivity.this, error, null);
                            return;
                        }
                    }
                    // The verify payload uses "id|value|name" triples from GetFieldDataVaryRequest
                    // rather than fieldData.
                    String fieldVary = GetFieldDataVaryRequest();
                    showLoading();
                    // The XML is built by plain concatenation. Only DATA goes through htmlEncode,
                    // which escapes characters such as < and & in field text; the mobile number
                    // and password are trimmed.
                    String name = "<MRREQ><REQTYPE>UBVB</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                            + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SID>" + ServiceID
                            + "</SID><DATA>" + TextUtils.htmlEncode(fieldVary) + "</DATA><LO>" + longitude + "</LO><LA>" + latitude
                            + "</LA><GA>" + accuracy + "</GA></MRREQ>";

                    String soapRequest1 = CommonUtils.soapRequestdata(name, "UB_VerifyBill");
                    // The call runs on the io scheduler and its result is delivered on the main
                    // thread, which lets the handlers touch views directly.
                    helper.doServerApiCall(soapRequest1, "UB_VerifyBill", "https://www.rechargeportal.example/mRechargeWSA/Service.asmx")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<String>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    disposables.add(d);
                                }

                                @Override
                                public void onSuccess(@NonNull String s) {
                                    // GetJSON returns null when no JSON can be read. Otherwise
                                    // MRRESP holds STCODE, where 0 means success, and STMSG holds
                                    // either the payload or the error text.
                                    JSONObject jsonobj = GetJSON(s);

                                    if (jsonobj != null) {
                                        WriteLog("Tester", jsonobj.toString());

                                        try {
                                            JSONObject jsonobj1 = jsonobj.getJSONObject("MRRESP");
                                            int stcode = jsonobj1.getInt("STCODE");

                                            if (stcode == 0) {
                                                JSONObject jst = jsonobj1.getJSONObject("STMSG");
                                                // A BILLRESP object opens the bill dialog. AMTOPT is
                                                // optional and defaults to an empty array, while
                                                // REQID is required, and a missing REQID ends in
                                                // "Data Parsing Error".
                                                if (jst.has("BILLRESP")) {
                                                    JSONObject jsonBill = jst.getJSONObject("BILLRESP");
                                                    JSONArray jsonarry = new JSONArray();
                                                    if (jst.has("AMTOPT")) {
                                                        jsonarry = jst.getJSONArray("AMTOPT");
                                                    }
                                                    String reqid = jst.getString("REQID");
                                                    billavenuedilog(jsonBill, jsonarry, reqid);
                                                } else {
                                                    // Without BILLRESP every STMSG entry becomes one
                                                    // line with hyphens turned into spaces, for example
                                                    // {"Bill-Amount":"450"} gives "Bill Amount : 450".
                                                    // Line order follows the JSONObject key iteration.
                                                    Iterator<?> keys = jst.keys();
                                                    StringBuilder sb = new StringBuilder();

                                                    while (keys.hasNext()) {
                                                        String key = (String) keys.next();
                                                        String value = jst.getString(key);

                                                        key = key.replace("-", " ");
                                                        sb.append(key + " : " + value + "\n");
                                                    }

                                                    // BAMT is read from MRRESP, not from STMSG. If it is
                                                    // missing, getString throws and the catch below
                                                    // shows "Data Parsing Error".
                                                    if (amtField != null) {
                                                        container.<FloatingEditText>findViewWithTag(amtField).setText(jsonobj1.getString("BAMT"));
                                                    }
                                                    // The name is copied only when a "Customer Name"
                                                    // field was defined and the reply has a
                                                    // Customer-Name key.
                                                    FloatingEditText et = container.<FloatingEditText>findViewWithTag(crname);
                                                    if (!crname.equals("")) {
                                                        if (jst.has("Customer-Name")) {
                                                            et.setText(jst.getString("Customer-Name"));
                                                        }
                                                    }
                                                    // Info-only dialog; its OK action runs nothing
                                                    // beyond closing it.
                                                    new AwesomeInfoDialog(UtilitySerActivity.this)
                                                            .setTitle(R.string.app_name)
                                                            .setMessage(sb.toString())
                                                            .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                                            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                                            .setCancelable(true)
                                                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                            .setPositiveButtonTextColor(R.color.white)
                                                            .setPositiveButtonClick(new Closure() {
                                                                @Override
                                                                public void exec() {

                                                                }
                                                            })
                                                            .show();
                                                }
                                            } else {
                                                // A non-zero STCODE means STMSG holds the error
                                                // text.
                                                ShowErrorDialog(UtilitySerActivity.this, jsonobj1.getString("STMSG"), null);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ShowErrorDialog(UtilitySerActivity.this, "Data Parsing Error", null);
                                        }
                                    } else {
                                        ShowErrorDialog(UtilitySerActivity.this, "Data Parsing Error", null);
                                    }
                                    hideLoading();
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    // A transport failure hides the loader before showing the
                                    // generic API error.
                                    hideLoading();
                                    ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.api_default_error), null);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Submit button: pays directly with UBBP. Unlike the verify request, this payload carries
        // only MOBILENO, SMSPWD, SID and DATA.
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // GetFieldData enforces every mandatory field, amount fields included, and
                    // rebuilds fieldData.
                    if (!GetFieldData()) {
                        return;
                    }

                    if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                        ShowErrorDialog(UtilitySerActivity.this, "Location detail not found", null);
                        return;
                    }

                    if (fieldData.isEmpty()) {
                        ShowErrorDialog(UtilitySerActivity.this, "Fill all require field", null);
                        return;
                    }

                    // ValidateSMSPin returns an empty string when the PIN is acceptable; any other
                    // text is shown as the error.
                    if (ResponseString.getRequiredSmsPin()) {
                        FloatingEditText et = container.findViewWithTag("FIELDPIN");
                        String smsPin = ValidateSMSPin(et.getText());

                        if (!smsPin.isEmpty()) {
                            ShowErrorDialog(UtilitySerActivity.this, smsPin, null);
                            return;
                        }
                    }

                    if (!isNetworkConnected()) {
                        ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.checkinternet), null);
                        return;
                    }
                    showLoading();
                    String name = "<MRREQ><REQTYPE>UBBP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                            + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SID>" + ServiceID
                            + "</SID><DATA>" + TextUtils.htmlEncode(fieldData.trim()) + "</DATA></MRREQ>";

                    String soapRequest1 = CommonUtils.soapRequestdata(name, "UB_BillPayment");
                    helper.doServerApiCall(soapRequest1, "UB_BillPayment", "https://www.rechargeportal.example/mRechargeWSA/Service.asmx")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<String>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    disposables.add(d);
                                }

                                @Override
                                public void onSuccess(@NonNull String s) {
                                    JSONObject jsonobj = GetJSON(s);

                                    if (jsonobj != null) {
                                        WriteLog("Tester", jsonobj.toString());

                                        try {
                                            JSONObject jsonobj1 = jsonobj.getJSONObject("MRRESP");
                                            int stcode = jsonobj1.getInt("STCODE");
                                            // On success the inherited balance methods run, a
                                            // toast shows STMSG, and HomeActivity is started as
                                            // this screen finishes.
                                            if (stcode == 0) {
                                                GetLatestBalance();
                                                UpdateBalance();
                                                Toast.makeText(UtilitySerActivity.this, jsonobj1.getString("STMSG"), Toast.LENGTH_LONG).show();
                                                finish();
                                                Intent i = new Intent(UtilitySerActivity.this, HomeActivity.class);
                                                startActivity(i);
                                                finish();
                                            } else {
                                                ShowErrorDialog(UtilitySerActivity.this, jsonobj1.getString("STMSG"), null);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ShowErrorDialog(UtilitySerActivity.this, "Data Parsing Error", null);
                                        }
                                    } else {
                                        ShowErrorDialog(UtilitySerActivity.this, "Data Parsing Error", null);
                                    }
                                    hideLoading();
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    // The generic API error is shown when the call itself fails.
                                    ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.api_default_error), null);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        GetFieldList();
    }

    /**
     * Builds the bill dialog from BILLRESP: the bill text fields, an optional list of AMTOPT
     * extras, an input whose value is added to the total, and a pay button. Each listed key is
     * required; a JSONException skips the remaining setup at the catch below, yet the dialog is
     * still shown.
     */
    private void billavenuedilog(JSONObject jsonBill, JSONArray jsonarry, String reqid) {
        billavenuedilog = new Dialog(this, R.style.DialogSlideAnim);
        billavenuedilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        billavenuedilog.setContentView(R.layout.billavnue_layout);
        billavenuedilog.setCancelable(true);

        // The "Biller-Name" value goes into the billername view even though the local variable is
        // named tvbno.
        TextView tvbno = (TextView) billavenuedilog.findViewById(R.id.billername);
        TextView tvcname = (TextView) billavenuedilog.findViewById(R.id.customername);
        TextView tvbdate = (TextView) billavenuedilog.findViewById(R.id.billdate);
        TextView tvbperiod = (TextView) billavenuedilog.findViewById(R.id.billperiod);
        TextView tvbnumber = (TextView) billavenuedilog.findViewById(R.id.billnumber);
        TextView tvddate = (TextView) billavenuedilog.findViewById(R.id.duedate);
        tvtotalamt = (TextView) billavenuedilog.findViewById(R.id.tvtotalamount);
        RecyclerView rvchkbox = (RecyclerView) billavenuedilog.findViewById(R.id.rvchekbox);
        tvamtafterccf = (TextView) billavenuedilog.findViewById(R.id.tvamountafterccf);
        etamtrcff = (EditText) billavenuedilog.findViewById(R.id.etamountccf);
        RoundedButton btn1 = (RoundedButton) billavenuedilog.findViewById(R.id.button4);
        try {
            tvbno.setText(jsonBill.getString("Biller-Name"));
            tvcname.setText(jsonBill.getString("Customer-Name"));
            tvbdate.setText(jsonBill.getString("Bill-Date"));
            tvbperiod.setText(jsonBill.getString("Bill-Period"));
            tvbnumber.setText(jsonBill.getString("Bill-Number"));
            tvddate.setText(jsonBill.getString("DueDate"));
            tvtotalamt.setText(jsonBill.getString("BAMT"));
            // BAMT is kept separately because run recomputes tvtotalamt from this base every time.
            totalamount = jsonBill.getString("BAMT");
            billAvenuearray = new ArrayList<BillAvenueGeSe>();
            // The adapter is attached only when AMTOPT has entries; with an empty array the list
            // stays without an adapter.
            if (jsonarry.length() > 0) {
                for (int i = 0; i < jsonarry.length(); i++) {
                    JSONObject jsonobj = jsonarry.getJSONObject(i);
                    BillAvenueGeSe bas = new BillAvenueGeSe();
                    bas.setAmtname(jsonobj.getString("AMTNM"));
                    bas.setAmtvalue(jsonobj.getString("AMTVAL"));

                    billAvenuearray.add(bas);
                }

                // The adapter gets this activity, which implements checkedlist, along with the
                // option list.
                BillavenueCheckAdapter bcA = new BillavenueCheckAdapter(this, billAvenuearray, R.layout.billavenue_row);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
                rvchkbox.setLayoutManager(mLayoutManager);
                rvchkbox.setItemAnimator(new DefaultItemAnimator());
                rvchkbox.setAdapter(bcA);
            }

            // Keeps tvamtafterccf equal to the shown total plus the typed extra; for example a
            // total of 450 with 20 typed gives 470, and clearing the input gives 450. Both texts
            // must be whole numbers for parseInt.
            etamtrcff.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!etamtrcff.getText().toString().isEmpty()) {
                        int base = Integer.parseInt(etamtrcff.getText().toString());
                        int sum1 = Integer.parseInt(tvtotalamt.getText().toString()) + base;
                        tvamtafterccf.setText(String.valueOf(sum1));
                    } else {
                        int base = 0;
                        int sum1 = Integer.parseInt(tvtotalamt.getText().toString()) + base;
                        tvamtafterccf.setText(String.valueOf(sum1));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Before anything is typed, the amount after the extra equals the bill total.
            int sum = Integer.parseInt(tvtotalamt.getText().toString());
            tvamtafterccf.setText(String.valueOf(sum));

            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // utilityconfirm runs first so that amount fields hold the current total and
                    // confirmData is rebuilt before it goes into the dialog.
                    utilityconfirm();
                    builder = new AlertDialog.Builder(UtilitySerActivity.this);
                    builder.setTitle(R.string.app_name);
                    builder.setIcon(R.drawable.confirmation);
                    builder.setMessage(confirmData);
                    builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //send amount with checked
                            if (selectedchecked.size() > 0) {
                                // The selected amounts are joined with commas and no trailing
                                // comma, for example ["50","30"] gives "50,30", and are then
                                // handed to sendckeckedamt.
                                StringBuilder checkamt = new StringBuilder();
                                for (int i = 0; i < selectedchecked.size(); i++) {
                                    if (i != selectedchecked.size() - 1)
                                        checkamt.append(selectedchecked.get(i) + ",");
                                    else
                                        checkamt.append(selectedchecked.get(i));
                                }
                                sendckeckedamt(checkamt.toString(), reqid);
                                dialog.dismiss();
                            } else {
                                //send without ccf option
                                try {
                                    // With nothing selected, the same checks as on submit run
                                    // again, and the payment is posted straight through
                                    // AndroidNetworking rather than helper, with the location tags
                                    // included.
                                    if (!GetFieldData()) {
                                        return;
                                    }

                                    if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                                        ShowErrorDialog(UtilitySerActivity.this, "Location detail not found", null);
                                        return;
                                    }

                                    if (fieldData.isEmpty()) {
                                        ShowErrorDialog(UtilitySerActivity.this, "Fill all require field", null);
                                        return;
                                    }

                                    if (ResponseString.getRequiredSmsPin()) {
                                        FloatingEditText et = container.findViewWithTag("FIELDPIN");
                                        String smsPin = et.getText().toString();

                                        if (!checkSMSPin(UtilitySerActivity.this, smsPin)) {
                                            ShowErrorDialog(UtilitySerActivity.this, error, null);
                                            return;
                                        }
                                    }

                                    if (!isNetworkConnected()) {
                                        ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.checkinternet), null);
                                        return;
                                    }

                                    // The static progress dialog in HomeActivity is closed here
                                    // and again once the response has been handled.
                                    HomeActivity.closeProgressDialog();
                                    String name = "<MRREQ><REQTYPE>UBBP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                                            + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SID>"
                                            + ServiceID + "</SID><DATA>" + TextUtils.htmlEncode(fieldData.trim()) + "</DATA><LO>" + longitude
                                            + "</LO><LA>" + latitude + "</LA><GA>" + accuracy + "</GA></MRREQ>";

                                    String soapRequest1 = CommonUtils.soapRequestdata(name, "UB_BillPayment");
                                    // The SOAP text is sent as a raw byte body with the soap+xml
                                    // content type, tagged "UB_BillPayment" and given high
                                    // priority.
                                    AndroidNetworking.post("https://www.rechargeportal.example/mRechargeWSA/service.asmx")
                                            .setContentType("application/soap+xml")
                                            .addByteBody(soapRequest1.getBytes())
                                            .setTag("UB_BillPayment")
                                            .setPriority(Priority.HIGH)
                                            .build()
                                            .getAsString(new StringRequestListener() {
                                                @Override
                                                public void onResponse(String response) {

                                                    try {
                                                        // Keeps only the text from the first "{" to the last
                                                        // "}", which pulls embedded JSON out of the SOAP
                                                        // reply, for example "<r>{\"MRRESP\":{}}</r>"
                                                        // becomes "{\"MRRESP\":{}}". With no brace,
                                                        // substring throws, the raw text is parsed instead,
                                                        // and that fails into "Data Parsing Error".
                                                        int i1 = response.indexOf("{");
                                                        int i2 = response.lastIndexOf("}");
                                                        response = response.substring(i1, i2 + 1);
                                                    } catch (Exception jse) {
                                                        jse.printStackTrace();
                                                    }
                                                    JSONObject jsonobj = null;

                                                    try {
                                                        jsonobj = new JSONObject(response);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    if (jsonobj != null) {
                                                        try {
                                                            JSONObject jsonobj1 = jsonobj.getJSONObject("MRRESP");
                                                            int stcode = jsonobj1.getInt("STCODE");
                                                            // After success the inputs are reset, both dialogs
                                                            // close and the selection list is emptied, so the
                                                            // next confirm starts with no extras.
                                                            if (stcode == 0) {
                                                                ShowSuccessDialog(UtilitySerActivity.this, jsonobj1.getString("STMSG"), null);
                                                                GetFieldDataClear();
                                                                dialog.dismiss();
                                                                selectedchecked.clear();
                                                                billavenuedilog.dismiss();
                                                            } else {
                                                                ShowErrorDialog(UtilitySerActivity.this, jsonobj1.getString("STMSG"), null);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            ShowErrorDialog(UtilitySerActivity.this, "Data Parsing Error", null);
                                                        }
                                                    } else {
                                                        ShowErrorDialog(UtilitySerActivity.this, "Data Parsing Error", null);
                                                    }

                                                    HomeActivity.closeProgressDialog();
                                                }

                                                @Override
                                                public void onError(ANError anError) {
                                                    // Transport failures show the generic API error.
                                                    ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.api_default_error), null);
                                                }
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Cancel closes only the confirmation; the bill dialog stays open.
                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        billavenuedilog.show();
    }

    /**
     * Resets only mandatory inputs: a selector past the first segment moves back to segment 0, and
     * non-empty text is cleared, while optional fields keep their values. fieldData is then
     * rebuilt from the reset views.
     */
    private void GetFieldDataClear() {
        StringBuilder sbPara = new StringBuilder();
        try {
            int fSize = fieldArray.size();
            UBSerFieldGeSe fData;
            ViewGroup container = (ViewGroup) UtilitySerActivity.this.container;

            for (int i = 0; i < fSize; i++) {
                fData = fieldArray.get(i);

                if (fData.getFieldType().equalsIgnoreCase("master") || fData.getFieldType().equalsIgnoreCase("choice")) {
                    SegmentedControl temp = container.findViewWithTag("FIELD" + fData.getFieldId());

                    if (fData.isMandatory()) {
                        if (temp.getSelectedAbsolutePosition() > 0) {
                            temp.setSelectedSegment(0);
                        }
                    }
                    // A position of -1 (no selection) gives an empty value; otherwise the value
                    // comes from masterLists at that position.
                    sbPara.append(fData.getFieldId()).append("|").append(temp.getSelectedAbsolutePosition() < 0 ? "" : masterLists.get(fData.getFieldId()).get(temp.getSelectedAbsolutePosition()).getValue_field()).append("$");
                } else {
                    FloatingEditText temp = container.findViewWithTag("FIELD" + fData.getFieldId());
                    if (fieldArray.get(i).isMandatory()) {
                        if (temp.getText().toString().length() > 0) {
                            temp.setText("");
                        }
                    }

                    sbPara.append(fieldArray.get(i).getFieldId()).append("|");
                    sbPara.append(temp.getText().toString()).append("$");
                }
            }
            String para_str = sbPara.toString();
            // Drops the trailing "$". With an empty field list the string is empty, so
            // substring(0, -1) throws and the catch shows the error dialog.
            fieldData = para_str.substring(0, para_str.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            ShowErrorDialog(this, "Error Occured - Get Field Data", null);
        }
    }

    /**
     * Writes the bill-dialog total into every field whose AmountField flag is 1, then builds the
     * confirmation text. For example "Consumer Number" 123 and "Amount" 450 give "Please conform
     * bill payment details\nConsumer Number:123\nAmount:450".
     */
    private void utilityconfirm() {
        StringBuilder sbPara = new StringBuilder();
        try {
            ViewGroup container = (ViewGroup) UtilitySerActivity.this.container;

            for (int i = 0; i < fieldArray.size(); i++) {
                // Because the amount views now hold tvtotalamt, the GetFieldData call made by a
                // later payment picks up the total that includes the ticked extras.
                if (fieldArray.get(i).getAmountField() == 1) {
                    FloatingEditText temp = container.<FloatingEditText>findViewWithTag("FIELD" + fieldArray.get(i).getFieldId());
                    temp.setText(tvtotalamt.getText().toString());
                }
            }

            sbPara.append("Please conform bill payment details").append("\n");
            UBSerFieldGeSe fData;

            for (int i = 0; i < fieldArray.size(); i++) {
                fData = fieldArray.get(i);

                if (fData.getFieldType().equalsIgnoreCase("master") || fData.getFieldType().equalsIgnoreCase("choice")) {
                    SegmentedControl temp = container.findViewWithTag("FIELD" + fData.getFieldId());
                    sbPara.append(fData.getFieldName()).append(":");
                    sbPara.append(temp.getSelectedAbsolutePosition() < 0 ? "" : masterLists.get(fData.getFieldId()).get(temp.getSelectedAbsolutePosition()).getValue_field()).append("\n");
                } else {
                    FloatingEditText temp = container.findViewWithTag("FIELD" + fData.getFieldId());
                    sbPara.append(fData.getFieldName()).append(":");
                    sbPara.append(temp.getText().toString()).append("\n");
                }
                String para_str = sbPara.toString();

                // confirmData is reassigned on every pass, so the value left after the last field
                // is the full text without its final newline.
                confirmData = para_str.substring(0, para_str.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShowErrorDialog(this, "Error Occured - Get Field Data", null);
        }
    }


    /**
     * Checks mandatory inputs and fills fieldData for payment. It returns false after showing an
     * error dialog. Selectors are found by their "FIELD" + id tag, and their value comes from
     * that selector's own option list at the selected index.
     */
    private boolean GetFieldData() {
        StringBuilder sbPara = new StringBuilder();
        try {
            int fSize = fieldArray.size();
            UBSerFieldGeSe fData;
            ViewGroup container = (ViewGroup) UtilitySerActivity.this.container;

            for (int i = 0; i < fSize; i++) {
                fData = fieldArray.get(i);

                if (fData.getFieldType().equalsIgnoreCase("master") || fData.getFieldType().equalsIgnoreCase("choice")) {
                    SegmentedControl temp = container.findViewWithTag("FIELD" + fData.getFieldId());

                    if (fData.isMandatory()) {
                        if (temp.getSelectedAbsolutePosition() < 0) {
                            ShowErrorDialog(this, "Select " + fData.getFieldName(), null);
                            return false;
                        }
                    }
                    // For an optional selector left unpicked, the position is -1, and an empty
                    // value is sent.
                    sbPara.append(fData.getFieldId()).append("|").append(temp.getSelectedAbsolutePosition() < 0 ? "" : masterLists.get(fData.getFieldId()).get(temp.getSelectedAbsolutePosition()).getValue_field()).append("$");
                } else {
                    FloatingEditText temp = container.findViewWithTag("FIELD" + fData.getFieldId());
                    if (fieldArray.get(i).isMandatory()) {
                        // Only the length is checked, so text made only of spaces passes.
                        if (temp.getText().toString().length() <= 0) {
                            ShowErrorDialog(this, "Enter " + fData.getFieldName(), null);
                            return false;
                        }
                    }

                    sbPara.append(fieldArray.get(i).getFieldId()).append("|");
                    // The text is appended as it stands; trimming happens only on the whole string
                    // when it is sent.
                    sbPara.append(temp.getText()).append("$");
                }
            }
            String para_str = sbPara.toString();

            // For example, pairs "11|9876$" and "12|A$" end up as "11|9876$12|A".
            fieldData = para_str.substring(0, para_str.length() - 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ShowErrorDialog(this, "Error Occured - Get Field Data", null);
            return false;
        }
    }

    /**
     * Builds the verify payload as "id|value|name" triples with no mandatory checks and without
     * touching fieldData; for example "11|9876|Consumer Number$12|A|Zone". An exception shows an
     * error and returns an empty string.
     */
    private String GetFieldDataVaryRequest() {
        StringBuilder sbPara = new StringBuilder();
        try {
            UBSerFieldGeSe fData;
            ViewGroup container = (ViewGroup) UtilitySerActivity.this.container;
            for (int i = 0; i < fieldArray.size(); i++) {
                fData = fieldArray.get(i);
                if (fData.getFieldType().equalsIgnoreCase("master") || fData.getFieldType().equalsIgnoreCase("choice")) {
                    SegmentedControl temp = container.findViewWithTag("FIELD" + fieldArray.get(i).getFieldId());

                    // A selector's value is looked up in masterLists by its position, and an empty
                    // value is used when nothing is selected.
                    sbPara.append(fData.getFieldId()).append("|")
                            .append(temp.getSelectedAbsolutePosition() < 0 ? "" : masterLists.get(fData.getFieldId()).get(temp.getSelectedAbsolutePosition()).getValue_field())
                            .append("|")
                            .append(fData.getFieldName())
                            .append("$");
                } else {
                    FloatingEditText temp = container.findViewWithTag("FIELD" + fieldArray.get(i).getFieldId());
                    sbPara.append(fieldArray.get(i).getFieldId()).append("|");

                    sbPara.append(temp.getText().toString()).append("|");
                    sbPara.append(fieldArray.get(i).getFieldName()).append("$");
                }
            }
            String para_str = sbPara.toString();

            // Drops the trailing "$" of the last triple.
            return para_str.substring(0, para_str.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            ShowErrorDialog(this, "Error Occured - Get Field Data", null);
            return "";
        }
    }

    /**
     * Validation for the verify flow: mandatory selectors need a selection, and mandatory text
     * fields must be non-empty unless their AmountField flag is 1. It then fills fieldData in the
     * same "id|value" form as GetFieldData.
     */
    private boolean GetFieldDatavery() {
        StringBuilder sbPara = new StringBuilder();
        try {
            int fSize = fieldArray.size();
            UBSerFieldGeSe fData;
            ViewGroup container = (ViewGroup) UtilitySerActivity.this.container;

            for (int i = 0; i < fSize; i++) {
                fData = fieldArray.get(i);
                // One tag lookup per field; the view is cast according to FLDTYPE, and a type that
                // doesn't match throws ClassCastException, which the catch below turns into an
                // error dialog.
                View field = container.findViewWithTag("FIELD" + fData.getFieldId());

                if (fData.getFieldType().equalsIgnoreCase("master") || fData.getFieldType().equalsIgnoreCase("choice")) {
                    SegmentedControl temp1 = (SegmentedControl) field;

                    fData.getPrimaryField();

                    if (fData.isMandatory()) {
                        if (temp1.getSelectedAbsolutePosition() < 0) {
                            ShowErrorDialog(this, "Select " + fData.getFieldName(), null);
                            return false;
                        }
                    }
                } else {
                    if (fieldArray.get(i).isMandatory() && fieldArray.get(i).getAmountField() == 0) {
                        if (((FloatingEditText) field).getText().toString().length() <= 0) {
                            ShowErrorDialog(this, "Enter " + fData.getFieldName(), null);
                            return false;
                        }
                    }
                }

                // The second pass over the same field serializes it only after the checks above
                // have passed.
                if (fData.getFieldType().equalsIgnoreCase("master") || fData.getFieldType().equalsIgnoreCase("choice")) {
                    SegmentedControl temp1 = (SegmentedControl) field;
                    sbPara.append(fData.getFieldId()).append("|").append(temp1.getSelectedAbsolutePosition() < 0 ? "" : masterLists.get(fData.getFieldId()).get(temp1.getSelectedAbsolutePosition()).getValue_field()).append("$");

                } else {
                    sbPara.append(fieldArray.get(i).getFieldId()).append("|");
                    sbPara.append(((FloatingEditText) field).getText().toString()).append("$");
                }
            }
            String para_str = sbPara.toString();

            // Drops the trailing "$", as in GetFieldData.
            fieldData = para_str.substring(0, para_str.length() - 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ShowErrorDialog(this, "Error Occured - Get Field Data", null);
            return false;
        }
    }

    /**
     * Repeats the submit checks and sends a UBBP payment through helper. On success it refreshes
     * the balance and returns to HomeActivity, the same way the submit button does.
     */
    private void sendckeckedamt(String checkamt, String reqid) {


        try {

            // GetFieldData rereads the views here, so amount fields carry the total written by
            // utilityconfirm.
            if (!GetFieldData()) {
                return;
            }

            if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                ShowErrorDialog(UtilitySerActivity.this, "Location detail not found", null);
                return;
            }

            if (fieldData.isEmpty()) {
                ShowErrorDialog(UtilitySerActivity.this, "Fill all require field", null);
                return;
            }

            if (ResponseString.getRequiredSmsPin()) {
                FloatingEditText et = container.findViewWithTag("FIELDPIN");
                String smsPin = ValidateSMSPin(et.getText());

                if (!smsPin.isEmpty()) {
                    ShowErrorDialog(UtilitySerActivity.this, smsPin, null);
                    return;
                }
            }

            if (!isNetworkConnected()) {
                ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            showLoading();
            // Payload without location tags, the same as the submit button's.
            String name = "<MRREQ><REQTYPE>UBBP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                    + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SID>" + ServiceID
                    + "</SID><DATA>" + TextUtils.htmlEncode(fieldData.trim()) + "</DATA></MRREQ>";

            String soapRequest1 = CommonUtils.soapRequestdata(name, "UB_BillPayment");
            helper.doServerApiCall(soapRequest1, "UB_BillPayment", "https://www.rechargeportal.example/mRechargeWSA/Service.asmx")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(@NonNull String s) {
                            JSONObject jsonobj = GetJSON(s);

                            if (jsonobj != null) {
                                WriteLog("Tester", jsonobj.toString());

                                try {
                                    JSONObject jsonobj1 = jsonobj.getJSONObject("MRRESP");
                                    int stcode = jsonobj1.getInt("STCODE");
                                    if (stcode == 0) {
                                        GetLatestBalance();
                                        UpdateBalance();
                                        Toast.makeText(UtilitySerActivity.this, jsonobj1.getString("STMSG"), Toast.LENGTH_LONG).show();
                                        finish();
                                        Intent i = new Intent(UtilitySerActivity.this, HomeActivity.class);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        ShowErrorDialog(UtilitySerActivity.this, jsonobj1.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ShowErrorDialog(UtilitySerActivity.this, "Data Parsing Error", null);
                                }
                            } else {
                                ShowErrorDialog(UtilitySerActivity.this, "Data Parsing Error", null);
                            }
                            hideLoading();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // On a transport failure the generic error is shown and the loader
                            // hidden.
                            ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.api_default_error), null);
                            hideLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the field definitions (UBGFL) for ServiceID and builds an input view for each one.
     * STMSG may be an array or a single object, and both are parsed the same way; FLDID, FLDNAME,
     * FLDTYPE, MAXLEN, ISPF, ISAF and ISMND are all required.
     */
    private void GetFieldList() {
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            showLoading();
            String name = "<MRREQ><REQTYPE>UBGFL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                    + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SID>" + ServiceID
                    + "</SID></MRREQ>";

            String soapRequest1 = CommonUtils.soapRequestdata(name, "UB_GetFieldList");
            helper.doServerApiCall(soapRequest1, "UB_GetFieldList", "https://www.rechargeportal.example/mRechargeWSA/Service.asmx")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(@NonNull String s) {
                            JSONObject jsonobj = GetJSON(s);

                            if (jsonobj != null) {
                                WriteLog("Tester", jsonobj.toString());

                                try {
                                    JSONObject jsonobj1 = jsonobj.getJSONObject("MRRESP");
                                    int stcode = jsonobj1.getInt("STCODE");

                                    if (stcode == 0) {
                                        // A fresh list on each successful reply; views from
                                        // earlier replies are not removed here.
                                        fieldArray = new ArrayList<>();
                                        Object jstmsg = jsonobj1.get("STMSG");
                                        if (jstmsg instanceof JSONArray) {
                                            JSONArray jsonarray = jsonobj1.getJSONArray("STMSG");

                                            for (int i = 0; i < jsonarray.length(); i++) {
                                                JSONObject jsonobj2 = jsonarray.getJSONObject(i);
                                                UBSerFieldGeSe fG = new UBSerFieldGeSe();

                                                fG.setFieldId(jsonobj2.getString("FLDID"));
                                                fG.setFieldName(jsonobj2.getString("FLDNAME"));
                                                fG.setFieldType(jsonobj2.getString("FLDTYPE"));
                                                fG.setMaxlength(jsonobj2.getInt("MAXLEN"));
                                                fG.setPrimaryField(jsonobj2.getInt("ISPF"));
                                                fG.setAmountField(jsonobj2.getInt("ISAF"));

                                                // Only ISMND equal to 1 marks a field mandatory; any
                                                // other value leaves it optional.
                                                if (jsonobj2.getInt("ISMND") == 1) {
                                                    fG.setMandatory(true);

                                                } else {
                                                    fG.setMandatory(false);
                                                }
                                                fieldArray.add(fG);

                                                // The match is exact and case-sensitive, and if
                                                // several fields match, the last one wins.
                                                if (jsonobj2.getString("FLDNAME").equals("Customer Name")) {
                                                    crname = "FIELD" + jsonobj2.getString("FLDID");
                                                }

                                                if (jsonobj2.getInt("ISAF") == 1) {
                                                    amtField = "FIELD" + jsonobj2.getString("FLDID");
                                                }

                                                // "master" and "choice" (any case) become selectors,
                                                // which appear only after their own option request
                                                // returns, so they can be added after later text
                                                // fields. Readers find views by tag, so the visual
                                                // order doesn't affect the data.
                                                if (jsonobj2.getString("FLDTYPE").equalsIgnoreCase("master") || jsonobj2.getString("FLDTYPE").equalsIgnoreCase("choice")) {
                                                    AddSingleSelectionView(jsonobj2.getString("FLDNAME"), jsonobj2.getString("FLDID"));
                                                } else {
                                                    // Only "Numeric" (any case) gets a number keyboard;
                                                    // every other type uses plain text input.
                                                    int inputType = jsonobj2.getString("FLDTYPE").equalsIgnoreCase("Numeric") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
                                                    AddEditText(jsonobj2.getString("FLDNAME"), jsonobj2.getString("FLDID"), inputType, jsonobj2.getInt("MAXLEN"));//Add field here Field With Tag
                                                }
                                            }
                                        } else {
                                            JSONObject jsonobj2 = jsonobj1.getJSONObject("STMSG");
                                            UBSerFieldGeSe fG = new UBSerFieldGeSe();

                                            fG.setFieldId(jsonobj2.getString("FLDID"));
                                            fG.setFieldName(jsonobj2.getString("FLDNAME"));
                                            fG.setFieldType(jsonobj2.getString("FLDTYPE"));
                                            fG.setMaxlength(jsonobj2.getInt("MAXLEN"));
                                            fG.setPrimaryField(jsonobj2.getInt("ISPF"));
                                            fG.setAmountField(jsonobj2.getInt("ISAF"));

                                            if (jsonobj2.getInt("ISMND") == 1) {
                                                fG.setMandatory(true);
                                            } else {
                                                fG.setMandatory(false);
                                            }
                                            fieldArray.add(fG);

                                            if (jsonobj2.getString("FLDNAME").equals("Customer Name")) {
                                                crname = "FIELD" + jsonobj2.getString("FLDID");
                                            }

                                            if (jsonobj2.getInt("ISAF") == 1) {
                                                amtField = "FIELD" + jsonobj2.getString("FLDID");
                                            }

                                            if (jsonobj2.getString("FLDTYPE").equalsIgnoreCase("master") || jsonobj2.getString("FLDTYPE").equalsIgnoreCase("choice")) {
                                                AddSingleSelectionView(jsonobj2.getString("FLDNAME"), jsonobj2.getString("FLDID"));
                                            } else {
                                                int inputType = jsonobj2.getString("FLDTYPE").equalsIgnoreCase("Numeric") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
                                                AddEditText(jsonobj2.getString("FLDNAME"), jsonobj2.getString("FLDID"), inputType, jsonobj2.getInt("MAXLEN"));
                                            }
                                        }
                                        // The PIN field is added after the text fields that were
                                        // built synchronously, and it keeps the bare tag
                                        // "FIELDPIN".
                                        if (ResponseString.getRequiredSmsPin())
                                            AddEditText("SMS Pin", "FIELDPIN", InputType.TYPE_CLASS_NUMBER, getResources().getInteger(R.integer.smspin_length));

                                        // ISVBE equal to 1 shows the info (verify) button. A
                                        // missing ISVBE throws after the fields have already been
                                        // added and ends in "Data Parsing Error".
                                        if (jsonobj1.getInt("ISVBE") == 1) {
                                            btnInfo.setVisibility(View.VISIBLE);
                                        } else {
                                            btnInfo.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // On a non-zero STCODE both action buttons are hidden, so
                                        // nothing can be sent from this screen.
                                        ShowErrorDialog(UtilitySerActivity.this, jsonobj1.getString("STMSG"), null);
                                        btnSubmit.setVisibility(View.GONE);
                                        btnInfo.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ShowErrorDialog(UtilitySerActivity.this, "Data Parsing Error", null);
                                }
                            }
                            // When GetJSON returns null, the loader is only hidden and no message
                            // is shown.
                            hideLoading();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            hideLoading();
                            ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.api_default_error), null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the options (UBGML) for one selector field and adds a SegmentedControl with DF as
     * the labels and VF as the values, in the same order. It doesn't touch the loading indicator.
     */
    private void AddSingleSelectionView(String FieldName, String FieldId) {
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(UtilitySerActivity.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            String name = "<MRREQ><REQTYPE>UBGML</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                    + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><FID>" + FieldId
                    + "</FID></MRREQ>";

            String soapRequest1 = CommonUtils.soapRequestdata(name, "UB_GetMasterList");
            helper.doServerApiCall(soapRequest1, "UB_GetMasterList", "https://www.rechargeportal.example/mRechargeWSA/Service.asmx")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(@NonNull String s) {
                            JSONObject jsonobj = GetJSON(s);

                            if (jsonobj != null) {
                                WriteLog("Tester", jsonobj.toString());

                                try {
                                    JSONObject jsonobj1 = jsonobj.getJSONObject("MRRESP");

                                    int stcode = jsonobj1.getInt("STCODE");

                                    if (stcode == 0) {
                                        Object jstmsg = jsonobj1.get("STMSG");
                                        masterArray = new ArrayList<>();
                                        List<String> flist = new ArrayList<String>();
                                        // The control is built before parsing, but it is added to
                                        // the container only on success.
                                        final SegmentedControl segmentedControl = new SegmentedControl(UtilitySerActivity.this);
                                        if (jstmsg instanceof JSONArray) {
                                            JSONArray msg = jsonobj1.getJSONArray("STMSG");
                                            for (int i = 0; i < msg.length(); i++) {
                                                JSONObject msgob = msg.getJSONObject(i);
                                                MasterDataGeSe md = new MasterDataGeSe();
                                                md.setDisplay_field(msgob.getString("DF"));
                                                md.setValue_field(msgob.getString("VF"));
                                                masterArray.add(md);
                                                flist.add(msgob.getString("DF"));
                                            }
                                        } else if (jstmsg instanceof JSONObject) {
                                            JSONObject msg = jsonobj1.getJSONObject("STMSG");
                                            MasterDataGeSe md = new MasterDataGeSe();
                                            md.setDisplay_field(msg.getString("DF"));
                                            md.setValue_field(msg.getString("VF"));
                                            masterArray.add(md);
                                            flist.add(msg.getString("DF"));
                                        }
                                        // getDimension returns pixels, and that number is cast to
                                        // int and passed as the text size.
                                        segmentedControl.setTextSize((int) getResources().getDimension(R.dimen._20ssp));

                                        // More than six options switch the control to three
                                        // columns; for example seven options are laid out in rows
                                        // of three.
                                        if (masterArray.size() > 6) {
                                            segmentedControl.setColumnCount(3);
                                        }
                                        segmentedControl.addSegments(flist);
                                        // Clearing the selection makes the position -1 until an
                                        // option is picked, and this is what the mandatory-field
                                        // checks test for.
                                        segmentedControl.clearSelection();
                                        // The view tag carries the "FIELD" prefix, while
                                        // masterLists is keyed by the raw id, and the readers
                                        // build both keys from the same field id.
                                        segmentedControl.setTag("FIELD" + FieldId);
                                        masterLists.put(FieldId, masterArray);
                                        container.addView(segmentedControl);

                                    } else {
                                        // On failure a text line "message_FieldName" replaces the
                                        // selector. The readers then find no view for this field,
                                        // and the resulting exception ends in their "Error
                                        // Occured" dialog.
                                        AddErrorText(jsonobj1.getString("STMSG") + "_" + FieldName);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AddErrorText("Exception Generate" + "_" + FieldName);
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // The field name follows an underscore so that the failed field can be
                            // identified on screen.
                            AddErrorText("Something Problem in Network_" + FieldName);
                        }
                    });
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Adds a single-line floating text input with the given hint, input type and maximum length.
     */
    private void AddEditText(String text, String id, int input_type, int length) {
        try {
            FloatingEditText et = new FloatingEditText(this);
            et.setHint(text);

            // Only the PIN field keeps its given tag; every other field gets the "FIELD" prefix
            // that the readers look up.
            if (id.equals("FIELDPIN"))
                et.setTag(id);
            else
                et.setTag("FIELD" + id);

            et.setInputType(input_type);
            // MAXLEN from the field definition limits how many characters can be typed.
            et.setMaxLength(length);
            et.setLineColor(R.color.colorAccent);
            et.setMaxLines(1);
            container.addView(et);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a plain text line in the container in place of a field that could not be built.
     */
    private void AddErrorText(String text) {
        try {
            TextView tv = new TextView(this);
            tv.setText(text);
            container.addView(tv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go on to AirLocation so it can handle the requests it started.
        airLocation.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to AirLocation in the same way.
        airLocation.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Disposing the subscriptions stops delivery of replies that are still pending, so no
        // callback runs on the destroyed screen.
        disposables.dispose();
        helper = null;
        super.onDestroy();
    }

    /**
     * One selector option: the label shown in the segment and the value sent in the payload.
     */
    class MasterDataGeSe {
        String display_field, value_field;

        String getValue_field() {
            return value_field;
        }

        void setValue_field(String value_field) {
            this.value_field = value_field;
        }

        String getDisplay_field() {
            return display_field;
        }

        void setDisplay_field(String display_field) {
            this.display_field = display_field;
        }
    }

    /**
     * checkedlist callback: rebuilds the total from totalamount plus every amount string in ar,
     * and the after-extra amount from that total plus the typed extra. For example BAMT 450, ar
     * ["50","30"] and an extra of 20 give a total of 530 and 550 after the extra; an empty ar
     * gives 450 and 470. It needs billavenuedilog to have run first, because it reads the dialog
     * views.
     */
    @Override
    public void run(ArrayList<String> ar) {
        int sum1 = Integer.parseInt(totalamount);
        tvtotalamt.setText(String.valueOf(sum1));

        if (ar.size() > 0) {
            for (int i = 0; i < ar.size(); i++) {
                int sum = Integer.parseInt(ar.get(i));
                sum1 = sum1 + sum;
                tvtotalamt.setText(String.valueOf(sum1));

                // This recomputes on every pass, so the value left shown is the one from the last
                // item.
                if (etamtrcff.getText().toString().length() >= 1) {
                    int base = Integer.parseInt(etamtrcff.getText().toString());
                    int sum2 = Integer.parseInt(tvtotalamt.getText().toString()) + base;
                    tvamtafterccf.setText(String.valueOf(sum2));
                } else if (etamtrcff.getText().toString().length() == 0) {
                    int sum3 = 0 + Integer.parseInt(tvtotalamt.getText().toString());
                    tvamtafterccf.setText(String.valueOf(sum3));
                }
            }
        } else {
            // With no items, the total stays at BAMT and only the extra is added.
            if (etamtrcff.getText().toString().length() == 0) {
                int sum2 = 0 + Integer.parseInt(tvtotalamt.getText().toString());
                tvamtafterccf.setText(String.valueOf(sum2));
            } else {
                int base = Integer.parseInt(etamtrcff.getText().toString());
                int sum1s = base + Integer.parseInt(tvtotalamt.getText().toString());
                tvamtafterccf.setText(String.valueOf(sum1s));
            }
        }
        // Keeps the list reference itself; the confirm button reads it to decide between
        // sendckeckedamt and the direct post.
        selectedchecked = ar;
    }

    /**
     * Wraps a list of selector options that can be inserted at a position and read back whole or
     * by index.
     */
    public class tempClass {
        private ArrayList<MasterDataGeSe> masterArray = new ArrayList<MasterDataGeSe>();

        public tempClass() {

        }

        /**
         * List.add(pos, item) shifts later items up, and pos must be between 0 and the current
         * size or it throws IndexOutOfBoundsException.
         */
        public void addMasterArray(int pos, MasterDataGeSe masterArray) {
            this.masterArray.add(pos, masterArray);
        }

        public ArrayList<MasterDataGeSe> getMasterArray() {
            return masterArray;
        }

        public MasterDataGeSe getMasterArray(int masterArray) {
            return this.masterArray.get(masterArray);
        }
    }
}
