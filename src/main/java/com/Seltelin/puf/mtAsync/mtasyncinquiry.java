/*
 * Sends a transaction inquiry for one transaction id and reports the service's status code to a
 * register call callback. onPreExecute stores the SOAP method name, shows the inherited loading
 * indicator and then runs doInBackground. That method builds an ETINQ request from the stored
 * mobile number, SMS password and the given id, and queues it with the networking library. The
 * reply is cut to its JSON part, and STCODE and STMSG from MRRESP are written to ResponseString
 * before call.run(stcode). Parse failures and network errors hide the indicator and show the error
 * dialog of the BaseActivity passed as context.
 */
package com.Seltelin.puf.mtAsync;

import android.content.Context;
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
 * Used through its constructor and onPreExecute. The context must be a BaseActivity, since every
 * error path casts it to one.
 */
public class mtasyncinquiry extends BaseActivity {



    String methodName;
    String resStr;
    String resString;

    public Context context;
    String envelope;
    call call;

    String trnid1;



    /**
     * trnid1 becomes the TID element of the request after trimming.
     */
    public mtasyncinquiry(Context context, call call, String trnid1, String signupparam) {
        this.context = context;
        this.trnid1 = trnid1;

        this.call = call;
    }

    /**
     * Must be the entry point, because methodName set here is both the SOAP method and the request
     * tag.
     */
    public void onPreExecute(String methodName) {
        this.methodName = methodName;
        showLoading();
        doInBackground();
    }

    public void doInBackground() {
        // getMobno, getSmspwd and trnid1 must be non-null. A NullPointerException from trim() here
        // is thrown before the try and reaches the caller.
        resStr = "<MRREQ><REQTYPE>ETINQ</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><TID>" + trnid1.trim() + "</TID></MRREQ>";


        envelope = CommonUtils.soapRequestdata(resStr, methodName);
        try {

            AndroidNetworking.post("https://api.recharge-service.example/mRechargeWSA/service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setTag(methodName)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            resString = response;

                            // A null or empty reply hides the loading indicator and shows the
                            // error dialog, as a failed parse does.
                            if (resString != null && !resString.isEmpty()) {
                                try {
                                    // Keeps the text from the first '{' to the last '}'. A reply
                                    // with no braces makes substring throw and falls into the
                                    // catch below.
                                    JSONObject jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                    Log.d("jsonObject asynctask2", "" + jsonObject);
                                    JSONObject object = jsonObject.getJSONObject("MRRESP");

                                    int stcode = object.getInt("STCODE");
                                    // STMSG is read as a string for every status. If it is
                                    // missing, getString throws, so the callback is skipped and
                                    // the error dialog is shown.
                                    ResponseString.setStmsg(object.getString("STMSG"));
                                    ResponseString.setStcode(stcode);

                                    // The indicator is hidden before the caller's callback runs.
                                    hideLoading();
                                    call.run(stcode);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    e.printStackTrace();
                                    hideLoading();
                                    ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                                }
                            } else {
                                ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            hideLoading();
                            ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);

                        }
                    });
        } catch (Exception e) {
            // Catches only failures while the request is built and queued; the listener handles
            // errors in the reply.
            e.printStackTrace();
        }

    }
}
