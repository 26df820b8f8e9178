/*
 * Submits a sender's KYC details and reports the server's message through a callback. onPreExecute
 * stores the SOAP method name in a static field and calls doInBackground directly. doInBackground
 * reads proof data from AddKYCDetailGeSe, builds an EKYC XML request, wraps it with
 * CommonUtils.soapRequestdata and posts it. From the reply it cuts out the JSON, stores the status
 * code and message in ResponseString, and passes the message to the callback whatever the code.
 */
package com.Seltelin.puf.mtAsync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.callback;
import com.Seltelin.puf.mtbeans.AddKYCDetailGeSe;
import com.Seltelin.puf.mtbeans.SenderDetailGeSe;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a plain object; the context must be a BaseActivity because every error path casts it.
 */
public class AsyncMTKYCDetail extends BaseActivity {
    public Context context;
    /**
     * These static fields are shared by every instance, so each call overwrites the values left by
     * the previous one.
     */
    public static String envelope = null;
    public static String methodName = null;
    public static String stcode = null;
    public static String resString = "";
    public static String resStr;
    public static String otpFetch = "";
    JSONObject jsonObject, object;
    callback call;

    public AsyncMTKYCDetail(Context context, com.Seltelin.puf.home.callback call) {
        this.context = context;
        this.call = call;
    }

    /**
     * Sets the method name, which both wraps the envelope and tags the request, then builds and
     * queues the request on the calling thread.
     */
    public void onPreExecute(String methodName) {
        AsyncMTKYCDetail.methodName = methodName;
        doInBackground();
    }

    public void doInBackground() {

        // Both proof files and the photo fall back to an empty string when missing or empty, so
        // the request always carries PF1, PF2 and CPF tags.
        String proof1 = "", proof2 = "", photo = "";
        if (AddKYCDetailGeSe.getProof1() != null && AddKYCDetailGeSe.getProof1().length() > 0) {
            proof1 = AddKYCDetailGeSe.getProof1();
        }
        if (AddKYCDetailGeSe.getProof2() != null && AddKYCDetailGeSe.getProof2().length() > 0) {
            proof2 = AddKYCDetailGeSe.getProof2();
        }
        if (AddKYCDetailGeSe.getCustPhoto() != null && AddKYCDetailGeSe.getCustPhoto().length() > 0) {
            photo = AddKYCDetailGeSe.getCustPhoto();
        }

        // Every value is HTML-escaped so it can sit inside the XML. All the other fields are
        // trimmed, so their getters must return non-null, or trim throws before the try below is
        // reached.
        resStr = "<MRREQ><REQTYPE>EKYC</REQTYPE><MOBILENO>" + TextUtils.htmlEncode(ResponseString.getMobno().trim()) +
                "</MOBILENO><SMSPWD>" + TextUtils.htmlEncode(ResponseString.getSmspwd().trim()) + "</SMSPWD><CM>" +
                TextUtils.htmlEncode(SenderDetailGeSe.getSenderMobno().trim()) + "</CM><IPID>" +
                TextUtils.htmlEncode(AddKYCDetailGeSe.getProofType().trim()) + "</IPID><IPVAL>" + TextUtils.htmlEncode(AddKYCDetailGeSe.getProofValue().trim()) +
                "</IPVAL><PC>" + TextUtils.htmlEncode(AddKYCDetailGeSe.getProofPinPwd().trim()) +
                "</PC><PF1>" + TextUtils.htmlEncode(proof1) + "</PF1><PF2>" + TextUtils.htmlEncode(proof2)
                + "</PF2><CPF>" + TextUtils.htmlEncode(photo) + "</CPF><UCN>" + TextUtils.htmlEncode(AddKYCDetailGeSe.getUCN().trim()) + "</UCN><PFN1>" +
                TextUtils.htmlEncode(AddKYCDetailGeSe.getProof1Ext().trim()) + "</PFN1><PFN2>" +
                TextUtils.htmlEncode(AddKYCDetailGeSe.getProof2Ext().trim()) + "</PFN2><CPN>" + TextUtils.htmlEncode(AddKYCDetailGeSe.getProof3Ext().trim()) + "</CPN></MRREQ>";
        envelope = CommonUtils.soapRequestdata(resStr, methodName);
        try {
            webServiceCalling();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void webServiceCalling() throws Exception {
        try {
            // The send is asynchronous, and the result arrives only through the listener below.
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
                                    // The JSON is taken from the first { to the last } inclusive;
                                    // a reply with no { makes substring throw, which shows the
                                    // error dialog.
                                    jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", "" + jsonObject);
                                    object = jsonObject.getJSONObject("MRRESP");
                                    int code = object.getInt("STCODE");
                                    ResponseString.setStcode(code);
                                    // getString throws if STMSG is missing, which skips the
                                    // callback and shows the dialog.
                                    ResponseString.setStmsg(object.getString("STMSG"));
                                    // The callback gets the message for any status code; the code
                                    // itself stays in ResponseString to tell success from failure.
                                    call.run(ResponseString.getStmsg());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                                } catch (Exception e) {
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
        } catch (Exception e) {
            // Catches only errors raised while building or queuing the request.
            e.printStackTrace();
        }
    }
}
