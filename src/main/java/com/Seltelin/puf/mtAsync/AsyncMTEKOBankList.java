/*
 * Fetches the bank list from the same SOAP service and hands the parsed banks to an asyncekobk
 * callback. onPreExecute stores the request type, creates an empty bankArray and calls
 * doInBackground. doInBackground builds an EGBL request with getbanklist, wraps it with
 * CommonUtils.soapRequestdata and posts it. The listener parses the JSON in the reply, records
 * STCODE (and STMSG on failure) in ResponseString and fills bankArray. It then calls the callback
 * twice: first with the status code, then with the list.
 */
package com.Seltelin.puf.mtAsync;

import android.content.Context;
import android.util.Log;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.base.EKOBankGeSe;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncMTEKOBankList extends BaseActivity {

    public ArrayList<EKOBankGeSe> bankArray;
    EKOBankGeSe bank;
    String methodName, envelope, resStr;
    Context context;
    asyncekobk call;
    JSONObject jsonObject, object;
    String resString = "";
    Object objectType;

    /**
     * bankArray stays null until onPreExecute runs. Starting through doInBackground directly would
     * make a successful reply fail on add and end in the error dialog.
     */
    public AsyncMTEKOBankList(Context context, asyncekobk call) {
        bankArray = null;
        this.context = context;
        this.call = call;
    }

    /**
     * type is passed to soapRequestdata and used as the request tag, while the request body is
     * always EGBL.
     */
    public void onPreExecute(String type) {
        methodName = type;
        bankArray = new ArrayList<>();
        doInBackground();
    }

    public void doInBackground() {
        // Passing 0 as the type leaves out the TYPE element.
        resStr = getbanklist("EGBL", 0);
        envelope = CommonUtils.soapRequestdata(resStr, methodName);
        try {
            webServiceCalling();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void webServiceCalling() throws Exception {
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
                            // A null or empty response is ignored, with no callback and no dialog.
                            if (resString != null && !resString.isEmpty()) {
                                try {
                                    // The JSON is cut from the first "{" to the last "}". A reply
                                    // without "{" makes substring throw, which lands in the catch
                                    // below.
                                    jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", jsonObject + "");
                                    object = jsonObject.getJSONObject("MRRESP");
                                    int stcode = object.getInt("STCODE");
                                    ResponseString.setStcode(stcode);
                                    // STMSG is read before the STCODE check so that one lookup
                                    // decides between an array of banks and a single bank object.
                                    // Any other type leaves the list empty.
                                    objectType = object.get("STMSG");
                                    if (stcode == 0) {
                                        if (objectType instanceof JSONArray) {
                                            final JSONArray bankjArray = object.getJSONArray("STMSG");
                                            for (int i = 0; i < bankjArray.length(); i++) {
                                                final JSONObject bankObject = bankjArray.getJSONObject(i);
                                                bank = new EKOBankGeSe();
                                                bank.setBankId(bankObject.getString("BKID"));
                                                bank.setBankcode(bankObject.getString("BKCODE"));
                                                bank.setBankName(bankObject.getString("BKNM"));
                                                // IFSCSTATUS and CHANNELS are read as strings and
                                                // then parsed. A non-numeric value throws
                                                // NumberFormatException, which is caught below, so
                                                // no callback runs. VERIFICATION becomes true only
                                                // when it is exactly 1.
                                                bank.setIFSCStatus(Integer.parseInt(bankObject.getString("IFSCSTATUS")));
                                                bank.setChannels(Integer.parseInt(bankObject.getString("CHANNELS")));
                                                bank.setVerification((bankObject.getInt("VERIFICATION") == 1));
                                                bank.setMasterIFSC(bankObject.getString("MIFSC"));
                                                bankArray.add(bank);
                                            }
                                        } else if (objectType instanceof JSONObject) {
                                            JSONObject bankObject = object.getJSONObject("STMSG");
                                            bank = new EKOBankGeSe();
                                            bank.setBankId(bankObject.getString("BKID"));
                                            bank.setBankcode(bankObject.getString("BKCODE"));
                                            bank.setBankName(bankObject.getString("BKNM"));
                                            bank.setIFSCStatus(Integer.parseInt(bankObject.getString("IFSCSTATUS")));
                                            bank.setChannels(Integer.parseInt(bankObject.getString("CHANNELS")));
                                            bank.setVerification((bankObject.getInt("VERIFICATION") == 1));
                                            bank.setMasterIFSC(bankObject.getString("MIFSC"));
                                            bankArray.add(bank);
                                        }
                                    } else {
                                        ResponseString.setStmsg(object.getString("STMSG"));
                                    }
                                    // Two calls in a fixed order: the status first, then the list.
                                    // The list is empty when STCODE is nonzero.
                                    call.run(ResponseString.getStcode());
                                    call.run(bankArray);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                                }
                            }
                        }

                        // If the request itself fails, only the dialog is shown.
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
     * Builds the inner request XML from the type code and the stored login values, trimmed but not
     * escaped. For example, getbanklist("EGBL", 0) gives only REQTYPE, MOBILENO and SMSPWD, while
     * getbanklist("EGBL", 2) also appends <TYPE>2</TYPE>.
     */
    public static String getbanklist(String requestType, int type) {
        String str;
        if (type == 0) {
            str = "<MRREQ><REQTYPE>" + requestType.trim() + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
        } else {
            str = "<MRREQ><REQTYPE>" + requestType.trim() + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><TYPE>" + type + "</TYPE></MRREQ>";
        }
        return str;
    }
}
