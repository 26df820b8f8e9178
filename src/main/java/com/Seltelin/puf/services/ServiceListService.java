/*
 * Background service that pulls the service catalogue from the SOAP endpoint and mirrors it into
 * the local service list table. Starting it sends a single request. The success callback converts
 * each STMSG entry into a service record, and an AsyncTask replaces the table contents atomically.
 * Every branch finishes with stopSelf, whether from the callbacks or from the save task, so one
 * start means one fetch and then shutdown.
 */
package com.Seltelin.puf.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.Seltelin.puf.Beans.ServiceListGeSe;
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

public class ServiceListService extends Service {

    private static final String TAG = "ServiceListService";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; callers interact with the service only by starting it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns before the reply arrives; the listener or the save task is responsible for
        // stopping.
        GetServiceList();
        // After a process kill the service is not restarted; a fresh start is needed to refresh
        // the list.
        return START_NOT_STICKY;
    }

    private void GetServiceList() {
        try {
            final String aPIName = "GetServiceList";
            // Building this string throws if a stored credential is null; that exception reaches
            // the outer catch, which stops the service before any request.
            final String aPIData = "<MRREQ>" +
                    "<REQTYPE>GSL</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "</MRREQ>";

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
                            // Unparseable replies come back as null, and the service quits without
                            // changing the stored list.
                            JSONObject jsonData = BaseActivity.GetJSON(response);
                            if (jsonData == null) {
                                BaseActivity.WriteLog(TAG, "Data Parsing Error");
                                stopSelf();
                                return;
                            }
                            try {
                                JSONObject jsonObject = jsonData.getJSONObject("MRRESP");
                                // Only STCODE 0 leads to parsing; other codes log the STMSG text
                                // and stop.
                                if (jsonObject.getInt("STCODE") == 0) {
                                    List<ServiceListGeSe> services = new ArrayList<>();
                                    Object stmsg = jsonObject.get("STMSG");
                                    // The catalogue may arrive as an array or, with one entry, as
                                    // a bare object; the bare object becomes a one-element list so
                                    // both paths feed the same save.
                                    if (stmsg instanceof JSONArray) {
                                        JSONArray array = (JSONArray) stmsg;
                                        for (int i = 0; i < array.length(); i++) {
                                            services.add(parseServiceListGeSe(array.getJSONObject(i)));
                                        }
                                    } else {
                                        services.add(parseServiceListGeSe(jsonObject.getJSONObject("STMSG")));
                                    }
                                    // The service keeps running until the save task's
                                    // onPostExecute stops it.
                                    new AsyncSaveServiceList(services).execute();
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
     * SERVICEID is read as a string, while SERVICETYPE, SERVICEMODE, OPERATORID and UB are read as
     * ints; getInt throws when one of these is absent or not numeric, which fails the whole fetch.
     */
    private static ServiceListGeSe parseServiceListGeSe(JSONObject object) throws JSONException {
        ServiceListGeSe service = new ServiceListGeSe();
        service.setSERVICEID(object.getString("SERVICEID"));
        service.setSERVICENAME(object.getString("SERVICENAME"));
        service.setSMSCODE(object.getString("SMSCODE"));
        service.setSERVICETYPE(object.getInt("SERVICETYPE"));
        service.setSERVICEMODE(object.getInt("SERVICEMODE"));
        service.setOPERATORID(object.getInt("OPERATORID"));
        service.setLINK(object.getString("LINK"));
        service.setUB(object.getInt("UB"));
        return service;
    }

    /**
     * Performs the table replacement on a worker thread and then ends the service on the main
     * thread.
     */
    private class AsyncSaveServiceList extends AsyncTask<Void, Void, Void> {
        private final List<ServiceListGeSe> services;

        AsyncSaveServiceList(List<ServiceListGeSe> services) {
            this.services = services;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                final AppDatabase appDatabase = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase();
                // Delete and insert are one transaction, so a failed insert restores the previous
                // catalogue and readers never see it half-written.
                appDatabase.runInTransaction(() -> {
                    appDatabase.serviceListModel().deleteAll();
                    appDatabase.serviceListModel().insertAll(services);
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
