/*
 * Posts an ERHVTE request that carries the stored mobile number and password plus the customer and
 * recipient numbers given to the constructor, wrapped by CommonUtils in a SOAP envelope. The
 * reply's embedded JSON is parsed, STMSG and STCODE are stored in ResponseString, and the callback
 * receives the code. A parse failure or network error shows a generic error dialog and skips the
 * callback.
 */
package com.Seltelin.puf.mtAsync;

import android.content.Context;
import android.text.TextUtils;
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

public class AsyncTaskMTRecep extends BaseActivity {

    public Context context;
    /**
     * The static fields are shared by all instances; cno and rno belong to each instance, and
     * each reply overwrites resString.
     */
    private static String resStr;
    call call;
    private static String methodName;
    private static String envelope;
    public static String resString;
    /**
     * Customer mobile and recipient numbers, trimmed and HTML-encoded into the body; a null value
     * makes trim throw before the try below.
     */
    private String cno;
    private String rno;


    public AsyncTaskMTRecep(Context con, call cal, String mobno, String recepientno) {
        context = con;
        cno = mobno;
        rno = recepientno;
        call = cal;

    }

    /**
     * Each call overwrites the static method name, then builds and queues the request at once.
     */
    public void onPreExecute(String _methodName) {
        methodName = _methodName;
        doInBackground();
    }

    public void doInBackground() {
        resStr = "<MRREQ><REQTYPE>ERHVTE</REQTYPE><MOBILENO>" + TextUtils.htmlEncode(ResponseString.getMobno().trim()) + "</MOBILENO><SMSPWD>" + TextUtils.htmlEncode(ResponseString.getSmspwd().trim()) + "</SMSPWD><CM>" + TextUtils.htmlEncode(cno.trim()) + "</CM><RNO>" + TextUtils.htmlEncode(rno.trim()) + "</RNO></MRREQ>";
        envelope = CommonUtils.soapRequestdata(resStr, methodName);
        // Only exceptions raised while building or queueing the request land in this catch.
        try {
            AndroidNetworking.post("https://www.paymentservice.example/mRechargeWSA/service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes()) // posting binary data
                    .setTag(methodName)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {


                        @Override
                        public void onResponse(String response) {

                            // A null or empty reply is ignored without a callback or dialog.
                            resString = response;

                            if (resString != null && !resString.isEmpty()) {

                                try {
                                    // Keeps the text from the first { to the last }, so for
                                    // <r>{"MRRESP":{"STCODE":1,"STMSG":"x"}}</r> the object
                                    // parses; no brace means an exception and the error dialog.
                                    JSONObject jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                    Log.d("jsonObject asynctask2", "" + jsonObject);
                                    JSONObject object = jsonObject.getJSONObject("MRRESP");
                                    int stcode = object.getInt("STCODE");

                                    // STMSG is read before the code is stored, so a reply without
                                    // STMSG throws and leaves the previous stcode in
                                    // ResponseString.
                                    ResponseString.setStmsg(object.getString("STMSG"));
                                    ResponseString.setStcode(stcode);

                                    // The callback receives the raw STCODE, whether it is 0 or a
                                    // failure code.
                                    call.run(stcode);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    e.printStackTrace();
                                    ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);

                                }
                            }


                        }

                        // A network error shows only the generic dialog; the callback is not run.
                        @Override
                        public void onError(ANError error) {
                            // handle error
                            ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
