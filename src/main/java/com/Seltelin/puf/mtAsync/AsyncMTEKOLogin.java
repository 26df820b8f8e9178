/*
 * Fetches a sender's details and saved recipients for the sender mobile held in SenderDetailGeSe,
 * and hands the recipients to an EKORecptCallback. onPreExecute records the method name and clears
 * the list, then calls doInBackground on the same thread. doInBackground builds an XML request,
 * wraps it with CommonUtils.soapRequestdata and posts it. The reply handler cuts the JSON out of
 * the reply and stores the status code in ResponseString. On code 0 it copies the sender fields
 * into SenderDetailGeSe and builds one RecepientDetailGeSe per recipient, then the callback
 * receives the list, which stays empty when the code is not 0.
 */
package com.Seltelin.puf.mtAsync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.mtbeans.RecepientDetailGeSe;
import com.Seltelin.puf.mtbeans.SenderDetailGeSe;
import com.Seltelin.puf.mtinterface.EKORecptCallback;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built as a plain object with a Context rather than started as a screen; every error path casts
 * that context to BaseActivity, so callers must pass one.
 */
public class AsyncMTEKOLogin extends BaseActivity {
    public Context context;
    public RecepientDetailGeSe rgds;
    /**
     * The response handler fills this list; onPreExecute makes a new one each time, so a list
     * already passed to a callback is not changed by a later call.
     */
    public ArrayList<RecepientDetailGeSe> rgdsArray;
    /**
     * Holds the raw RECP value so that its runtime type picks the array path or the single-object
     * path.
     */
    public Object objectType;
    /**
     * These static fields are shared by every instance, so a later onPreExecute on any instance
     * replaces methodName and envelope.
     */
    private static String envelope = null;
    private static String methodName = null;
    private static String stcode = null;
    /**
     * The last raw reply, static and so shared across instances.
     */
    public static String resString;
    JSONObject jsonObject, object;
    EKORecptCallback call;

    public AsyncMTEKOLogin(Context context, EKORecptCallback call) {
        this.context = context;
        this.call = call;
    }

    /**
     * Entry point. It takes the SOAP method name used to wrap the request, then builds and queues
     * the request directly on the calling thread; only the network call itself runs
     * asynchronously.
     */
    public void onPreExecute(String methodName) {
        AsyncMTEKOLogin.methodName = methodName;
        rgdsArray = new ArrayList<RecepientDetailGeSe>();
        doInBackground();
    }

