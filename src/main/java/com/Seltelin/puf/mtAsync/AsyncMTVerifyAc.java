/*
 * Sends an account check for a bank id, account number and IFSC code and passes the IFSC from the
 * reply to a callback. onPreExecute stores the method name and calls doInBackground. That method
 * builds the XML body from ResponseString's mobile number and password, the sender mobile from
 * SenderDetailGeSe and the three constructor values, then posts it as a SOAP envelope. The reply's
 * embedded JSON sets the status code in ResponseString. On success it also stores the recipient
 * name in RecepientDetailGeSe; on failure it stores STMSG. The callback runs in both cases.
 */
package com.Seltelin.puf.mtAsync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.callback;
import com.Seltelin.puf.mtbeans.RecepientDetailGeSe;
import com.Seltelin.puf.mtbeans.SenderDetailGeSe;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

public class AsyncMTVerifyAc extends BaseActivity {

    Context context;
    callback call;
    private String methodName = "";
    private String envelope = "";
    public String resString = "";
    /**
     * These three constructor values are trimmed and HTML-encoded into the body; a null value
     * makes trim throw before the try in doInBackground.
     */
    private String bankid = "";
    private String acno = "";
    private String ifsc = "";
    JSONObject object;
    JSONObject jsonObject;


    public AsyncMTVerifyAc(Context con, callback cal, String bnkid, String acnum, String ifscCode) {
        context = con;
        call = cal;
        bankid=bnkid;
        acno=acnum;
        ifsc=ifscCode;
    }

    /**
     * The request is queued right away, and the method name is used for both the envelope and the
     * request tag.
     */
    public void onPreExecute(String _methodName) {
        methodName = _methodName;
        doInBackground();
    }

    public void doInBackground() {
        String resStr1 = "<MRREQ><REQTYPE>EVR</REQTYPE><MOBILENO>" + TextUtils.htmlEncode(ResponseString.getMobno().trim()) +
                "</MOBILENO><SMSPWD>" + TextUtils.htmlEncode(ResponseString.getSmspwd().trim()) + "</SMSPWD><CM>" + TextUtils.htmlEncode(SenderDetailGeSe.getSenderMobno().trim()) +
                "</CM><BKID>" + TextUtils.htmlEncode(bankid.trim()) + "</BKID><ACNO>" + TextUtils.htmlEncode(acno.trim()) +
                "</ACNO><IFSC>" + TextUtils.htmlEncode(ifsc.trim()) + "</IFSC></MRREQ>";

        envelope = CommonUtils.soapRequestdata(resStr1, methodName);

        try {
            webServiceCalling();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void webServiceCalling() throws Exception {

        // This catch covers only the building and queueing of the request, not the handling of its
        // reply.
        try {
            AndroidNetworking.post("https://www.paymentservice.example/mRechargeWSA/service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes()) // posting binary data
                    .setTag(methodName)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {


                        @Override
                        public void onResponse(String response) {

                            // This local shadows the ifsc field and stays empty unless STCODE is
                            // 0, so a failure status hands "" to the callback.
                            String ifsc = "";

                            resString = response;

                            // A null or empty reply does nothing: no callback and no dialog.
                            if (resString != null && !resString.isEmpty()) {

                                try {

                                    // Takes the text from the first { to the last }; a reply
                                    // without braces throws, and the catch below shows the error
                                    // dialog.
                                    jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));

                                    Log.d("jsonObject  group2", "" + jsonObject);

                                    object = jsonObject.getJSONObject("MRRESP");

                                    int stcode = object.getInt("STCODE");

                                    ResponseString.setStcode(stcode);

                                    if (stcode == 0) {

                                        // On success both RNM and IFSC are required; a missing key
                                        // throws before the callback and the error dialog is shown
                                        // instead.
                                        RecepientDetailGeSe.setSelectedRecepientName(object.getString("RNM"));

                                        ifsc = object.getString("IFSC");


                                    }
                                    else{

                                        ResponseString.setStmsg(object.getString("STMSG"));

                                    }

                                    // Callers can tell success from failure only through
                                    // ResponseString's status code, since both paths pass a string
                                    // here.
                                    call.run(ifsc);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);

                                }
                            }
                        }

                        // A network error hides the loader and shows the generic error text; the
                        // callback is not run.
                        @Override
                        public void onError(ANError error) {
                            // handle error
                            hideLoading();
                            ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);

                        }
                    });

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
