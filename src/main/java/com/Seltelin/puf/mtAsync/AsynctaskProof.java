/*
 * Fetches a list of ID-proof entries from a SOAP web service and hands it to a proofInterface
 * callback. A caller builds an instance with the two JSON keys to read and then calls onPreExecute
 * with a method name. That call resets the shared static list, shows a modal progress dialog and
 * goes straight on to doInBackground, which queues the SOAP envelope with the networking library.
 * Every branch parses the reply the same way: it cuts the text from the first '{' to the last '}',
 * reads MRRESP and records STCODE in ResponseString. On status 0 it fills the list with a "Select"
 * placeholder followed by one entry per STMSG item. Network errors and parse failures end in the
 * error dialog of the BaseActivity passed as context, and the callback is not called.
 */
package com.Seltelin.puf.mtAsync;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.mtbeans.ProofDetailsGeSe;
import com.Seltelin.puf.mtinterface.proofInterface;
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
 * Instances are built with the constructor and driven through onPreExecute. The context must be a
 * BaseActivity, because every error path casts it to one to show the error dialog; any other
 * context throws ClassCastException there.
 */
public class AsynctaskProof extends BaseActivity {

    String methodName;
    String resStr;
    /**
     * Raw text of the latest reply, overwritten by each response before it is parsed.
     */
    String resString = "";
    JSONObject jsonObject;
    JSONObject object;
    String stcode;
    Context context;
    Object objectType;
    String envelope;
    ProgressDialog pDialog;
    /**
     * Static, so it is shared by all instances. Each onPreExecute replaces the reference with a
     * new list, so a list already handed to an earlier callback is not cleared but is no longer
     * the one held here.
     */
    public static ArrayList<ProofDetailsGeSe> proofArray;
    public ProofDetailsGeSe proofgese;
    /**
     * The two tags are the keys read from each STMSG item. The two fetch fields hold the last
     * item's raw id and name strings.
     */
    String proofIdFetch, proofNameFetch, proofIdTag, proofNameTag;
    proofInterface call;

    /**
     * Only stores the caller's callback and keys; no request is made until onPreExecute is called.
     */
    public AsynctaskProof(Context context, proofInterface call, String proofIdTag, String proofNameTag) {
        this.context = context;
        this.proofIdTag = proofIdTag;
        this.proofNameTag = proofNameTag;
        this.call = call;
    }

