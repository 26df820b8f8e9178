/*
 * Shows a profile-editing screen that fills its fields from values held in ResponseString, shows
 * the locally stored profile picture, and loads the state list into a spinner. Submitting checks
 * the name and address fields and posts an XML request wrapped by CommonUtils.soapRequestdata.
 * When the server answers with STCODE 0, the new values are written back into ResponseString.
 * Tapping the picture opens a single-image picker; the picked image is uploaded as base64 and, on
 * success, copied to the same local path that onCreate reads, so the next visit shows it. All
 * three server calls read the same reply shape, an MRRESP object with STCODE and STMSG, and the
 * submit handler indexes stateArray by spinner position, so it depends on GetStateList having
 * filled that list.
 */
package com.Seltelin.puf.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.ListGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.StateAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileUpdateActivity extends BaseActivity {

    private ImageView profileImage;
    private EditText edtFName, edtLName, edtAddress, edtPincode;
    /**
     * These are TextViews, not EditTexts, but their text is still put into the submit request and
     * saved back on success.
     */
    private TextView edtPancard,txtFirm, edtAadhaar;
    private Spinner stateSpinner;
    /**
     * Filled by GetStateList in the server's order; a spinner position is used directly as an
     * index into this list.
     */
    private ArrayList<ListGeSe> stateArray;
    private RoundedButton btnSubmit;
    /**
     * Passed to startActivityForResult and matched again in onActivityResult to recognise the
     * picker's reply.
     */
    private int FILE_REQUEST_CODE = 101;
    /**
     * Given to the picker as its preselected files and refilled from its result; only index 0 is
     * uploaded, copied and displayed.
     */
    private ArrayList<MediaFile> mediaFiles;
    /**
     * Both are set in onCreate and shared by the startup image load and by moveFile, so the copy
     * written after an upload is the file read on the next visit.
     */
    private String outputPath = "", outputFile = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen's layout is inflated into containerLayout, inherited from BaseActivity, at
        // index 0, so it comes before any child the base layout already holds.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(R.layout.activity_update_profile, null, false);
        containerLayout.addView(myView, 0);

        profileImage = findViewById(R.id.profile_image);
        edtFName = findViewById(R.id.et_firstname);
        edtLName = findViewById(R.id.et_lastname);
        edtAddress = findViewById(R.id.et_address);
        edtPancard = findViewById(R.id.et_pancard);
        edtAadhaar = findViewById(R.id.et_aadhaar);
        edtPincode = findViewById(R.id.et_pincode);
        txtFirm = findViewById(R.id.firm_name);
        btnSubmit = findViewById(R.id.btnSubmit);
        stateSpinner = findViewById(R.id.stateOption);
        mediaFiles = new ArrayList<>();
        // The local file name comes from the member id; for example, member id 42 gives "p42.png".
        outputFile = "p"+ResponseString.getMemberId()+".png";
        // checkExternalStorage comes from BaseActivity; the same subfolder name is added under
        // whichever root it selects.
        if (checkExternalStorage()) {
            outputPath = Environment.getExternalStorageDirectory().toString() + "/SwiftPay";
        } else {
            outputPath = Environment.getDataDirectory().toString() + "/SwiftPay";
        }
        File imgFile = new File(outputPath+"/"+outputFile);

        // Both cache policies are off so that a file replaced after an upload is read again rather
        // than served from an old copy; the placeholder is shown while the image loads.
        Picasso.get()
                .load(imgFile)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .fit()
                .placeholder(R.drawable.ic_placeholder_black_24dp)
                .into(profileImage);

        // Fields start with the values currently held in ResponseString, so the form shows what
        // was last saved.
        txtFirm.setText(ResponseString.getFirm());
        edtFName.setText(ResponseString.getFirstName());
        edtLName.setText(ResponseString.getLastName());
        edtAddress.setText(ResponseString.getFirmAddress());
        edtAadhaar.setText(ResponseString.getAadharNo());
        edtPancard.setText(ResponseString.getPanCardNo());
        edtPincode.setText(ResponseString.getPincode());

        // The picker is set to images only, one choice at most and no zero-size files, and it
        // checks permissions itself; its result comes back to onActivityResult under
        // FILE_REQUEST_CODE.
        profileImage.setOnClickListener(v -> {
            Intent intent = new Intent(this, FilePickerActivity.class);
            intent.putExtra(FilePickerActivity.CONFIGS, new Configurations.Builder()
                    .setCheckPermission(true)
                    .setSelectedMediaFiles(mediaFiles)
                    .setShowFiles(false)
                    .setShowImages(true)
                    .setShowVideos(false)
                    .setSingleChoiceMode(true)
                    .setImageSize(2048)
                    .setMaxSelection(1)
                    .setSkipZeroSizeFiles(true)
                    .build());
            startActivityForResult(intent, FILE_REQUEST_CODE);
        });

        // The list must exist before GetStateList runs, because that method's response handler
        // appends to it.
        stateArray = new ArrayList<>();
        // The request is asynchronous, so the spinner stays empty until the state list response
        // arrives.
        GetStateList();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed values are checked in order, and only the first empty field triggers
                // a dialog and gets focus.
                String fname = edtFName.getText().toString().trim();
                String lname = edtLName.getText().toString().trim();
                String address = edtAddress.getText().toString().trim();

                if (fname.isEmpty()) {
                    ShowErrorDialog(ProfileUpdateActivity.this, "Enter First Name",null);
                    edtFName.requestFocus();
                } else if (lname.isEmpty()) {
                    ShowErrorDialog(ProfileUpdateActivity.this, "Enter Last Name",null);
                    edtLName.requestFocus();
                } else if (address.isEmpty()) {
                    ShowErrorDialog(ProfileUpdateActivity.this, "Enter Address",null);
                    edtAddress.requestFocus();
                } else if (stateSpinner.getSelectedItemPosition() < 0) {
                    ShowErrorDialog(ProfileUpdateActivity.this, getString(R.string.plsselectstate),null);
                } else if (!isNetworkConnected()) {
                    ShowErrorDialog(ProfileUpdateActivity.this, getResources().getString(R.string.checkinternet),null);
                } else {
                    // The loading indicator is hidden again in both onResponse and onError.
                    showLoading();
                    // user input is escaped so it cannot alter the request XML
                    String data = "<MRREQ><REQTYPE>EMP</REQTYPE>" +
                            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                            "<FIRM>" + TextUtils.htmlEncode(ResponseString.getFirm().trim()) + "</FIRM>" +
                            "<FNAME>" + TextUtils.htmlEncode(fname.trim()) + "</FNAME>" +
                            "<LNAME>" + TextUtils.htmlEncode(lname.trim()) + "</LNAME>" +
                            "<ADD>" + TextUtils.htmlEncode(address.trim()) + "</ADD>" +
                            "<CITY></CITY>" +
                            "<PANNO>" + TextUtils.htmlEncode(edtPancard.getText().toString().trim()) + "</PANNO>" +
                            "<AADHARNO>" + TextUtils.htmlEncode(edtAadhaar.getText().toString().trim()) + "</AADHARNO>" +
                            "<STID>" + stateArray.get(stateSpinner.getSelectedItemPosition()).getId() + "</STID>" +
                            "<PC>" + TextUtils.htmlEncode(edtPincode.getText().toString().trim()) + "</PC></MRREQ>";
                    // The XML is wrapped for the "EditMyProfile" operation, and String.getBytes()
                    // encodes it in the platform default charset, which is UTF-8 on Android.
                    String requestData = CommonUtils.soapRequestdata(data,"EditMyProfile");
                    // The tag matches the operation name, and HIGH priority puts the request ahead
                    // of lower-priority queued ones.
                    Rx2AndroidNetworking.post("https://www.mobile-service.example/mRechargeWSA/Service.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(requestData.getBytes())
                            .setPriority(Priority.HIGH)
                            .setTag("EditMyProfile")
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    // GetJSON turns the raw reply into a JSONObject; a null result
                                    // is reported as "Data Parsing Error".
                                    JSONObject jsonObject = GetJSON(response);
                                    if (jsonObject != null) {
                                        WriteLog("Alex",jsonObject.toString());
                                        try {
                                            // STCODE 0 means success, and STMSG carries the
                                            // message to show in either case.
                                            JSONObject jsonArray = jsonObject.getJSONObject("MRRESP");
                                            int stid = jsonArray.getInt("STCODE");
                                            if (stid == 0) {
                                                ShowSuccessDialog(ProfileUpdateActivity.this,jsonArray.getString("STMSG"),null);
                                                edtFName.requestFocus();
                                                // ResponseString is updated only after the server
                                                // accepts the change, so a failed save leaves the
                                                // old values in place for the next time the form is
                                                // filled.
                                                ResponseString.setFirstName(fname);
                                                ResponseString.setLastName(lname);
                                                ResponseString.setFirmAddress(address);
                                                ResponseString.setPanCardNo(edtPancard.getText().toString().trim());
                                                ResponseString.setAadharNo(edtAadhaar.getText().toString().trim());
                                                ResponseString.setPincode(edtPincode.getText().toString().trim());
                                                // The stored state id comes from the spinner's
                                                // current selection, using the same index as the
                                                // request.
                                                ResponseString.setStateID(stateArray.get(stateSpinner.getSelectedItemPosition()).getId());

                                            } else {
                                                ShowErrorDialog(ProfileUpdateActivity.this,jsonArray.getString("STMSG"),null);
                                            }
                                        } catch (Exception e) {
                                            // A reply missing MRRESP or STCODE ends up here and is
                                            // only printed, but hideLoading below still runs
                                            // because it follows the try/catch.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ShowErrorDialog(ProfileUpdateActivity.this, "Data Parsing Error",null);
                                    }
                                    hideLoading();
                                }

                                @Override
                                public void onError(ANError anError) {
                                    hideLoading();
                                    ShowErrorDialog(ProfileUpdateActivity.this, getResources().getString(R.string.api_default_error),null);
                                }
                            });
                }
            }
        });
    }

    /**
     * Requests the state list with the stored mobile number and SMSPWD, appends each state to
     * stateArray, sets the spinner adapter and selects the state whose STID equals
     * ResponseString.getStateID(). When offline it only shows a dialog, and the spinner stays
     * empty.
     */
    public void GetStateList() {
        try {
            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet),null);
            } else {
                showLoading();
                String data = "<MRREQ><REQTYPE>GSTL</REQTYPE>" +
                        "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                        "</MRREQ>";
                String requestData = CommonUtils.soapRequestdata(data,"GetStateList");
                Rx2AndroidNetworking.post("https://www.mobile-service.example/mRechargeWSA/Service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(requestData.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetStateList")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject jsonObject = GetJSON(response);
                                if (jsonObject != null) {
                                    WriteLog("Alex",jsonObject.toString());
                                    try {
                                        JSONObject jsonArray = jsonObject.getJSONObject("MRRESP");
                                        int stid = jsonArray.getInt("STCODE");
                                        if (stid == 0) {
                                            // pos defaults to 0, so the first state is selected
                                            // when no STID matches; with states 5, 9 and 12 and a
                                            // stored id of 9, pos becomes 1.
                                            int i, pos = 0;
                                            // STMSG is an array for several states, a single object for one
                                            if (jsonArray.get("STMSG") instanceof JSONArray) {
                                                JSONArray array = jsonArray.getJSONArray("STMSG");
                                                // If more than one entry has the stored STID, the
                                                // last one wins because pos is overwritten on each
                                                // match.
                                                for (i = 0; i < array.length(); i++) {
                                                    JSONObject object = array.getJSONObject(i);
                                                    ListGeSe data = new ListGeSe();
                                                    data.setId(object.getInt("STID"));
                                                    data.setName(object.getString("STNM"));
                                                    if (object.getInt("STID") == ResponseString.getStateID()) {
                                                        pos = i;
                                                    }
                                                    // Entries are added to whatever the list already
                                                    // holds; onCreate creates it empty just before
                                                    // calling this method.
                                                    stateArray.add(data);
                                                }
                                            } else {
                                                // With a single state, pos stays 0, which is that
                                                // state's index.
                                                JSONObject object = jsonArray.getJSONObject("STMSG");
                                                ListGeSe data = new ListGeSe();
                                                data.setId(object.getInt("STID"));
                                                data.setName(object.getString("STNM"));
                                                stateArray.add(data);
                                            }
                                            StateAdapter stateAdapter =
                                                    new StateAdapter(ProfileUpdateActivity.this, R.layout.spinner_raw, stateArray);
                                            stateSpinner.setAdapter(stateAdapter);
                                            // The adapter must be set before setSelection, because
                                            // the position refers to the adapter's items.
                                            stateSpinner.setSelection(pos);
                                        }   else {
                                            ShowErrorDialog(ProfileUpdateActivity.this, jsonArray.getString("STMSG"),null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ShowErrorDialog(ProfileUpdateActivity.this, "Data Parsing Error",null);
                                }
                                hideLoading();
                            }

                            @Override
                            public void onError(ANError anError) {
                                hideLoading();
                                ShowErrorDialog(ProfileUpdateActivity.this, getResources().getString(R.string.api_default_error),null);
                            }
                        });
            }
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only printed; any reply
            // problems are handled inside the listener.
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code with RESULT_OK and a non-null Intent is handled; a
        // cancelled pick leaves mediaFiles and the picture unchanged.
        if (requestCode == FILE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            mediaFiles.clear();
            // The previous selection is replaced rather than merged, so index 0 is always the
            // image just picked.
            mediaFiles.addAll(data.<MediaFile>getParcelableArrayListExtra(FilePickerActivity.MEDIA_FILES));
            if (mediaFiles.size() > 0) {
                try {
                    showLoading();
                    // The first picked image is turned into a base64 string, requested as PNG,
                    // which becomes the IMG element.
                    String base64 = ConvertImagetoBase64(mediaFiles.get(0).getPath(), Bitmap.CompressFormat.PNG, 0);
                    // Unlike the profile request, this one sends MCODE from getMemberCode; base64
                    // text holds no XML special characters, so IMG needs no escaping.
                    String data1 = "<MRREQ><REQTYPE>MPU</REQTYPE>" +
                            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                            "<MCODE>" + ResponseString.getMemberCode() + "</MCODE>" +
                            "<IMG>" + base64 + "</IMG></MRREQ>";
                    String requestData = CommonUtils.soapRequestdata(data1,"MemberPhotoUpload");
                    Rx2AndroidNetworking.post("https://www.mobile-service.example/mRechargeWSA/Service.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(requestData.getBytes())
                            .setPriority(Priority.HIGH)
                            .setTag("MemberPhotoUpload")
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    JSONObject jsonObject = GetJSON(response);
                                    if (jsonObject != null) {
                                        WriteLog("Alex",jsonObject.toString());
                                        try {
                                            JSONObject jsonArray = jsonObject.getJSONObject("MRRESP");
                                            int stid = jsonArray.getInt("STCODE");
                                            // On success the picked file is copied to the local
                                            // path, shown in the ImageView, and then
                                            // UpdateProfilePic is called. If moveFile throws, the
                                            // catch below skips the image load and
                                            // UpdateProfilePic, but hideLoading still runs.
                                            if (stid == 0) {
                                                Toast.makeText(ProfileUpdateActivity.this, jsonArray.getString("STMSG"), Toast.LENGTH_LONG).show();
                                                moveFile(mediaFiles.get(0).getPath(),outputPath,outputFile);
                                                // The view loads the picked file itself; the copy
                                                // written by moveFile is what onCreate loads on the
                                                // next visit.
                                                Picasso.get()
                                                        .load(new File(mediaFiles.get(0).getPath()))
                                                        .networkPolicy(NetworkPolicy.NO_CACHE)
                                                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                                                        .fit()
                                                        .placeholder(R.drawable.ic_placeholder_black_24dp)
                                                        .into(profileImage);
                                                UpdateProfilePic();
                                            }   else {
                                                ShowErrorDialog(ProfileUpdateActivity.this, jsonArray.getString("STMSG"),null);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ShowErrorDialog(ProfileUpdateActivity.this, "Data Parsing Error",null);
                                    }
                                    hideLoading();
                                }

                                @Override
                                public void onError(ANError anError) {
                                    hideLoading();
                                    ShowErrorDialog(ProfileUpdateActivity.this, getResources().getString(R.string.api_default_error),null);
                                }
                            });

                } catch (Exception e) {
                    // This catch covers encoding and request-building failures, before any
                    // callback exists that could hide the loading indicator, so it hides the
                    // indicator itself and reports the generic error.
                    e.printStackTrace();
                    hideLoading();
                    ShowErrorDialog(ProfileUpdateActivity.this, getResources().getString(R.string.api_default_error),null);
                }

            }
        }
    }
    /**
     * Copies the bytes of inputPath to outputPath/outputFile and leaves the source in place. It
     * first makes sure the folder exists and removes any old file; if either step fails it shows a
     * toast and returns without copying. IOExceptions from opening or transferring are passed to
     * the caller.
     */
    private void moveFile(String inputPath, String outputPath,
                          String outputFile) throws IOException {

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;

        try {
            File folder = new File(outputPath);
            if (!folder.exists()) {
                // mkdir creates only the last folder in the path, so the parent directory must
                // already exist.
                if (!folder.mkdir()) {
                    Toast.makeText(this, "Folder is not created", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            File file = new File(outputPath+"/"+outputFile);
            if (file.exists()) {
                if (!file.delete()) {
                    Toast.makeText(this, "Old File is not deleted", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Opening the output stream creates the file, which is empty because any old copy was
            // deleted above.
            outputStream = new FileOutputStream(new File(outputPath, outputFile));
            outputChannel = outputStream.getChannel();

            inputStream = new FileInputStream(inputPath);
            inputChannel = inputStream.getChannel();

            // Transfers the whole input, from position 0 to its current size, in a single
            // transferTo call.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            // The finally block closes this channel again; closing an already closed channel has
            // no effect.
            inputChannel.close();
        } finally {
            // The channels are closed here on every path, including the early returns and
            // exceptions above.
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }
    }
}
