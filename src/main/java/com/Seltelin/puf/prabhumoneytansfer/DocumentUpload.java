/*
 * Runs a screen where a sender's personal details and identity-document images are edited and sent
 * to a remote SOAP service as a customer-enrolment request. onCreate fills the fields from session
 * strings. It then starts three loads: the state list (local database first, network fallback that
 * also refills the database), the ID-type list, and any document images already stored for the
 * sender's mobile number. Image picks arrive in onActivityResult and date picks in onDateSet. Both
 * store into fields that the submit handler later reads, validates, escapes into an XML payload
 * and posts. A success reply finishes the screen with RESULT_OK. Spinner positions index
 * stateArray and idtypeArray directly, so each adapter must list its array's items in the same
 * order.
 */
package com.Seltelin.puf.prabhumoneytansfer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.prabhumoneytansfer.adapter.PMTSPStateAdapter;
import com.Seltelin.puf.prabhumoneytansfer.adapter.SPIDTypeAdapter;
import com.Seltelin.puf.prabhumoneytansfer.bens.IDTypeGeSe;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTRecepientDetailGeSe;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTStateGeSe;
import com.Seltelin.puf.recharge.UBFragment;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the range-picker OnDateSetListener so both date fields share one callback;
 * tempdatepick tells that callback which field the open picker belongs to.
 */
