/*
 * Background service that downloads the member outstanding list from the SOAP endpoint and
 * replaces the locally stored member table with it. Each start sends one request. The response
 * callback parses the MRRESP reply into member records and hands them to an AsyncTask, which
 * deletes and reinserts the table inside one database transaction. Network errors, parse errors,
 * non-zero status codes and finished saves all end in stopSelf, so the service lives for one fetch
 * only.
 */
package com.Seltelin.puf.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.Seltelin.puf.Beans.MemberListGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.AppDatabase;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MemberListService extends Service {

    private static final String TAG = "MemberListService";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only driven through start
        // requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The fetch is asynchronous, so this returns at once and the callbacks stop the service
        // later.
        GetMemberList();
        // If the process is killed mid-fetch, the system does not recreate the service; a later
        // explicit start fetches again.
        return START_NOT_STICKY;
    }

    private void GetMemberList() {
        try {
            final String aPIName = "GetMemberOutstanding";
            // The stored credentials are trimmed before being embedded. If building the request
            // throws, for example on a null stored value, the outer catch stops the service
            // without sending anything.
            final String aPIData = "<MRREQ>" +
                    "<REQTYPE>MO</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "</MRREQ>";

            // Wraps the XML payload in a SOAP envelope named after the API method; the same name
            // tags the network request.
            String soapRequestData = CommonUtils.soapRequestdata(aPIData, aPIName);
            Rx2AndroidNetworking.post(BaseActivity.URL + "/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequestData.getBytes())
                    .setPriority(Priority.MEDIUM)
                    .setTag(aPIName)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonData = BaseActivity.GetJSON(response);
                            // GetJSON yields null when the reply cannot be converted, so the
                            // service stops and leaves stored data untouched.
                            if (jsonData == null) {
                                BaseActivity.WriteLog(TAG, "Data Parsing Error");
                                stopSelf();
                                return;
                            }
                            try {
                                JSONObject jsonObject = jsonData.getJSONObject("MRRESP");
                                // STCODE 0 means success; any other code carries an error text in
                                // STMSG, which is only logged.
                                if (jsonObject.getInt("STCODE") == 0) {
                                    List<MemberListGeSe> members = new ArrayList<>();
                                    Object stmsg = jsonObject.get("STMSG");
                                    // STMSG may be a JSON array or a single object, and both
                                    // become a list: an array of three objects gives three
                                    // records, and a lone object gives one.
                                    if (stmsg instanceof JSONArray) {
                                        JSONArray array = (JSONArray) stmsg;
                                        for (int i = 0; i < array.length(); i++) {
                                            members.add(parseMemberListGeSe(array.getJSONObject(i)));
                                        }
                                    } else {
                                        members.add(parseMemberListGeSe(jsonObject.getJSONObject("STMSG")));
                                    }
                                    // The database write runs off the main thread, and stopping
                                    // waits for its onPostExecute so the service stays alive until
                                    // the write ends.
                                    new AsyncSaveMemberList(members).execute();
                                } else {
                                    BaseActivity.WriteLog(TAG, jsonObject.getString("STMSG"));
                                    stopSelf();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                stopSelf();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            BaseActivity.WriteLog(TAG, String.valueOf(anError.getErrorDetail()));
                            stopSelf();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    /**
     * Maps one reply object to a member record; several reply keys differ from the setter names
     * (MNAME, MOBILE, COMM). getLong and getDouble throw JSONException when a key is absent or not
     * numeric, which the caller treats as a failed fetch.
     */
    private static MemberListGeSe parseMemberListGeSe(JSONObject object) throws JSONException {
        MemberListGeSe member = new MemberListGeSe();
        member.setMEMBERID(object.getLong("MEMBERID"));
        member.setFIRMNAME(object.getString("FIRMNAME"));
        member.setMEMBERNAME(object.getString("MNAME"));
        member.setMOBILENO(object.getString("MOBILE"));
        member.setMEMBERCODE(object.getString("MEMBERCODE"));
        member.setDMRBAL(object.getDouble("DMRBAL"));
        member.setBALANCE(object.getDouble("BALANCE"));
        member.setCOMMISSION(object.getDouble("COMM"));
        member.setREFILL(object.getDouble("REFILL"));
        member.setRECEIVED(object.getDouble("RECEIVED"));
        member.setDEBIT(object.getDouble("DEBIT"));
        member.setOUTSTANDING(object.getDouble("OUTSTANDING"));
        return member;
    }

    /**
     * Holds the parsed list, writes it on a background thread, then stops the service on the main
     * thread.
     */
    private class AsyncSaveMemberList extends AsyncTask<Void, Void, Void> {
        private final List<MemberListGeSe> members;

        AsyncSaveMemberList(List<MemberListGeSe> members) {
            this.members = members;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                final AppDatabase appDatabase = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase();
                // Delete and insert share one transaction, so readers never see an emptied table,
                // and a failing insert rolls back to the previous rows.
                appDatabase.runInTransaction(() -> {
                    appDatabase.memberModel().deleteAll();
                    appDatabase.memberModel().insertAll(members);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            stopSelf();
        }
    }
}
