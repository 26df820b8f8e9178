/*
 * Sends a complaint, made of a type and a detail text, to the SOAP service and reports the
 * resulting status code through a call callback. The constructor stores the two texts in static
 * fields. onPreExecute sets the method name and runs doInBackground, which builds the MRREQ
 * request, posts it, and parses STCODE and STMSG from the reply. Both values are saved through
 * ResponseString before the callback receives the code. A network error reports code 1 with a
 * default message.
 */
package com.Seltelin.puf.register;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import org.json.JSONObject;

public class AsyncTaskComplain {

    /**
     * Static, so every instance overwrites the same request, response and status values.
     */
    public static String reqStr,methodName,resString;
    public static int stcode;
    public static String stmsg;
    private Context context;
    call call;
    public static String data,data1;
    public AsyncTaskComplain(Context context,call call1,String data,String data1) {
        this.context = context;
        AsyncTaskComplain.data = data;
        AsyncTaskComplain.data1 = data1;
        call=call1;
    }
    public void onPreExecute(String methodName) {
        AsyncTaskComplain.methodName = methodName;
        doInBackground();
    }
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }
    /**
     * data and data1 are trimmed, so they must be non-null. They go into CTYPE and CDTL after
     * escaping.
     */
    public  void doInBackground(){
        reqStr = "<MRREQ>"
                + "<REQTYPE>CMP</REQTYPE>"
                + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                + "<CTYPE>" + xmlText(data.trim()) + "</CTYPE>"
                + "<CDTL>" + xmlText(data1.trim()) + "</CDTL>"
                + "</MRREQ>";
        String envelope = CommonUtils.soapRequestdata(reqStr, methodName);
        Rx2AndroidNetworking.post("https://api.recharge.example/mRechargeWSA//Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(envelope.getBytes())
                .setPriority(Priority.HIGH)
                .setTag(methodName)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        resString =  response ;
                        if(resString!=null && !resString.isEmpty()){
                            try {
                                // Keeps the text from the first '{' to the last '}' inclusive. A
                                // reply without braces, or one missing MRRESP, STCODE or STMSG,
                                // throws and is only printed, so the callback never runs. An empty
                                // body skips it as well.
                                JSONObject jsonObject  =
                                        new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));

                                Log.d("jsonObject asynctask2", jsonObject+"");
                                JSONObject object=jsonObject.getJSONObject("MRRESP");
                                stcode = object.getInt("STCODE");
                                stmsg = object.getString("STMSG");
                                ResponseString.setStmsg(stmsg);
                                ResponseString.setStcode(stcode);
                                call.run(stcode);

                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                e.printStackTrace();
                            }

                        }

                    }
                    @Override
                    public void onError(ANError anError) {
                        // A network failure is reported like a service failure, as status 1 with
                        // the localized default message, so callers receive it through the same
                        // callback as a non-zero STCODE.
                        ResponseString.setStcode(1);
                        ResponseString.setStmsg(context.getResources().getString(R.string.api_default_error));
                        call.run(1);
                    }
                });
    }
}
