/*
 * Shows the top-up payment details. On creation it sends a SOAP request carrying the stored mobile
 * number and SMS password, parses the JSON inside the reply, and fills the bank account, UPI and
 * QR image views according to each entry's account type. The image URL taken from that reply is
 * state shared with the download and share buttons, and until a type "3" entry arrives both
 * buttons do nothing. Either button starts DownloadImage, which fetches the bitmap in the
 * background, writes it through saveToFileAndUri, then either sends it or reports the folder.
 * Tapping the UPI text opens a UPI pay link through a chooser.
 */
package com.Seltelin.puf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.base.EKOBankGeSe;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddMoney extends BaseActivity {
    View contentView;
    TextView tvaccno, tvbankname, tvifsc, tvupi;
    RoundedButton btndownload, btnshare;
    ImageView ivvirtualimage;
    /**
     * An empty string means no QR image URL has been received yet; the click handlers compare
     * against it, so it must never be set to null.
     */
    String imageurl = "";
    /**
     * Holds the last file written by DownloadImage and is replaced on every download or share.
     */
    File sharefile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then inserted at index 0 of the base activity's container,
        // so it comes before any views already in that container.
        contentView = inflater.inflate(R.layout.layout_addmoney, null, false);
        UpdateToolbarTitle(getResources().getString(R.string.onlinetopup));
        containerLayout.addView(contentView, 0);


        tvaccno = (TextView) findViewById(R.id.accountno);
        tvbankname = (TextView) findViewById(R.id.bankname);
        tvifsc = (TextView) findViewById(R.id.ifsc);
        ivvirtualimage = (ImageView) findViewById(R.id.ivvirtualimage);
        btndownload = (RoundedButton) findViewById(R.id.btnsdownload);
        btnshare = (RoundedButton) findViewById(R.id.btnshare);
        tvupi = (TextView) findViewById(R.id.upi);
        // A null mobile number or password throws here, before the loading indicator is shown.
        String parms = "<MRREQ><REQTYPE>RZPGAL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";

        String msg = CommonUtils.soapRequestdata(parms, "RZP_GetAccountList");


        // Each branch of both callbacks below calls hideLoading, so the indicator never stays up
        // after a reply or an error.
        showLoading();
        Rx2AndroidNetworking.post("https://www.recharge-gateway.example/mRechargeWSA/DMRService.asmx").setContentType("application/soap+xml").addByteBody(msg.getBytes()).setTag("RZP_GetAccountList").setPriority(Priority.HIGH).build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                // Only the text from the first '{' to the last '}' is parsed,
                                // which drops the surrounding SOAP XML; if the reply has no brace,
                                // substring throws and the catch shows the generic error.
                                JSONObject obj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                                int st = obj.getInt("STCODE");
                                // STMSG is read as a plain Object first because it holds an array
                                // on success and a message string on failure.
                                Object msgobj = obj.get("STMSG");
                                if (st == 0) {
                                    if (msgobj instanceof JSONArray) {
                                        bankArray = new ArrayList<>();

                                        JSONArray jsonArray = obj.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject todoObject = jsonArray.getJSONObject(i);

                                            EKOBankGeSe bankGeSe = new EKOBankGeSe();
                                            bankGeSe.setBankName(todoObject.getString("BKNM"));
                                            // ACNO is stored as the bank code, and showdetaiiils
                                            // uses it as an account number, a UPI id or an image
                                            // URL depending on ACTP.
                                            bankGeSe.setBankcode(todoObject.getString("ACNO"));
                                            bankGeSe.setMasterIFSC(todoObject.getString("IFSC"));
                                            bankGeSe.setAccounttype(todoObject.getString("ACTP"));
                                            bankArray.add(bankGeSe);
                                        }
                                        // The list was just created, so this check always passes;
                                        // an empty array leaves the views unchanged.
                                        if (bankArray != null) {
                                            showdetaiiils(bankArray);
                                        }
                                    } else {
                                        // A zero STCODE whose STMSG is not an array is still
                                        // treated as an error.
                                        ShowErrorDialog(AddMoney.this, getResources().getString(R.string.error_occured), null);
                                    }
                                    hideLoading();
                                } else {
                                    ShowErrorDialog(AddMoney.this, obj.getString("STMSG"), null);
                                    hideLoading();
                                }
                                hideLoading();
                            } catch (Exception e) {
                                hideLoading();
                                e.printStackTrace();

                                ShowErrorDialog(AddMoney.this, getResources().getString(R.string.error_occured), null);
                            }
                        } else {
                            hideLoading();
                            ShowErrorDialog(AddMoney.this, getResources().getString(R.string.error_occured), null);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        hideLoading();
                        ShowErrorDialog(AddMoney.this, getResources().getString(R.string.error_occured), null);

                    }
                });


        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty URL means no type "3" entry has arrived, so the tap is ignored
                    // without any message.
                    if (!imageurl.equals("")) {
                        // A new task is created on each tap because an AsyncTask instance can run
                        // only once; "share" selects the send branch in onPostExecute.
                        new DownloadImage("share").execute(imageurl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        btndownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (!imageurl.equals("")) {
                        new DownloadImage("download").execute(imageurl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        tvupi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent upiPayIntent = new Intent();
                upiPayIntent.setAction(Intent.ACTION_VIEW);
                // The payee address is taken unencoded from whatever the UPI view shows, the firm
                // name is URI-encoded, the amount is left blank and the currency is fixed to INR.
                upiPayIntent.setData(Uri.parse("upi://pay?pa=" + tvupi.getText().toString()+ "&pn=" + Uri.encode(ResponseString.getFirm()) + "&am=&cu=INR"));

                Intent chooser = Intent.createChooser(upiPayIntent, "Pay with...");

                startActivity(chooser);
            }
        });
    }

    private ArrayList<EKOBankGeSe> bankArray;

    /**
     * Reads the entries in order and handles each by account type. Type "1" fills bank name,
     * account number and IFSC. Type "2" fills the UPI text. Type "3" shows the image view, loads
     * the URL with a placeholder used both while loading and on failure, and records the URL in
     * imageurl. A later entry of the same type overwrites an earlier one, and other types are
     * skipped.
     */
    private void showdetaiiils(ArrayList<EKOBankGeSe> bankArray) {


        for (int i = 0; i < bankArray.size(); i++) {

            if (bankArray.get(i).getAccounttype().equals("1")) {
                tvbankname.setText(bankArray.get(i).getBankName());
                tvaccno.setText(bankArray.get(i).getBankcode());
                tvifsc.setText(bankArray.get(i).getMasterIFSC());
            } else if (bankArray.get(i).getAccounttype().equals("2")) {
                tvupi.setText(bankArray.get(i).getBankcode());
            } else if (bankArray.get(i).getAccounttype().equals("3")) {
                ivvirtualimage.setVisibility(View.VISIBLE);
                Picasso.get().load(bankArray.get(i).getBankcode()).fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable).into(ivvirtualimage);
                imageurl = bankArray.get(i).getBankcode();
            }
        }
    }

    /**
     * Writes the bitmap into a folder named after the app name plus "QRCODE", on external storage
     * when checkExternalStorage allows it and otherwise under the data directory, and replaces any
     * file with the same name. The type picks JPEG or PNG; any other extension leaves an empty
     * file. A null bitmap or a write failure throws to the caller.
     */
    private File saveToFileAndUri(Bitmap bitmap, String name, String type) throws Exception {
        File storagePath;
        if (checkExternalStorage()) {
            storagePath = new File(Environment.getExternalStorageDirectory() + "");
        } else {
            storagePath = new File(Environment.getDataDirectory() + "");
        }
        File targetPath = new File(storagePath.getAbsoluteFile() + "/" + getResources().getString(R.string.app_name) + "QRCODE");

        if (!targetPath.exists()) {
            // A failed mkdirs is tried once more; if both attempts fail, opening the stream below
            // throws.
            if (!targetPath.mkdirs()) {
                targetPath.mkdirs();
            }
        }
        // Points to the same path as imagePath, so the returned File is the file written below.
        File file = new File(storagePath.getAbsoluteFile() + "/" + getResources().getString(R.string.app_name) + "QRCODE/" + name);
        if (file.exists()) {
            file.delete();
        }
        String imagePath = targetPath.getAbsolutePath() + "/" + name;
        // The stream is opened before the try, so the finally only closes a stream that exists.
        FileOutputStream fos = new FileOutputStream(imagePath);
        try {
            if (type.equalsIgnoreCase(".jpeg") || type.equalsIgnoreCase(".jpg")) {
                // Quality 90 affects only JPEG; PNG is lossless and ignores it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } else if (type.equalsIgnoreCase(".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            }

            fos.flush();
        } finally {
            fos.close();
        }

        return file;
    }

    /**
     * Fetches one image URL in the background, then on the main thread saves it and either shares
     * it or confirms the download. The constructor's type decides which: "share" sends the file,
     * and any other value counts as a download.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        // Create Progress dialog
        ProgressDialog mProgressDialog;
        String type;

        public DownloadImage(String type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set progressdialog title
            mProgressDialog = new ProgressDialog(AddMoney.this);
            mProgressDialog.setTitle("Download Image");
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... URL) {
            // Only the first argument is used.
            String imageURL = URL[0];

            // Stays null when the connection or decoding fails, and decodeStream also returns null
            // for data it cannot decode.
            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new java.net.URL(imageURL).openStream();
                try {
                    // Decode Bitmap
                    bitmap = BitmapFactory.decodeStream(input);
                } finally {
                    // Closes the connection stream even when decoding throws.
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            try {
                // Always saved as QRCode.jpeg, so each run overwrites the last file; a null bitmap
                // makes the save throw and leads to the error dialog.
                sharefile = saveToFileAndUri(result, "QRCode.jpeg", ".jpeg");
                if (type.equals("share")) {
                    if (sharefile.exists() || sharefile != null) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        // The authority must match a FileProvider declared as packageName +
                        // ".fileprovider" whose paths cover the save folder, or getUriForFile
                        // throws IllegalArgumentException into the catch.
                        Uri imageUri = FileProvider.getUriForFile(AddMoney.this, getPackageName() + ".fileprovider", sharefile);
                        share.putExtra(Intent.EXTRA_STREAM, imageUri);
                        // The send is limited to one package; if that app is missing,
                        // startActivity throws ActivityNotFoundException and the catch shows the
                        // generic error.
                        share.setPackage("com.whatsapp");
                        startActivity(share);
                    }
                } else {
                    ShowSuccessDialog(AddMoney.this, "Download Completed Please Check IN File Meanger /" + getResources().getString(R.string.app_name) + "QRCODE", null);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The dismiss after this try/catch runs on both success and failure, so the
                // progress dialog always closes.
                ShowErrorDialog(AddMoney.this, getResources().getString(R.string.error_occured), null);
            }


            // Close progressdialog
            mProgressDialog.dismiss();
        }
    }
}
