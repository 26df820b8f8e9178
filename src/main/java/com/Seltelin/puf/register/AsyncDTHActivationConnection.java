/*
 * Fetches the option lists for a DTH activation from a SOAP web service. The caller constructs it
 * with a context, a callback and a service id, then calls onPreExecute with the SOAP method name.
 * That call resets the three shared static lists, marks this object as the latest request, and
 * builds and posts the request. A successful response fills the box-type, connection-type and
 * language lists, each starting with a "Select" placeholder. The callback receives only the
 * language list, and the other two lists are read through the static fields.
 */
package com.Seltelin.puf.register;

import android.content.Context;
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
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncDTHActivationConnection extends BaseActivity {


    /**
     * Shared by every instance and replaced each time onPreExecute runs, so they always hold the
     * latest request's results.
     */
    public static ArrayList<ActivationDetails> bglArray;
    public static ArrayList<ActivationDetails> ctlArray;
    public static ArrayList<ActivationDetails> lglArray;
    /**
     * Set to the most recently started request; onResponse ignores responses that belong to older
     * instances.
     */
    private static AsyncDTHActivationConnection latestRequest;
    String stcode,reqStr,methodName;
    String resString = "";
    String envelope;
    JSONObject object;
    JSONObject jsonObject;
    Object objectBTL,objectCTL,objectLGL;
    ActivationDetails activationDetail;
    Context context;
    DTHConnectionCallback call;

    String service_id;
    public AsyncDTHActivationConnection(Context context, DTHConnectionCallback call,String service_id) {

        this.context = context;
        this.call = call;
        this.service_id = service_id;
    }

    /**
     * Entry point of the request. methodName must be set before doInBackground, because both the
     * envelope and the request tag use it. The steps run synchronously on the caller's thread, and
     * only the network call is asynchronous.
     */
    public void onPreExecute(String methodname) {
        methodName = methodname;
        latestRequest = this;
        // Replaces the lists with new objects, so references a caller took from an earlier request
        // keep their old contents.
        bglArray = new ArrayList<>();
        ctlArray = new ArrayList<>();
        lglArray = new ArrayList<>();

        doInBackground();


    }

    public void doInBackground() {
        // ResponseString's mobile number and SMS password must not be null. An exception while
        // building this string is not inside the try below, so it reaches the caller.
        reqStr = "<MRREQ><REQTYPE>DAGBCL</REQTYPE>" +
                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                "<SID>" + service_id + "</SID>" +
                "</MRREQ>";


        envelope = CommonUtils.soapRequestdata(reqStr, methodName);
        try {
            // Exceptions raised while sending are printed and swallowed; in that case neither the
            // callback nor the error dialog runs.
            webServiceCalling();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void webServiceCalling() throws Exception {

        // The tag is methodName, which the networking library can use to match this request to its
        // tag.
        Rx2AndroidNetworking.post("https://www.service.example/mRechargeWSA//Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(envelope.getBytes())
                .setPriority(Priority.HIGH)
                .setTag(methodName)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // Drops a response when a newer request has been started since this one,
                        // so the static lists hold only the newest data.
                        if (latestRequest != AsyncDTHActivationConnection.this) {
                            return;
                        }
                        resString = response;
                        // A null or empty response does nothing at all: there is no callback and
                        // no dialog.
                        if(resString != null && !resString.isEmpty()){
                            try {
                                // Keeps the text from the first "{" to the last "}" inclusive. For
                                // example, "<r>{"MRRESP":{...}}</r>" yields the JSON object.
                                // Without any "{", indexOf returns -1 and substring throws, which
                                // the generic catch turns into the error dialog.
                                String data = resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1);
                                jsonObject = new JSONObject(data);
                                Log.d("jsonObject  group2",""+jsonObject);

                                object = jsonObject.getJSONObject("MRRESP");

                                // The status code is stored in ResponseString in every case; only
                                // code 0 leads to parsing the lists.
                                int statusCode = object.getInt("STCODE");
                                ResponseString.setStcode(statusCode);
                                if(statusCode == 0){
                                    JSONObject object1 = object.getJSONObject("STMSG");
                                    // BTL may arrive either as an array or as a single object, and
                                    // instanceof picks the branch. A single object
                                    // {"BTID":"5","BTNM":"A"} gives a list of two: the
                                    // placeholder, then that entry.
                                    objectBTL = object1.get("BTL");
                                    // The placeholder always sits at index 0, so real entries
                                    // start at index 1.
                                    activationDetail = new ActivationDetails();
                                    activationDetail.setBoxTypeId("");
                                    activationDetail.setBoxTypeName("Select");
                                    bglArray.add(activationDetail);

                                    if(objectBTL instanceof JSONArray){
                                        JSONArray jsonArray = object1.getJSONArray("BTL");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object2 = jsonArray.getJSONObject(i);
                                            activationDetail = new ActivationDetails();
                                            activationDetail.setBoxTypeId(object2.getString("BTID"));
                                            activationDetail.setBoxTypeName(object2.getString("BTNM"));
                                            bglArray.add(activationDetail);
                                        }
                                    } else {
                                        JSONObject object2 = object1.getJSONObject("BTL");
                                        activationDetail = new ActivationDetails();
                                        activationDetail.setBoxTypeId(object2.getString("BTID"));
                                        activationDetail.setBoxTypeName(object2.getString("BTNM"));
                                        bglArray.add(activationDetail);
                                    }
                                    // CTL has the same array-or-object form, read with the keys
                                    // CTID and CTNM.
                                    objectCTL = object1.get("CTL");
                                    activationDetail = new ActivationDetails();
                                    activationDetail.setConnectionId("");
                                    activationDetail.setConnectionName("Select");
                                    ctlArray.add(activationDetail);
                                    if(objectCTL instanceof JSONArray){
                                        JSONArray jsonArray = object1.getJSONArray("CTL");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object2 = jsonArray.getJSONObject(i);
                                            activationDetail = new ActivationDetails();
                                            activationDetail.setConnectionId(object2.getString("CTID"));
                                            activationDetail.setConnectionName(object2.getString("CTNM"));
                                            ctlArray.add(activationDetail);
                                        }
                                    } else {
                                        JSONObject object2 = object1.getJSONObject("CTL");
                                        activationDetail = new ActivationDetails();
                                        activationDetail.setConnectionId(object2.getString("CTID"));
                                        activationDetail.setConnectionName(object2.getString("CTNM"));
                                        ctlArray.add(activationDetail);
                                    }
                                    // LGL has the same form, read with the keys LID and LNM. If a
                                    // key is missing, JSONException is thrown, and the lists built
                                    // so far stay in the static fields.
                                    objectLGL = object1.get("LGL");
                                    activationDetail = new ActivationDetails();
                                    activationDetail.setLanguangeId("");
                                    activationDetail.setLanguangeName("Select");
                                    lglArray.add(activationDetail);
                                    if(objectLGL instanceof JSONArray){
                                        JSONArray jsonArray = object1.getJSONArray("LGL");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object2 = jsonArray.getJSONObject(i);
                                            activationDetail = new ActivationDetails();
                                            activationDetail.setLanguangeId(object2.getString("LID"));
                                            activationDetail.setLanguangeName(object2.getString("LNM"));
                                            lglArray.add(activationDetail);
                                        }
                                    } else {
                                        JSONObject object2 = object1.getJSONObject("LGL");
                                        activationDetail = new ActivationDetails();
                                        activationDetail.setLanguangeId(object2.getString("LID"));
                                        activationDetail.setLanguangeName(object2.getString("LNM"));
                                        lglArray.add(activationDetail);
                                    }

                                } else {
                                    // On a non-zero code the message is stored and the lists stay
                                    // empty.
                                    ResponseString.setStmsg(object.getString("STMSG"));
                                }

                                // Runs for both status outcomes, so the callback must check
                                // ResponseString's status code to tell success from failure.
                                call.run(lglArray);


                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                                // Any parse failure shows the same dialog. The context must be a
                                // BaseActivity, or the cast itself throws inside the handler.
                                String messageSlider = context.getResources().getString(R.string.error_occured);
                                ((BaseActivity) context).ShowErrorDialog(context, "SLIDER  " + messageSlider, null);
                            }
                            catch (Exception e){
                                e.printStackTrace();
                                String messageSlider = context.getResources().getString(R.string.error_occured);
                                ((BaseActivity) context).ShowErrorDialog(context, "SLIDER  " + messageSlider, null);
                            }
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network errors show the dialog without calling the callback. There is no
                        // latestRequest check here, so errors from superseded requests still show
                        // the dialog.
                        anError.printStackTrace();
                        String messageSlider = context.getResources().getString(R.string.error_occured);
                        ((BaseActivity) context).ShowErrorDialog(context, "SLIDER  " + messageSlider, null);
                    }
                });


    }

}
