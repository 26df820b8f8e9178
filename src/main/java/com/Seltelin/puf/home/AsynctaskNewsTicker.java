/*
 * Fetches news items from the same SOAP service and hands them to a callback as one ticker string.
 * A caller constructs it with a context and a callback, then calls onPreExecute with the SOAP
 * method name; that resets the buffer and the list and calls doInBackground at once to post the
 * request. The response handler appends each NEWS value followed by ".." to sb, adds it to
 * newsArray, and passes the joined text to callback.run. methodName, reqStr, newsArray and the
 * parsed fields are static, so all instances share them.
 */
package com.Seltelin.puf.home;

import android.content.Context;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsynctaskNewsTicker {


    Object objectType;
    Context context;
    callback callback;
    /**
     * Static, so a second ticker calling onPreExecute overwrites the method name and reply for
     * every instance.
     */
    static String resString = "", methodName;
    static String envelope;
    static int stcode;
    static String newsId, news, stmsg;
    public static ArrayList<String> newsArray;
    StringBuilder sb;

    public AsynctaskNewsTicker(Context context, callback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Must run before doInBackground, because sb is only created here; newsArray is reset to a new
     * empty list for each fetch.
     */
    public void onPreExecute(String methodName)
    {
        AsynctaskNewsTicker.methodName = methodName;
        sb = new StringBuilder();
        newsArray = new ArrayList<>();
        doInBackground();
    }

    static String reqStr;

    public void doInBackground()
    {
        reqStr = "<MRREQ><REQTYPE>GNL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
        // Keeps the list created by onPreExecute, so the response fills that list even if another
        // instance later replaces the static field.
        final ArrayList<String> items = newsArray;

        Rx2AndroidNetworking.post("https://www.rechargeservice.example/mRechargeWSA/Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(CommonUtils.soapRequestdata(reqStr,methodName).getBytes())
                .setPriority(Priority.HIGH)
                .setTag(methodName)
                .build()
                .getAsString(new StringRequestListener()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        resString = response;
                        if(resString != null && !resString.isEmpty())
                        {
                            try
                            {
                                // The JSON payload is embedded in the SOAP response
                                int i = resString.indexOf("{");
                                int j = resString.lastIndexOf("}");
                                JSONObject obj = new JSONObject(resString.substring(i, j + 1));

                                JSONObject jsonObj = obj.getJSONObject("MRRESP");

                                stcode = jsonObj.getInt("STCODE");
                                ResponseString.setStcode(stcode);
                                objectType = jsonObj.get("STMSG");
                                // A JSON array is read with no status check; every element must
                                // have NEWSID and NEWS, or the catch drops the whole reply. Two
                                // items "A" and "B" give the text "A..B..".
                                if (objectType instanceof org.json.JSONArray)
                                {
                                    JSONArray subJsonarray = jsonObj.getJSONArray("STMSG");

                                    for (int a = 0; a < subJsonarray.length(); a++)
                                    {
                                        JSONObject olderObject = subJsonarray.getJSONObject(a);
                                        newsId = olderObject.getString("NEWSID");
                                        news = olderObject.getString("NEWS");
                                        sb.append(news);
                                        sb.append("..");
                                        items.add(news);
                                    }
                                }
                                else if (objectType instanceof org.json.JSONObject)
                                {
                                    // A single object counts as news only when the status is 0;
                                    // otherwise its STMSG is stored in ResponseString.
                                    if (stcode == 0) {
                                        JSONObject olderObject = jsonObj.getJSONObject("STMSG");
                                        newsId = olderObject.getString("NEWSID");
                                        news = olderObject.getString("NEWS");
                                        sb.append(news);
                                        sb.append("..");
                                        items.add(news);
                                    } else {
                                        ResponseString.setStmsg(jsonObj.getString("STMSG"));
                                    }
                                }

                                newsArray = items;
                                // Runs even when nothing was added, passing an empty string when
                                // STMSG was a message or the status was non-zero; parse failures
                                // never reach it.
                                callback.run(sb.toString());
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Network errors are ignored, so the callback is never called and the ticker
                    // keeps whatever text it had.
                    @Override
                    public void onError(ANError anError)
                    {
                    }
                });
    }
}
