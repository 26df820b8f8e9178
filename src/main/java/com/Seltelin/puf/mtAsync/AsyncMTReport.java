/*
 * Fetches a filtered money-transfer report and delivers it as a list of MTReportGeSe rows. After
 * construction, onPreExecute(methodName) must be called: it records the SOAP method, starts a
 * fresh list and runs doInBackground right away. doInBackground builds an ETRP request from the
 * filters plus the login mobile and SMS password held in ResponseString, wraps it with
 * CommonUtils.soapRequestdata and posts it with AndroidNetworking. The reply arrives later in the
 * listener, which cuts the JSON out of the response text, stores the status code (and, on failure,
 * the message) in ResponseString, and passes the list to the MTReportCallback.
 */
package com.Seltelin.puf.mtAsync;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.mtbeans.MTReportGeSe;
import com.Seltelin.puf.mtinterface.MTReportCallback;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncMTReport extends BaseActivity {

    /**
     * Stays null until onPreExecute runs; the response listener adds to it, so onPreExecute must
     * come before any reply is handled.
     */
    public ArrayList<MTReportGeSe> reportArray = null;
    /**
     * Holds the raw STMSG value of the last successful reply, so its JSON type can pick the
     * parsing branch.
     */
    public Object objectType;
    /**
     * Row being filled from the current STMSG entry; a new instance is made for each row before it
     * is added to reportArray.
     */
    public MTReportGeSe rgs;

    JSONObject jsonObject, object;
    String methodName;
    String envelope;
    String resStr;
    String stcode;
    String resString = "";
    Context context;
    MTReportCallback call;

    private String fromDate, toDate, senderMobile, recepientMobile, trnid, accountno;
    private int status;

    public AsyncMTReport(Context context, MTReportCallback call, String fromDate, String toDate, int status, String recepientMobile
            , String accountno, String senderMobile, String trnid) {
        this.context = context;
        this.call = call;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.status = status;
        this.trnid = trnid;
        this.senderMobile = senderMobile;
        this.recepientMobile = recepientMobile;
        this.accountno = accountno;
    }

    /**
     * methodName has to be set before doInBackground runs, because doInBackground passes it into
     * the envelope and uses it as the request tag.
     */
    public void onPreExecute(String methodName) {
        this.methodName = methodName;
        // A new list on each call keeps rows from a previous run out of the next callback.
        reportArray = new ArrayList<>();
        doInBackground();
    }

    public void doInBackground() {

        // Each text value is trimmed and then escaped, so a null filter throws at trim before any
        // request is sent; status goes in as a plain number. For example, a sender mobile " 98 "
        // becomes <SMN>98</SMN>.
        resStr = "<" + "MRREQ" + ">" + "<REQTYPE>" + "ETRP" + "</REQTYPE>" +
                "<MOBILENO>" + xmlText(ResponseString.getMobno().trim()) + "</MOBILENO>" +
                "<SMSPWD>" + xmlText(ResponseString.getSmspwd().trim()) + "</SMSPWD>" +
                "<FDT>" + xmlText(fromDate.trim()) + "</FDT><TDT>" + xmlText(toDate.trim()) + "</TDT><ST>" + status + "</ST>" +
                "<SMN>" + xmlText(senderMobile.trim()) + "</SMN><RMN>" + xmlText(recepientMobile.trim()) + "</RMN>" +
                "<TRNID>" + xmlText(trnid.trim()) + "</TRNID><ACNO>" + xmlText(accountno.trim()) + "</ACNO>" +
                "</MRREQ>";
        envelope = CommonUtils.soapRequestdata(resStr, methodName);
        // webServiceCalling only queues the request, so this catch sees errors from building it,
        // not from the reply, which is handled in the listener.
        try {
            webServiceCalling();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Escapes the five XML special characters so user text cannot break the request markup. "&" is
     * replaced first, or the "&lt;" made for "<" would turn into "&amp;lt;". For example, "a<b"
     * gives "a&lt;b", and a null value becomes the text "null".
     */
    private static String xmlText(String value) {
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    private void webServiceCalling() throws Exception {
        try {
            // The envelope is sent as the raw body with a SOAP content type; the method name
            // becomes the request's AndroidNetworking tag, the key that library uses to cancel
            // requests.
            AndroidNetworking.post("https://www.service-host.example/mRechargeWSA/service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setTag(methodName)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            resString = response;
                            // An empty reply leads to neither the callback nor hideLoading.
                            if (!resString.isEmpty()) {
                                try {
                                    // The JSON is cut from the first '{' to the last '}', so any
                                    // text wrapped around it is dropped; "<r>{"MRRESP":{}}</r>"
                                    // yields {"MRRESP":{}}. With no brace at all, substring gets
                                    // -1 and throws, which lands in the catch below.
                                    jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", "" + jsonObject);
                                    object = jsonObject.getJSONObject("MRRESP");
                                    int mStcode = object.getInt("STCODE");
                                    // The code is stored globally before any branching, so whoever
                                    // receives the callback can read it from ResponseString.
                                    ResponseString.setStcode(mStcode);

                                    if (mStcode == 0) {
                                        // STMSG may be a JSON array of rows or a single row
                                        // object, and both fill the same fields. Any other type,
                                        // such as a plain string, leaves the list empty but still
                                        // reaches the callback.
                                        objectType = object.get("STMSG");
                                        if (objectType instanceof JSONArray) {
                                            JSONArray jsonArrayStcode = object.getJSONArray("STMSG");
                                            for (int i = 0; i < jsonArrayStcode.length(); i++) {
                                                final JSONObject jsonObject2 = jsonArrayStcode.getJSONObject(i);
                                                rgs = new MTReportGeSe();
                                                // getString and getInt throw on a missing key, so
                                                // one incomplete row sends the whole parse to the
                                                // catch and the callback is not called; rows already
                                                // added stay in reportArray.
                                                rgs.setTransactionID(jsonObject2.getString("TID"));
                                                rgs.setTransactionDate(jsonObject2.getString("TD"));
                                                rgs.setCustomerName(jsonObject2.getString("CN"));
                                                rgs.setCustomerMobileNo(jsonObject2.getString("CM"));
                                                rgs.setRecipientName(jsonObject2.getString("RN"));
                                                rgs.setRecipientMobileNo(jsonObject2.getString("RM"));
                                                rgs.setBankName(jsonObject2.getString("BN"));
                                                rgs.setAccountNo(jsonObject2.getString("AC"));
                                                rgs.setAmount(jsonObject2.getString("AMT"));
                                                rgs.setTransactionFee(jsonObject2.getString("FEE"));
                                                rgs.setChannel(jsonObject2.getString("CH"));
                                                rgs.setStatus(jsonObject2.getString("ST"));
                                                rgs.setRemarks(jsonObject2.getString("REM"));
                                                rgs.setStatusCode(jsonObject2.getInt("STC"));
                                                rgs.setRefNo(jsonObject2.getString("UTR"));
                                                reportArray.add(rgs);
                                            }
                                        } else if (objectType instanceof JSONObject) {
                                            if (mStcode == 0) {
                                                final JSONObject jsonObject2 = object.getJSONObject("STMSG");
                                                rgs = new MTReportGeSe();
                                                rgs.setTransactionID(jsonObject2.getString("TID"));
                                                rgs.setTransactionDate(jsonObject2.getString("TD"));
                                                rgs.setCustomerName(jsonObject2.getString("CN"));
                                                rgs.setCustomerMobileNo(jsonObject2.getString("CM"));
                                                rgs.setRecipientName(jsonObject2.getString("RN"));
                                                rgs.setRecipientMobileNo(jsonObject2.getString("RM"));
                                                rgs.setBankName(jsonObject2.getString("BN"));
                                                rgs.setAccountNo(jsonObject2.getString("AC"));
                                                rgs.setAmount(jsonObject2.getString("AMT"));
                                                rgs.setTransactionFee(jsonObject2.getString("FEE"));
                                                rgs.setChannel(jsonObject2.getString("CH"));
                                                rgs.setStatus(jsonObject2.getString("ST"));
                                                rgs.setRemarks(jsonObject2.getString("REM"));
                                                rgs.setStatusCode(jsonObject2.getInt("STC"));
                                                rgs.setRefNo(jsonObject2.getString("UTR"));
                                                reportArray.add(rgs);
                                            }
                                        }
                                    } else {
                                        // On a non-zero code the reason text goes to
                                        // ResponseString and the list stays empty.
                                        ResponseString.setStmsg(object.getString("STMSG"));
                                    }

                                    // The callback runs for both outcomes; receivers tell them
                                    // apart by ResponseString's status code, since an empty list
                                    // can also mean success with no rows.
                                    call.run(reportArray);
                                    hideLoading();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    Toast.makeText(context, "Error Occerd", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        // A failed request (network error or error status) shows the same toast
                        // and does not call the callback.
                        @Override
                        public void onError(ANError anError) {
                            hideLoading();
                            Toast.makeText(context, "Error Occerd", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }
}
