/*
 * Builds an XML request for one of six OTP operations chosen by method name, wraps it in a SOAP
 * envelope and posts it, then reads the JSON inside the reply into shared static holders. A call
 * to onPreExecute runs the whole chain on the calling thread: it resets the recipient list,
 * doInBackground builds the body, and webServiceCalling queues the request. The mobile number and
 * password come from ResponseString, the sender from SenderDetailGeSe and, for recipient
 * operations, the first entry of the static recipient list. A parsed reply stores STCODE and
 * usually STMSG in ResponseString, recipient submits replace the static recipient list, and the
 * callback gets the stored message.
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
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncMTSubmitOTP extends BaseActivity {

    /**
     * Error paths cast this to BaseActivity, so it must be an instance of that class or the cast
     * throws ClassCastException.
     */
    private Context context;
    public String resStr;
    mtcall call;
    public String methodName;
    public String envelope;
    public String resString;
    /**
     * Holds the constructor value, which the refund resend sends as TID instead of OTP; a resend
     * reply that carries an OTP field overwrites it.
     */
    String otp;
    /**
     * Holds the STCODE of the last parsed reply; 0 selects the success branches in onResponse.
     */
    int stcode;

    /**
     * Built fresh on each onPreExecute call, filled by fillArray and then published as the static
     * recipient array.
     */
    private ArrayList<RecepientDetailGeSe> rgdsArray;
    private RecepientDetailGeSe rgds;
    JSONObject object;
    Object objectType;
    JSONObject jsonObject;

    public AsyncMTSubmitOTP(Context con, mtcall cal, String otpvalue) {
        context = con;
        call = cal;
        otp = otpvalue;
    }

    /**
     * The chain runs synchronously up to the point where the request is queued; the reply arrives
     * later through the listener.
     */
    public void onPreExecute(String method) {
        methodName = method;
        // Resetting here means a repeated call on the same instance starts empty instead of
        // appending to the recipients of an earlier reply.
        rgdsArray = new ArrayList<>();
        doInBackground();
    }

    protected void doInBackground() {

        // A null methodName makes the String switch throw NullPointerException, and nothing here
        // catches it.
        switch (methodName) {

            case "EKO_SubmitCOTP":
                // Text fields are trimmed and then HTML-encoded so characters such as & or <
                // cannot break the XML. The otp text is appended as is. A null getter result makes
                // trim throw before anything is sent.
                resStr = "<MRREQ><REQTYPE>ESCOTP</REQTYPE><MOBILENO>" + TextUtils.htmlEncode(ResponseString.getMobno().trim()) + "</MOBILENO><SMSPWD>" + TextUtils.htmlEncode(ResponseString.getSmspwd().trim()) + "</SMSPWD><CM>" + TextUtils.htmlEncode(SenderDetailGeSe.getSenderMobno().trim()) + "</CM><CN>"+ TextUtils.htmlEncode(SenderDetailGeSe.getSenderName().trim())+"</CN><OTP>" + otp + "</OTP></MRREQ>";
                break;

            case "EKO_ResendCOTP":
                resStr = "<MRREQ><REQTYPE>ERCOTP</REQTYPE><MOBILENO>" + TextUtils.htmlEncode(ResponseString.getMobno().trim()) + "</MOBILENO><SMSPWD>" + TextUtils.htmlEncode(ResponseString.getSmspwd().trim()) + "</SMSPWD><CM>" + TextUtils.htmlEncode(SenderDetailGeSe.getSenderMobno().trim()) + "</CM></MRREQ>";
                break;

            case "EKO_ResendRefundOTP":
                // For this request the constructor's otp argument is the transaction id, and it is
                // inserted without HTML encoding.
                String val = otp;
                resStr = "<MRREQ><REQTYPE>ERROTP</REQTYPE><MOBILENO>" + TextUtils.htmlEncode(ResponseString.getMobno().trim()) + "</MOBILENO><SMSPWD>" + TextUtils.htmlEncode(ResponseString.getSmspwd().trim()) + "</SMSPWD><TID>" + val + "</TID></MRREQ>";
                break;

            case "EKO_SubmitAROTP":
                // get(0) requires a non-empty static recipient list; an empty list throws
                // IndexOutOfBoundsException before any request is made.
                resStr = "<MRREQ><REQTYPE>EAROTP</REQTYPE><MOBILENO>" + TextUtils.htmlEncode(ResponseString.getMobno().trim()) + "</MOBILENO><SMSPWD>" + TextUtils.htmlEncode(ResponseString.getSmspwd().trim()) + "</SMSPWD><CM>" + TextUtils.htmlEncode(SenderDetailGeSe.getSenderMobno().trim()) + "</CM><RNO>" + TextUtils.htmlEncode(RecepientDetailGeSe.getRecepientArray().get(0).getRecepientNo().trim()) + "</RNO><OTP>" + otp + "</OTP></MRREQ>";
                break;

            case "EKO_ResendAROTP":
                resStr = "<MRREQ><REQTYPE>ERAROTP</REQTYPE><MOBILENO>" + TextUtils.htmlEncode(ResponseString.getMobno().trim()) + "</MOBILENO><SMSPWD>" + TextUtils.htmlEncode(ResponseString.getSmspwd().trim()) + "</SMSPWD><CM>" + TextUtils.htmlEncode(SenderDetailGeSe.getSenderMobno().trim()) + "</CM><RNO>" + TextUtils.htmlEncode(RecepientDetailGeSe.getRecepientArray().get(0).getRecepientNo().trim()) + "</RNO></MRREQ>";
                break;

            case "EKO_SubmitDROTP":
                resStr = "<MRREQ><REQTYPE>EDROTP</REQTYPE><MOBILENO>" + TextUtils.htmlEncode(ResponseString.getMobno().trim()) + "</MOBILENO><SMSPWD>" + TextUtils.htmlEncode(ResponseString.getSmspwd().trim()) + "</SMSPWD><CM>" + TextUtils.htmlEncode(SenderDetailGeSe.getSenderMobno().trim()) + "</CM><RNO>" + TextUtils.htmlEncode(RecepientDetailGeSe.getRecepientArray().get(0).getRecepientNo().trim()) + "</RNO><OTP>" + otp + "</OTP></MRREQ>";
                break;

            case "EKO_ResendDROTP":
                resStr = "<MRREQ><REQTYPE>ERDROTP</REQTYPE><MOBILENO>" + TextUtils.htmlEncode(ResponseString.getMobno().trim()) + "</MOBILENO><SMSPWD>" + TextUtils.htmlEncode(ResponseString.getSmspwd().trim()) + "</SMSPWD><CM>" + TextUtils.htmlEncode(SenderDetailGeSe.getSenderMobno().trim()) + "</CM><RNO>" + TextUtils.htmlEncode(RecepientDetailGeSe.getRecepientArray().get(0).getRecepientNo().trim()) + "</RNO></MRREQ>";
                break;

        }
        // If methodName matched no case, resStr keeps its earlier value, which is null on a new
        // instance.
        envelope = CommonUtils.soapRequestdata(resStr, methodName);
        // Only exceptions raised while building and queueing the request reach this catch; reply
        // errors are handled inside the listener.
        try {
            webServiceCalling();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void webServiceCalling() throws Exception {
        // getBytes() without an argument encodes the envelope in the platform default charset, and
        // the tag is the method name.
        Rx2AndroidNetworking.post("https://www.paymentservice.example/mRechargeWSA/Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(envelope.getBytes()) // posting binary data
                .setPriority(Priority.HIGH)
                .setTag(methodName)
                .build()
                .getAsString(new StringRequestListener() {


                    @Override
                    public void onResponse(String response) {

                        resString = response;
                        try {
                            // The reply may wrap JSON in other text; for
                            // <r>{"MRRESP":{"STCODE":0}}</r> the cut from the first { to the last
                            // } leaves just the object. With no { at all, indexOf gives -1 and
                            // substring throws StringIndexOutOfBoundsException, which the catch
                            // below handles.
                            jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));

                            Log.d("jsonObject  group2", "" + jsonObject);


                            object = jsonObject.getJSONObject("MRRESP");
                            // getInt throws JSONException when STCODE is missing or is not
                            // numeric.
                            stcode = object.getInt("STCODE");

                            // The code is stored before branching, so callers can read it after a
                            // failure status as well.
                            ResponseString.setStcode(stcode);

                            if (stcode == 0) {

                                // For the two resend methods that land here, the message is
                                // stored, and an OTP field, if present, is also read.
                                if (methodName.equals("EKO_ResendCOTP") || methodName.equals("EKO_ResendRefundOTP")) {

                                    ResponseString.setStmsg(object.getString("STMSG"));
                                    if (object.has("OTP")) {
                                        otp = object.getString("OTP");
                                        stcode = object.getInt("OTP");
                                    }
                                } else if (methodName.equalsIgnoreCase("EKO_SubmitCOTP") || methodName.equals("EKO_ResendAROTP") || methodName.equals("EKO_ResendDROTP")) {
                                    ResponseString.setStmsg(object.getString("STMSG"));
                                } else if (methodName.equalsIgnoreCase("EKO_SubmitAROTP") || methodName.equalsIgnoreCase("EKO_SubmitDROTP")) {

                                    // For recipient submits STMSG holds recipient data rather than
                                    // text, so no message is stored and the callback gets whatever
                                    // ResponseString already held.
                                    fillArray();
                                }

                            } else {

                                ResponseString.setStmsg(object.getString("STMSG"));

                            }


                            // Reached only when parsing succeeded; any exception above skips the
                            // callback.
                            call.run1(ResponseString.getStmsg());

                            hideLoading();

                        } catch (JSONException | StringIndexOutOfBoundsException | NumberFormatException | NullPointerException e) {
                            // A failed parse hides the loader and shows the generic error text,
                            // and the callback is not called.
                            e.printStackTrace();
                            hideLoading();
                            ((BaseActivity) context).ShowErrorDialog(context, context.getResources().getString(R.string.error_occured), null);

                        }

                    }

                    // On a network failure the error dialog is shown and the loader hidden; the
                    // callback is not called.
                    @Override
                    public void onError(ANError error) {
                        // handle error
                        ((BaseActivity) context).ShowErrorDialog(context, context.getResources().getString(R.string.api_default_error), null);
                        hideLoading();
                    }
                });
    }


    /**
     * STMSG may be a JSON array of recipients or a single object, and both map the same keys. For
     * STMSG {"RNO":"5",…,"OVS":"1","IIS":0} the list gets one entry with verify status 1. Any
     * other type adds nothing, so an empty list is published. A missing key throws JSONException
     * and a non-numeric OVS throws NumberFormatException, and onResponse catches both.
     */
    private void fillArray() throws JSONException {


        objectType = object.get("STMSG");

        if (objectType instanceof JSONArray) {
            JSONArray array1 = object.getJSONArray("STMSG");

            for (int i = 0; i < array1.length(); i++) {

                // This local shadows the object field for the rest of the loop body.
                JSONObject object = array1.getJSONObject(i);

                rgds = new RecepientDetailGeSe();

                rgds.setRecepientNo(object.getString("RNO"));
                rgds.setRecepientId(object.getString("RID"));
                rgds.setRecepientName(object.getString("RNM"));
                rgds.setRecepientMob(object.getString("RMNO"));
                rgds.setRecepientBankID(object.getString("RBID"));
                rgds.setRecepientBank(object.getString("RBNM"));
                rgds.setRecepientIFSC(object.getString("RIFSC"));
                rgds.setRecepientAcNo(object.getString("RACNO"));
                // OVS is read as a string and parsed, while IIS is read directly as an int.
                rgds.setOTPVerifyStatus(Integer.parseInt(object.getString("OVS")));
                rgds.setIMPSSchedule(object.getInt("IIS"));

                rgdsArray.add(rgds);

            }

        } else if (objectType instanceof JSONObject) {

            JSONObject obj = object.getJSONObject("STMSG");


            rgds = new RecepientDetailGeSe();

            rgds.setRecepientNo(obj.getString("RNO"));
            rgds.setRecepientId(obj.getString("RID"));
            rgds.setRecepientName(obj.getString("RNM"));
            rgds.setRecepientMob(obj.getString("RMNO"));
            rgds.setRecepientBankID(obj.getString("RBID"));
            rgds.setRecepientBank(obj.getString("RBNM"));
            rgds.setRecepientIFSC(obj.getString("RIFSC"));
            rgds.setRecepientAcNo(obj.getString("RACNO"));
            rgds.setOTPVerifyStatus(Integer.parseInt(obj.getString("OVS")));
            rgds.setIMPSSchedule(obj.getInt("IIS"));

            rgdsArray.add(rgds);

        }

        // Replaces the static list whose first entry later recipient OTP requests read.
        RecepientDetailGeSe.setRecepientArray(rgdsArray);
    }
}
