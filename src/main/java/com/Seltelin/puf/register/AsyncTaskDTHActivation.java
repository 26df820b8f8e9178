/*
 * Submits an activation request with service, box, connection, offer, language and customer
 * details to the SOAP service, and reports the returned status code through a call callback. The
 * constructor copies every input into static fields. onPreExecute stores the method name and runs
 * doInBackground, which builds the MRREQ request, posts it, and parses STCODE and STMSG from the
 * reply. Both values are saved through ResponseString before call.run receives the code. Parse and
 * network failures show an error dialog instead of calling back, so the context must be a
 * BaseActivity.
 */
package com.Seltelin.puf.register;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import org.json.JSONObject;

// binding dth----------------------------------------------------


public class AsyncTaskDTHActivation extends BaseActivity {
    public static String envelope;
    int stcode;
    public static String reqStr;
    public static String resString;
    public static String stmsg,methodName;
    public Context context;

    /**
     * Static, so creating another instance replaces the values that any instance sends next.
     */
    public static String   data   ,   data1   ,  mobileno ,   smspwd ,   service_id  ,box_id,contype   ,offerId  ,languangeId  ,  totalconnection  ,  fname  ,lname  ,firm  ,pincode  ,city  , stateid   ,  mobile  ,  email ,
    groupId ,patternId,schemeId,emailId;
    call call;
    public AsyncTaskDTHActivation(Context context,call call1,String service_id,String box_id       ,String contype       ,String offerId      ,String languangeId    ,String totalconnection     ,
                                  String fname  ,String lname ,String firm ,String pincode   ,String city  ,String stateid   ,
                                  String mobile  ,String email ) {
        this.context = context;
        call = call1;
        AsyncTaskDTHActivation.service_id=service_id;
        AsyncTaskDTHActivation.box_id=box_id;
        AsyncTaskDTHActivation.contype =contype;
        AsyncTaskDTHActivation.offerId=offerId;
        AsyncTaskDTHActivation.languangeId=languangeId;
        AsyncTaskDTHActivation.totalconnection=totalconnection;
        AsyncTaskDTHActivation.fname =fname;
        AsyncTaskDTHActivation.lname =lname;
        AsyncTaskDTHActivation.firm =firm;
        AsyncTaskDTHActivation.pincode=pincode;
        AsyncTaskDTHActivation.city=city;
        AsyncTaskDTHActivation.stateid=stateid;
        AsyncTaskDTHActivation.mobile =mobile;
        AsyncTaskDTHActivation.email =email;

    }

    /**
     * Must run before doInBackground, because the envelope and the request tag use methodName.
     */
    public void onPreExecute(String methodName) {
        AsyncTaskDTHActivation.methodName = methodName;
        doInBackground();
    }

    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    public  void doInBackground(){

        // Every value except service_id is trimmed, so all the others must be non-null, and every
        // value is escaped by xmlText. firm is sent in ADR, and mobile and email go in CM and CE.
        reqStr = "<MRREQ>"
                + "<REQTYPE>DATR</REQTYPE>"
                + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                + "<SID>" + xmlText(service_id) + "</SID>"
                + "<BTID>" + xmlText(box_id.trim()) + "</BTID>"
                + "<CTID>" + xmlText(contype.trim()) + "</CTID>"
                + "<OID>" + xmlText(offerId.trim()) + "</OID>"
                + "<LID>" + xmlText(languangeId.trim()) + "</LID>"
                + "<TC>" + xmlText(totalconnection.trim()) + "</TC>"
                + "<FN>" + xmlText(fname.trim()) +"</FN>"
                + "<LN>" + xmlText(lname.trim()) +"</LN>"
                + "<ADR>" + xmlText(firm.trim()) +"</ADR>"
                + "<PC>" + xmlText(pincode.trim()) +"</PC>"
                + "<CITY>" + xmlText(city.trim()) +"</CITY>"
                + "<STID>" + xmlText(stateid.trim()) +"</STID>"
                + "<CM>" + xmlText(mobile.trim()) +"</CM>"
                + "<CE>" + xmlText(email.trim()) +"</CE>"


                + "</MRREQ>";


        // The body is built from reqStr plus methodName by CommonUtils.soapRequestdata and kept in
        // a static field.
        envelope = CommonUtils.soapRequestdata(reqStr, methodName);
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
                        // A null or empty body returns without calling back or showing a dialog.
                        if(resString!=null && !resString.isEmpty()){
                            try {
                                // Keeps the text from the first '{' to the last '}' inclusive. A
                                // reply lacking braces, MRRESP, STCODE or STMSG throws into the
                                // catch.
                                JSONObject jsonObject  =
                                        new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));

                                Log.d("jsonObject asynctask2", jsonObject+"");
                                JSONObject object=jsonObject.getJSONObject("MRRESP");
                                stcode = object.getInt("STCODE");
                                stmsg = object.getString("STMSG");
                                ResponseString.setStmsg(stmsg);
                                ResponseString.setStcode(stcode);
                                // The code goes to the callback whatever its value, so a non-zero
                                // status reaches the caller the same way as 0. The message is
                                // available through ResponseString.
                                call.run(stcode);

                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                // Unlike an empty body, a parse failure shows a dialog, with a
                                // "Constraints  " prefix on the localized text.
                                String string=context.getResources().getString(R.string.error_occured);
                                ((BaseActivity) context).ShowErrorDialog(context,"Constraints  "+string,null);
                            }

                        }

                    }

                    // A network error shows a dialog and skips the callback.
                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                        String string=context.getResources().getString(R.string.error_occured);
                        ((BaseActivity) context).ShowErrorDialog(context,"Constraints  "+string,null);
                    }
                });

    }
}
