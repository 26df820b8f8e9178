/*
 * Lets the user top up a wallet online. The entered amount is sent to a SOAP service that returns
 * Razorpay checkout parameters, and after the user confirms, Razorpay Checkout opens with them.
 * The payment result arrives in onPaymentSuccess or onPaymentError, and both pass it to
 * Setupdateresponse, which reports it to the same service and applies the returned balance. The
 * checkout fields are shared state: getParameters fills them from the first response and
 * OpenMerchatnActivity reads them, so checkout must only open after that response succeeds.
 */
package com.Seltelin.puf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.google.android.material.textfield.TextInputEditText;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.Objects;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONObject;

public class OnlineTopup extends BaseActivity implements PaymentResultWithDataListener {


    private static final String TAG = OnlineTopup.class.getSimpleName();
    View contentView;
    /**
     * Checkout parameters copied from the server's first response. They stay null until
     * getParameters gets a successful reply and are overwritten on each new request.
     */
    String Keyid, finalamount, Charge, Currency, OrderID, MerchantName, Description, Imageurl;
    String PrefillName, PrefillEmail, PrefillContact, NotesAddress, ThemeColor, CallbackURL;
    TextInputEditText etamount, etremarks;
    ImageView ivqrcode;

    public OnlineTopup() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.activity_razerpay, null, false);
        UpdateToolbarTitle(getResources().getString(R.string.onlinetopup));
        // The inflated form is added as the first child of the base activity's container.
        containerLayout.addView(contentView, 0);

        // Preloads Razorpay Checkout resources so the payment screen opens faster later.
        Checkout.preload(getApplicationContext());

        final RoundedButton rbSubmit = findViewById(R.id.btnSubmit);
        etamount = findViewById(R.id.et_amount);
        etremarks = findViewById(R.id.et_remarks);
        ivqrcode = findViewById(R.id.iv_qrcode);

        // Tapping the QR image opens the AddMoney screen instead of the online payment flow.
        ivqrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OnlineTopup.this, AddMoney.class);
                startActivity(intent);

            }
        });

        rbSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // An empty field leaves the amount at 0, and text that cannot be parsed is reset
                // to 0, so both end in the Enter Amount error; only a positive number reaches
                // getParameters.
                double binamount = 0;

                try {
                    if (Objects.requireNonNull(etamount.getText()).toString().length() != 0)
                        binamount = Double.parseDouble(etamount.getText().toString());
                } catch (NumberFormatException e) {
                    binamount = 0;
                }
                if (binamount <= 0) {
                    ShowErrorDialog(OnlineTopup.this, "Enter Amount", null);
                } else {
                    getParameters();
                }

            }
        });

    }


    /**
     * Builds the RPPGTRN request, wraps it in a SOAP envelope and posts it. On STCODE 0, the STMSG
     * object in the reply supplies the checkout fields, and a confirmation dialog decides whether
     * checkout opens. Parsing here has no NumberFormatException guard, so it relies on the click
     * handler having already checked the amount.
     */
    public void getParameters() {

        double binamount = 0;

        if (Objects.requireNonNull(etamount.getText()).toString().length() != 0)
            binamount = Double.parseDouble(etamount.getText().toString());


        // Remarks are HTML-encoded before going into the XML, so characters such as < or & do not
        // break the request body.
        String remarks = "";
        if (!Objects.requireNonNull(etremarks.getText()).toString().equals("")) {
            remarks = etremarks.getText().toString();
        }

        // Concatenation prints the double with a decimal point, so an entry of 100 is sent as
        // <TOPUPAMT>100.0</TOPUPAMT>. The mobile number and SMS password come from ResponseString,
        // trimmed.
        String postdata = "<MRREQ>" +
                "<REQTYPE>RPPGTRN</REQTYPE>" +
                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                "<TOPUPAMT>" + binamount + "</TOPUPAMT>" +
                "<WTYPE>1</WTYPE>" +
                "<REM>" + TextUtils.htmlEncode(remarks) + "</REM>" +
                "</MRREQ>";

        // soapRequestdata wraps the XML under the RPPG_Transaction operation name, and the same
        // name is used as the network request's tag.
        String data = CommonUtils.soapRequestdata(postdata, "RPPG_Transaction");

        showLoading();
        Rx2AndroidNetworking.post("https://www.topupservice.example/mRechargeWSA/DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(data.getBytes())
                .setTag("RPPG_Transaction")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                        if (!response.isEmpty()) {

                            try {
                                // The JSON sits inside the SOAP reply, so it is cut from the first
                                // { to the last }. For "<x>{"MRRESP":{...}}</x>" this yields
                                // {"MRRESP":{...}}. A reply with no braces makes substring throw,
                                // which lands in the catch and shows the generic error.
                                JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                JSONObject respdata = object.getJSONObject("MRRESP");

                                // STCODE 0 means success. Any other code shows STMSG, which then
                                // holds a plain message, as the error text.
                                int status_code = respdata.getInt("STCODE");
                                String status_message = respdata.getString("STMSG");

                                if (status_code == 0) {


                                    // On success STMSG is a nested object rather than text, so it
                                    // is read again as a JSONObject. A missing key throws and ends
                                    // in the catch below.
                                    JSONObject msgdata = respdata.getJSONObject("STMSG");
                                    Keyid = msgdata.getString("KEYID");
                                    finalamount = msgdata.getString("AMT");
                                    Charge = msgdata.getString("CHG");
                                    Currency = msgdata.getString("CUR");
                                    OrderID = msgdata.getString("ORDID");
                                    MerchantName = msgdata.getString("MRNM");
                                    Description = msgdata.getString("DESC");
                                    PrefillName = msgdata.getString("PRFNM");
                                    PrefillEmail = msgdata.getString("PRFEML");
                                    PrefillContact = msgdata.getString("PRFCNT");
                                    NotesAddress = msgdata.getString("NTADD");
                                    ThemeColor = msgdata.getString("THCOL");
                                    Imageurl = msgdata.getString("IMGURL");
                                    CallbackURL = msgdata.getString("CBURL");

                                    String strMesg = "Merchant Name : " + MerchantName + "\n" +
                                            "Charge : " + Charge;
                                    // The dialog shows the amount as typed, while checkout charges
                                    // the server's AMT held in finalamount.
                                    String strcharge = "Amount : " + etamount.getText().toString();


                                    // Confirming opens checkout, and cancelling only hides the
                                    // loading indicator. In both cases nothing more is sent until
                                    // a payment result comes back.
                                    ShowConfirmationDialogRecharge(OnlineTopup.this, strMesg, strcharge,
                                            new Closure() {
                                                @Override
                                                public void exec() {
                                                    OpenMerchatnActivity();

                                                    hideLoading();
                                                }
                                            }, new Closure() {
                                                @Override
                                                public void exec() {
                                                    hideLoading();
                                                }
                                            });


                                } else {
                                    ShowErrorDialog(OnlineTopup.this, status_message, null);
                                    hideLoading();
                                }

                                hideLoading();
                            } catch (Exception e) {
                                hideLoading();
                                e.printStackTrace();
                                ShowErrorDialog(OnlineTopup.this, getResources().getString(R.string.error_occured), null);
                            }


                        }
                    }

                    @Override
                    public void onError(ANError error) {

                        // A non-zero error code means an HTTP response came back, so its status
                        // and body are logged; otherwise only the detail is logged.
                        if (error.getErrorCode() != 0) {
                            Log.d(TAG, error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
                        } else {
                            Log.d(TAG, error.getErrorDetail());
                        }
                        HomeActivity.closeProgressDialog();
                        ShowErrorDialog(OnlineTopup.this, getResources().getString(R.string.error_occured), null);
                    }
                });


    }

    /**
     * Opens Razorpay Checkout with the key and options from the last successful getParameters
     * reply. The result comes back through this activity's PaymentResultWithDataListener methods.
     * Any failure while building the options or opening checkout is shown as a toast, and no
     * status update is sent.
     */
    private void OpenMerchatnActivity() {


        final Checkout co = new Checkout();

        co.setKeyID(Keyid);


        try {
            JSONObject options = new JSONObject();

            options.put("name", MerchantName);
            options.put("description", Description);
            options.put("image", Imageurl);
            options.put("currency", Currency);
            // Amount, currency and order id are passed as the server's strings, so they describe
            // the order the server created.
            options.put("amount", finalamount);
            options.put("order_id", OrderID);
            options.put("retry", "false");


            JSONObject prefill = new JSONObject();
            prefill.put("email", PrefillEmail);
            prefill.put("name", PrefillName);
            prefill.put("contact", PrefillContact);
            options.put("prefill", prefill);
            JSONObject notes = new JSONObject();
            notes.put("fieldname", NotesAddress);
            options.put("notes", notes);
            JSONObject theme = new JSONObject();
            theme.put("color", ThemeColor);
            options.put("theme", theme);


            co.open(this, options);


        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


    }

    /**
     * Reports a payment outcome with request type RPPGTSU, placing the trimmed respodata in
     * RESPARA. On STCODE 0 the reply's BALANCE and DISCOUNT become the stored balance and
     * commission, and the balance display is refreshed.
     */
    private void Setupdateresponse(String respodata) {


        String postdata = "<MRREQ>" +
                "<REQTYPE>RPPGTSU</REQTYPE>" +
                "<MOBILENO>"
                + ResponseString.getMobno().trim() +
                "</MOBILENO>" +
                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                + "<RESPARA>" + respodata.trim() + "</RESPARA>" +
                "</MRREQ>";

        String data = CommonUtils.soapRequestdata(postdata, "RPPG_TransactionStatusUpdate");

        showLoading();
        Rx2AndroidNetworking.post("https://www.topupservice.example/mRechargeWSA/DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(data.getBytes())
                .setTag("RPPG_TransactionStatusUpdate")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {


                        if (!response.isEmpty()) {

                            try {
                                JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                JSONObject respdata = object.getJSONObject("MRRESP");
                                int status_code = respdata.getInt("STCODE");
                                String status_message = respdata.getString("STMSG");
                                if (status_code == 0) {

                                    // The stored values are set before UpdateBalance so the
                                    // refreshed display reads the new balance.
                                    ResponseString.setBal(respdata.getString("BALANCE"));
                                    ResponseString.setCommision(respdata.getString("DISCOUNT"));
                                    BaseActivity.UpdateBalance();
                                    ShowSuccessDialog(OnlineTopup.this, status_message, null);
                                    hideLoading();

                                } else {
                                    ShowErrorDialog(OnlineTopup.this, status_message, null);
                                    hideLoading();
                                }
                                hideLoading();
                            } catch (Exception e) {
                                hideLoading();
                                e.printStackTrace();
                                ShowErrorDialog(OnlineTopup.this, getResources().getString(R.string.error_occured), null);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                        if (error.getErrorCode() != 0) {
                            Log.d(TAG, error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
                        } else {
                            Log.d(TAG, error.getErrorDetail());
                        }
                        HomeActivity.closeProgressDialog();
                        ShowErrorDialog(OnlineTopup.this, getResources().getString(R.string.error_occured), null);
                    }
                });


    }


    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {

        // The payment data object is serialised to JSON text and sent as the status update.
        // clearUserData then removes Checkout's stored user details.
        Setupdateresponse(paymentData.getData().toString());
        Checkout.clearUserData(this);

    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // On failure, the description string s is reported to the server in place of payment data.
        Setupdateresponse(s);
        Checkout.clearUserData(this);


    }


}
