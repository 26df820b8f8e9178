/*
 * Fetches offers from a SOAP service for a given service, box type and connection type, and passes
 * them to a DTHofferCallback. The constructor stores the inputs. onPreExecute then resets the
 * shared activationArray and stores the method name. doInBackground builds the MRREQ request, and
 * webServiceCalling posts it. The response listener cuts the JSON out of the reply and turns each
 * STMSG entry into a DTHOffer, placed after a leading "Select" entry, before calling call.run.
 * Failures show an error dialog through the context, which must be a BaseActivity.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//BIND plans(OFFERS)-----------------------------

public class AsyncDTHOfferList extends BaseActivity {

    String reqStr;
    String envelope;
    /**
     * Static, so every instance shares one list. onPreExecute swaps in a new empty list before
     * each request, and anyone holding the old reference keeps the earlier results.
     */
    public static ArrayList<DTHOffer> activationArray;
    DTHOffer activationDetail;
    Object objectType;
    JSONObject object,jsonObject;
    String resString="";
    String stcode;
    String methodName;
    Context context;
    DTHofferCallback call;
    String service_id;
    String boxType;
    String con_type;
    public AsyncDTHOfferList(Context context,DTHofferCallback call,String service_id, String boxType, String con_type) {
        this.context = context;
        this.call = call;
        this.service_id = service_id;
        this.boxType = boxType;
        this.con_type  = con_type;
    }
    /**
     * Must run first: it sets methodName, which the envelope and the request tag use, and it
     * creates the list that the response handler appends to.
     */
    public void onPreExecute(String methodName) {
        this.methodName = methodName;
        activationArray = new ArrayList<>();
        doInBackground();
    }


    public  void doInBackground(){

        // boxType and con_type are trimmed, so they must be non-null. service_id is passed
        // untrimmed. Each value is escaped by xmlText before it goes between the tags.
        reqStr = "<MRREQ>"
                + "<REQTYPE>DAGOL</REQTYPE>"
                + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                + "<SID>" + xmlText(service_id) + "</SID>"
                + "<BTID>" + xmlText(boxType.trim()) + "</BTID>"
                + "<CTID>" + xmlText(con_type.trim()) + "</CTID>"
                + "</MRREQ>";


        envelope = CommonUtils.soapRequestdata(reqStr, methodName);
        try {
            webServiceCalling();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Escapes markup characters so a value cannot break the MRREQ element, e.g. "A&B" becomes
     * "A&amp;B"; null stays null.
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Posts the envelope with the SOAP 1.2 content type at high priority, tagged with methodName.
     * The call returns at once, and the listener runs later with the reply or a network error.
     */
    private void webServiceCalling() throws Exception{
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
                        // A null or empty body ends here silently, with no callback and no dialog.
                        if(resString!=null && !resString.isEmpty()){
                            try {

                                // Keeps the text from the first '{' to the last '}' inclusive. For
                                // example, in "<r>{"MRRESP":{}}</r>" indexOf gives 3 and
                                // lastIndexOf gives 15, so substring(3, 16) yields the object. A
                                // reply with no braces makes substring throw, which lands in the
                                // catch below.
                                jsonObject =
                                        new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                Log.d("jsonObject  group2", jsonObject+"");
                                object=jsonObject.getJSONObject("MRRESP");

                                int stc=object.getInt("STCODE");
                                ResponseString.setStcode(stc);

                                // Only status 0 builds offers. Any other status stores the STMSG
                                // text and still calls back, so the list stays empty.
                                if (stc==0) {
                                    objectType = object.get("STMSG");


                                        // placeholder entry shown first in the offer list
                                        activationDetail = new DTHOffer();
                                        activationDetail.setOfferId("");
                                        activationDetail.setOfferName("Select");
                                        activationDetail.setOfferAmount("");
                                        activationDetail.setOfferDisc("");
                                        // Added before the real offers, so with two offers the
                                        // list holds three items and the first real offer sits at
                                        // index 1.
                                        activationArray.add(activationDetail);


                                    // STMSG may be an array of offers or a single offer object.
                                    // Both paths read the keys OID, ONM, AMT and RTD, and a
                                    // missing key throws into the catch.
                                    if(objectType instanceof JSONArray){
                                        JSONArray jsonArray =   object.getJSONArray("STMSG");
                                        for(int i =0;i<jsonArray.length();i++){
                                            JSONObject jsobg =   jsonArray.getJSONObject(i);
                                            activationDetail=new DTHOffer();
                                            activationDetail.setOfferId(jsobg.getString("OID"));
                                            activationDetail.setOfferName(jsobg.getString("ONM"));
                                            activationDetail.setOfferAmount(jsobg.getString("AMT"));
                                            activationDetail.setOfferDisc(jsobg.getString("RTD"));
                                        activationArray.add(activationDetail);
                                        }
                                    }
                                    else {


                                   JSONObject jsobg =   object.getJSONObject("STMSG");
                                   activationDetail=new DTHOffer();
                                   activationDetail.setOfferId(jsobg.getString("OID"));
                                   activationDetail.setOfferName(jsobg.getString("ONM"));
                                   activationDetail.setOfferAmount(jsobg.getString("AMT"));
                                   activationDetail.setOfferDisc(jsobg.getString("RTD"));
                                   activationArray.add(activationDetail);

                               }

                                }

                                else {
                                    ResponseString.setStmsg(object.getString("STMSG"));

                                }
                                call.run(activationArray);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                // Shows a dialog whose text is prefixed with "SLIDER  ", and the
                                // callback does not run.
                                String string=context.getResources().getString(R.string.error_occured);
                                ((BaseActivity) context).ShowErrorDialog(context,"SLIDER  "+string,null);
                            }

                        }
                    }
                    // A network error shows the error dialog, and the callback does not run.
                    @Override
                    public void onError(ANError anError) {
                        Log.e("AsyncDTHOfferList", "offer request failed", anError);
                        String string=context.getResources().getString(R.string.error_occured);
                        ((BaseActivity) context).ShowErrorDialog(context,string,null);
                    }
                });

    }


}
