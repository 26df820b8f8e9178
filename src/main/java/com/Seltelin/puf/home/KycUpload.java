/*
 * Collects KYC details and document photos for a member and uploads them in one SOAP request. Each
 * photo tap sets the shared static tempvalue to a slot key and opens a Camera/Image chooser
 * through sourceSelection, which calls back into callMethod. callMethod either requests the camera
 * permission first through requestPermission or builds a PickerBuilder straight away. Its callback
 * decodes the chosen image, shows it as the slot preview and stores a Base64 string and an
 * extension in that slot's fields. The submit handler checks the typed numbers and the PAN image,
 * then SubmitData packs every field into an XML request and clears the form when the server
 * answers with STCODE 0. Member types other than 3 also load a member list from the local database
 * in the background, so the upload can be made for another member.
 */
package com.Seltelin.puf.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.Seltelin.puf.Beans.MemberListGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.ImagePickerNew.PickerBuilder;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.MemberAutoAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.mtinterface.MTCallbackint;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.textfield.TextInputEditText;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONObject;

/**
 * Implements MTCallbackint so that the static sourceSelection can cast its Context back to this
 * activity and pass the chosen chooser index into callMethod. The loader, dialog and image helpers
 * called here without a qualifier (showLoading, hideLoading, ShowErrorDialog, ShowSuccessDialog,
 * getResizedBitmap, bitmapToBase64, isNetworkConnected, checkExternalStorage) and containerLayout
 * are inherited from BaseActivity.
 */
public class KycUpload extends BaseActivity implements MTCallbackint {

