/*
 * Submits a money transfer to the recipient number reno for the given amount and reports the
 * server's message to a callback. After construction, onPreExecute(methodName) records the SOAP
 * method and runs doInBackground. That method builds an ETR request from the login details in
 * ResponseString, the sender mobile and request id in SenderDetailGeSe, the location values and
 * the schedule flag, then posts it. When a success reply carries limits, the listener updates the
 * sender's remaining and used amounts in SenderDetailGeSe and the balance, discount and
 * outstanding values in ResponseString before calling back.
 */
package com.Seltelin.puf.mtAsync;

import android.content.Context;
import android.util.Log;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.home.callback;
import com.Seltelin.puf.mtbeans.SenderDetailGeSe;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

import org.json.JSONObject;

public class AsyncMTSendMoney {
    JSONObject jsonObject, object;
    String methodName;
    String envelope;
    String resStr;
    Context context;
    callback call;
    String resString = "";
    private String latitude;
    private String longitude;
    private String accuracy;
    private int isIMPSSchedule;
    final String trno;
    String reno, amount;

    public AsyncMTSendMoney(Context context, callback call, int isIMPSSchedule, String latitude, String longitude, String accuracy, String reno
            , String trno, String amount) {
        this.context = context;
        this.call = call;
        this.isIMPSSchedule = isIMPSSchedule;
        this.accuracy = accuracy;
        this.longitude = longitude;
        this.latitude = latitude;
        this.reno = reno;
        this.trno = trno;
        this.amount = amount;
    }

    public void onPreExecute(String methodName) {
        this.methodName = methodName;
        doInBackground();

    }

    /**
     * Returns the status code ResponseString holds just after the request is queued, before this
     * request's reply is parsed, so it shows an earlier stored value, not this transfer's outcome.
     */
    public String doInBackground(String... params) {

        // Recipient number, channel and location values are escaped but not trimmed, unlike the
        // amount and the stored ids; isIMPSSchedule goes in as a bare number.
        resStr = "<" + "MRREQ" + ">" + "<REQTYPE>" + "ETR" + "</REQTYPE>" +
                "<MOBILENO>" + xmlText(ResponseString.getMobno().trim()) + "</MOBILENO>" +
                "<SMSPWD>" + xmlText(ResponseString.getSmspwd().trim()) + "</SMSPWD>" +
                "<CM>" + xmlText(SenderDetailGeSe.getSenderMobno().trim()) + "</CM>" +
                "<RNO>" + xmlText(reno) + "</RNO>" +
                "<AMT>" + xmlText(amount.trim()) + "</AMT><CHN>" + xmlText(trno) + "</CHN>" +
                "<LOGID>" + xmlText(SenderDetailGeSe.getEKORequestId().trim()) + "</LOGID>" +
                "<LO>" + xmlText(longitude) + "</LO>" +
                "<LA>" + xmlText(latitude) + "</LA><GA>" + xmlText(accuracy) + "</GA>" +
                "<IIS>" + isIMPSSchedule + "</IIS>" +
                "</MRREQ>";
        envelope = CommonUtils.soapRequestdata(resStr, methodName);
        try {
            webServiceCalling();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(ResponseString.getStcode());
    }

    /**
     * Escapes XML special characters, ampersand first so the entities added after it are not
     * escaped a second time; "R&D" becomes "R&amp;D".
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
                            // A null or empty reply is dropped silently, with no dialog and no
                            // callback.
                            if (resString != null && !resString.isEmpty()) {
                                try {
                                    jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", "" + jsonObject);
                                    object = jsonObject.getJSONObject("MRRESP");
                                    int stcode = object.getInt("STCODE");
                                    ResponseString.setStcode(stcode);
                                    // STMSG is stored on both branches, so the callback always
                                    // receives the server's message; callers read ResponseString's
                                    // status code to know whether the transfer succeeded.
                                    if (stcode == 0) {
                                        ResponseString.setStmsg(object.getString("STMSG"));
                                        // REMAINING gates the other four keys. If it is present
                                        // but USED, BALANCE, DISCOUNT or OS is missing, getString
                                        // throws, the error dialog shows and the callback is
                                        // skipped, though the code and message are already stored.
                                        if (object.has("REMAINING")) {
                                            SenderDetailGeSe.setSenderRemaining(object.getString("REMAINING"));
                                            SenderDetailGeSe.setSenderUsed(object.getString("USED"));

                                            ResponseString.setBal(object.getString("BALANCE"));
                                            ResponseString.setCommision(object.getString("DISCOUNT"));
                                            ResponseString.setOutstanding(object.getString("OS"));
                                        }

                                    } else {
                                        ResponseString.setStmsg(object.getString("STMSG"));
                                    }
                                    call.run(ResponseString.getStmsg());
                                } catch (Exception e) {
                                    // Parse or key failures show the error dialog instead of
                                    // calling back.
                                    e.printStackTrace();
                                    ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                                }
                            }
                        }

                        // A failed request shows the same dialog, and the callback is not called.
                        @Override
                        public void onError(ANError anError) {
                            ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows an error dialog titled with the app name, carrying errorMsg and an OK
     * button whose click runs buttonClick; the callers here pass null.
     */
    public void ShowErrorDialog(Context mContext, String errorMsg, Closure buttonClick) {
        new AwesomeErrorDialog(mContext)
                .setTitle(mContext.getResources().getString(R.string.app_name))
                .setMessage(errorMsg)
                .setCancelable(false)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true)
                .setButtonText("OK")
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText("OK")
                .setErrorButtonClick(buttonClick)
                .show();
    }
}