public class DocumentUpload extends PMTBasePage implements
        com.borax12.materialdaterangepicker.date.DatePickerDialog.OnDateSetListener {

    private PMTBasePage nBasePage;
    private Spinner bd_sendState, bd_senderidtype;
    private TextView bd_sendMob, bd_dob, bd_senderidexdate;
    private Button btnSubmit;
    private EditText bd_sendName, bd_sendAddress, bd_senderidno, bd_senderidissueplace,
            bd_senderemployer, bd_sendernationality, bd_senderdistrict, bd_sendCity;
    private ImageView bd_back_image, bd_frontimage;

    /**
     * tempdatepick holds "dob" or "idexdate" and tempidimg holds "frontimg" or "backimg"; each is
     * written just before its dialog or chooser opens, so the callback that follows reads the
     * value for that request.
     */
    String tempdatepick, tid, tempidimg;
    /**
     * Captured once in onCreate, so both pickers open on the date the screen was created rather
     * than on a date already chosen.
     */
    Calendar cal;

    private String deleteRecpNo;
    private BaseActivity basepage;
    private RadioButton rb_male, rb_female, rb_other;
    /**
     * Day, 1-based month and year parts for birth date and ID expiry, with 0 meaning "not picked".
     * They are static, so they outlive an activity instance; onCreate clears them only on a fresh
     * start, which keeps picked dates across a recreation.
     */
    private static int birthDay, birthMonth, birthYear, idexpDate, idexpMonth, idexpYear;
    /**
     * Filled by GetPMTIDType from the ID-type reply; the submit handler reads the document id at
     * the ID-type spinner's selected position.
     */
    private ArrayList<IDTypeGeSe> idtypeArray;
    PMTRecepientDetailGeSe recpGeSe;
    private PMTSessionManager session;
    /**
     * Filled either from the local table (AsyncStateList) or from the service (GetStateList, which
     * swaps in a new list); submit reads the state id at the state spinner's selected position.
     */
    private ArrayList<PMTStateGeSe> stateArray;
    /**
     * One request code serves both image pickers; tempidimg, not the code, decides whether the
     * front or back image is replaced.
     */
    int FILE_SELECT_IMAGE = 236;
    /**
     * Base64 image data and file names sent with the enrolment. An empty string means no image;
     * submit refuses an empty front image but sends an empty back image. Both a picker result and
     * the GetProofList reply can overwrite these, and the later write wins.
     */
    private String
            backBase64Str = "",
            backimgname = "",
            frontimgname = "",
            frontBase64Str = "";
    LoadingButton lb_upload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The screen's layout is added as the first child of the base page's container instead of
        // being set with setContentView.
        containerLayout.addView(inflater.inflate(R.layout.activity_document_upload, null, false), 0);
        UpdateToolbarTitle("Document Upload");
        // Session strings supply the stored sender values used both to prefill the form and to
        // build each request.
        session = new PMTSessionManager(this);
        bd_sendMob = (TextView)findViewById(R.id.SenderMob);
        bd_sendName = (EditText)findViewById(R.id.SenderName);
        bd_dob = (TextView)findViewById(R.id.dob);
        bd_sendAddress = (EditText)findViewById(R.id.SenderAddr);
        bd_sendCity = (EditText)findViewById(R.id.SenderCity);
        bd_senderdistrict = (EditText)findViewById(R.id.SenderDistrict);
        bd_sendernationality = (EditText)findViewById(R.id.SenderNationality);
        bd_senderemployer = (EditText)findViewById(R.id.SenderEmployer);
        bd_senderidtype = (Spinner)findViewById(R.id.senderidtype);
        bd_sendState = (Spinner)findViewById(R.id.senderState);
        bd_senderidno = (EditText)findViewById(R.id.Senderidno);
        bd_senderidissueplace = (EditText)findViewById(R.id.Senderidissueplace);
        bd_senderidexdate = (TextView)findViewById(R.id.senderidexdate);
        bd_frontimage = (ImageView)findViewById(R.id.front_image);
        bd_back_image = (ImageView)findViewById(R.id.back_image);
        rb_male = (RadioButton)findViewById(R.id.rbmale);
        rb_female = (RadioButton)findViewById(R.id.rbfemale);
        rb_other = (RadioButton)findViewById(R.id.rbother);
        btnSubmit = (Button)findViewById(R.id.bottomDialog_register);

        basepage = new BaseActivity();

        recpGeSe = new PMTRecepientDetailGeSe();
        stateArray = new ArrayList<>();
        idtypeArray = new ArrayList<>();
        // The state list load starts first. Its database read runs in the background and its
        // result reaches the spinner later on the main thread, so the spinner may be empty for a
        // moment.
        new AsyncStateList().execute();
        // Each key defaults to "", so a sender with no stored value gets an empty field rather
        // than null text.
        bd_sendMob.setText("Sender Mobile No:" + session.getString("2131755064_Sender_Mob_No_KEY", ""));
        bd_sendName.setText(session.getString("2131755064_Sender_Name_KEY", ""));
        bd_sendAddress.setText(session.getString("2131755064_Sender_ADD_KEY", ""));
        bd_sendCity.setText(session.getString("2131755064_Sender_City_KEY", ""));
        bd_senderdistrict.setText(session.getString("2131755064_Sender_Dist_KEY", ""));
        bd_sendernationality.setText(session.getString("2131755064_Sender_Cnt_KEY", ""));
        bd_senderemployer.setText(session.getString("2131755064_Sender_Emp_KEY", ""));
        bd_senderidno.setText(session.getString("2131755064_Sender_Idn_KEY", ""));
        bd_senderidissueplace.setText(session.getString("2131755064_Sender_Idip_KEY", ""));
        bd_dob.setText(session.getString("2131755064_Sender_DOB_KEY", ""));
        // The expiry text view is only overwritten when a value is stored, so the layout's own
        // text stays when none exists.
        if (!session.getString("2131755064_Sender_Ided_KEY", "").equals("")) {
            bd_senderidexdate.setText(session.getString("2131755064_Sender_Ided_KEY", ""));
        }
        // Stored gender is matched case-insensitively, so "Male" and "MALE" both check the male
        // button; an empty or unrecognised value also checks male.
        if (session.getString("2131755064_Sender_GEN_KEY", "").equalsIgnoreCase("male")) {
            rb_male.setChecked(true);
        } else if (session.getString("2131755064_Sender_GEN_KEY", "").equalsIgnoreCase("female")) {
            rb_female.setChecked(true);
        } else if (session.getString("2131755064_Sender_GEN_KEY", "").equalsIgnoreCase("other")) {
            rb_other.setChecked(true);
        } else {
            rb_male.setChecked(true);
        }
        // A null bundle means a fresh start, so leftover static dates from an earlier instance are
        // cleared to 0 here.
        if (savedInstanceState == null) {
            birthDay = birthMonth = birthYear = idexpDate = idexpMonth = idexpYear = 0;
        }
        cal = Calendar.getInstance();
        // Runs after the session prefill, so the nationality shown is always this constant
        // regardless of the stored value.
        bd_sendernationality.setText("INDIAN");
        // Opens the date picker on today's date for the ID expiry; tempdatepick is set before
        // show() so onDateSet writes into the expiry fields.
        bd_senderidexdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        DocumentUpload.this,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setAutoHighlight(true);
                // The transition-overlap setters belong to the platform Fragment API from level
                // 21, so older devices skip them.
                if (Build.VERSION.SDK_INT >= 21) {
                    dpd.setAllowEnterTransitionOverlap(true);
                    dpd.setAllowReturnTransitionOverlap(true);
                }
                tempdatepick = "idexdate";
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });
        // Same picker as above, but tagged "dob" so onDateSet fills the birth-date fields and
        // text.
        bd_dob.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        DocumentUpload.this,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setAutoHighlight(true);
                if (Build.VERSION.SDK_INT >= 21) {
                    dpd.setAllowEnterTransitionOverlap(true);
                    dpd.setAllowReturnTransitionOverlap(true);
                }
                tempdatepick = "dob";
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });
        // The ID-type request starts here; its reply fills idtypeArray and the spinner, and
        // preselects the stored type.
        GetPMTIDType();
        bd_frontimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks any app that returns content to supply an image; the chosen Uri comes back
                // in onActivityResult under FILE_SELECT_IMAGE.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Marks this pick as the front image before the chooser opens, since the result
                // callback has no other way to tell the two pickers apart.
                tempidimg = "frontimg";
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), FILE_SELECT_IMAGE);
            }
        });
        bd_back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                tempidimg = "backimg";
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), FILE_SELECT_IMAGE);
            }
        });
        // Replaces the city prefilled from the session with the firm's city from ResponseString.
        bd_sendCity.setText(ResponseString.getFirmCity());
        // Stored document images are fetched last; their reply may replace image data that was
        // already set.
        GetProofList();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Submit reads every field at click time, so edits made after the prefill are what
                // gets sent.
                String name = bd_sendName.getText().toString();
                String addr = bd_sendAddress.getText().toString();
                String city = bd_sendCity.getText().toString();
                String dist = bd_senderdistrict.getText().toString();
                String nationality = bd_sendernationality.getText().toString();
                String employer = bd_senderemployer.getText().toString();
                String idnumber = bd_senderidno.getText().toString();
                String idissueplace = bd_senderidissueplace.getText().toString();
                // Exactly one gender value is sent; the final branch covers "other" and also no
                // button checked.
                String gender = "";
                if (rb_male.isChecked()) {
                    gender = "male";
                } else if (rb_female.isChecked()) {
                    gender = "female";
                } else {
                    gender = "other";
                }

                String temp = "";
                String dob = "";
                String senderidexdate = "";
                // Expiry text is parsed only when the session held an expiry. The text must be
                // "d/M/yyyy" with numeric parts: "5/3/2030" splits into 5, 3 and 2030. Without a
                // stored value, the static parts from onDateSet (or 0) are used.
                if (session.getString("2131755064_Sender_Ided_KEY", "").length() > 0) {
                    senderidexdate = bd_senderidexdate.getText().toString();
                    temp = bd_senderidexdate.getText().toString();
                    String[] expdates = temp.split("/");
                    if (expdates.length == 3) {
                        idexpDate = Integer.parseInt(expdates[0]);
                        idexpMonth = Integer.parseInt(expdates[1]);
                        idexpYear = Integer.parseInt(expdates[2]);
                    }
                }
                // A zero part means no usable expiry, so senderidexdate stays as the raw text or
                // "".
                if (idexpYear == 0 || idexpMonth == 0 || idexpDate == 0) {

                } else {
                    // Builds a lenient date string, e.g. parts 5, 3, 2030 give "2030-3-5". The
                    // "yyyy-MM-dd" parser accepts single-digit fields, and the base-page converter
                    // turns the parsed Date into the format sent as CIDED.
                    temp = idexpYear + "-" + idexpMonth + "-" + idexpDate;

                    if (!temp.equals("0-0-0")) {
                        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            senderidexdate = convertDatetoYYYYMMDD(originalFormat.parse(temp));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The expiry string is kept in expTemp because temp is reused for the birth date
                // below.
                String expTemp = temp;
                temp = "";
                // A stored birth date is parsed the same way as the expiry. With none stored, temp
                // starts as the "0-0-0" marker, which stays only if no date was picked either.
                if (session.getString("2131755064_Sender_DOB_KEY", "").length() > 0) {
                    dob = bd_dob.getText().toString();
                    temp = bd_dob.getText().toString();
                    String[] expdates = dob.split("/");
                    if (expdates.length == 3) {
                        birthDay = Integer.parseInt(expdates[0]);
                        birthMonth = Integer.parseInt(expdates[1]);
                        birthYear = Integer.parseInt(expdates[2]);
                    }
                } else {
                    temp = "0-0-0";
                }
                if (birthDay == 0 || birthMonth == 0 || birthYear == 0) {

                } else {
                    // With every part set, e.g. 4, 7, 1990, temp becomes "1990-7-4". It is no
                    // longer the marker, so the birth-date check below passes.
                    temp = birthYear + "-" + birthMonth + "-" + birthDay;

                    if (!expTemp.equals("0-0-0")) {
                        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            dob = convertDatetoYYYYMMDD(originalFormat.parse(temp));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }


                // Checks run in screen order. The first failure shows its message, focuses the
                // field and returns, so no loading dialog or request is started.
                if (name.isEmpty()) {
                    showErrorDialog(DocumentUpload.this, "Kindly Provide Sender Name");
                    bd_sendName.requestFocus();
                    return;
                }
                // The marker survives only when the birth date was neither stored in the session
                // nor picked in this screen.
                if (temp.equals("0-0-0")) {
                    showErrorDialog(DocumentUpload.this, "Kindly Select Sender Date Of Birth");
                    bd_dob.requestFocus();
                    return;
                }
                if (addr.isEmpty()) {
                    showErrorDialog(DocumentUpload.this, "Kindly Provide Sender Address");
                    bd_sendAddress.requestFocus();
                    return;
                }
                // getSelectedItemPosition returns -1 when the spinner has no adapter or no items,
                // so this also catches a state list that never loaded.
                if (bd_sendState.getSelectedItemPosition() < 0) {
                    showErrorDialog(DocumentUpload.this, "Kindly Select Sender State");
                    bd_sendState.requestFocus();
                    return;
                }
                if (nationality.isEmpty()) {
                    showErrorDialog(DocumentUpload.this, "Kindly Provide Sender Nationality");
                    bd_sendernationality.requestFocus();
                    return;
                }
                if (employer.isEmpty()) {
                    showErrorDialog(DocumentUpload.this, "Kindly Provide Sender Employer");
                    bd_senderemployer.requestFocus();
                    return;
                }
                if (bd_senderidtype.getSelectedItemPosition() < 0) {
                    showErrorDialog(DocumentUpload.this, "Kindly Select Sender ID Type");
                    bd_senderidtype.requestFocus();
                    return;
                }
                if (idnumber.isEmpty()) {
                    showErrorDialog(DocumentUpload.this, "Kindly Provide Sender ID Number");
                    bd_senderidno.requestFocus();
                    return;
                }

                // Only the front image is required; it can come from the picker or from the stored
                // documents loaded by GetProofList.
                if (frontBase64Str.equals("")) {
                    showErrorDialog(DocumentUpload.this, "Kindly Select Sender Document Front Image");
                    bd_frontimage.requestFocus();
                    return;
                }
                // Spinner positions index the arrays directly, which relies on each adapter
                // listing its array's items in the same order.
                String state_id = stateArray.get(bd_sendState.getSelectedItemPosition()).getStateId();
                String id_type_id = idtypeArray.get(bd_senderidtype.getSelectedItemPosition()).getDocID();

                // Connectivity is checked only after validation, so form errors are reported even
                // offline.
                if (!isNetworkConnected()) {
                    ShowErrorDialog(DocumentUpload.this, getResources().getString(R.string.checkinternet), null);
                    return;
                }
                // The payload is XML built by string concatenation. Text typed by the user is
                // escaped with TextUtils.htmlEncode so characters such as "<" or "&" cannot break
                // the markup. The credentials and gender are inserted unescaped.
                String postJson = "";
                showLoading();
                postJson += "<MRREQ>";
                postJson += "<REQTYPE>" + "PMTCE" + "</REQTYPE>";
                postJson += "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>";
                postJson += "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>";
                postJson += "<CMNO>" + TextUtils.htmlEncode(session.getString("2131755064_Sender_Mob_No_KEY", "").trim()) + "</CMNO>";
                postJson += "<CNAME>" + TextUtils.htmlEncode(name.trim()) + "</CNAME>";
                postJson += "<CGN>" + gender.trim() + "</CGN>";
                postJson += "<DOB>" + TextUtils.htmlEncode(dob.trim()) + "</DOB>";
                postJson += "<ADD>" + TextUtils.htmlEncode(addr.trim()) + "</ADD>";
                postJson += "<CITY>" + TextUtils.htmlEncode(city.trim()) + "</CITY>";
                postJson += "<DIST>" + TextUtils.htmlEncode(dist.trim()) + "</DIST>";
                postJson += "<SCD>" + TextUtils.htmlEncode(state_id) + "</SCD>";
                postJson += "<CNT>" + TextUtils.htmlEncode(nationality.trim()) + "</CNT>";
                postJson += "<CEMP>" + TextUtils.htmlEncode(employer.trim()) + "</CEMP>";
                postJson += "<CIDT>" + TextUtils.htmlEncode(id_type_id.trim()) + "</CIDT>";
                postJson += "<CIDN>" + TextUtils.htmlEncode(idnumber.trim()) + "</CIDN>";
                postJson += "<CIDED>" + TextUtils.htmlEncode(senderidexdate) + "</CIDED>";
                postJson += "<CIDIP>" + TextUtils.htmlEncode(idissueplace.trim()) + "</CIDIP>";
                postJson += "<CFIN>" + TextUtils.htmlEncode(frontimgname.trim()) + "</CFIN>";
                postJson += "<CFID>" + TextUtils.htmlEncode(frontBase64Str.trim()) + "</CFID>";
                postJson += "<CBIN>" + TextUtils.htmlEncode(backimgname.trim()) + "</CBIN>";
                postJson += "<CBID>" + TextUtils.htmlEncode(backBase64Str.trim()) + "</CBID>";
                postJson += "</MRREQ>";

                // Wraps the XML in a SOAP envelope for the PMT_CustomerEnroll operation.
                final String input = CommonUtils.soapRequestdata(postJson, "PMT_CustomerEnroll");
                // Posts the envelope as a raw byte body; the tag names the request so it can be
                // found or cancelled by that name.
                Rx2AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(input.getBytes())
                        .setTag("PMT_CustomerEnroll")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response1) {
                                if (!response1.isEmpty()) {
                                    try {
                                        // The reply is SOAP text with a JSON object embedded in
                                        // it. Everything from the first "{" to the last "}" is
                                        // kept, e.g. "<r>{"MRRESP":{...}}</r>" gives the inner
                                        // JSON. A reply with no brace makes substring throw, which
                                        // the catch below reports as a common error.
                                        String response = response1.substring(response1.indexOf("{"), response1.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(response);
                                        jsonObject = jsonObject.getJSONObject("MRRESP");
                                        // STCODE 0 means success, and STMSG then holds the text
                                        // shown to the user; any other code shows STMSG as an
                                        // error.
                                        int stcode = jsonObject.getInt("STCODE");
                                        hideLoading();
                                        if (stcode == 0) {
                                            // The dialog cannot be cancelled, so the OK button is
                                            // the only way out. It returns RESULT_OK to the caller
                                            // and closes the screen.
                                            new AwesomeSuccessDialog(DocumentUpload.this)
                                                    .setTitle(R.string.app_name)
                                                    .setMessage(jsonObject.getString("STMSG"))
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
                                            showErrorDialog(DocumentUpload.this, jsonObject.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        hideLoading();
                                        showErrorDialog(DocumentUpload.this, getResources().getString(R.string.common_error));
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                hideLoading();
                                anError.getErrorCode();
                                showErrorDialog(DocumentUpload.this, getResources().getString(R.string.common_error));
                                hideLoading();
                            }
                        });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        InputStream inputStream = null;
        if (requestCode == FILE_SELECT_IMAGE) {
            // A switch on a null String throws, so a missing tag is mapped to "", which matches no
            // case and leaves both images unchanged.
            switch (tempidimg == null ? "" : tempidimg) {
                case "frontimg":
                    // A cancelled pick leaves the previous image data and name untouched.
                    if (resultCode == RESULT_OK) {

                        // Get the Uri of the selected file
                        final Uri imageUri = data.getData();

                        try {
                            // If the Uri cannot be opened, inputStream stays null and the decode
                            // below gets nothing to read.
                            inputStream = getContentResolver().openInputStream(imageUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        final Bitmap selectedImage = BitmapFactory.decodeStream(inputStream);
                        // The stream is closed right after decoding because only the Bitmap is
                        // needed from here on.
                        closeQuietly(inputStream);
                        // The decoded bitmap is re-encoded as JPEG at quality 40 (the back image
                        // uses 30) before Base64, which keeps the request body smaller than the
                        // original file.
                        frontBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40);
                        // The display name is looked up from the content Uri through the
                        // BaseActivity helper.
                        frontimgname = basepage.getFileName(imageUri, DocumentUpload.this);
                        // Names longer than 30 characters keep only their last 30 characters.
                        if (frontimgname.length() > 30) {
                            frontimgname = frontimgname.substring(frontimgname.length() - 30);
                        }
                        // The preview is loaded from the Uri by Picasso and cropped to the view,
                        // separately from the bitmap used for upload.
                        Picasso.get().load(imageUri).noPlaceholder().centerCrop().fit().into(bd_frontimage);

                    }
                    break;
                case "backimg":

                    // Same flow as the front image, but the data goes into the back fields.
                    if (resultCode == RESULT_OK) {
                        // Get the Uri of the selected file
                        final Uri imageUri = data.getData();

                        try {
                            inputStream = getContentResolver().openInputStream(imageUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        final Bitmap selectedImage = BitmapFactory.decodeStream(inputStream);
                        closeQuietly(inputStream);
                        backBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 30);
                        backimgname = basepage.getFileName(imageUri, DocumentUpload.this);
                        // Keeps the tail of long names, e.g. a 42-character name loses its first
                        // 12 characters, so the extension survives.
                        if (backimgname.length() > 30) {
                            backimgname = backimgname.substring(backimgname.length() - 30);
                        }
                        Picasso.get().load(imageUri).noPlaceholder().centerCrop().fit().into(bd_back_image);
                    }
                    break;
            }
        } else {
            // Any other request code reaching this activity shows this toast.
            Toast.makeText(this, "Somting Goes Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Does nothing for null, and logs an IOException from close() instead of passing it on, so a
     * failed close does not interrupt the image handling.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches the ID-type list only when a connection is present; without one it returns with no
     * dialog and the spinner stays empty.
     */
    private void GetPMTIDType() {
        if (UBFragment.isInternetConnected(DocumentUpload.this)) {
            showLoading();
            String postJson = "";
            postJson += "<MRREQ>";
            // PMTITL with the account credentials asks the service for the ID document types.
            postJson += "<REQTYPE>" + "PMTITL" + "</REQTYPE>";
            postJson += "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>";
            postJson += "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>";
            postJson += "</MRREQ>";

            final String input = CommonUtils.soapRequestdata(postJson, "PMT_GetIDTypeList");
            Rx2AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(input.getBytes())
                    .setTag("PMT_GetIDTypeList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response1) {
                            if (!response1.isEmpty()) {
                                try {
                                    hideLoading();
                                    String response = response1.substring(response1.indexOf("{"), response1.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(response);
                                    jsonObject = jsonObject.getJSONObject("MRRESP");
                                    int stcode = jsonObject.getInt("STCODE");
                                    if (stcode == 0) {
                                        // The array is cleared before refilling, so a second
                                        // successful reply replaces the list instead of appending
                                        // to it.
                                        idtypeArray.clear();
                                        // STMSG comes back as a JSON array for several types but
                                        // as a single object for one type, so both shapes are
                                        // turned into entries.
                                        Object check = jsonObject.get("STMSG");
                                        if (check instanceof JSONArray) {
                                            JSONArray jsonArrayAuto = jsonObject.getJSONArray("STMSG");

                                            for (int i = 0; i < jsonArrayAuto.length(); i++) {
                                                JSONObject jsonObjectAmt = jsonArrayAuto.getJSONObject(i);
                                                IDTypeGeSe iDTypeGeSe = new IDTypeGeSe();
                                                iDTypeGeSe.setDocID(jsonObjectAmt.getString("ID"));
                                                iDTypeGeSe.setDocName(jsonObjectAmt.getString("NAME"));
                                                idtypeArray.add(iDTypeGeSe);
                                            }

                                        } else if (check instanceof JSONObject) {
                                            JSONObject jsonObjectAmt = jsonObject.getJSONObject("STMSG");
                                            IDTypeGeSe iDTypeGeSe = new IDTypeGeSe();
                                            iDTypeGeSe.setDocID(jsonObjectAmt.getString("ID"));
                                            iDTypeGeSe.setDocName(jsonObjectAmt.getString("NAME"));
                                            idtypeArray.add(iDTypeGeSe);
                                        }
                                        // The adapter is built over idtypeArray itself, so spinner
                                        // positions match array indexes in the submit handler.
                                        SPIDTypeAdapter typeAdapter = new SPIDTypeAdapter(DocumentUpload.this, R.layout.listview_raw, idtypeArray);
                                        typeAdapter.notifyDataSetChanged();
                                        bd_senderidtype.setAdapter(typeAdapter);
                                        // Preselects the ID type whose id equals the stored
                                        // session value; if several match, the last one stays
                                        // selected.
                                        for (int i = 0; i < idtypeArray.size(); i++) {
                                            if (session.getString("2131755064_Sender_Idt_KEY", "").equals(idtypeArray.get(i).getDocID())) {
                                                bd_senderidtype.setSelection(i);
                                            }
                                        }
                                    } else {
                                        hideLoading();
                                        showErrorDialog(DocumentUpload.this, jsonObject.getString("STMSG"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    showErrorDialog(DocumentUpload.this, getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            hideLoading();
                            hideLoading();
                            showErrorDialog(DocumentUpload.this, getResources().getString(R.string.common_error));
                        }
                    });
        }
    }



    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

        // Any tag other than "dob" is treated as the expiry picker.
        if (tempdatepick.equals("dob")) {
            birthDay = dayOfMonth;
            birthMonth = monthOfYear + 1;
            birthYear = year;
            bd_dob.setText("" + birthDay + "/" + birthMonth + "/" + birthYear);
        } else {
            idexpDate = dayOfMonth;
            idexpMonth = monthOfYear + 1;
            idexpYear = year;
            bd_senderidexdate.setText("" + idexpDate + "/" + idexpMonth + "/" + idexpYear);
        }
    }


    /**
     * Network fallback used only when the local state table is empty. It asks for the states (TYPE
     * 1), then fills the spinner and caches the result in the local table. Errors are only logged
     * or toasted, and no loading dialog is shown.
     */
    private void GetStateList(final Context context) {
        try {
            String postJson = "";
            postJson += "<MRREQ>";
            postJson += "<REQTYPE>" + "PMTSL" + "</REQTYPE>";
            postJson += "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>";
            postJson += "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>";
            postJson += "<TYPE>1</TYPE>";
            postJson += "</MRREQ>";

            final String input = CommonUtils.soapRequestdata(postJson, "PMT_GetStateList");
            Rx2AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .setTag("PMT_GetStateList")
                    .addByteBody(input.getBytes())
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response1) {
                            // Null and empty replies are both ignored, leaving the spinner as it
                            // was.
                            if (response1 != null) {
                                if (!response1.isEmpty()) {
                                    try {
                                        String response = response1.substring(response1.indexOf("{"), response1.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(response);
                                        Log.d("jsonObject  group2", "" + jsonObject);
                                        jsonObject = jsonObject.getJSONObject("MRRESP");
                                        int stcode = jsonObject.getInt("STCODE");
                                        Object check = jsonObject.get("STMSG");
                                        if (stcode == 0) {
                                            // A fresh list object replaces stateArray, and the
                                            // same object is handed to the cache task and to the
                                            // adapter, so all three share one order.
                                            stateArray = new ArrayList<PMTStateGeSe>();
                                            // As with ID types, a single state arrives as a JSON
                                            // object and several as an array; each entry maps CODE
                                            // to the state id and NAME to the name.
                                            if (check instanceof JSONArray) {
                                                JSONArray jsonArrayAuto = jsonObject.getJSONArray("STMSG");

                                                for (int i = 0; i < jsonArrayAuto.length(); i++) {
                                                    JSONObject jsonObjectAmt = jsonArrayAuto.getJSONObject(i);
                                                    PMTStateGeSe customerGeSe = new PMTStateGeSe();
                                                    customerGeSe.setStateId(jsonObjectAmt.getString("CODE"));
                                                    customerGeSe.setStateName(jsonObjectAmt.getString("NAME"));

                                                    stateArray.add(customerGeSe);
                                                }

                                            } else if (check instanceof JSONObject) {
                                                JSONObject jsonObjectAmt = jsonObject.getJSONObject("STMSG");
                                                PMTStateGeSe customerGeSe = new PMTStateGeSe();
                                                customerGeSe.setStateId(jsonObjectAmt.getString("CODE"));
                                                customerGeSe.setStateName(jsonObjectAmt.getString("NAME"));
                                                stateArray.add(customerGeSe);
                                            }
                                            // Saves the fetched states in the background, so the
                                            // next visit finds rows in the table and skips this
                                            // request.
                                            AsyncPMTStateList asyncPMTStateList = new AsyncPMTStateList(stateArray);
                                            asyncPMTStateList.execute();
                                            PMTSPStateAdapter typeAdapter = new PMTSPStateAdapter(DocumentUpload.this, R.layout.listview_raw, stateArray);
                                            typeAdapter.notifyDataSetChanged();
                                            bd_sendState.setAdapter(typeAdapter);
                                            // Preselects the state whose CODE equals the stored
                                            // state code; if several match, the last one wins.
                                            for (int i = 0; i < stateArray.size(); i++) {
                                                if (stateArray.get(i).getStateId().equals(session.getString("2131755064_Sender_Scd_KEY", ""))) {
                                                    bd_sendState.setSelection(i);
                                                }
                                            }
                                            Toast.makeText(context, "PayUMoneySDK SampleState Updated Successfully", Toast.LENGTH_LONG).show();

                                        } else {
                                            // The failure message is kept in ResponseString and
                                            // also shown in a toast.
                                            ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                            Toast.makeText(context, "PayUMoneySDK Sample " + ResponseString.getStmsg(), Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // A non-zero error code comes with a server reply, so its code, body
                            // and detail are logged; otherwise only the detail is logged.
                            int errorCode = anError.getErrorCode();

                            if (errorCode != 0) {

                                Log.d("PayUMoneySDK Sample", "onError errorCode : " + anError.getErrorCode());
                                Log.d("PayUMoneySDK Sample", "onError errorBody : " + anError.getErrorBody());
                                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + anError.getErrorDetail());

                            } else {
                                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + anError.getErrorDetail());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * Loads the documents already stored for the sender's mobile number. On success it overwrites
     * both image names and Base64 fields, so submitting without picking new images resends the
     * stored ones and passes the front-image check. Skipped with an error dialog when offline.
     */
    public void GetProofList() {
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(DocumentUpload.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            String postJson = "";
            showLoading();
            postJson += "<MRREQ>";
            postJson += "<REQTYPE>" + "PMTGCD" + "</REQTYPE>";
            postJson += "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>";
            postJson += "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>";
            // The sender mobile number is escaped but, unlike in the enrolment request, not
            // trimmed.
            postJson += "<CM>" + TextUtils.htmlEncode(session.getString("2131755064_Sender_Mob_No_KEY", "")) + "</CM>";
            postJson += "</MRREQ>";

            final String input = CommonUtils.soapRequestdata(postJson, "PMT_GetCustomerDocuments");
            Rx2AndroidNetworking.post("https://www.dmr-service.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .setTag("PMT_GetCustomerDocuments")
                    .addByteBody(input.getBytes())
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @SuppressLint("ResourceType")
                        @Override
                        public void onResponse(String response1) {
                            if (response1 != null) {
                                if (!response1.isEmpty()) {
                                    try {
                                        String response = response1.substring(response1.indexOf("{"), response1.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(response);
                                        Log.d("jsonObject  group2", "" + jsonObject);
                                        jsonObject = jsonObject.getJSONObject("MRRESP");
                                        int stcode = jsonObject.getInt("STCODE");
                                        jsonObject.get("STMSG");
                                        if (stcode == 0) {
                                            // FLNM1/FLDT1 are the front name and data, FLNM2/FLDT2
                                            // the back; a missing key throws into the catch below,
                                            // which ends the loading state.
                                            frontimgname = jsonObject.getString("FLNM1");
                                            backimgname = jsonObject.getString("FLNM2");
                                            frontBase64Str = jsonObject.getString("FLDT1");
                                            backBase64Str = jsonObject.getString("FLDT2");
                                            // An empty string means no stored front image, so the
                                            // layout's own image stays.
                                            if (!(frontBase64Str.equals(""))) {
                                                // The stored Base64 is decoded with the UBFragment
                                                // helper; if that yields no bitmap, the view is
                                                // filled with a plain color instead.
                                                Bitmap bitmap = UBFragment.decodeBase64(frontBase64Str);

                                                if (bitmap != null) {
                                                    bd_frontimage.setImageBitmap(bitmap);
                                                } else {
                                                    bd_frontimage.setImageResource(R.color.google_green);
                                                }
                                            }
                                            // Same handling for the back image.
                                            if (!(backBase64Str.equals(""))) {
                                                Bitmap bitmap = UBFragment.decodeBase64(backBase64Str);

                                                if (bitmap != null) {
                                                    bd_back_image.setImageBitmap(bitmap);
                                                } else {
                                                    bd_back_image.setImageResource(R.color.google_green);
                                                }
                                            }
                                            hideLoading();
                                        } else {
                                            ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                        }
                                        // Runs on both the success and failure paths, so the
                                        // loading state started before the request always ends
                                        // once a reply is parsed.
                                        hideLoading();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        hideLoading();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Failures are only logged, and the loading state is ended so the
                            // screen stays usable.
                            int errorCode = anError.getErrorCode();

                            if (errorCode != 0) {
                                Log.d("PayUMoneySDK Sample", "onError errorCode : " + anError.getErrorCode());
                                Log.d("PayUMoneySDK Sample", "onError errorBody : " + anError.getErrorBody());
                                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + anError.getErrorDetail());

                            } else {
                                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            hideLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads every cached state row off the main thread; onPostExecute then either fills the
     * spinner from the cache or, when the table is empty, asks the service.
     */
    private class AsyncStateList extends AsyncTask<Void, Void, List<PMTStateGeSe>> {
        @Override
        protected List<PMTStateGeSe> doInBackground(Void... voids) {

            List<PMTStateGeSe> customelist = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .pmtStateModel().getAll();

            return customelist;
        }

        @Override
        protected void onPostExecute(List<PMTStateGeSe> customerSearch) {
            // stateArray was created empty in onCreate and only GetStateList replaces it, and that
            // runs only in the else branch. After addAll, stateArray and customerSearch therefore
            // list the same states in the same order, which keeps spinner positions aligned with
            // stateArray.
            if (customerSearch.size() > 0) {
                stateArray.addAll(customerSearch);
                PMTSPStateAdapter typeAdapter = new PMTSPStateAdapter(DocumentUpload.this, R.layout.listview_raw, customerSearch);
                typeAdapter.notifyDataSetChanged();
                bd_sendState.setAdapter(typeAdapter);
                // Preselects the cached state whose id equals the stored state code.
                for (int i = 0; i < stateArray.size(); i++) {
                    if (stateArray.get(i).getStateId().equals(session.getString("2131755064_Sender_Scd_KEY", ""))) {
                        bd_sendState.setSelection(i);
                    }
                }

            } else {
                // An empty cache triggers the network request, whose success refills the cache.
                GetStateList(DocumentUpload.this);
            }
        }
    }

    /**
     * Replaces the cached state table with the list just fetched; it returns nothing and does no
     * work after finishing.
     */
    private class AsyncPMTStateList extends AsyncTask<Void, Void, List<PMTStateGeSe>> {

        /**
         * The same list object GetStateList installs as stateArray and gives to the spinner
         * adapter.
         */
        List<PMTStateGeSe> Data;

        AsyncPMTStateList(List<PMTStateGeSe> list) {
            Data = list;
        }

        @Override
        protected List<PMTStateGeSe> doInBackground(Void... voids) {
            // Only a non-empty list clears and refills the table, so an empty reply never wipes
            // the cached states.
            if (Data.size() > 0) {
                // Delete all content here.
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .pmtStateModel().deleteAll();

                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .pmtStateModel().insertAll(Data);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<PMTStateGeSe> customerSearch) {


        }
    }
}
