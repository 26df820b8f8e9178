/*
 * Enrols a money-transfer sender with address and KYC data and passes back the server's reference
 * value. onPreExecute(methodName) must follow construction; it stores the method and runs
 * doInBackground. doInBackground reads the sender from SenderDetailGeSe, KYC proofs and ids from
 * AddKYCDetailGeSe and credentials from ResponseString, builds an ECENR request and posts it. The
 * listener stores status and message in ResponseString, keeps any REF in the static otpFetch and
 * calls back with it. The request text, envelope, method name and reply are static, so every
 * instance shares them and a later run overwrites an earlier one's values.
 */
package com.Seltelin.puf.mtAsync;

import android.content.Context;
import android.util.Log;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.callback;
import com.Seltelin.puf.mtbeans.AddKYCDetailGeSe;
import com.Seltelin.puf.mtbeans.SenderDetailGeSe;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncMTSenderEnroll extends BaseActivity {

    public static String resString = "";
    public static String resStr;
    public static String envelope;
    /**
     * Set from REF on each success reply and cleared when that reply carries none. It starts
     * empty.
     */
    public static String otpFetch = "";
    public static String methodName;
    JSONObject jsonObject, object;
    public Context context;
    public static String stcode;
    callback call;
    private String Address;
    private String Pincode;
    private String City;
    private String District;
    private String Area;
    private String StateName;
    private String date_of_birth;

    public AsyncMTSenderEnroll(Context context, callback call, String mAddress, String mPincode, String mCity, String mDistrict, String mArea, String mStateName, String mdate_of_birth) {
        this.context = context;
        this.call = call;
        this.Address = mAddress;
        this.Pincode = mPincode;
        this.City = mCity;
        this.District = mDistrict;
        this.Area = mArea;
        this.StateName = mStateName;
        this.date_of_birth = mdate_of_birth;
    }

    /**
     * Writes the shared static methodName, which doInBackground then uses for the envelope and the
     * request tag.
     */
    public void onPreExecute(String methodName) {
        AsyncMTSenderEnroll.methodName = methodName;
        doInBackground();

    }

    public void doInBackground() {

        String proof1, proof2, customerPhoto;

        // A null or zero-length proof or photo value becomes "", giving an empty element such as
        // <PF1></PF1> instead of the text "null" that xmlText would produce.
        proof1 = (AddKYCDetailGeSe.getProof1() != null && AddKYCDetailGeSe.getProof1().length() > 0) ? AddKYCDetailGeSe.getProof1() : "";
        proof2 = (AddKYCDetailGeSe.getProof2() != null && AddKYCDetailGeSe.getProof2().length() > 0) ? AddKYCDetailGeSe.getProof2() : "";
        customerPhoto = (AddKYCDetailGeSe.getCustPhoto() != null && AddKYCDetailGeSe.getCustPhoto().length() > 0) ? AddKYCDetailGeSe.getCustPhoto() : "";

        // Address fields are escaped but not trimmed, and the KYC value is inserted as returned.
        // The proof type, proof value, UCN and file extensions are trimmed first, so a null in any
        // of them throws before the request is sent.
        resStr = "<" + "MRREQ" + ">" + "<REQTYPE>" + "ECENR" + "</REQTYPE>" +
                "<MOBILENO>" + xmlText(ResponseString.getMobno().trim()) + "</MOBILENO>" +
                "<SMSPWD>" + xmlText(ResponseString.getSmspwd().trim()) + "</SMSPWD>" +
                "<CM>" + xmlText(SenderDetailGeSe.getSenderMobno().trim()) + "</CM>" +
                "<CN>" + xmlText(SenderDetailGeSe.getSenderName().trim()) + "</CN>" +
                "<ADR>" + xmlText(Address) + "</ADR><CI>" + xmlText(City) + "</CI><STN>" + xmlText(StateName) + "</STN>" +
                "<DS>" + xmlText(District) + "</DS><AR>" + xmlText(Area) + "</AR><DOB>" + xmlText(date_of_birth) + "</DOB>" +
                "<KYC>" + AddKYCDetailGeSe.getKYC() + "</KYC><IPID>" + xmlText(AddKYCDetailGeSe.getProofType().trim()) + "</IPID>" +
                "<IPVAL>" + xmlText(AddKYCDetailGeSe.getProofValue().trim()) + "</IPVAL>" +
                "<PC>" + xmlText(Pincode.trim()) + "</PC>" +
                "<PF1>" + xmlText(proof1) + "</PF1>" +
                "<PF2>" + xmlText(proof2) + "</PF2>" +
                "<CPF>" + xmlText(customerPhoto) + "</CPF><UCN>" + xmlText(AddKYCDetailGeSe.getUCN().trim()) + "</UCN>" +
                "<PFN1>" + xmlText(AddKYCDetailGeSe.getProof1Ext().trim()) + "</PFN1>" +
                "<PFN2>" + xmlText(AddKYCDetailGeSe.getProof2Ext().trim()) + "</PFN2>" +
                "<CPN>" + xmlText(AddKYCDetailGeSe.getProof3Ext().trim()) + "</CPN>" +
                "</MRREQ>";

        envelope = CommonUtils.soapRequestdata(resStr, methodName);
        // Only request building can fail here; reply errors are handled inside the listener.
        try {
            webServiceCalling();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String xmlText(String value) {
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    private void webServiceCalling() throws Exception {
        try {
            AndroidNetworking.post("https://www.service-host.example/mRechargeWSA/service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setTag(methodName)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            resString = response;
                            // A null or empty reply shows the error dialog but skips the callback.
                            if (resString != null && !resString.isEmpty()) {
                                try {
                                    jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", "" + jsonObject);
                                    object = jsonObject.getJSONObject("MRRESP");
                                    // This local code shadows the static field of the same name,
                                    // so only ResponseString receives the code.
                                    int stcode = object.getInt("STCODE");

                                    ResponseString.setStcode(stcode);
                                    if (stcode == 0) {
                                        ResponseString.setStmsg(object.getString("STMSG"));
                                        // REF is optional in a success reply; without it, the
                                        // callback gets an empty reference.
                                        otpFetch = "";
                                        if (object.has("REF")) {
                                            otpFetch = object.getString("REF");
                                        }
                                    } else {
                                        // On a non-zero code otpFetch is not cleared, so the
                                        // callback receives whatever reference an earlier success
                                        // stored in this shared field, or "" if none did.
                                        ResponseString.setStmsg(object.getString("STMSG"));
                                    }
                                    // The callback runs on both outcomes with otpFetch; receivers
                                    // check ResponseString's status code to tell success from
                                    // failure.
                                    call.run(otpFetch);
                                    hideLoading();
                                } catch (JSONException e) {
                                    // The context must be a BaseActivity, because every error path
                                    // casts it to call ShowErrorDialog and any other Context
                                    // throws ClassCastException.
                                    e.printStackTrace();
                                    hideLoading();
                                    ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                                }
                            } else {
                                ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // A failed request hides the loader and shows the error dialog without
                            // calling back.
                            hideLoading();
                            ((BaseActivity) context).ShowErrorDialog(context, "  " + context.getResources().getString(R.string.error_occured), null);
                        }
                    });
        } catch (
                Exception e) {
            e.printStackTrace();

        }
    }
}