    /**
     * Entry point. methodName must be set here before doInBackground runs, since the switch and
     * the request tag both use it, and switching on a null string throws NullPointerException. The
     * list is renewed on every call, so a reply with a non-zero status delivers an empty list.
     */
    public void onPreExecute(final String methodName) {
        this.methodName = methodName;
        proofgese = new ProofDetailsGeSe();
        proofArray = new ArrayList<>();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getResources().getString(R.string.waitMsg));
        pDialog.setTitle(R.string.app_name);
        pDialog.setIcon(R.drawable.icon);
        // The user cannot dismiss the dialog. It is closed when the reply or an error arrives,
        // before any callback.
        pDialog.setCancelable(false);
        pDialog.show();
        doInBackground();
    }

    public void doInBackground() {
        // Only these two names have their own case. Any other name falls through to the shared
        // request after the switch.
        switch (methodName) {
            case "HRTC_GetIDProofList":
                // The HRTC body is whatever resStr holds at this point; within this class only the
                // EKO case assigns it.
                envelope = CommonUtils.soapRequestdata(resStr, methodName);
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
                                pDialog.dismiss();
                                // A null or empty reply ends here with the dialog closed and with
                                // neither the callback nor the error dialog run.
                                if (resString == null || resString.isEmpty()) {
                                } else {
                                    try {
                                        // Strips the SOAP wrapper. For
                                        // "<x>{"MRRESP":{"STCODE":0}}</x>" the first '{' is at 3
                                        // and the last '}' at 25, so substring(3, 26) yields the
                                        // 23-character JSON. A reply with no '{' gives index -1,
                                        // which makes substring throw and lands in the generic
                                        // catch.
                                        jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                        Log.d("jsonObject  group2", "" + jsonObject);
                                        object = jsonObject.getJSONObject("MRRESP");
                                        int stcode = object.getInt("STCODE");
                                        // Stored before the branch, so callers can read the status
                                        // from ResponseString whichever outcome follows.
                                        ResponseString.setStcode(stcode);
                                        if (stcode == 0) {
                                            // Index 0 is always the placeholder with id 0, so an
                                            // STMSG array of 2 items yields 3 list entries.
                                            proofgese = new ProofDetailsGeSe();
                                            proofgese.setProofId(0);
                                            proofgese.setProofName("Select");
                                            proofArray.add(proofgese);
                                            JSONArray jarray = object.getJSONArray("STMSG");
                                            for (int i = 0; i < jarray.length(); i++) {
                                                JSONObject jb = jarray.getJSONObject(i);
                                                // getString throws JSONException if an item lacks
                                                // either key, which aborts the loop and skips the
                                                // callback.
                                                proofIdFetch = jb.getString(proofIdTag);
                                                proofNameFetch = jb.getString(proofNameTag);
                                                // A new object for each item, so every list slot
                                                // holds its own entry rather than the same reused
                                                // instance.
                                                proofgese = new ProofDetailsGeSe();
                                                // A non-numeric id throws NumberFormatException,
                                                // handled by the generic catch below.
                                                proofgese.setProofId(Integer.parseInt(proofIdFetch));
                                                proofgese.setProofName(proofNameFetch);
                                                proofArray.add(proofgese);
                                            }
                                        } else {
                                            // On a non-zero status STMSG is read as a plain
                                            // message string rather than an array.
                                            ResponseString.setStmsg(object.getString("STMSG"));
                                        }
                                        if (pDialog.isShowing()) {
                                            pDialog.dismiss();
                                        }
                                        // Runs for both status outcomes and passes the shared
                                        // static list itself.
                                        call.run(proofArray);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ((BaseActivity) context).ShowErrorDialog(context, " somthig goes wrong "+context.getResources().getString(R.string.error_occured), null);
                                    } catch (Exception e) {
                                        // Covers runtime failures such as a bad substring range or
                                        // a non-numeric id, with the same error dialog as a JSON
                                        // failure.
                                        e.printStackTrace();
                                        ((BaseActivity) context).ShowErrorDialog(context, " somthig goes wrong "+context.getResources().getString(R.string.error_occured), null);
                                    }

                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                pDialog.dismiss();
                                ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);

                            }
                        });
                // Without this return, control would fall past the switch and queue a second
                // request to the shared fallback.
                return;
            case "EKO_GetIDTypeList":
                // Builds the EKO request from the stored mobile number and SMS password. Both must
                // be non-null, since trim() runs outside any try.
                resStr = "<MRREQ><REQTYPE>EGITL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
                envelope = CommonUtils.soapRequestdata(resStr, methodName);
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

                                pDialog.dismiss();
                                if (resString == null || resString.isEmpty()) {
                                } else {
                                    try {
                                        // Parsed exactly as in the HRTC case; only the request
                                        // body differs.
                                        jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                        Log.d("jsonObject  group2", "" + jsonObject);
                                        object = jsonObject.getJSONObject("MRRESP");
                                        int stcode = object.getInt("STCODE");
                                        ResponseString.setStcode(stcode);
                                        if (stcode == 0) {
                                            proofgese = new ProofDetailsGeSe();
                                            proofgese.setProofId(0);
                                            proofgese.setProofName("Select");
                                            proofArray.add(proofgese);
                                            JSONArray jarray = object.getJSONArray("STMSG");
                                            for (int i = 0; i < jarray.length(); i++) {
                                                JSONObject jb = jarray.getJSONObject(i);
                                                proofIdFetch = jb.getString(proofIdTag);
                                                proofNameFetch = jb.getString(proofNameTag);
                                                proofgese = new ProofDetailsGeSe();
                                                proofgese.setProofId(Integer.parseInt(proofIdFetch));
                                                proofgese.setProofName(proofNameFetch);
                                                proofArray.add(proofgese);
                                            }
                                        } else {
                                            ResponseString.setStmsg(object.getString("STMSG"));
                                        }
                                        if (pDialog.isShowing()) {
                                            pDialog.dismiss();
                                        }
                                        call.run(proofArray);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ((BaseActivity) context).ShowErrorDialog(context, " somthig goes wrong "+context.getResources().getString(R.string.error_occured), null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ((BaseActivity) context).ShowErrorDialog(context, " somthig goes wrong "+context.getResources().getString(R.string.error_occured), null);
                                    }

                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                pDialog.dismiss();
                                ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);

                            }
                        });
                // Stops the fallback request from being sent as well.
                return;

        }


        // Sent for any other method name with whatever request resStr holds
        envelope = CommonUtils.soapRequestdata(resStr, methodName);
        // Catches only failures while the request is built and queued, such as a null envelope.
        // Reply errors are handled inside the listener, which runs later.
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

                            pDialog.dismiss();
                            // The inverted test gives the same result as the two cases above: a
                            // null or empty reply does nothing beyond closing the dialog.
                            if (resString != null && !resString.isEmpty()) {



                                    try {
                                        jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                        Log.d("jsonObject  group2", "" + jsonObject);
                                        object = jsonObject.getJSONObject("MRRESP");
                                        int stcode = object.getInt("STCODE");
                                        ResponseString.setStcode(stcode);
                                        if (stcode == 0) {
                                            proofgese = new ProofDetailsGeSe();
                                            proofgese.setProofId(0);
                                            proofgese.setProofName("Select");
                                            proofArray.add(proofgese);
                                            JSONArray jarray = object.getJSONArray("STMSG");
                                            for (int i = 0; i < jarray.length(); i++) {
                                                JSONObject jb = jarray.getJSONObject(i);
                                                proofIdFetch = jb.getString(proofIdTag);
                                                proofNameFetch = jb.getString(proofNameTag);
                                                proofgese = new ProofDetailsGeSe();
                                                proofgese.setProofId(Integer.parseInt(proofIdFetch));
                                                proofgese.setProofName(proofNameFetch);
                                                proofArray.add(proofgese);
                                            }
                                        } else {
                                            ResponseString.setStmsg(object.getString("STMSG"));
                                        }
                                        if (pDialog.isShowing()) {
                                            pDialog.dismiss();
                                        }
                                        // Delivers the shared list after the dialog has already
                                        // been closed at the start of onResponse.
                                        call.run(proofArray);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ((BaseActivity) context).ShowErrorDialog(context, " somthig goes wrong "+context.getResources().getString(R.string.error_occured), null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ((BaseActivity) context).ShowErrorDialog(context, " somthig goes wrong "+context.getResources().getString(R.string.error_occured), null);
                                    }



                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Transport or HTTP failures close the dialog and show the error
                            // dialog. The callback is never called on this path.
                            pDialog.dismiss();
                            ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);

                        }
                    });
        }catch (Exception e){e.printStackTrace();}

    }

}