    /**
     * Constructor argument given to PickerBuilder on the camera path, both in callMethod and in
     * requestPermission's onGranted. The gallery path passes a literal 0 instead. That argument is
     * the only difference between how the picker is built for the two chooser options.
     */
    private static final int PICK_Camera_IMAGE = 1;
    /**
     * Document number inputs. Only editPan must be filled. At least one of the other four must
     * also hold text before the submit handler calls SubmitData.
     */
    private TextInputEditText editPan,editAadhar,editDriving,editElection,editGST;
    /**
     * Tappable previews, one for each of the nine photo slots. Each click sets tempvalue to its
     * slot key, and the picker callback for that key puts the processed bitmap here. After a
     * successful upload every preview goes back to the platform gallery icon.
     */
    private ImageView imgPancard,imgAadhar,imgDriving,imgElection,imgGST,imgShop,imgAadharback,imgMember,imagcancle;
    /**
     * Autocomplete field for choosing another member. It is hidden while the Self radio button is
     * checked. Its suggestions come from memberAdapter, which exists only after AsyncMemberList
     * finishes.
     */
    private AutoCompleteTextView memberView;
    /**
     * Null until AsyncMemberList.onPostExecute creates it. The item click listener reads it, which
     * can only happen once suggestions are shown, and those come from this adapter.
     */
    private MemberAutoAdapter memberAdapter;
    /**
     * Starts null. onCreate replaces it with an empty list for non-type-3 members, and the
     * background load then replaces that with the rows read from the database.
     */
    private List<MemberListGeSe> memberArray = null;
    /**
     * Permission list handed to hasPermissions and requestPermission. callMethod fills it with the
     * camera permission each time the Camera option is chosen.
     */
    String mStringArray[];
    /**
     * selectedMcode is the member code sent as MCODE. Each Base64 field stays empty until its slot
     * receives an image, and an empty slot is sent as an empty element. The submit handler insists
     * on panBase64Str only.
     */
    private String selectedMcode = "",panBase64Str="",aadharBase64Str="",drivingBase64Str="",electionBase64Str="",gstBase64Str="",aadharbackBase64Str="",shopBase64Str="",memberBase64Str="",canclechcekBase64Str="";
    /**
     * Extension sent next to each image. It is "png" when the picked URI text contains .png, "jpg"
     * for any other accepted URI, and empty while the slot has no image. The values are inserted
     * into the request without escaping.
     */
    private String panExt="",aadharExt="",drivingExt="",electionExt="",gstExt="",aadharbackExt="",shopExt="",memberExt="",canclecheckExt="";
    /**
     * Download link. Its click saves the bundled KYC form image to storage.
     */
    private TextView tvdownloadimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and only becomes part of the screen when it is
        // added to containerLayout. Every findViewById call below depends on this insertion
        // happening first.
        View currentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.kycupload, null, false);
        UpdateToolbarTitle("KYC Upload");
        containerLayout.addView(currentView, 0);
        editPan = findViewById(R.id.proof_pancard_no);
        editAadhar = findViewById(R.id.proof_aadhaarcard_no);
        editDriving = findViewById(R.id.proof_driving_no);
        editElection = findViewById(R.id.proof_election_no);
        editGST = findViewById(R.id.proof_gst_no);
        imgAadharback = findViewById(R.id.proof_aadhaarcardback_image);
        imgPancard = findViewById(R.id.proof_pancard_image);
        imgAadhar = findViewById(R.id.proof_aadhaarcard_image);
        imgDriving = findViewById(R.id.proof_driving_image);
        imgElection = findViewById(R.id.proof_election_image);
        imgGST = findViewById(R.id.proof_gst_image);
        imgShop = findViewById(R.id.proof_shop_image);
        imgMember = findViewById(R.id.proof_user_image);
        imagcancle = findViewById(R.id.cancle_check_image);
        tvdownloadimage = findViewById(R.id.kycform);

        RadioButton rdbmem = findViewById(R.id.rdbSelf);
        memberView = findViewById(R.id.autoCompleteMember);
        LinearLayout layout = findViewById(R.id.memberLayou);

        RoundedButton btnSubmit = findViewById(R.id.submit_button);

        // Defaults to the signed-in member's own code. It changes only through the Self radio
        // button or the member picker, and a successful upload leaves it as it is.
        selectedMcode = ResponseString.getMemberCode();
        // Member type 3 gets no member picker and always submits its own code. Every other type
        // sees the picker layout and can upload for a member taken from the local member list.
        if (ResponseString.getMemberType() != 3) {
            layout.setVisibility(View.VISIBLE);
            memberArray = new ArrayList<>();
            // The list loads asynchronously. This call returns at once, and memberArray and
            // memberAdapter are only set in onPostExecute on the UI thread, so the autocomplete
            // offers nothing until the database read completes.
            AsyncMemberList asyncMemberList = new AsyncMemberList();
            asyncMemberList.execute();
            // memberArray was assigned a new list just above, so in this branch the radio and item
            // listeners are attached every time.
            if (memberArray != null) {
                rdbmem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking Self hides the picker and restores the own code. Unchecking
                        // shows the picker and clears the code, so a submit made before a member
                        // is picked sends an empty MCODE, because the submit handler does not
                        // check selectedMcode.
                        if (isChecked) {
                            memberView.setVisibility(View.GONE);
                            selectedMcode = ResponseString.getMemberCode();
                        } else {
                            memberView.setVisibility(View.VISIBLE);
                            selectedMcode = "";
                        }
                    }
                });
                memberView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes memberAdapter, the same adapter that fills the
                        // dropdown. Any exception while reading the item is swallowed and leaves
                        // selectedMcode unchanged, so a failed pick keeps the previous code, or
                        // the empty one set by unchecking Self.
                        if (memberAdapter.getCount() > 0) {
                            try {
                                BaseActivity.hideKeyboard(KycUpload.this);
                                MemberListGeSe selected = memberAdapter.getItem(position);
                                selectedMcode = selected.getMEMBERCODE();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        } else {
            layout.setVisibility(View.GONE);
        }



        // The download click writes the bundled form image to storage and then tells the user
        // where to find it. A failure shows the generic error dialog, which hides the loader.
        tvdownloadimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Decodes the drawable bundled with the app. saveToFileAndUri writes it out as PNG
                // under the fixed name kyc_form.png, so a second download replaces the first copy
                // rather than adding another file.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.kyc_form);
                try {
                    saveToFileAndUri(icon,"kyc_form.png",".png");
                    // The folder named in the message is built from app_name plus KYCFORM, the
                    // same string saveToFileAndUri uses for its directory. The two must stay in
                    // step if either one changes.
                    ShowSuccessDialog(KycUpload.this, "Download Completed Please Check IN File Meanger /"+getResources().getString(R.string.app_name)+"KYCFORM",null);
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                }
            }
        });



        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order and stop at the first failure: PAN number, then
                // at least one of Aadhaar, election, GST or driving numbers, then a PAN image.
                // Example: PAN typed, Aadhaar empty, driving number typed, no PAN photo gives the
                // Select Pan Card Image message. The other photos are optional, and no number
                // format is checked.
                try {
                    String pandata = editPan.getText().toString();
                    String aadhardata = editAadhar.getText().toString();
                    String electiondata = editElection.getText().toString();
                    String gstdata = editGST.getText().toString();
                    String drivingdata = editDriving.getText().toString();
                    // Length is checked without trimming, so a field holding only spaces passes
                    // this check and the spaces are sent to the server.
                    if (pandata.length() <= 0) {
                        ShowErrorDialog(KycUpload.this, "Enter Pan Number", null);
                        editPan.requestFocus();
                    }
                    else if ((aadhardata.length() <= 0) && (electiondata.length() <= 0) && (gstdata.length() <= 0) && (drivingdata.length() <= 0)) {
                        ShowErrorDialog(KycUpload.this, "Please Enter Details Of Aadhaar Card OR Driving License OR Election Card OR GST No.", null);
                        editAadhar.requestFocus();
                    }
                    else if(panBase64Str.equals("")) {
                        ShowErrorDialog(KycUpload.this, "Please Select Pan Card Image", null);
                        imgPancard.requestFocus();
                    } else {
                        // All typed values are passed on raw. SubmitData escapes them with xmlText
                        // when it builds the XML, while the images and extensions are read from
                        // the fields it shares with the picker callbacks.
                        SubmitData(pandata,aadhardata,electiondata,gstdata,drivingdata);
                    }
                } catch (Exception e) {
                    // Exceptions thrown by validation or by SubmitData itself are only printed.
                    // SubmitData catches its own exceptions as well, so the user sees nothing when
                    // request building fails.
                    e.printStackTrace();
                }
            }
        });


        // Every photo slot follows the same pattern: show the Camera/Image chooser, then record
        // the slot key. Setting tempvalue after the dialog is shown still works, because the
        // chooser's click runs later on the UI thread, after this handler has returned.
        imgPancard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CharSequence[] source = {"Camera", "Image"};
                KycUpload.sourceSelection(KycUpload.this, source);
                tempvalue = "pancard";
            }
        });


        // Key "aadhar" routes the picked image to imgAadhar, aadharBase64Str and aadharExt, sent
        // as ACI and ACE next to the Aadhaar number ACN.
        imgAadhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CharSequence[] source = {"Camera", "Image"};
                KycUpload.sourceSelection(KycUpload.this, source);
                tempvalue = "aadhar";
            }
        });

        // Key "aadharback" fills the back-side slot, sent as ACBI and ACBE. No number field goes
        // with it.
        imgAadharback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CharSequence[] source = {"Camera", "Image"};
                KycUpload.sourceSelection(KycUpload.this, source);
                tempvalue = "aadharback";
            }
        });

        // Key "driving" fills drivingBase64Str and drivingExt, sent as DLI and DLE next to the
        // driving number DLN.
        imgDriving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CharSequence[] source = {"Camera", "Image"};
                KycUpload.sourceSelection(KycUpload.this, source);
                tempvalue = "driving";
            }
        });

        // Key "election" fills electionBase64Str and electionExt, sent as ECI and ECE next to the
        // election number ECN.
        imgElection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CharSequence[] source = {"Camera", "Image"};
                KycUpload.sourceSelection(KycUpload.this, source);
                tempvalue = "election";
            }
        });

        // Key "gst" fills gstBase64Str and gstExt, sent as GSTI and GSTE next to the GST number.
        imgGST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CharSequence[] source = {"Camera", "Image"};
                KycUpload.sourceSelection(KycUpload.this, source);
                tempvalue = "gst";
            }
        });

        // Key "shop" fills shopBase64Str and shopExt, which go out as FI and FE.
        imgShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CharSequence[] source = {"Camera", "Image"};
                KycUpload.sourceSelection(KycUpload.this, source);
                tempvalue = "shop";
            }
        });

        // Key "member" fills memberBase64Str and memberExt, which go out as MI and ME.
        imgMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CharSequence[] source = {"Camera", "Image"};
                KycUpload.sourceSelection(KycUpload.this, source);
                tempvalue = "member";
            }
        });

        // Key "cancelcheque" fills canclechcekBase64Str and canclecheckExt, which go out as CCI
        // and CCE. This string must match the switch labels exactly, or no case runs.
        imagcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CharSequence[] source = {"Camera", "Image"};
                KycUpload.sourceSelection(KycUpload.this, source);
                tempvalue = "cancelcheque";
            }
        });
    }


    /**
     * Slot key shared by the click handlers, callMethod and requestPermission. Being static, it is
     * shared by every instance of the activity. A value not matching any case label makes both
     * switches do nothing, so a picked image is never requested.
     */
    private static String tempvalue = "";

    /**
     * Wraps the permissions library's check. It shows the rationale text, runs onGranted once
     * every listed permission is held, and runs onDenied otherwise. callMethod calls it only when
     * hasPermissions reports a missing camera permission.
     */
    private void requestPermission(String[] permission) {
        Permissions.check(this, permission, "All Permissions are required for better performance", null, new PermissionHandler() {
            @Override
            public void onGranted() {
                // Builds the same per-slot pickers as the camera branch of callMethod. tempvalue
                // is read only now, after the permission dialog closes, so the slot tapped last
                // decides where the image goes.
                switch (tempvalue) {
                    // The pancard picker sends its result to imgPancard, panBase64Str and panExt.
                    // This is the one slot the submit handler requires before SubmitData runs.
                    case "pancard":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    // Type is judged from the URI text, not from the file content.
                                    // Example: a URI ending in photo.jpeg passes and takes the
                                    // JPEG branch. A URI with none of .jpg, .jpeg or .png anywhere
                                    // in it, such as a media id like images/media/42, shows the
                                    // format error and leaves the slot unchanged.
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            // The decoded stream goes through getResizedBitmap
                                            // with 400. The same returned bitmap is both shown and
                                            // encoded, so the preview matches what is uploaded.
                                            // Only FileNotFoundException from openInputStream is
                                            // caught here.
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgPancard.setImageBitmap(bitmap);
                                            // A URI containing .png is encoded as PNG with "png".
                                            // Anything else that passed the check above, including
                                            // .jpeg, is encoded as JPEG with "jpg". Both calls
                                            // pass 40 to bitmapToBase64.
                                            if(imageUri.toString().contains(".png")){
                                                panExt ="png";
                                                panBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                panExt ="jpg";
                                                panBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("PancardCard")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Only the pancard cases show the exception's own message. The other
                            // slots show the generic error_occured string.
                            ShowErrorDialog(KycUpload.this, e.getMessage(), null);
                        }
                        break;
                    // The aadhar picker writes to imgAadhar, aadharBase64Str and aadharExt under
                    // the image name AadharCard. A later pick for this slot overwrites all three.
                    case "aadhar":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgAadhar.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                aadharExt ="png";
                                                aadharBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                aadharExt ="jpg";
                                                aadharBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("AadharCard")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;
                    // The aadharback picker writes to imgAadharback and the aadharback fields
                    // under the image name AadharBackCard.
                    case "aadharback":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgAadharback.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                aadharbackExt ="png";
                                                aadharbackBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                aadharbackExt ="jpg";
                                                aadharbackBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("AadharBackCard")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;
                    // The driving picker writes to imgDriving and the driving fields under the
                    // image name DrivingkCard. The spelling is passed to the picker as it stands.
                    case "driving":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgDriving.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                drivingExt = "png";
                                                drivingBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                drivingExt = "jpg";
                                                drivingBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("DrivingkCard")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;
                    // The election picker writes to imgElection and the election fields under the
                    // image name ElectionCard.
                    case "election":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgElection.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                electionExt = "png";
                                                electionBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                electionExt = "jpg";
                                                electionBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("ElectionCard")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;
                    // The gst picker writes to imgGST and the gst fields under the image name
                    // GSTCard.
                    case "gst":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgGST.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                gstExt = "png";
                                                gstBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                gstExt = "jpg";
                                                gstBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("GSTCard")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;
                    // The shop picker writes to imgShop and the shop fields under the image name
                    // Shopimg.
                    case "shop":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgShop.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                shopExt = "png";
                                                shopBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                shopExt = "jpg";
                                                shopBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("Shopimg")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;

                    // The cancelcheque picker writes to imagcancle and the canclechcek and
                    // canclecheck fields under the image name CancelChequeImg.
                    case "cancelcheque":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imagcancle.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                canclecheckExt ="png";
                                                canclechcekBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                canclecheckExt ="jpg";
                                                canclechcekBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("CancelChequeImg")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;

                    // The member picker writes to imgMember and the member fields under the image
                    // name Memberimg. It is the last case, so an unknown key falls out of the
                    // switch doing nothing.
                    case "member":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgMember.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                memberExt = "png";
                                                memberBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                memberExt = "jpg";
                                                memberBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("Memberimg")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;
                }


            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                // A denial only shows the rationale text. tempvalue is kept, so tapping the same
                // slot again sets it once more and repeats the permission request.
                KycUpload.this.ShowErrorDialog(KycUpload.this, "All Permissions are required for better performance", null);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first and finishes this screen. HomeActivity is then
        // started explicitly, so back always lands on the home screen.
        super.onBackPressed();
        startActivity(new Intent(this, HomeActivity.class));
    }


    @Override
    public void callMethod(int id) {
        // Receives the chooser index from sourceSelection: 0 is Camera and 1 is Image, in the
        // order of the source array built by the click handlers. Any exception escaping the
        // branches is printed and otherwise ignored.
        try {
            if (id == 0) {
                // Only the camera option checks a permission. The gallery branch below builds its
                // picker without any check in this class.
                mStringArray = new String[]{Manifest.permission.CAMERA};
                // hasPermissions returns true when something is still missing. True therefore
                // means ask first, and the picker is built in onGranted. False means the camera is
                // already allowed and the picker is built right here.
                if (hasPermissions(this, mStringArray) == true) {
                    requestPermission(mStringArray);
                } else {
                    // This switch repeats the one in onGranted case by case, with the same
                    // PICK_Camera_IMAGE argument. A change to one slot's handling has to be made
                    // in both places, and in the gallery switch too.
                    switch (tempvalue) {
                        // Direct camera path for pancard. Like the permission path, it shows the
                        // exception's own message on failure.
                        case "pancard":
                            try {
                                PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                                picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                    @Override
                                    public void onImageReceived(Uri imageUri) {
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                            try {
                                                final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                                imgPancard.setImageBitmap(bitmap);
                                                if(imageUri.toString().contains(".png")){
                                                    panExt ="png";
                                                    panBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                                } else {
                                                    panExt ="jpg";
                                                    panBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                                }
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                        }
                                    }
                                }).setImageName("PancardCard")
                                        .setImageFolderName("PUFKycFolder")
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {

                                            }
                                        }).start();

                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowErrorDialog(KycUpload.this, e.getMessage(), null);
                            }
                            break;
                        // Direct camera path for aadhar. It keeps the URI check, the 400 resize
                        // and the 40 quality, the same as the other two paths.
                        case "aadhar":
                            try {
                                PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                                picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                    @Override
                                    public void onImageReceived(Uri imageUri) {
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                            try {
                                                final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                                imgAadhar.setImageBitmap(bitmap);
                                                if(imageUri.toString().contains(".png")){
                                                    aadharExt ="png";
                                                    aadharBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                                } else {
                                                    aadharExt ="jpg";
                                                    aadharBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                                }
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                        }
                                    }
                                }).setImageName("AadharCard")
                                        .setImageFolderName("PUFKycFolder")
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {

                                            }
                                        }).start();

                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                            }
                            break;
                        // Direct camera path for the Aadhaar back side.
                        case "aadharback":
                            try {
                                PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                                picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                    @Override
                                    public void onImageReceived(Uri imageUri) {
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                            try {
                                                final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                                imgAadharback.setImageBitmap(bitmap);
                                                if(imageUri.toString().contains(".png")){
                                                    aadharbackExt ="png";
                                                    aadharbackBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                                } else {
                                                    aadharbackExt ="jpg";
                                                    aadharbackBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                                }
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                        }
                                    }
                                }).setImageName("AadharBackCard")
                                        .setImageFolderName("PUFKycFolder")
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {

                                            }
                                        }).start();

                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                            }
                            break;
                        // Direct camera path for driving.
                        case "driving":
                            try {
                                PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                                picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                    @Override
                                    public void onImageReceived(Uri imageUri) {
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                            try {
                                                final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                                imgDriving.setImageBitmap(bitmap);
                                                if(imageUri.toString().contains(".png")){
                                                    drivingExt = "png";
                                                    drivingBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                                } else {
                                                    drivingExt = "jpg";
                                                    drivingBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                                }

                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                        }
                                    }
                                }).setImageName("DrivingkCard")
                                        .setImageFolderName("PUFKycFolder")
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {

                                            }
                                        }).start();

                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                            }
                            break;
                        // Direct camera path for election.
                        case "election":
                            try {
                                PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                                picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                    @Override
                                    public void onImageReceived(Uri imageUri) {
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg")  || imageUri.toString().contains(".png")) {
                                            try {
                                                final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                                imgElection.setImageBitmap(bitmap);
                                                if(imageUri.toString().contains(".png")){
                                                    electionExt = "png";
                                                    electionBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                                } else {
                                                    electionExt = "jpg";
                                                    electionBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                                }
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                        }
                                    }
                                }).setImageName("ElectionCard")
                                        .setImageFolderName("PUFKycFolder")
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {

                                            }
                                        }).start();

                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                            }
                            break;
                        // Direct camera path for gst.
                        case "gst":
                            try {
                                PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                                picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                    @Override
                                    public void onImageReceived(Uri imageUri) {
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg")  || imageUri.toString().contains(".png")) {
                                            try {
                                                final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                                imgGST.setImageBitmap(bitmap);
                                                if(imageUri.toString().contains(".png")){
                                                    gstExt = "png";
                                                    gstBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                                } else {
                                                    gstExt = "jpg";
                                                    gstBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                                }
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                        }
                                    }
                                }).setImageName("GSTCard")
                                        .setImageFolderName("PUFKycFolder")
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {

                                            }
                                        }).start();

                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                            }
                            break;
                        // Direct camera path for shop.
                        case "shop":
                            try {
                                PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                                picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                    @Override
                                    public void onImageReceived(Uri imageUri) {
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                            try {
                                                final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                                imgShop.setImageBitmap(bitmap);
                                                if(imageUri.toString().contains(".png")){
                                                    shopExt = "png";
                                                    shopBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                                } else {
                                                    shopExt = "jpg";
                                                    shopBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                                }
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                        }
                                    }
                                }).setImageName("Shopimg")
                                        .setImageFolderName("PUFKycFolder")
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {

                                            }
                                        }).start();

                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                            }
                            break;

                        // Direct camera path for cancelcheque.
                        case "cancelcheque":
                            try {
                                PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                                picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                    @Override
                                    public void onImageReceived(Uri imageUri) {
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                            try {
                                                final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                                imagcancle.setImageBitmap(bitmap);
                                                if(imageUri.toString().contains(".png")){
                                                    canclecheckExt ="png";
                                                    canclechcekBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                                } else {
                                                    canclecheckExt ="jpg";
                                                    canclechcekBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                                }

                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                        }
                                    }
                                }).setImageName("CancelChequeImg")
                                        .setImageFolderName("PUFKycFolder")
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {

                                            }
                                        }).start();

                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                            }
                            break;

                        // Direct camera path for member.
                        case "member":
                            try {
                                PickerBuilder picker = new PickerBuilder(KycUpload.this, PICK_Camera_IMAGE);
                                picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                    @Override
                                    public void onImageReceived(Uri imageUri) {
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                            try {
                                                final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                                imgMember.setImageBitmap(bitmap);
                                                if(imageUri.toString().contains(".png")){
                                                    memberExt = "png";
                                                    memberBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                                } else {
                                                    memberExt = "jpg";
                                                    memberBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                                }

                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                        }
                                    }
                                }).setImageName("Memberimg")
                                        .setImageFolderName("PUFKycFolder")
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {

                                            }
                                        }).start();

                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                            }
                            break;
                    }
                }

            } else {
                // Reached for any index other than 0, which the two-item chooser makes the Image
                // option. It builds the same pickers with 0 as the constructor argument and no
                // permission check.
                switch (tempvalue) {
                    case "pancard":
                        try {
                            // Gallery path for pancard. The picker argument here is 0 rather than
                            // PICK_Camera_IMAGE. The callback is the same as on the camera paths.
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, 0);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgPancard.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                panExt ="png";
                                                panBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                panExt ="jpg";
                                                panBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("PancardCard")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, e.getMessage(), null);
                        }
                        break;
                    // Gallery path for aadhar. It writes to the same fields, so a gallery pick
                    // replaces an earlier camera pick for this slot.
                    case "aadhar":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, 0);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgAadhar.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                aadharExt ="png";
                                                aadharBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                aadharExt ="jpg";
                                                aadharBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("AadharCard")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;
                    // Gallery path for the Aadhaar back side.
                    case "aadharback":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, 0);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgAadharback.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                aadharbackExt ="png";
                                                aadharbackBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                aadharbackExt ="jpg";
                                                aadharbackBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("AadharBackCard")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;
                    // Gallery path for driving.
                    case "driving":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, 0);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgDriving.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                drivingExt = "png";
                                                drivingBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                drivingExt = "jpg";
                                                drivingBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("DrivingkCard")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;
                    // Gallery path for election.
                    case "election":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, 0);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgElection.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                electionExt = "png";
                                                electionBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                electionExt = "jpg";
                                                electionBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("ElectionCard")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;
                    // Gallery path for gst.
                    case "gst":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, 0);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgGST.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                gstExt = "png";
                                                gstBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                gstExt = "jpg";
                                                gstBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("GSTCard")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;
                    // Gallery path for shop.
                    case "shop":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, 0);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {

                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgShop.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                shopExt = "png";
                                                shopBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                shopExt = "jpg";
                                                shopBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("Shopimg")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;

                    // Gallery path for cancelcheque.
                    case "cancelcheque":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, 0);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imagcancle.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                canclecheckExt ="png";
                                                canclechcekBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                canclecheckExt ="jpg";
                                                canclechcekBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("CancelChequeImg")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;

                    // Gallery path for member.
                    case "member":
                        try {
                            PickerBuilder picker = new PickerBuilder(KycUpload.this, 0);
                            picker.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {

                                            final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)), 400);
                                            imgMember.setImageBitmap(bitmap);
                                            if(imageUri.toString().contains(".png")){
                                                memberExt = "png";
                                                memberBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG,40);
                                            } else {
                                                memberExt = "jpg";
                                                memberBase64Str = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG,40);
                                            }

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        KycUpload.this.ShowErrorDialog(KycUpload.this, "Support Only Image Formats(JPG,PNG)", null);
                                    }
                                }
                            }).setImageName("Memberimg")
                                    .setImageFolderName("PUFKycFolder")
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured), null);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns true when any of the given permissions is still missing
    public static boolean hasPermissions(Context context, String... permissions) {
        // Before Lollipop, or with a null context or permission array, the loop is skipped and
        // false is returned. callMethod then opens the camera picker without asking. Example: the
        // camera permission is denied on a recent device, so this returns true and the request
        // dialog is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the whole form in one request. It returns early with the internet message when
     * offline. Otherwise it shows the loader, builds the XML, posts it, and handles the reply in
     * the listener on the callback thread the networking library uses.
     */
    private void SubmitData(String pandata,String aadhardata,String electiondata,String gstdata,String drivingdata){
        try{
            if (!isNetworkConnected()) {
                ShowErrorDialog(KycUpload.this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            // From this point the loader is hidden in the response handler for a non-empty reply
            // and in onError. An exception thrown while building the request is caught below and
            // only printed.
            showLoading();
            // Typed values pass through xmlText so that characters like < and & cannot break the
            // markup. Base64 images and extensions are inserted as they are. Mobile number and SMS
            // password are trimmed first and come from ResponseString. The XML is then wrapped by
            // CommonUtils.soapRequestdata under the MemberKYCUpload name.
            String request = CommonUtils.soapRequestdata("<MRREQ>" +
                            "<REQTYPE>MKU</REQTYPE>" +
                            "<MOBILENO>" + xmlText(ResponseString.getMobno().trim()) + "</MOBILENO>" +
                            "<SMSPWD>" + xmlText(ResponseString.getSmspwd().trim()) + "</SMSPWD>" +
                            "<MCODE>"+xmlText(selectedMcode)+"</MCODE>"+
                            "<PAN>"+xmlText(pandata)+"</PAN>"+
                            "<PANI>"+panBase64Str+"</PANI>"+
                            "<PANE>"+panExt+"</PANE>"+
                            "<ACN>"+xmlText(aadhardata)+"</ACN>"+
                            "<ACI>"+aadharBase64Str+"</ACI>"+
                            "<ACE>"+aadharExt+"</ACE>"+
                            "<ACBI>"+aadharbackBase64Str+"</ACBI>"+
                            "<ACBE>"+aadharbackExt+"</ACBE>"+
                            "<DLN>"+xmlText(drivingdata)+"</DLN>"+
                            "<DLI>"+drivingBase64Str+"</DLI>"+
                            "<DLE>"+drivingExt+"</DLE>"+
                            "<ECN>"+xmlText(electiondata)+"</ECN>"+
                            "<ECI>"+electionBase64Str+"</ECI>"+
                            "<ECE>"+electionExt+"</ECE>"+
                            "<GST>"+xmlText(gstdata)+"</GST>"+
                            "<GSTI>"+gstBase64Str+"</GSTI>"+
                            "<GSTE>"+gstExt+"</GSTE>"+
                            "<FE>"+shopExt+"</FE>"+
                            "<FI>"+shopBase64Str+"</FI>"+
                            "<ME>"+memberExt+"</ME>"+
                            "<MI>"+memberBase64Str+"</MI>"+
                            "<CCE>"+canclecheckExt+"</CCE>"+
                            "<CCI>"+canclechcekBase64Str+"</CCI>"+
                            "</MRREQ>"
                    ,"MemberKYCUpload");

                // Posts the wrapped request as raw bytes with a SOAP content type. getBytes uses
                // the platform default charset. The tag and HIGH priority are set on the builder
                // before build().
                final ANRequest.PostRequestBuilder anRequest = Rx2AndroidNetworking.post("https://www.kycservice.example/mRechargeWSA/Service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(request.getBytes())
                        .setTag("MemberKYCUpload").setPriority(Priority.HIGH);
                anRequest.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // Only a non-empty reply is processed, and the loader is hidden before
                        // parsing so that the success or error dialog appears without it.
                        if (!response.isEmpty()) {
                            hideLoading();
                            try {

                                // Takes the text from the first brace to the last one, so a JSON
                                // object inside a SOAP envelope is extracted. Example: the reply
                                // <r>{"MRRESP":{"STCODE":0,"STMSG":"ok"}}</r> yields the inner
                                // object. With no brace, indexOf gives -1, substring throws, and
                                // the catch below shows the generic error.
                                String jsonParse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject jsonObject = new JSONObject(jsonParse);
                                Log.d("Aarav",""+jsonObject);
                                JSONObject mrart = jsonObject.getJSONObject("MRRESP");
                                // STCODE 0 is success and shows the server's STMSG. Any other code
                                // shows STMSG as an error and leaves the form untouched, so the
                                // user can resubmit without picking the images again.
                                if (mrart.getInt("STCODE") == 0) {
                                    ShowSuccessDialog(KycUpload.this, mrart.getString("STMSG"),null);
                                    // The two-argument getDrawable with a theme exists from API
                                    // 21. Older versions use the one-argument form, and both
                                    // branches set the same placeholder.
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

                                        // On success the previews, typed numbers, Base64 strings
                                        // and extensions are reset. selectedMcode keeps its value.
                                        imgPancard.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        imgAadhar.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        imgAadharback.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        imgDriving.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        imgElection.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        imgGST.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        imgShop.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        imgMember.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        imagcancle.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                    }else{
                                        imgPancard.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        imgAadhar.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        imgAadharback.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        imgDriving.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        imgElection.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        imgGST.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        imgShop.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        imgMember.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        imagcancle.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                    }
                                    editPan.setText("");
                                    editAadhar.setText("");
                                    editDriving.setText("");
                                    editElection.setText("");
                                    editGST.setText("");
                                    // A chained assignment empties every Base64 field and every
                                    // extension. A second submit therefore fails the PAN image
                                    // check until a new PAN photo is picked.
                                    panBase64Str = aadharBase64Str = drivingBase64Str = electionBase64Str = gstBase64Str = aadharbackBase64Str = shopBase64Str = memberBase64Str = canclechcekBase64Str = "";
                                    panExt = aadharExt = drivingExt = electionExt = gstExt = aadharbackExt = shopExt = memberExt = canclecheckExt = "";


                                } else {
                                    ShowErrorDialog(KycUpload.this, mrart.getString("STMSG"),null);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // Reached for malformed JSON, a missing MRRESP or STCODE, or a
                                // substring failure. The loader was already hidden above.
                                ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured),null);
                            }
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        hideLoading();
                        // A non-zero code is logged together with the error body and detail. A
                        // zero code logs only the detail. In both cases the user sees the same
                        // generic error.
                        if (error.getErrorCode() != 0) {
                            Log.d("Aarav", "onError errorCode : " + error.getErrorCode());
                            Log.d("Aarav", "onError errorBody : " + error.getErrorBody());
                            Log.d("Aarav", "onError errorDetail : " + error.getErrorDetail());

                        } else {
                            Log.d("Aarav", "onError errorDetail : " + error.getErrorDetail());
                        }
                        ShowErrorDialog(KycUpload.this, getResources().getString(R.string.error_occured),null);
                    }
                });
        }catch(Exception ex){
            try{
                // Request building failures end here, after showLoading has already run.
                ex.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Escapes the characters that HTML and XML treat specially by calling TextUtils.htmlEncode.
     * Example: A&B<1 becomes A&amp;B&lt;1. Null input returns null, which Java string
     * concatenation writes into the request as the text null.
     */
    private static String xmlText(String value) {
        if (value == null) {
            return null;
        }
        return TextUtils.htmlEncode(value);
    }

    /**
     * Shows a single-choice list with nothing preselected, because the initial index is -1.
     * Precondition: context must implement MTCallbackint, or the cast throws ClassCastException
     * when an option is tapped.
     */
    public static void sourceSelection(final Context context, final CharSequence[] item) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(item, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The dialog is dismissed before the callback, so any picker or permission dialog
                // opened by callMethod is not stacked under the chooser.
                dialog.dismiss();
                MTCallbackint mtCallbacks = (MTCallbackint) context;
                // The argument is the tapped row index, 0 for the first entry. callMethod relies
                // on Camera being that first entry.
                mtCallbacks.callMethod(item);

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Decodes the content behind the URI at full size. It returns null when the stream cannot be
     * opened, and also when BitmapFactory cannot decode the data.
     */
    public static Bitmap URItoBitmap(Context context, Uri uri) {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Writes a bitmap into a fixed folder and returns the File. The loader is shown at the start
     * and hidden only on normal completion. An exception skips hideLoading and reaches the caller,
     * whose error dialog handles it.
     */
    private File saveToFileAndUri(Bitmap bm, String fileName,String ExtName) throws Exception {
        showLoading();
        File f;
        File root;
        File dir;

        // Uses external storage when checkExternalStorage reports it is available, and the data
        // directory otherwise.
        if (checkExternalStorage()) {
            root = Environment.getExternalStorageDirectory();
        } else {
            root = Environment.getDataDirectory();
        }
        // The folder name is app_name followed directly by KYCFORM, with no separator, under the
        // chosen root.
        dir = new File(root.getAbsoluteFile() + "/" + getResources().getString(R.string.app_name)+"KYCFORM");
        if (!dir.exists()) {
            // When the first mkdirs reports failure it is called once more. Its result is not
            // checked after that, so a folder that still does not exist shows up as a
            // FileNotFoundException from FileOutputStream.
            if (!dir.mkdirs()) {
                dir.mkdirs();
            }
        }
        f = new File(root.getAbsoluteFile() + "/" + getResources().getString(R.string.app_name)+"KYCFORM"+ "/" + fileName);
        // An earlier file of the same name is deleted first, so the new stream starts from an
        // empty file.
        if (f.exists()) {
            f.delete();
        }
        String strFilePath = dir.getAbsolutePath() + "/" + fileName;

        FileOutputStream fos = new FileOutputStream(strFilePath);
        // The extension string selects the format, with case ignored. Quality 90 affects only
        // JPEG, because PNG is lossless. Any other extension writes no image data, leaving an
        // empty file.
        if(ExtName.equalsIgnoreCase(".jpeg") || ExtName.equalsIgnoreCase(".jpg")){
            bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        }else if(ExtName.equalsIgnoreCase(".png")){
            bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
        }
        // The stream is flushed and closed on the success path only. An exception thrown by
        // compress skips both calls.
        fos.flush();
        fos.close();
        hideLoading();
        return f;
    }

    /**
     * Loads the member list from the local database off the UI thread and hands it to the
     * autocomplete. As an inner class it reaches the activity's fields and loader directly.
     */
    private class AsyncMemberList extends AsyncTask<Void, Void, List<MemberListGeSe>> {

        AsyncMemberList() {
        }

        @Override
        protected void onPreExecute() {
            // The loader covers the database read and is hidden in onPostExecute once the adapter
            // is attached.
            showLoading();
            super.onPreExecute();
        }

        @Override
        protected List<MemberListGeSe> doInBackground(Void... voids) {
            // Reads every row through the app database's memberModel DAO. This runs on the
            // AsyncTask worker thread, so no views are touched here.
            List<MemberListGeSe> dtr = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .memberModel()
                    .getAll();
            return dtr;
        }

        @Override
        protected void onPostExecute(List<MemberListGeSe> checkallarray) {
            // Runs on the UI thread. The empty list created in onCreate is replaced by whatever
            // the DAO returned, and the adapter is built over it.
            memberArray = checkallarray;
            memberAdapter = new MemberAutoAdapter(KycUpload.this, R.layout.spinner_raw, memberArray);
            // Suggestions appear only after three characters are typed. Example: typing two
            // characters shows no dropdown, and typing a third starts the adapter's filtering.
            memberView.setThreshold(3);
            memberView.setAdapter(memberAdapter);
            hideLoading();
        }
    }
}
