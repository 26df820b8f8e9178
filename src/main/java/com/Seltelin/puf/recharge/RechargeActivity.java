/*
 * Runs a recharge screen for prepaid, DTH and postpaid payments, picked by the first element of
 * the "src" int array in the launching intent. onCreate reads the operator details from intent
 * extras, inflates the matching layout and sets up the logo, the recharge type selector and the
 * buttons. Submit validates the form, asks for confirmation, then posts a SOAP request built from
 * XML strings. Helper lookups fill the form: an offer list whose tapped row copies its amount, a
 * DTH customer lookup that pre-fills the amount, and a circle list that leads to a plan page shown
 * in a WebView. Every request is wrapped by CommonUtils.soapRequestdata, and every reply is read
 * as an MRRESP object whose STCODE of 0 means success and whose STMSG holds either the payload or
 * the error text.
 */
package com.Seltelin.puf.recharge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.CircleListGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.MplanCircleAdapter;
import com.Seltelin.puf.adapter.RofferAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.home.OnItemClickListener;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.google.android.material.textfield.TextInputLayout;
import com.jaiselrahman.filepicker.view.DividerItemDecoration;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONArray;
import org.json.JSONObject;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

/**
 * The activity itself is passed to RofferAdapter as its last argument, and onItemClick(int) maps a
 * tapped offer position back to strOffer.
 */
public class RechargeActivity extends BaseActivity implements OnItemClickListener {
    /**
     * Request code for the contact picker; onActivityResult acts only on results that carry this
     * code.
     */
    static final private int PICK_CONTACT = 1000;
    /**
     * Operator ids, compared with the "oprid" extra, for which the recharge type selector is
     * forced to its first segment and hidden.
     */
    private static Integer[] restrictedOprId = new Integer[]{1,4,3,5,6,9,17,18};
    private RoundedButton btnroffer, btnsimpleplan, btnSubmit;
    SegmentedControl rchType;
    EditText edtmobile, edtAmount;
    private TextView OprName;
    /**
     * Offer texts in "amount-description" form, rebuilt by each offer lookup; their positions
     * match the rows of the offer list, so onItemClick can index it directly.
     */
    ArrayList<String> strOffer;
    /**
     * Values from intent extras: ServiceID picks the logo and fills SERID elements, SMSCode fills
     * OPCODE in recharge requests, and ServiceName is shown on screen and in the confirmation
     * title.
     */
    String ServiceID, SMSCode, ServiceName;
    private RecyclerView OfferRecycler;
    private ImageView oprImage;
    TextInputLayout TIL_Smspin;
    private EditText edtSMSPin;
    /**
     * Kept as a field so the circle list click handler can read the tapped CircleListGeSe back
     * from the adapter.
     */
    MplanCircleAdapter MPSAdapter;
    /**
     * Read from the "oprid" extra with a default of 0; it is used only to test membership in
     * restrictedOprId.
     */
    private int oprID;
    /**
     * Only element 0 is read: 1 means prepaid, 2 DTH and 3 postpaid, matching the toolbar titles
     * set below.
     */
    int[] source;
    View contentView;
    /**
     * Rebuilt on each successful circle list reply and handed to the selection dialog.
     */
    ArrayList<CircleListGeSe> circlearray;
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (getIntent() != null) {
            source = getIntent().getIntArrayExtra("src");
            ServiceID = getIntent().getStringExtra("serid");
            SMSCode = getIntent().getStringExtra("scode");
            ServiceName = getIntent().getStringExtra("sername");
            oprID = getIntent().getIntExtra("oprid",0);
        }
        UpdateBalance();
        // DTH uses its own layout, while prepaid and postpaid share activity_recharge.
        if (source[0] == 2) {
            contentView = inflater.inflate(R.layout.dth, null, false);
            UpdateToolbarTitle("DTH");
        } else if (source[0] == 1 || source[0] == 3) {
            contentView = inflater.inflate(R.layout.activity_recharge, null, false);
        }
        if (source[0] == 2) {
            UpdateToolbarTitle("DTH");
        }
        if (source[0] == 1) {
            UpdateToolbarTitle("Prepaid");
        }
        if (source[0] == 3) {
            UpdateToolbarTitle("Postpaid");
        }
        // The inflated layout is added at index 0 of the container before any findViewById call,
        // so the lookups below search a hierarchy that already holds these views.
        containerLayout.addView(contentView, 0);
        oprImage = findViewById(R.id.opr_image);
        OprName = findViewById(R.id.txt_opr_name);
        edtmobile = findViewById(R.id.et_mobile);
        edtSMSPin = findViewById(R.id.et_smspin);
        edtAmount = findViewById(R.id.et_amount);
        TIL_Smspin = findViewById(R.id.TIL_Smspin);

