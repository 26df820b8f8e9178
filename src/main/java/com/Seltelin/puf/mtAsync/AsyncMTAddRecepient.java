/*
 * Sends an add-recipient or delete-recipient request for the current sender to a SOAP web service
 * and turns the reply into a list of RecepientDetailGeSe passed to an EKORecptCallback. A caller
 * builds an instance with the matching constructor, then calls onPreExecute with
 * "EKO_AddRecipient" or "EKO_DeleteRecipient". That runs doInBackground, which builds an XML
 * request from the stored fields and the ResponseString and SenderDetailGeSe values, wraps it with
 * CommonUtils.soapRequestdata and posts it. The reply is handled later in the listener, which
 * parses the JSON inside it, records STCODE and a status message in ResponseString and builds the
 * list. The request fields and methodName are static, so every instance shares them.
 */
package com.Seltelin.puf.mtAsync;

import android.content.Context;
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

public class AsyncMTAddRecepient extends BaseActivity {

    /**
     * These are static, so each construction overwrites the values for all instances. The
     * three-argument constructor leaves them as they were, and resStr keeps the last request
     * built.
     */
    private static String bankid = "", acno = "", ifsc = "", envelope = "", rec_name = "", recepient_mobno = "", resStr = "";
    public static String recepient_no = "", resString = "";
    public Context context;
    EKORecptCallback call;
    JSONObject jsonObject, object;
    Object objectType;
    int isHVT;
    public RecepientDetailGeSe rgds;
    /**
     * Both are rebuilt only on a successful response. After a nonzero STCODE they keep whatever an
     * earlier response on this instance left, which may be null.
     */
    public ArrayList<RecepientDetailGeSe> rgdsArray;
    /**
     * Set by onPreExecute and read by doInBackground and as the request tag. Because it is static,
     * a later onPreExecute on another instance replaces it.
     */
    public static String methodName = "";

    /**
     * Used for adding a recipient: stores bank, account, IFSC, name and mobile in the static
     * fields and ishvt on this instance. ishvt is sent as HVT and, when 1, sets the OTP-required
     * flag after a successful reply.
     */
    public AsyncMTAddRecepient(Context context, EKORecptCallback call, String bankid, String acno, String ifsc, String recepient_name, String recepient_mobileno, int ishvt) {
        this.context = context;
        this.call = call;
        AsyncMTAddRecepient.bankid = bankid;
        AsyncMTAddRecepient.acno = acno;
        AsyncMTAddRecepient.ifsc = ifsc;
        AsyncMTAddRecepient.rec_name = recepient_name;
        AsyncMTAddRecepient.recepient_mobno = recepient_mobileno;
        this.isHVT = ishvt;
    }

    /**
     * Used for deleting: only recepient_no is set, and it is later sent in the RNO element.
     */
    public AsyncMTAddRecepient(Context context, EKORecptCallback call, String recipientno) {
        this.context = context;
        this.call = call;
        AsyncMTAddRecepient.recepient_no = recipientno;
    }

    /**
     * Runs synchronously and starts the request at once. type must match one of the two case
     * labels in doInBackground.
     */
    public void onPreExecute(String type) {
        methodName = type;
        doInBackground();
    }

