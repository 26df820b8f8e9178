/*
 * Background service that fetches the list of payment modes from the SOAP endpoint and stores it
 * as the local payment mode table. A start triggers one request. The reply callback turns the
 * MRRESP body into payment mode records, and an AsyncTask swaps the table contents in a single
 * transaction. Each outcome, whether success, network failure, bad reply or non-zero status, calls
 * stopSelf, so nothing keeps running after one round trip. The stored table is what the top-up
 * screen reads to fill its payment mode spinner.
 */
package com.Seltelin.puf.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.Seltelin.puf.Beans.PaymentModeListGeSe;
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

public class PaymentModeService extends Service {

    private static final String TAG = "PaymentModeService";

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is offered; the service is used only through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only queues the network call; completion and stopping happen in the callbacks.
        GetPaymentModeList();
        // A killed process does not bring the service back; the list is fetched again on the next
        // explicit start.
        return START_NOT_STICKY;
    }

    private void GetPaymentModeList() {
        try {
            final String aPIName = "GetPaymentModeList";
            // A null stored mobile number or password throws on trim, which the outer catch turns
            // into an immediate stop with no request sent.
            final String aPIData = "<MRREQ>" +
                    "<REQTYPE>GPML</REQTYPE>" +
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
                            // A reply that GetJSON cannot convert gives null; the table is left as
                            // it was and the service ends.
                            JSONObject jsonData = BaseActivity.GetJSON(response);
                            if (jsonData == null) {
                                BaseActivity.WriteLog(TAG, "Data Parsing Error");
                                stopSelf();
                                return;
                            }
                            try {
                                JSONObject jsonObject = jsonData.getJSONObject("MRRESP");
                                // Non-zero STCODE means the server refused; its STMSG text is
                                // written to the log and nothing is saved.
                                if (jsonObject.getInt("STCODE") == 0) {
                                    List<PaymentModeListGeSe> paymentModes = new ArrayList<>();
                                    Object stmsg = jsonObject.get("STMSG");
                                    // A single mode arrives as one object and several as an array;
                                    // both shapes end up in the same list, e.g. one object gives a
                                    // one-entry list.
                                    if (stmsg instanceof JSONArray) {
                                        JSONArray array = (JSONArray) stmsg;
                                        for (int i = 0; i < array.length(); i++) {
                                            paymentModes.add(parsePaymentModeListGeSe(array.getJSONObject(i)));
                                        }
                                    } else {
                                        paymentModes.add(parsePaymentModeListGeSe(jsonObject.getJSONObject("STMSG")));
                                    }
                                    // stopSelf is not called here because the save task stops the
                                    // service once the write has finished.
                                    new AsyncSavePaymentModeList(paymentModes).execute();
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
     * Reads the ID and NAME keys; getLong fails on an absent or non-numeric ID, which aborts the
     * whole fetch.
     */
    private static PaymentModeListGeSe parsePaymentModeListGeSe(JSONObject object) throws JSONException {
        PaymentModeListGeSe paymentMode = new PaymentModeListGeSe();
        paymentMode.setID(object.getLong("ID"));
        paymentMode.setNAME(object.getString("NAME"));
        return paymentMode;
    }

    /**
     * Carries the parsed modes to a background thread for the database write and ends the service
     * afterwards on the main thread.
     */
    private class AsyncSavePaymentModeList extends AsyncTask<Void, Void, Void> {
        private final List<PaymentModeListGeSe> paymentModes;

        AsyncSavePaymentModeList(List<PaymentModeListGeSe> paymentModes) {
            this.paymentModes = paymentModes;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                final AppDatabase appDatabase = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase();
                // Clearing and inserting inside one transaction keeps the old modes if the insert
                // fails and hides the empty in-between state from readers.
                appDatabase.runInTransaction(() -> {
                    appDatabase.paymentmodeModel().deleteAll();
                    appDatabase.paymentmodeModel().insertAll(paymentModes);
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