        rchType = findViewById(R.id.rchtype_control);
        btnSubmit = findViewById(R.id.btnSubmit);
        OfferRecycler = findViewById(R.id.offer_recycler);
        btnroffer = findViewById(R.id.roffer);
        // The plan button is looked up only for prepaid and postpaid, the two types that use
        // activity_recharge.
        if (source[0] == 1 || source[0] == 3)
            btnsimpleplan = findViewById(R.id.simpleplan);
        strOffer = new ArrayList<String>();
        // getIdentifier returns 0 when no drawable is named "img" plus the service id, for example
        // "img12" for ServiceID "12". In that case the logo is fetched from the server under the
        // same id, and either path falls back to image_not_available on error.
        int oprimage = getResources().getIdentifier("img" + ServiceID, "drawable", getPackageName());
        if (oprimage != 0)
            Picasso.get()
                    .load(oprimage)
                    .fit().error(R.drawable.image_not_available)
                    .into(oprImage);
        else {
            Picasso.get()
                    .load("https://www.rechargehub.example/web/Images/CompanyLogo/" + ServiceID + ".jpg").fit().error(R.drawable.image_not_available)
                    .into(oprImage);
        }
        OprName.setText(ServiceName);
        // The return value is unused here; the submit handler calls this again and treats any
        // non-empty result as the error text to show.
        ValidateSMSPin(TIL_Smspin);
        // For listed operators the type is fixed to segment 0, which becomes the STV value sent on
        // submit. Other operators keep the selector visible so the user can pick a type, which
        // submit requires through its negative-position check.
        if(checkArray(restrictedOprId, oprID)){
            rchType.setSelectedSegment(0);
            rchType.setVisibility(View.GONE);
        }else {
            rchType.setSelected(false);
            rchType.setVisibility(View.VISIBLE);
        }
        // Runs after the operator check, so DTH and postpaid always end with segment 0 and a
        // hidden selector, whatever the operator id.
        if (source[0] == 2 || source[0] == 3) {
            rchType.setSelectedSegment(0);
            rchType.setVisibility(View.GONE);
        }
        // Postpaid hides both the offer button and the plan button, so neither lookup can be
        // started from this screen for postpaid.
        if (source[0] == 3)
            btnroffer.setVisibility(View.GONE);
        if (source[0] == 3)
            btnsimpleplan.setVisibility(View.GONE);
        edtmobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // getCompoundDrawables returns the drawables in left, top, right, bottom order, so
                // index 2 is the right-hand icon.
                final int DRAWABLE_RIGHT = 2;
                // a tap on the right-hand drawable opens the contact picker
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // The tap counts when its x is at or beyond the field's right edge minus the
                    // icon width; with a right edge of 1000 and a 60 px icon, any x from 940 on
                    // opens the picker. Returning true consumes the touch, while false leaves it
                    // to the field's normal handling.
                    if (motionEvent.getRawX() >= (edtmobile.getRight() - edtmobile.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        Intent contactPickerIntent =
                                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // Setting the phone content type asks the picker for phone entries rather
                        // than whole contacts, so the returned data points at a number that
                        // getContactData can read.
                        contactPickerIntent.setDataAndType(ContactsContract.Contacts.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(contactPickerIntent, PICK_CONTACT);
                        return true;
                    }
                }
                return false;
            }
        });
        // The same button runs the offer lookup for prepaid and the customer info lookup for DTH;
        // postpaid has it hidden.
        btnroffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (source[0] == 1) {

                    GetRoffer();
                } else if (source[0] == 2) {
                    GetCustomerInfo();
                }
            }
        });
        // Only prepaid wires the plan flow: the circle list first, then the plans for the chosen
        // circle.
        if (source[0] == 1)
            btnsimpleplan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetMplanCircleList();
                }
            });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String strMobile = edtmobile.getText().toString();
                // An empty amount leaves amt at 0, which the amount check below rejects with
                // "Enter Amount".
                double amt = 0;
                if (edtAmount.getText().toString().length() != 0)
                    amt = Double.parseDouble(edtAmount.getText().toString());
                // The checks run in a fixed order and stop at the first failure: operator,
                // recharge type, mobile, length (prepaid only), amount, then SMS PIN.
                if (ServiceID.isEmpty() || SMSCode.isEmpty()) {
                    ShowErrorDialog(RechargeActivity.this, "Select Operator", null);
                    return;
                }

                if (rchType.getSelectedAbsolutePosition() < 0) {
                    ShowErrorDialog(RechargeActivity.this, "Select Recharge Type", null);
                    return;
                }
                if (strMobile.isEmpty()) {
                    ShowErrorDialog(RechargeActivity.this, "Enter Mobile No.", null);
                    return;
                }
                // Only prepaid requires exactly 10 characters; DTH and postpaid accept any
                // non-empty value.
                if (source[0] == 1)
                    if (strMobile.length() != 10) {
                        ShowErrorDialog(RechargeActivity.this, "Enter 10 Digit Mobile No.", null);
                        return;
                    }
                if (amt <= 0) {
                    ShowErrorDialog(RechargeActivity.this, "Enter Amount", null);
                    return;
                }
                // A non-empty return is the message to show; an empty one means the PIN passed.
                String strSMSPin = ValidateSMSPin(TIL_Smspin);
                if (!strSMSPin.isEmpty()) {
                    ShowErrorDialog(RechargeActivity.this, strSMSPin, null);
                    return;
                }
                // Title and message only feed the confirmation dialog; nothing is sent until its
                // OK closure runs.
                final String title = "Operator : " + ServiceName + "\n" + "Type : " + rchType.getSelectedViewHolder().getSegmentData().toString();
                final String message = "Mobile No : " + strMobile + "\nAmount : " + amt;
                // Runs when the user confirms. It builds the XML for the current recharge type,
                // wraps it and posts it, and the loading indicator stays up until a reply or an
                // error arrives.
                Closure okClosure = () -> {
                    if (isNetworkConnected()) {
                        showLoading();
                        String APINAME = "";
                        String SOAPREQ = "";
                        if (source[0] == 1) {
                            // Typed values pass through xmlEscape before being placed in the XML,
                            // while the account number, SMS password and operator code are
                            // inserted as stored. STV carries the selected segment position, which
                            // is 0 whenever the selector was hidden.
                            SOAPREQ = "<MRREQ><REQTYPE>MRCH</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><OPCODE>"
                                    + SMSCode.trim() + "</OPCODE><CMOBNO>"
                                    + xmlEscape(edtmobile.getText().toString().trim()) + "</CMOBNO><AMT>" + xmlEscape(edtAmount.getText().toString()) + "</AMT><STV>" + rchType.getSelectedAbsolutePosition() + "</STV></MRREQ>";
                            APINAME = "MobileRecharge";
                        } else if (source[0] == 2) {
                            // DTH sends the field's value in CID under REQTYPE DRCH, whereas
                            // prepaid (MRCH) and postpaid (PPB) send it in CMOBNO.
                            SOAPREQ = "<MRREQ><REQTYPE>DRCH</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><OPCODE>"
                                    + SMSCode.trim() + "</OPCODE><CID>"
                                    + xmlEscape(edtmobile.getText().toString().trim()) + "</CID><AMT>" + xmlEscape(edtAmount.getText().toString()) + "</AMT><STV>" + rchType.getSelectedAbsolutePosition() + "</STV></MRREQ>";
                            APINAME = "DTHRecharge";
                        } else if (source[0] == 3) {
                            SOAPREQ = "<MRREQ><REQTYPE>PPB</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><OPCODE>"
                                    + SMSCode.trim() + "</OPCODE><CMOBNO>"
                                    + xmlEscape(edtmobile.getText().toString().trim()) + "</CMOBNO><AMT>" + xmlEscape(edtAmount.getText().toString()) + "</AMT><STV>" + rchType.getSelectedAbsolutePosition() + "</STV></MRREQ>";
                            APINAME = "PostPaidBillPay";
                        } else {
                            hideLoading();
                            Toast.makeText(RechargeActivity.this, "Method Not Defined", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // APINAME serves as both the SOAP operation name and the request tag.
                        // Recharges go to the Service endpoint, while the lookups below use
                        // OtherService.
                        String req = CommonUtils.soapRequestdata(SOAPREQ, APINAME);
                        Rx2AndroidNetworking.post("https://www.rechargehub.example/mRechargeWSA/Service.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(req.getBytes())
                                .setPriority(Priority.HIGH)
                                .setTag(APINAME)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String s) {
                                        // A null from GetJSON counts as an unreadable reply and
                                        // shows the default API error.
                                        JSONObject object = GetJSON(s);
                                        if (object != null) {
                                            WriteLog("Karan", object.toString());
                                            try {
                                                JSONObject jsonObject = object.getJSONObject("MRRESP");
                                                int stcode = jsonObject.getInt("STCODE");
                                                // hideLoading runs only after STCODE has been read;
                                                // if reading MRRESP or STCODE throws, the catch
                                                // hides the indicator instead.
                                                hideLoading();
                                                if (stcode == 0) {
                                                    // On success the stored balance is replaced with
                                                    // BALANCE from the reply before UpdateBalance
                                                    // refreshes the display. The screen then opens
                                                    // HomeActivity and finishes itself.
                                                    ResponseString.setBal(jsonObject.getString("BALANCE"));
                                                    UpdateBalance();
                                                    Toast.makeText(RechargeActivity.this, jsonObject.getString("STMSG"), Toast.LENGTH_LONG).show();
                                                    Intent intent = new Intent(RechargeActivity.this, HomeActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }//SuccessCode(0)
                                                else {
                                                    // Any other code shows the server's STMSG and keeps
                                                    // the form filled, so the user can correct it and
                                                    // submit again.
                                                    ShowErrorDialog(RechargeActivity.this, jsonObject.getString("STMSG"), null);
                                                }
                                            } catch (Exception ex) {
                                                // A missing MRRESP, STCODE, BALANCE or STMSG key
                                                // throws a JSONException, which ends up here.
                                                ex.printStackTrace();
                                                hideLoading();
                                                ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.api_default_error), null);
                                            }
                                        } else {
                                            hideLoading();
                                            ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.api_default_error), null);
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // A transport or HTTP failure reports the generic API
                                        // error, whatever the cause.
                                        ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.api_default_error), null);
                                        hideLoading();
                                    }
                                });
                    }//if Internet
                    else {
                        ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.checkinternet), null);
                    }
                };//OkClosure
                Closure cancelClosure = new Closure() {
                    @Override
                    public void exec() {

                    }
                };
                // The okClosure and cancelClosure are handed to the dialog, and only okClosure
                // sends anything.
                ShowConfirmationDialogRecharge(RechargeActivity.this, title, message, okClosure, cancelClosure);
            }
        });
    }

    @Override
    public void onItemClick(long id, String name, int position) {

    }

    /**
     * "&" must be replaced first. Otherwise the ampersands added by later replacements would be
     * escaped again: "a<b" gives "a&lt;b", but with "&" last it would give "a&amp;lt;b".
     */
    private static String xmlEscape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Lists offers for the typed prepaid number. It repeats the submit checks for operator and
     * mobile number but not those for amount or PIN, because a tapped offer supplies the amount.
     */
    private void GetRoffer() {
        try {
            if (source[0] == 3) {
                ShowErrorDialog(RechargeActivity.this, "Roffer Check Not Allowed", null);
                return;
            }
            final String strMobile = edtmobile.getText().toString();
            if (ServiceID.isEmpty() || SMSCode.isEmpty()) {
                ShowErrorDialog(RechargeActivity.this, "Select Operator", null);
                return;
            }
            if (strMobile.isEmpty()) {
                ShowErrorDialog(RechargeActivity.this, "Enter Mobile No.", null);
                return;
            }
            if (source[0] == 1)
                if (strMobile.length() != 10) {
                    ShowErrorDialog(RechargeActivity.this, "Enter 10 Digit Mobile No.", null);
                    return;
                }
            if (isNetworkConnected()) {
                showLoading();
                // A GPROD request keyed by SERID, the service id, rather than the OPCODE that
                // recharges send.
                String req = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>GPROD</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SERID>"
                        + ServiceID.trim() + "</SERID><MOBILE>"
                        + xmlEscape(strMobile.trim()) + "</MOBILE></MRREQ>", "GetPrepaidROffer_Dynamic");
                Rx2AndroidNetworking.post("https://www.rechargehub.example/mRechargeWSA/OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(req.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetPrepaidROffer_Dynamic")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String s) {
                                try {
                                    WriteLog("Karan", s);
                                    JSONObject object = GetJSON(s);
                                    if (object != null) {
                                        JSONObject jsonObject = object.getJSONObject("MRRESP");
                                        int stcode = jsonObject.getInt("STCODE");
                                        hideLoading();
                                        if (stcode == 0) {//SuccessCode(0)
                                            // Cleared before refilling, so a second lookup
                                            // replaces the earlier offers instead of adding to
                                            // them.
                                            strOffer.clear();
                                            // STMSG arrives either as an array of offers or as a
                                            // single offer object. Both become "RS-DESC" strings;
                                            // for example RS 199 with DESC "28 days" gives "199-28
                                            // days".
                                            if (jsonObject.get("STMSG") instanceof JSONArray) {
                                                JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonOffer = jsonArray.getJSONObject(i);
                                                    strOffer.add(jsonOffer.getString("RS") + "-" + jsonOffer.getString("DESC"));
                                                }
                                            } else {
                                                JSONObject jsonOffer = jsonObject.getJSONObject("STMSG");
                                                strOffer.add(jsonOffer.getString("RS") + "-" + jsonOffer.getString("DESC"));
                                            }
                                            RofferAdapter adapter = new RofferAdapter(RechargeActivity.this, strOffer, R.layout.home_grid_row, RechargeActivity.this);
                                            OfferRecycler.setLayoutManager(new LinearLayoutManager(RechargeActivity.this));
                                            // A divider is added only when none exists, so
                                            // repeated lookups do not stack dividers on the same
                                            // list.
                                            if (OfferRecycler.getItemDecorationCount() == 0)
                                                OfferRecycler.addItemDecoration(new DividerItemDecoration(RechargeActivity.this));
                                            OfferRecycler.setAdapter(adapter);
                                            // Focus moves to the list so the new offers are in
                                            // view, and the keyboard is hidden right after.
                                            OfferRecycler.requestFocus();
                                        }//SuccessCode(0)
                                        else {
                                            ShowErrorDialog(RechargeActivity.this, jsonObject.getString("STMSG"), null);
                                        }
                                        hideKeyboard(RechargeActivity.this);
                                    }
                                } catch (Exception ex) {
                                    // A parse failure here only hides the loading indicator; no
                                    // dialog is shown.
                                    ex.printStackTrace();
                                    hideLoading();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.api_default_error), null);
                                hideLoading();
                            }
                        });

            }//if Internet
            else {
                ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.checkinternet), null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The DTH version of the offer lookup. It sends GDID with the typed value and, on success,
     * fills in the amount and shows six lines of customer details. No length check applies here,
     * unlike prepaid.
     */
    private void GetCustomerInfo() {
        try {
            if (source[0] == 3) {
                ShowErrorDialog(RechargeActivity.this, "Roffer Check Not Allowed", null);
                return;
            }
            final String strMobile = edtmobile.getText().toString();
            if (ServiceID.isEmpty() || SMSCode.isEmpty()) {
                ShowErrorDialog(RechargeActivity.this, "Select Operator", null);
                return;
            }
            if (strMobile.isEmpty()) {
                ShowErrorDialog(RechargeActivity.this, "Enter Mobile No.", null);
                return;
            }
            if (isNetworkConnected()) {
                showLoading();
                String req = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>GDID</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SERID>"
                        + ServiceID.trim() + "</SERID><MOBILE>"
                        + xmlEscape(strMobile.trim()) + "</MOBILE></MRREQ>", "GetDTHInfo_Dynamic");
                Rx2AndroidNetworking.post("https://www.rechargehub.example/mRechargeWSA/OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(req.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetDTHInfo_Dynamic")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String s) {
                                try {
                                    WriteLog("Karan", s);
                                    JSONObject object = GetJSON(s);
                                    if (object != null) {
                                        JSONObject jsonObject = object.getJSONObject("MRRESP");
                                        int stcode = jsonObject.getInt("STCODE");
                                        hideLoading();
                                        if (stcode == 0) {//SuccessCode(0)
                                            // STMSG is read as a single object holding AMT and F1
                                            // to F6; a missing key throws, and the catch below
                                            // only hides the loading indicator.
                                            JSONObject jsonCustomer = jsonObject.getJSONObject("STMSG");
                                            edtAmount.setText(jsonCustomer.getString("AMT"));
                                            // The six fields are joined with newlines in order F1
                                            // to F6 and shown in the success dialog.
                                            String info = jsonCustomer.getString("F1") + "\n" + jsonCustomer.getString("F2") + "\n" + jsonCustomer.getString("F3") + "\n"
                                                    + jsonCustomer.getString("F4") + "\n" + jsonCustomer.getString("F5") + "\n" + jsonCustomer.getString("F6");
                                            ShowSuccessDialog(RechargeActivity.this, info, null);
                                        }//SuccessCode(0)
                                        else {
                                            ShowErrorDialog(RechargeActivity.this, jsonObject.getString("STMSG"), null);
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    hideLoading();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.api_default_error), null);
                                hideLoading();
                            }
                        });

            }//if Internet
            else {
                ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.checkinternet), null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only a successful pick from this screen's contact picker writes the number; a cancelled
        // pick leaves the field as it was.
        if (reqCode == PICK_CONTACT) {
            if (resultCode == RESULT_OK) {
                String number = getContactData(data);
                edtmobile.setText(number);
            }
        }
    }

    @Override
    public void onItemClick(int pos) {
        // offer entries are "amount-description"
        final String AMT = strOffer.get(pos).split("-")[0];
        edtAmount.setText(AMT);
    }

    /**
     * Second step of the plan flow, called with the circle name tapped in viewplan_dialog; it
     * requests the plan page for that circle and the current ServiceID.
     */
    public void getSimplePlan(final String circle) {
        try {
            showLoading();
            String SOAPREQ = "<MRREQ><REQTYPE>GSPLAN</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SERID>"
                    + ServiceID + "</SERID><CIRCLE>" + xmlEscape(circle) + "</CIRCLE></MRREQ>";


            String request = CommonUtils.soapRequestdata(SOAPREQ, "GetSimplePlan");
            Rx2AndroidNetworking.post("https://www.rechargehub.example/mRechargeWSA/OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(request.getBytes())
                    .setTag("GetSimplePlan")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String s) {
                            // An empty reply is skipped entirely and no dialog appears.
                            if (!s.isEmpty()) {
                                try {
                                    // The JSON is cut from the first "{" to the last "}", dropping
                                    // the SOAP wrapper around it. If the reply has no "{", indexOf
                                    // gives -1, substring throws, and the catch shows
                                    // error_occured.
                                    JSONObject object = new JSONObject(s.substring(s.indexOf("{"), s.lastIndexOf("}") + 1));
                                    JSONObject jsonObject1 = object.getJSONObject("MRRESP");
                                    int stcode = jsonObject1.getInt("STCODE");
                                    if (stcode == 0) {
                                        // On success STMSG is Base64 text; decoded as UTF-8 it
                                        // gives the HTML that the WebView dialog renders.
                                        byte[] data = Base64.decode(jsonObject1.getString("STMSG"), Base64.DEFAULT);
                                        String text = new String(data, "UTF-8");
                                        viewplanwaeb_dialog(text);
                                    }//Code 0
                                    else {
                                        String msg = jsonObject1.getString("STMSG");
                                        ShowErrorDialog(RechargeActivity.this, msg, null);
                                    }
                                    hideLoading();
                                } catch (Exception ex) {
                                    hideLoading();
                                    ex.printStackTrace();
                                    ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.error_occured), null);
                                }
                            }

                        }

                        @Override
                        public void onError(ANError anError) {
                            hideLoading();
                            ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.error_occured), null);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * First step of the plan flow: it requests the circle list, which needs only the account
     * credentials, and opens a picker dialog on success.
     */
    public void GetMplanCircleList() {
        try {
            String SOAPREQ = "<MRREQ><REQTYPE>GCRL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" + "</MRREQ>";
            String request = CommonUtils.soapRequestdata(SOAPREQ, "GetMplanCircleList");
            Rx2AndroidNetworking.post("https://www.rechargehub.example/mRechargeWSA/OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(request.getBytes())
                    .setTag("GetMplanCircleList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String s) {
                            if (!s.isEmpty()) {
                                try {
                                    JSONObject object = new JSONObject(s.substring(s.indexOf("{"), s.lastIndexOf("}") + 1));
                                    JSONObject jsonObject1 = object.getJSONObject("MRRESP");
                                    int stcode = jsonObject1.getInt("STCODE");
                                    // Read as a plain Object so that its type decides the parsing:
                                    // an array gives one circle per entry, and a single object
                                    // gives one circle.
                                    Object stmsg = jsonObject1.get("STMSG");
                                    if (stcode == 0) {
                                        circlearray = new ArrayList<>();
                                        if (stmsg instanceof JSONArray) {
                                            JSONArray jsonArray = jsonObject1.getJSONArray("STMSG");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                CircleListGeSe circle = new CircleListGeSe();
                                                circle.setCircleName(jsonObject.getString("CIRNM"));
                                                circlearray.add(circle);
                                            }
                                        } else if (stmsg instanceof JSONObject) {
                                            JSONObject jsonObject = jsonObject1.getJSONObject("STMSG");
                                            CircleListGeSe circle = new CircleListGeSe();
                                            circle.setCircleName(jsonObject.getString("CIRNM"));
                                            circlearray.add(circle);
                                        }
                                        viewplan_dialog(circlearray);
                                    } else {
                                        // On a non-zero code the message is stored in
                                        // ResponseString and shown as a toast, unlike the other
                                        // lookups here, which use the error dialog.
                                        ResponseString.setStmsg(jsonObject1.getString("STMSG"));
                                        Toast.makeText(RechargeActivity.this, ResponseString.getStmsg(), Toast.LENGTH_LONG).show();
                                    }
                                    hideLoading();
                                } catch (Exception ex) {
                                    hideLoading();
                                    ex.printStackTrace();
                                    ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.error_occured), null);
                                }
                            }//isempty
                        }

                        @Override
                        public void onError(ANError anError) {
                            hideLoading();
                            ShowErrorDialog(RechargeActivity.this, getResources().getString(R.string.error_occured), null);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the decoded plan HTML in a cancelable dialog. With a null base URL, relative links in
     * the page have no base to resolve against.
     */
    void viewplanwaeb_dialog(String planwebdata) {
        final Dialog dialog = new Dialog(RechargeActivity.this, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_plans_layout);
        dialog.setCancelable(true);
        WebView webView = (WebView) dialog.findViewById(R.id.webview);
        webView.loadDataWithBaseURL(null, planwebdata, "text/html", "UTF-8", null);
        dialog.show();
    }

    /**
     * Lists the circle names. Tapping one fetches that circle's plans through getSimplePlan and
     * dismisses this list, so the plan dialog appears without the circle list behind it.
     */
    void viewplan_dialog(ArrayList<CircleListGeSe> circlearray) {
        final Dialog dialog_viewplan = new Dialog(RechargeActivity.this, R.style.DialogSlideAnim);
        dialog_viewplan.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_viewplan.setContentView(R.layout.product_fragment_layout);
        dialog_viewplan.setCancelable(true);

        final ListView listview7 = dialog_viewplan.findViewById(R.id.product_listview);
        listview7.setDividerHeight(1);

        MPSAdapter = new MplanCircleAdapter(RechargeActivity.this, R.layout.listview_raw, circlearray);
        listview7.setAdapter(MPSAdapter);
        listview7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> listview7, View view, int thePosition, long id) {
                // The item is read through MPSAdapter, which holds the same circlearray that the
                // dialog displays, so thePosition maps to the tapped circle.
                CircleListGeSe se = MPSAdapter.getItem(thePosition);
                getSimplePlan(se.getCircleName());
                dialog_viewplan.dismiss();
            }
        });
        // Turns on the list's text filtering, which depends on the filter that MplanCircleAdapter
        // provides.
        listview7.setTextFilterEnabled(true);
        dialog_viewplan.show();
    }
}
