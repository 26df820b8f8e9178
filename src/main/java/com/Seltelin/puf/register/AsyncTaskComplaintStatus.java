/*
 * Looks up complaint status records by complaint id or by date and returns them to a
 * CStatusCallback as ComplaintStatusGeSe objects. The constructor fills static fields with the
 * query values and the JSON key names to read. onPreExecute resets the static mlistArray and sets
 * the method name, and doInBackground builds the MRREQ request, posts it, and parses the reply.
 * STMSG may hold an array of records, one record object, or a message text, and each case is
 * handled before the callback runs. A network error stores status 1 with a default message and
 * still calls back.
 */
package com.Seltelin.puf.register;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.Seltelin.puf.R;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncTaskComplaintStatus extends BaseActivity {

    /**
     * Static, so each new instance overwrites the query values and stored response seen by all
     * others.
     */
    public static String reqStr,cid="",cdate="",envelope;
    public static String resString = "";
    public Context context;

    public static ArrayList<ComplaintStatusGeSe> mlistArray;
    public ComplaintStatusGeSe cStatusSetterGetter;

    /**
     * Per-record scratch values, plus the key names used to read each record. The key names come
     * from the constructor, except replyTag, which is fixed at "REPLY".
     */
    public static String cidFetch, cidTag, cdateFetch, cdateTag,descriptionFetch,descriptionTag, ctypeFetch, ctypeTag, statusFetch,statusTag, replyFetch,replyTag="REPLY", methodName;
    JSONObject jsonObject, object;
    Object objectType;
    CStatusCallback call;
    public AsyncTaskComplaintStatus(Context context,String cid, String cdate,CStatusCallback call,String cidTag,String cdateTag,String ctypeTag,String descriptionTag,String statusTag) {
        this.context = context;
        AsyncTaskComplaintStatus.cid = cid;
        AsyncTaskComplaintStatus.cdate = cdate;
        AsyncTaskComplaintStatus.cidTag=cidTag;
        AsyncTaskComplaintStatus.cdateTag=cdateTag;
        AsyncTaskComplaintStatus.ctypeTag=ctypeTag;
        AsyncTaskComplaintStatus.descriptionTag=descriptionTag;
        AsyncTaskComplaintStatus.statusTag=statusTag;
        this.call = call;
    }

    public void onPreExecute(String methodName) {
        AsyncTaskComplaintStatus.methodName = methodName;
        // A fresh list for each request. The callback receives this static reference.
        mlistArray = new ArrayList<>();
        doInBackground();
    }

    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    public  void doInBackground(){

        cStatusSetterGetter = new ComplaintStatusGeSe();

        // An empty cid selects a date query. For example, cid "" with cdate "X" sends
        // <CID></CID><CDATE>X</CDATE>. Any other cid is sent trimmed, with CDATE left empty. cid
        // must not be null.
        if(cid.equals("")){
            reqStr = "<MRREQ>"
                    + "<REQTYPE>CMS</REQTYPE>"
                    + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                    + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                    + "<CID></CID>"
                    + "<CDATE>" + xmlText(cdate.trim()) + "</CDATE>"
                    + "</MRREQ>";
        }
        else {
            reqStr = "<MRREQ>"
                    + "<REQTYPE>CMS</REQTYPE>"
                    + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                    + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                    + "<CID>" + xmlText(cid.trim()) + "</CID>"
                    + "<CDATE></CDATE>"
                    + "</MRREQ>";
        }
        envelope = CommonUtils.soapRequestdata(reqStr, methodName);

        Rx2AndroidNetworking.post("https://api.recharge.example/mRechargeWSA//Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(CommonUtils.soapRequestdata(reqStr, methodName).getBytes())
                .setPriority(Priority.HIGH)
                .setTag(methodName)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        resString =  response ;
                        if(resString!=null && !resString.isEmpty()){
                            try {
                               // Keeps the text from the first '{' to the last '}' inclusive. Any
                               // parse error or missing key is printed, and the callback is
                               // skipped.
                               jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                Log.d("jsonObject  group2", jsonObject+"");
                                object=jsonObject.getJSONObject("MRRESP");
                                int stcode=object.getInt("STCODE");
                                ResponseString.setStcode(stcode);
                                objectType=object.get("STMSG");

                                // An array is parsed whatever the STCODE, while a single object is
                                // kept only when STCODE is 0. A plain-text STMSG is stored as the
                                // message and leaves the list empty.
                                if(objectType instanceof JSONArray){

                                    JSONArray jsonArray =   object.getJSONArray("STMSG");


                                    for(int i =0;i<jsonArray.length();i++){

                                        JSONObject jsobg =   jsonArray.getJSONObject(i);
                                        // Each record is read with the caller's keys. getString
                                        // throws on a missing key, and records added before that
                                        // one stay in mlistArray even though the callback is
                                        // skipped.
                                        cidFetch = jsobg.getString(cidTag);
                                        cdateFetch = jsobg.getString(cdateTag);
                                        ctypeFetch = jsobg.getString(ctypeTag);
                                        descriptionFetch = jsobg.getString(descriptionTag);
                                        statusFetch = jsobg.getString(statusTag);
                                        replyFetch = jsobg.getString(replyTag);

                                        cStatusSetterGetter = new ComplaintStatusGeSe();

                                        cStatusSetterGetter.setCid(cidFetch);
                                        cStatusSetterGetter.setCdate(cdateFetch);
                                        cStatusSetterGetter.setCtype(ctypeFetch);
                                        cStatusSetterGetter.setCdescription(descriptionFetch);
                                        cStatusSetterGetter.setCstatus(statusFetch);
                                        cStatusSetterGetter.setReply(replyFetch);
                                        mlistArray.add( cStatusSetterGetter);
                                    }
                                }
                                else if(objectType instanceof JSONObject){
                                    if(stcode==0){
                                        JSONObject jsobg = object.getJSONObject("STMSG");
                                        cidFetch = jsobg.getString(cidTag);
                                        cdateFetch = jsobg.getString(cdateTag);
                                        ctypeFetch = jsobg.getString(ctypeTag);
                                        descriptionFetch = jsobg.getString(descriptionTag);
                                        statusFetch = jsobg.getString(statusTag);
                                        replyFetch = jsobg.getString(replyTag);

                                        cStatusSetterGetter = new ComplaintStatusGeSe();

                                        cStatusSetterGetter.setCid(cidFetch);
                                        cStatusSetterGetter.setCdate(cdateFetch);
                                        cStatusSetterGetter.setCtype(ctypeFetch);
                                        cStatusSetterGetter.setCdescription(descriptionFetch);
                                        cStatusSetterGetter.setCstatus(statusFetch);
                                        cStatusSetterGetter.setReply(replyFetch);
                                        mlistArray.add( cStatusSetterGetter);
                                    }
                                }
                                else {
                                    ResponseString.setStmsg(object.getString("STMSG"));
                                }

                                // Runs for every parsed case, including a non-zero status, so the
                                // list may be empty. The status stored above tells those cases
                                // apart.
                                call.run(mlistArray);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        ResponseString.setStcode(1);
                        ResponseString.setStmsg(context.getResources().getString(R.string.api_default_error));
                        // Passes the list from onPreExecute without adding to it. The stored
                        // status 1 is what marks this as a network failure rather than an empty
                        // result.
                        call.run(mlistArray);
                    }
                });
    }
}
