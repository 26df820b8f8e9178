/*
 * Sends either a refund or an inquiry for one transaction and passes the server's status code to a
 * callback. The constructor keeps the transaction id and, for a refund, the OTP. onPreExecute
 * stores the SOAP method name and calls doInBackground directly, which picks the request by that
 * name, wraps it with CommonUtils.soapRequestdata and posts it. Every reply is handled the same
 * way: the JSON is cut out, STCODE and STMSG go to ResponseString and the static stmsg, and the
 * code goes to the callback.
 */
package com.Seltelin.puf.mtAsync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.register.call;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

/**
 * Built as a plain object; the context must be a BaseActivity because every error path casts it.
 */
public class AsyncMTRefund extends BaseActivity {
    public Context context;
    /**
     * Static fields are shared by every instance of this class, so each call replaces what the
     * last one stored.
     */
    public static String envelope = null;
    public static String methodName = null;
    public static String smspwd = null, firm = null, stmsg = null;
    public static String mobileno = null, mobile = null, fname = null, lname = null, pincode = null, schemeId = null;
    public static String service_id = null, offerId = null, emailId = null, box_id = null, patternId = null;
    public static String languangeId = null, groupId = null, stateid = null, city = null, email = null, contype = null;

    public static String resString;
    public static String totalconnection;
    public static String resStr;
    /**
     * Holds the code from the latest reply, and this is the value the callback receives.
     */
    int stcode;
    String data;

    /**
     * Static, unlike data, so constructing another instance replaces the OTP for every instance.
     */
    public static String data1;
    call call;

    /**
     * data is the transaction id sent as TID; data1 is the OTP, which only the refund request
     * sends.
     */
    public AsyncMTRefund(Context context, com.Seltelin.puf.register.call call, String data, String data1) {
        this.context = context;
        this.data = data;
        AsyncMTRefund.data1 = data1;
        this.call = call;
    }


    /**
     * methodName must be EKO_TransactionRefund or EKO_TransactionInquiry for a new request to be
     * built; a null name makes the switch throw.
     */
    public void onPreExecute(String methodName) {
        AsyncMTRefund.methodName = methodName;
        doInBackground();
    }

    public void doInBackground() {

        // Each case builds its own request, posts it and returns, so the code after the switch
        // runs only for other names.
        switch (methodName) {
            case "EKO_TransactionRefund":
                // ETREF request: TID and OTP are both trimmed, so data and data1 must be non-null
                // here.
                resStr = "<MRREQ><REQTYPE>ETREF</REQTYPE><MOBILENO>" + TextUtils.htmlEncode(ResponseString.getMobno().trim()) + "</MOBILENO>" +
                        "<SMSPWD>" + TextUtils.htmlEncode(ResponseString.getSmspwd().trim()) + "</SMSPWD><TID>" + TextUtils.htmlEncode(data.trim()) + "</TID>" +
                        "<OTP>" + TextUtils.htmlEncode(data1.trim()) + "</OTP></MRREQ>";
                envelope = CommonUtils.soapRequestdata(resStr, methodName);
                // Neither this post nor the inquiry's sits inside a try, so an exception while
                // building them reaches the caller of onPreExecute.
                AndroidNetworking.post("https://www.payments.example/mRechargeWSA/service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(envelope.getBytes())
                        .setTag(methodName)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                resString = response;
                                // A null or empty reply is dropped with no dialog and no callback.
                                if (resString != null && !resString.isEmpty()) {
                                    try {
                                        // The JSON runs from the first { to the last } inclusive;
                                        // with no {, indexOf gives -1, substring throws, and the
                                        // catch shows the error dialog.
                                        JSONObject jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                        Log.d("jsonObject asynctask2", "" + jsonObject);
                                        JSONObject object = jsonObject.getJSONObject("MRRESP");
                                        stcode = object.getInt("STCODE");
                                        stmsg = object.getString("STMSG");
                                        ResponseString.setStmsg(stmsg);
                                        ResponseString.setStcode(stcode);
                                        // The callback receives the code whether or not it is 0,
                                        // while the message is kept in ResponseString.
                                        call.run(stcode);
                                    } catch (Exception e) {
                                        // Any parse failure, including a missing STCODE or STMSG,
                                        // shows the error dialog instead of calling back.
                                        e.printStackTrace();
                                        e.printStackTrace();
                                        ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                                    }
                                }
                            }

                            // On a network failure only the dialog is shown; the callback is not
                            // called.
                            @Override
                            public void onError(ANError error) {
                                ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                            }
                        });
                // Returning here keeps the generic send after the switch from also running.
                return;
            case "EKO_TransactionInquiry":
                // ETINQ request: String.valueOf turns a null id into the text null instead of
                // throwing, and no OTP is sent.
                resStr = "<MRREQ><REQTYPE>ETINQ</REQTYPE><MOBILENO>" + TextUtils.htmlEncode(ResponseString.getMobno().trim()) + "</MOBILENO>" +
                        "<SMSPWD>" + TextUtils.htmlEncode(ResponseString.getSmspwd().trim()) + "</SMSPWD><TID>" + TextUtils.htmlEncode(String.valueOf(data)) + "</TID></MRREQ>";
                envelope = CommonUtils.soapRequestdata(resStr, methodName);
                AndroidNetworking.post("https://www.payments.example/mRechargeWSA/service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(envelope.getBytes())
                        .setTag(methodName)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                resString = response;
                                if (resString != null && !resString.isEmpty()) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                        Log.d("jsonObject asynctask2", "" + jsonObject);
                                        JSONObject object = jsonObject.getJSONObject("MRRESP");
                                        stcode = object.getInt("STCODE");
                                        stmsg = object.getString("STMSG");
                                        ResponseString.setStmsg(stmsg);
                                        ResponseString.setStcode(stcode);
                                        call.run(stcode);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        e.printStackTrace();
                                        ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                            }
                        });
                // Returns for the same reason as the refund case.
                return;
        }
        // Reached only for names outside both cases. resStr is not rebuilt here, so it holds
        // whatever the last call on this class built, or null if there was none.
        envelope = CommonUtils.soapRequestdata(resStr, methodName);
        try {
            // Sends and handles the reply the same way as the cases above, but inside a try that
            // catches errors while building or queuing the request.
            AndroidNetworking.post("https://www.payments.example/mRechargeWSA/service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setTag(methodName)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            resString = response;
                            if (resString != null && !resString.isEmpty()) {
                                try {
                                    JSONObject jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                    Log.d("jsonObject asynctask2", "" + jsonObject);
                                    JSONObject object = jsonObject.getJSONObject("MRRESP");
                                    stcode = object.getInt("STCODE");
                                    stmsg = object.getString("STMSG");
                                    ResponseString.setStmsg(stmsg);
                                    ResponseString.setStcode(stcode);
                                    // Passes the code to the callback for any value, as in the
                                    // cases above.
                                    call.run(stcode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    e.printStackTrace();
                                    ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                                }
                            }
                        }

                        // On a network failure only the dialog is shown, and the callback is not
                        // called.
                        @Override
                        public void onError(ANError error) {
                            ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
