/*
 * Asks a SOAP web service for the status of one transaction and turns the reply into report rows
 * for a callback. A caller builds an instance with a context, the callback, the transaction
 * number, the customer mobile and the JSON key names to read, then calls onPreExecute with the
 * SOAP method name. That resets the shared result list and calls doInBackground, which builds an
 * MRREQ request, queues a Volley POST tagged "TrnStatus_Req" and returns at once. The response
 * listener pulls out the embedded JSON and stores STCODE in ResponseString. On code 0 it makes one
 * TrnReportStatusGeSe per STMSG entry, then hands the list to the callback.
 */
package com.Seltelin.puf.reports;

import android.content.Context;
import android.util.Log;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.Beans.TrnReportStatusGeSe;
import com.Seltelin.puf.MyApplication;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynctaskTrnStatus {


    /**
     * Most fields are static and shared by every instance; the tags, trnno and custMob belong to
     * each instance.
     */
    private static String trnnoFetch;
    private static String trndateFetch;
    private static String custMobFetch;
    private static String amountFetch;
    private static String statusTextFetch;
    private static String serviceTag;
    private static String serviceIdFetch;
    private String serviceIdTag;
    private static String serviceTypeFetch;
    private String serviceTypeTag;
    private static String oprIdFetch;
    private String oprIdTag;
    private static String OprImageFetch;
    /**
     * Unlike the other tags, the operator image key is fixed here rather than passed to the
     * constructor, so every STMSG entry must carry an "OPRI" field.
     */
    private static String OprImageTag = "OPRI";
    private Context context;
    private static String envelope;
    private static String methodName;
    private static String resString = "";
    /**
     * Milliseconds, used as the initial Volley socket timeout in the retry policy below.
     */
    private static int connectTimeout = 60000;
    private static String id;
    private static String stcode;
    private String trnnoTag;
    private String trndateTag;
    private String custMobTag;
    private String amountTag;
    private String statusTextTag;
    /**
     * Replaced in onPreExecute, filled by the response listener and then passed to the callback;
     * being static, it is the same list for every instance.
     */
    static ArrayList<TrnReportStatusGeSe> trnreportArray;

    JSONObject jsonObject;
    JSONObject object;
    Object objectType;
    private TrnReportStatusGeSe reportSetterGetter;
    BaseActivity baseActivity = new BaseActivity();

    private String trnno;
    private String custMob;
    TrnStatusCallback call;
    /**
     * Holds the drawable resource name built for the row currently being parsed.
     */
    private static String edited_serviceid;


    /**
     * The tag arguments are JSON key names looked up in each STMSG entry; serviceTag is written to
     * a static field, so the last constructed instance sets it for all.
     */
    public AsynctaskTrnStatus(Context context, TrnStatusCallback call, String trnno, String custMob, String trnnoTag, String trndateTag, String custMobTag, String amountTag, String statusTextTag, String serviceTag,
                              String serviceIdTag, String serviceTypeTag, String oprIdTag) {
        this.context = context;
        this.trnno = trnno;
        this.custMob = custMob;
        this.trnnoTag = trnnoTag;
        this.trndateTag = trndateTag;
        this.custMobTag = custMobTag;
        this.amountTag = amountTag;
        this.statusTextTag = statusTextTag;
        this.serviceTag = serviceTag;
        this.call = call;
        this.serviceIdTag = serviceIdTag;
        this.serviceTypeTag = serviceTypeTag;
        this.oprIdTag = oprIdTag;

    }

    /**
     * Entry point: doInBackground is called directly on the caller's thread and only queues the
     * request, so this returns before any reply arrives.
     */
    public void onPreExecute(String methodName) {
        this.methodName = methodName;
        trnreportArray = new ArrayList<TrnReportStatusGeSe>();
        trnreportArray.clear();
        doInBackground();
    }

    protected void doInBackground() {
        // Built before the try block, so a null trnno, custMob or ResponseString credential throws
        // out to the caller of onPreExecute instead of being caught below.
        envelope = CommonUtils.soapRequestdata(("<MRREQ>" + "<REQTYPE>TRNST</REQTYPE>" + "<UID>" + ResponseString.getMobno().trim() + "</UID>" + "<PWD>" + ResponseString.getSmspwd().trim() + "</PWD>" +
                "<TRNNO>" + trnno.trim() + "</TRNNO>" + "<CNO>" + custMob.trim() + "</CNO>" + "</MRREQ>"), methodName);
        // Copied into a final local so the anonymous request sends this call's envelope even if a
        // later call replaces the static one.
        final String body = envelope;
        try {
            StringRequest request = new StringRequest(Request.Method.POST, "https://recharge-api.example/mRechargeWSA/service.asmx", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("741", response);
                    // Once a reply arrives, any other queued request with the same tag is dropped,
                    // so further pending status lookups are abandoned.
                    MyApplication.getInstance(context).getRequestQueue().cancelAll("TrnStatus_Req");
                    resString = response;
                    // A null or empty reply does nothing: no rows, no callback and no error
                    // dialog.
                    if (resString != null && !resString.isEmpty()) {
                        try {
                            // Keeps the text from the first "{" to the last "}", so a JSON payload
                            // inside SOAP XML such as <r>{"MRRESP":{...}}</r> becomes
                            // {"MRRESP":{...}}; with no brace, indexOf gives -1, substring throws,
                            // and the generic catch shows the error dialog.
                            jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + jsonObject);
                            object = jsonObject.getJSONObject("MRRESP");
                            // Saved in ResponseString so the callback can tell success from
                            // failure, since it receives the list in both cases.
                            int stcode = object.getInt("STCODE");
                            ResponseString.setStcode(stcode);
                            if (stcode == 0) {

                                // STMSG may be an array of rows or a single row object; any other
                                // type adds nothing and the callback still gets an empty list.
                                objectType = object.get("STMSG");
                                if (objectType instanceof JSONArray) {
                                    JSONArray data = object.getJSONArray("STMSG");
                                    for (int k = 0; k < data.length(); k++) {
                                        JSONObject groupObj = data.getJSONObject(k);

                                        // getString throws JSONException on a missing key, which
                                        // ends parsing with the error dialog and skips the
                                        // callback, leaving any earlier rows in the list.
                                        trnnoFetch = groupObj.getString(trnnoTag);
                                        trndateFetch = groupObj.getString(trndateTag);
                                        custMobFetch = groupObj.getString(custMobTag);
                                        amountFetch = groupObj.getString(amountTag);
                                        statusTextFetch = groupObj.getString(statusTextTag);
                                        serviceIdFetch = groupObj.getString(serviceIdTag);
                                        serviceTypeFetch = groupObj.getString(serviceTypeTag);
                                        oprIdFetch = groupObj.getString(oprIdTag);
                                        OprImageFetch = groupObj.getString(OprImageTag);

                                        // Drawable name is a prefix chosen by service type plus
                                        // the OPRI value, e.g. service type "2" and OPRI "12" give
                                        // "d12"; an empty OPRI or an unknown type falls back to
                                        // "imagenotavailable".
                                        if (groupObj.getString(OprImageTag).length() >= 1) {

                                            // drawable name prefix depends on the service type
                                            switch (serviceTypeFetch) {
                                                case "1":
                                                    edited_serviceid = "pr" + groupObj.getString(OprImageTag);
                                                    break;
                                                case "2":
                                                    edited_serviceid = "d" + groupObj.getString(OprImageTag);
                                                    break;
                                                case "3":
                                                    edited_serviceid = "po" + groupObj.getString(OprImageTag);
                                                    break;
                                                default:
                                                    edited_serviceid = "imagenotavailable";
                                                    break;

                                            }
                                        } else {
                                            edited_serviceid = "imagenotavailable";
                                        }

                                        // getIdentifier returns 0 when no drawable has that name,
                                        // so the row's icon is 0 in that case.
                                        int imageResource = context.getResources().getIdentifier(edited_serviceid, "drawable", context.getPackageName());

                                        reportSetterGetter = new TrnReportStatusGeSe();

                                        reportSetterGetter.setTrnNo(trnnoFetch);
                                        reportSetterGetter.setTrnDate(trndateFetch);
                                        reportSetterGetter.setCustomerMob(custMobFetch);
                                        reportSetterGetter.setAmount(amountFetch);
                                        reportSetterGetter.setStatusText(statusTextFetch);
                                        reportSetterGetter.setIcon(imageResource);
                                        reportSetterGetter.setOPRID(oprIdFetch);
                                        // These four reads use literal key names instead of the
                                        // constructor tags, so the stored service type can differ
                                        // from serviceTypeFetch used for the icon when the tags
                                        // differ.
                                        reportSetterGetter.setServiceType(groupObj.getString("SERVICETYPE"));
                                        reportSetterGetter.setServiceId(groupObj.getString("SERVICEID"));
                                        reportSetterGetter.setRTDiscountP(groupObj.getString("RTDP"));
                                        reportSetterGetter.setRTDiscountR(groupObj.getString("RTDR"));
                                        reportSetterGetter.setImageOpr(OprImageFetch);
                                        trnreportArray.add(reportSetterGetter);
                                    }
                                } else if (objectType instanceof JSONObject) {
                                    // Same mapping as the array loop, producing exactly one row.
                                    JSONObject groupO = object.getJSONObject("STMSG");

                                    trnnoFetch = groupO.getString(trnnoTag);
                                    trndateFetch = groupO.getString(trndateTag);
                                    custMobFetch = groupO.getString(custMobTag);
                                    amountFetch = groupO.getString(amountTag);
                                    statusTextFetch = groupO.getString(statusTextTag);
                                    serviceIdFetch = groupO.getString(serviceIdTag);
                                    serviceTypeFetch = groupO.getString(serviceTypeTag);
                                    oprIdFetch = groupO.getString(oprIdTag);
                                    OprImageFetch = groupO.getString(OprImageTag);

                                    if (groupO.getString(OprImageTag).length() >= 1) {

                                        switch (serviceTypeFetch) {
                                            case "1":
                                                edited_serviceid = "pr" + groupO.getString(OprImageTag);
                                                break;
                                            case "2":
                                                edited_serviceid = "d" + groupO.getString(OprImageTag);
                                                break;
                                            case "3":
                                                edited_serviceid = "po" + groupO.getString(OprImageTag);
                                                break;
                                            default:
                                                edited_serviceid = "imagenotavailable";
                                                break;
                                        }
                                    } else {
                                        edited_serviceid = "imagenotavailable";
                                    }

                                    int imageResource = context.getResources().getIdentifier(edited_serviceid, "drawable", context.getPackageName());

                                    reportSetterGetter = new TrnReportStatusGeSe();

                                    reportSetterGetter.setTrnNo(trnnoFetch);
                                    reportSetterGetter.setTrnDate(trndateFetch);
                                    reportSetterGetter.setCustomerMob(custMobFetch);
                                    reportSetterGetter.setAmount(amountFetch);
                                    reportSetterGetter.setStatusText(statusTextFetch);
                                    reportSetterGetter.setIcon(imageResource);
                                    reportSetterGetter.setOPRID(oprIdFetch);
                                    reportSetterGetter.setServiceType(groupO.getString("SERVICETYPE"));
                                    reportSetterGetter.setServiceId(groupO.getString("SERVICEID"));
                                    reportSetterGetter.setRTDiscountP(groupO.getString("RTDP"));
                                    reportSetterGetter.setRTDiscountR(groupO.getString("RTDR"));
                                    reportSetterGetter.setImageOpr(OprImageFetch);
                                    trnreportArray.add(reportSetterGetter);
                                }

                            } else {
                                // A non-zero code stores the server's message for display; no rows
                                // are added and the callback below still runs with an empty list.
                                ResponseString.setStmsg(object.getString("STMSG"));
                            }
                            // Runs for both code 0 and other codes; only a parsing exception or an
                            // empty reply stops it.
                            call.run(trnreportArray);
                        } catch (JSONException e) {
                            // The cast requires context to be a BaseActivity; any other context
                            // throws ClassCastException here.
                            e.printStackTrace();
                            ((BaseActivity) context).ShowErrorDialog(context, "741  " + context.getResources().getString(R.string.error_occured), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((BaseActivity) context).ShowErrorDialog(context, "741  " + context.getResources().getString(R.string.error_occured), null);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                // Covers timeouts and HTTP errors after the retry below has been used up.
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failure is logged and the error dialog is shown. The callback is not
                    // called.
                    VolleyLog.d("741", "Error: " + error.getMessage());
                    ((BaseActivity) context).ShowErrorDialog(context, "741  " + context.getResources().getString(R.string.error_occured), null);
                }
            }) {

                // Overridden because StringRequest sends no raw body of its own; the SOAP envelope
                // is posted as the whole request body.
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // Sends the envelope built by the doInBackground call that queued this
                    // request. Bytes use the platform default
                    // charset.
                    return body.getBytes();
                }

                // Declares the SOAP 1.2 media type the service is sent.
                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };
            // Volley's DefaultRetryPolicy adds timeout times multiplier after each failure, so the
            // first try waits 60000 ms and the single retry waits 120000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(connectTimeout, /**max number of retry*/1, /**backoff multiplier*/1));
            // The tag matches the one cancelled in the response listener, which is how later
            // replies drop other pending lookups.
            MyApplication.getInstance(context).addToRequestQueue(request, "TrnStatus_Req");
        } catch (Exception e) {
            // Only failures while building or queuing the request land here; they are printed and
            // no callback or dialog follows.
            e.printStackTrace();
        }
    }

}