    public void doInBackground() {
        // Builds the ECSL request from the agent mobile and password in ResponseString and the
        // sender mobile in SenderDetailGeSe. Each value is trimmed and HTML-escaped so characters
        // such as < or & cannot break the XML. These getters must return non-null, since trim on
        // null throws here, outside the try below.
        String resStr = "<MRREQ><REQTYPE>ECSL</REQTYPE><MOBILENO>" + TextUtils.htmlEncode(ResponseString.getMobno().trim()) + "</MOBILENO><SMSPWD>" + TextUtils.htmlEncode(ResponseString.getSmspwd().trim()) + "</SMSPWD><CM>" + TextUtils.htmlEncode(SenderDetailGeSe.getSenderMobno().trim()) + "</CM></MRREQ>";
        // Needs methodName to be set first, which onPreExecute does.
        envelope = CommonUtils.soapRequestdata(resStr, methodName);
        try {
            webServiceCalling();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void webServiceCalling() throws Exception {
        try {
            // The post is asynchronous: the listener runs later with the reply, and nothing comes
            // back to doInBackground.
            AndroidNetworking.post("https://www.payments.example/mRechargeWSA/service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setTag("EKO_GetTransactionCharge")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("482", response);
                            resString = response;
                            // A null or empty reply ends here with no dialog and no callback.
                            if (resString != null && !resString.isEmpty()) {
                                try {
                                    // The reply wraps JSON in other text, so the JSON is cut from
                                    // the first { to the last } inclusive. For
                                    // abc{"A":{"B":1}}xyz, indexOf gives 3 and lastIndexOf gives
                                    // 15, so substring(3, 16) yields the JSON. With no { at all,
                                    // indexOf returns -1, substring throws, and the last catch
                                    // shows the error dialog.
                                    jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", "" + jsonObject);
                                    object = jsonObject.getJSONObject("MRRESP");
                                    // STCODE is saved to ResponseString before branching, so it is
                                    // available for both success and failure; getInt throws if the
                                    // key is missing.
                                    final int code = object.getInt("STCODE");
                                    ResponseString.setStcode(code);
                                    // On code 0, STMSG is an object carrying sender data; on any
                                    // other code it is read below as a plain message.
                                    if (code == 0) {
                                        JSONObject object1 = object.getJSONObject("STMSG");
                                        // Each getString throws JSONException on a missing key.
                                        // That skips the rest of parsing and the callback, and the
                                        // error dialog is shown instead.
                                        SenderDetailGeSe.setEKORequestId(object1.getString("LOGID"));
                                        SenderDetailGeSe.setSenderNo(object1.getString("CNO"));
                                        SenderDetailGeSe.setSenderMobno(object1.getString("CMNO"));
                                        SenderDetailGeSe.setSenderName(object1.getString("CNM"));
                                        SenderDetailGeSe.setStatus(object1.getString("CST"));
                                        SenderDetailGeSe.setStatusDesc(object1.getString("CSTD"));
                                        SenderDetailGeSe.setSenderRemaining(object1.getString("REMAINING"));
                                        SenderDetailGeSe.setSenderCurrency(object1.getString("CURR"));
                                        SenderDetailGeSe.setVerifyCharge(object1.getString("RVC"));
                                        SenderDetailGeSe.setSenderUsed(object1.getString("USED"));
                                        // RECP is an array for several recipients, a single object for one
                                        objectType = object1.get("RECP");
                                        // A RECP of any other type, such as a string, adds no
                                        // recipients, and the callback still receives an empty
                                        // list.
                                        if (objectType instanceof JSONArray) {
                                            JSONArray bookDetails = object1.getJSONArray("RECP");
                                            // Each entry is parsed inside its own try, so a bad
                                            // entry shows the error dialog but the loop goes on,
                                            // and later entries and the callback still run.
                                            for (int i = 0; i < bookDetails.length(); i++) {
                                                JSONObject object4 = bookDetails.getJSONObject(i);
                                                try {
                                                    rgds = new RecepientDetailGeSe();
                                                    rgds.setRecepientNo(object4.getString("RNO"));
                                                    rgds.setRecepientId(object4.getString("RID"));
                                                    rgds.setRecepientName(object4.getString("RNM"));
                                                    rgds.setRecepientMob(object4.getString("RMNO"));
                                                    rgds.setRecepientBankID(object4.getString("RBID"));
                                                    rgds.setRecepientBank(object4.getString("RBNM"));
                                                    rgds.setRecepientIFSC(object4.getString("RIFSC"));
                                                    rgds.setRecepientAcNo(object4.getString("RACNO"));
                                                    // OVS and IIS are read as ints; getInt also accepts
                                                    // numeric strings but throws on anything else.
                                                    rgds.setOTPVerifyStatus(object4.getInt("OVS"));
                                                    rgds.setIMPSSchedule(object4.getInt("IIS"));
                                                    rgdsArray.add(rgds);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    ((BaseActivity) context).ShowErrorDialog(context, "482  " + context.getResources().getString(R.string.error_occured), null);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    ((BaseActivity) context).ShowErrorDialog(context, "482  " + context.getResources().getString(R.string.error_occured), null);
                                                }
                                            }
                                        } else if (objectType instanceof JSONObject) {
                                            if (code == 0) {
                                                // A single recipient arrives as one object; a
                                                // failure here goes to the outer catch, so the
                                                // callback is skipped.
                                                JSONObject object4 = object1.getJSONObject("RECP");
                                                rgds = new RecepientDetailGeSe();
                                                rgds.setRecepientNo(object4.getString("RNO"));
                                                rgds.setRecepientId(object4.getString("RID"));
                                                rgds.setRecepientName(object4.getString("RNM"));
                                                rgds.setRecepientMob(object4.getString("RMNO"));
                                                rgds.setRecepientBankID(object4.getString("RBID"));
                                                rgds.setRecepientBank(object4.getString("RBNM"));
                                                rgds.setRecepientIFSC(object4.getString("RIFSC"));
                                                rgds.setRecepientAcNo(object4.getString("RACNO"));
                                                rgds.setOTPVerifyStatus(object4.getInt("OVS"));
                                                rgds.setIMPSSchedule(object4.getInt("IIS"));
                                                rgdsArray.add(rgds);
                                            }
                                        }
                                    } else {
                                        // On a non-zero code the message goes to ResponseString
                                        // and the list stays empty.
                                        ResponseString.setStmsg(object.getString("STMSG"));
                                    }
                                    // Runs for success and for non-zero codes alike, always
                                    // passing this instance's list.
                                    call.run(rgdsArray);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ((BaseActivity) context).ShowErrorDialog(context, "482  " + context.getResources().getString(R.string.error_occured), null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ((BaseActivity) context).ShowErrorDialog(context, "482  " + context.getResources().getString(R.string.error_occured), null);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // On a network or HTTP failure it logs the detail and shows the error
                            // dialog; the callback is not called.
                            Log.e("482", "" + error.getErrorDetail());
                            ((BaseActivity) context).ShowErrorDialog(context, "482  " + context.getResources().getString(R.string.error_occured), null);
                        }
                    });
        } catch (Exception e) {
            // Catches only failures while building or queuing the request; exceptions in the
            // listener are handled inside it.
            e.printStackTrace();
            ((BaseActivity) context).ShowErrorDialog(context, "somthing wrong  " + context.getResources().getString(R.string.error_occured), null);
        }
    }
}