    public void doInBackground() {
        // A type other than the two labels builds nothing new, so resStr keeps its previous static
        // value and that is what gets sent.
        switch (methodName) {
            case "EKO_AddRecipient":
                // Recipient fields go through escapeXml so their text cannot break the element
                // structure. For example, "A&B" is sent as "A&amp;B".
                resStr = "<MRREQ><REQTYPE>EAR</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + SenderDetailGeSe.getSenderMobno().trim() + "</CM><BKID>" + escapeXml(bankid.trim()) + "</BKID><ACNO>" + escapeXml(acno.trim()) + "</ACNO><IFSC>" + escapeXml(ifsc.trim()) + "</IFSC><RNM>" + escapeXml(rec_name.trim()) + "</RNM><RMNO>" + escapeXml(recepient_mobno.trim()) + "</RMNO><HVT>" + isHVT + "</HVT></MRREQ>";
                break;
            case "EKO_DeleteRecipient":
                resStr = "<MRREQ><REQTYPE>EDR</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + SenderDetailGeSe.getSenderMobno().trim() + "</CM><RNO>" + escapeXml(recepient_no.trim()) + "</RNO></MRREQ>";
                break;
        }
        envelope = CommonUtils.soapRequestdata(resStr, methodName);
        try {
            // Exceptions thrown while starting the request are only printed, and the callback is
            // not run.
            webServiceCalling();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "&" must be replaced first. Otherwise the "&" in entities made by later steps would be
     * escaped again, turning "<" into "&amp;lt;". A null value throws NullPointerException.
     */
    private static String escapeXml(String value) {
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    private void webServiceCalling() throws Exception {
        // Captured so the reply is interpreted with the type in effect when it was sent, even if
        // the static methodName changes before the response arrives.
        final String requestType = methodName;
        try {
            AndroidNetworking.post("https://www.recharge-service.example/mRechargeWSA/service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setTag(methodName)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            resString = response;
                            // A null or empty response is ignored: there is no callback and no
                            // dialog.
                            if (resString != null && !resString.isEmpty()) {
                                try {
                                    // The JSON sits inside the SOAP reply and is cut from the
                                    // first "{" to the last "}". If there is no "{", substring
                                    // throws. The generic catch below logs that and shows a
                                    // dialog, without a callback.
                                    jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", jsonObject + "");
                                    object = jsonObject.getJSONObject("MRRESP");
                                    int stcode = object.getInt("STCODE");
                                    ResponseString.setStcode(stcode);
                                    // On a nonzero STCODE, STMSG is kept as the message text and
                                    // the list is not rebuilt.
                                    if (stcode != 0) {
                                        ResponseString.setStmsg(object.getString("STMSG"));
                                    } else {
                                        if (requestType.equalsIgnoreCase("EKO_DeleteRecipient")) {
                                            // ISOTP 1 marks the deletion as needing OTP. Instead
                                            // of parsing STMSG, a one-element list is built
                                            // holding only the recipient number given to the
                                            // constructor.
                                            if (object.getInt("ISOTP") == 1) {
                                                rgdsArray = new ArrayList<>();
                                                RecepientDetailGeSe.setRecOTpRequired(1);
                                                ResponseString.setStmsg("Recipient Delete Successfully");
                                                rgds = new RecepientDetailGeSe();
                                                rgds.setRecepientMob(recepient_no);
                                                rgdsArray.add(rgds);
                                            } else {
                                                RecepientDetailGeSe.setRecOTpRequired(0);
                                                ResponseString.setStmsg("Recipient Delete Successfully");
                                                fillArray();
                                            }
                                        } else if (requestType.equalsIgnoreCase("EKO_AddRecipient")) {
                                            // Both branches parse the same list; HVT only decides
                                            // whether the OTP-required flag is 1 or 0.
                                            if (isHVT == 1) {
                                                RecepientDetailGeSe.setRecOTpRequired(1);
                                                ResponseString.setStmsg("Recipient Add Successfully");
                                                fillArray();
                                            } else {
                                                RecepientDetailGeSe.setRecOTpRequired(0);
                                                ResponseString.setStmsg("Recipient Add Successfully");
                                                fillArray();
                                            }
                                        }
                                    }
                                    // Reached for every reply that parses, whether it succeeded or
                                    // not. The only way to tell the cases apart is the STCODE
                                    // stored in ResponseString.
                                    call.run(rgdsArray);
                                } catch (JSONException e) {
                                    // JSON errors and other exceptions both show a dialog.
                                    e.printStackTrace();
                                    ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                                }
                            }
                        }

                        // On a network or HTTP failure only the dialog is shown; the callback is
                        // not run.
                        @Override
                        public void onError(ANError anError) {
                            ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs object to be set by onResponse. An STMSG array gives one entry per element, a single
     * STMSG object gives one entry, and anything else, such as a string, gives an empty list. A
     * missing key throws JSONException, which reaches the dialog in onResponse without a callback.
     */
    public void fillArray() throws JSONException {
        rgdsArray = new ArrayList<>();
        // STMSG holds either a list of recipients or a single recipient
        objectType = object.get("STMSG");
        if (objectType instanceof JSONArray) {
            final JSONArray jsonArray = object.getJSONArray("STMSG");
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject sdsObject = jsonArray.getJSONObject(i);
                rgds = new RecepientDetailGeSe();
                rgds.setRecepientNo(sdsObject.getString("RNO"));
                rgds.setRecepientId(sdsObject.getString("RID"));
                rgds.setRecepientName(sdsObject.getString("RNM"));
                rgds.setRecepientMob(sdsObject.getString("RMNO"));
                rgds.setRecepientBankID(sdsObject.getString("RBID"));
                rgds.setRecepientBank(sdsObject.getString("RBNM"));
                rgds.setRecepientIFSC(sdsObject.getString("RIFSC"));
                rgds.setRecepientAcNo(sdsObject.getString("RACNO"));
                rgds.setOTPVerifyStatus(sdsObject.getInt("OVS"));
                rgds.setIMPSSchedule(sdsObject.getInt("IIS"));
                rgdsArray.add(rgds);
            }
        } else if (objectType instanceof JSONObject) {
            JSONObject sdsObject = object.getJSONObject("STMSG");
            rgds = new RecepientDetailGeSe();
            rgds.setRecepientNo(sdsObject.getString("RNO"));
            rgds.setRecepientId(sdsObject.getString("RID"));
            rgds.setRecepientName(sdsObject.getString("RNM"));
            rgds.setRecepientMob(sdsObject.getString("RMNO"));
            rgds.setRecepientBankID(sdsObject.getString("RBID"));
            rgds.setRecepientBank(sdsObject.getString("RBNM"));
            rgds.setRecepientIFSC(sdsObject.getString("RIFSC"));
            rgds.setRecepientAcNo(sdsObject.getString("RACNO"));
            rgds.setOTPVerifyStatus(sdsObject.getInt("OVS"));
            rgds.setIMPSSchedule(sdsObject.getInt("IIS"));
            rgdsArray.add(rgds);
        }
        // The same list is handed to RecepientDetailGeSe.setRecepientArray and is also left in
        // rgdsArray for the callback.
        RecepientDetailGeSe.setRecepientArray(rgdsArray);
    }
}
