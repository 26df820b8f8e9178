/*
 * Runs the login and OTP-verification calls for the login screen and reports each outcome to a
 * LoginMvpView listener. onServerLoginClick checks the input and posts an XML login request whose
 * OTP flag depends on a per-username preference value. On success it copies the response into
 * ResponseString's static setters and the saved preferences, then opens the OTP screen or the main
 * screen. onOTPClick reads the mobile number and SMS password set by that login, so it must run
 * after a successful login; on success it writes the per-username marker. Each successful login
 * also calls UpdateNotificationToken, which maps the device's push token on the server.
 */
package com.Seltelin.puf.login;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.base.BasePresenter;
import com.Seltelin.puf.base.MvpView;
import com.Seltelin.puf.data.prefs.AppPreferencesHelper;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInteractor extends BasePresenter<MvpView> {
    private final String TAG = LoginInteractor.class.getSimpleName();
    BaseActivity baseActivity = new BaseActivity();
    /**
     * Last push token read from preferences or Firebase; UpdateNotificationToken and its Firebase
     * callback both write it, so it is shared across calls on this instance.
     */
    private String token="";

    // Escapes user input before it is placed into an XML request
    private static String escapeXml(String value) {
        // The ampersand is replaced first so the entities added later are not escaped again; for
        // example "a<b" becomes "a&lt;b", whereas replacing "&" last would turn it into
        // "a&amp;lt;b". A null value throws NullPointerException, so callers check for null before
        // calling.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    public void onServerLoginClick(final Context mContext, String username, String password, boolean isRemember, final LoginMvpView listener) {
        AppPreferencesHelper session = new AppPreferencesHelper(mContext);
        // Each check reports through onError and returns before showLoading, so no loading
        // indicator is left to hide; the order is username, then password, then network.
        if (username == null || username.isEmpty()) {
            listener.onError(mContext.getString(R.string.empty_username));
            return;
        }
        if (password == null || password.isEmpty()) {
            listener.onError(mContext.getString(R.string.empty_password));
            return;
        }
        if (!listener.isNetworkConnected()) {
            listener.onError(mContext.getString(R.string.checkinternet));
            return;
        }
        listener.showLoading();

        // The untrimmed username is used as a preference key. An empty value sends OTP flag 1 and
        // any stored value sends 0; onOTPClick stores "1" under this key after a verified OTP, so
        // for example a user's first login sends 1 and later logins send 0.
        String CheckOTP = session.getStrValue(username);
        String logRequest;
        if (CheckOTP.isEmpty()) {
            // Username and password are trimmed and escaped; the device model and OS release from
            // Build are inserted as they are, and VER is fixed.
            logRequest = "<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>" + escapeXml(username.trim()) + "</USERID><PWD>" + escapeXml(password.trim()) + "</PWD><MODEL>" + Build.MODEL + "</MODEL><OS>" + Build.VERSION.RELEASE + "</OS><VER>2.6</VER><OTP>1</OTP></MRREQ>";
        } else {
            logRequest = "<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>" + escapeXml(username.trim()) + "</USERID><PWD>" + escapeXml(password.trim()) + "</PWD><MODEL>" + Build.MODEL + "</MODEL><OS>" + Build.VERSION.RELEASE + "</OS><VER>2.6</VER><OTP>0</OTP></MRREQ>";

        }
        // The XML travels as the form parameter sRequest, and the result arrives later on one of
        // the two callbacks below.
        Rx2AndroidNetworking.post("https://www.service-host.example/mRechargeWSA/Service.asmx/DoLogin")
                .setContentType("application/soap+xml")
                .addBodyParameter("sRequest", logRequest)
                .setPriority(Priority.HIGH)
                .setTag("DoLogin")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // A null result is handled as a parsing failure in the else branch further
                        // down.
                        JSONObject jsonObject = BaseActivity.GetJSON(response);
                        if(jsonObject != null) {
                            try {
                                // Hiding the indicator first, inside the try, means every later
                                // exit, including a JSONException, already has it hidden.
                                listener.hideLoading();
                                JSONObject root = jsonObject.getJSONObject("MRRESP");
                                int stcode = root.getInt("STCODE");
                                // STCODE 0 is success; any other code shows the server's STMSG
                                // text.
                                if (stcode == 0) {
                                    ResponseString.setLoginId(username);
                                    ResponseString.setLoginPassword(password);
                                    // When isRemember is false the saved credentials are
                                    // overwritten with empty strings, which clears any that an
                                    // earlier login remembered.
                                    if (isRemember){
                                        session.setStrValue("PREF_KEY_CURRENT_USER_NAME", username);
                                        session.setStrValue("PREF_KEY_CURRENT_USER_PASSWORD", password);
                                    }else{
                                        session.setStrValue("PREF_KEY_CURRENT_USER_NAME", "");
                                        session.setStrValue("PREF_KEY_CURRENT_USER_PASSWORD", "");
                                    }
                                    // The whole response is kept as a string under
                                    // PREF_KEY_CURRENT_LOG.
                                    session.setStrValue("PREF_KEY_CURRENT_LOG", jsonObject.toString());
                                    // MRIGHTS is split on commas: "A,B" gives ["A","B"], and an
                                    // empty string gives a one-element array holding "".
                                    String[] rightArray = root.getString("MRIGHTS").split(",");
                                    // Each getString, getInt, getBoolean or getDouble throws
                                    // JSONException when its key is missing, which jumps to the
                                    // catch below with the setters before it already applied and
                                    // preferences already written.
                                    ResponseString.setBal(root.getString("BAL"));
                                    ResponseString.setMemberCode(root.getString("MEMBERCODE"));
                                    ResponseString.setFirstName(root.getString("FNAME"));
                                    ResponseString.setLastName(root.getString("LNAME"));
                                    ResponseString.setBirthDate(root.getString("BDATE"));
                                    ResponseString.setCommision(root.getString("COMM"));
                                    ResponseString.setFirmCity(root.getString("CITY"));
                                    ResponseString.setFirmEmail(root.getString("EMAIL"));
                                    ResponseString.setPattern(root.getString("PATTERN"));
                                    ResponseString.setFirm(root.getString("FIRM"));
                                    ResponseString.setFirmAddress(root.getString("ADD"));
                                    ResponseString.setMobno(root.getString("MOBNO"));
                                    ResponseString.setSmspwd(root.getString("SMSPWD"));
                                    ResponseString.setSmsto(root.getString("SMSTO"));
                                    ResponseString.setMembertype(root.getInt("MEMBERTYPE"));
                                    ResponseString.setMemberId(root.getString("MEMBERID"));
                                    ResponseString.setLoginLogId(root.getString("LOGINLOGID"));
                                    ResponseString.setRequiredSmsPin(root.getBoolean("SMSPINREQ"));
                                    ResponseString.setCUmobile(root.getString("CUNO"));
                                    ResponseString.setCUemail(root.getString("CUEMAIL"));
                                    ResponseString.setCUsite(root.getString("CUSITE"));
                                    ResponseString.setCUadd1(root.getString("CUADD1"));
                                    ResponseString.setCUadd2(root.getString("CUADD2"));
                                    ResponseString.setCUadd3(root.getString("CUADD3"));
                                    ResponseString.setCUcity(root.getString("CUCITY"));
                                    ResponseString.setCUstate(root.getString("CUSTATE"));
                                    ResponseString.setParentId(root.getString("PARENTID"));
                                    ResponseString.setParentFirm(root.getString("PARENTFIRM"));
                                    ResponseString.setParentName(root.getString("PARENTNAME"));
                                    ResponseString.setParentMobile(root.getString("PARENTMOBILE"));
                                    ResponseString.setRTLevel(root.getInt("RTLEVEL"));
                                    ResponseString.setChatTitle(root.getString("CWT"));
                                    ResponseString.setThemeRequired("0");
                                    ResponseString.setchatTimeInterval(root.getString("CTI"));
                                    ResponseString.setVersion(root.getDouble("VER"));
                                    ResponseString.setMVersion(root.getDouble("MVER"));
                                    ResponseString.setPath(root.getString("PATH"));
                                    ResponseString.setPGAvailable(root.getString("PGS"));
                                    ResponseString.setOutstanding(root.getString("OS"));
                                    ResponseString.setAadharNo(root.getString("AN"));
                                    ResponseString.setPanCardNo(root.getString("PCN"));
                                    ResponseString.setStateID(root.getInt("STID"));
                                    ResponseString.setPincode(root.getString("PC"));
                                    ResponseString.setDMR(root.getInt("WT"));
                                    ResponseString.setChannelID(root.getInt("CHN"));
                                    ResponseString.setKycS(root.getString("KYCS"));
                                    ResponseString.setKycM(root.getString("KYCM"));
                                    // CCN, OTP and DEVID are optional and fall back to "", 0 and
                                    // ""; every other key read here is required.
                                    if (root.has("CCN"))
                                        ResponseString.setCustCareNo(root.getString("CCN"));
                                    else
                                        ResponseString.setCustCareNo("");
                                    // Only CTCS equal to 1 gives true; 0, 2 or any other integer
                                    // gives false.
                                    if (root.getInt("CTCS") == 1)
                                        ResponseString.setCTCStatus(true);
                                    else
                                        ResponseString.setCTCStatus(false);
                                    if (root.has("OTP"))
                                        ResponseString.setOTPStatus(root.getInt("OTP"));
                                    else
                                        ResponseString.setOTPStatus(0);
                                    ResponseString.setRights(rightArray);
                                    String notifyKey = "";
                                    // When DEVID is missing the key stays "", so any non-empty
                                    // local token differs from it and UpdateNotificationToken
                                    // sends a mapping request.
                                    if (root.has("DEVID"))
                                        notifyKey = root.getString("DEVID");
                                    // UpdateNotificationToken reads the mobile number and SMS
                                    // password set above, so the call has to stay after those
                                    // setters.
                                    ResponseString.setNotifyKey(notifyKey);

                                    //Trying to update device key on server
                                    UpdateNotificationToken(mContext, notifyKey, listener);

                                    // The token update runs asynchronously, so this navigation
                                    // does not wait for it; the OTP screen opens only when the
                                    // server's OTP value is exactly 1.
                                    if (ResponseString.getOTPStatus() == 1)
                                        listener.openOTP("OTP Sent Successfully");
                                    else
                                        listener.openMainActivity();

                                } else {
                                    // A missing STMSG also throws and ends up as "Data Parsing
                                    // Error".
                                    listener.onError(root.getString("STMSG"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Reached for a missing key or wrong type anywhere in the success
                                // branch, after hideLoading has already run.
                                listener.onError("Data Parsing Error");
                            }
                        }else{
                            // Hidden here too because this branch never enters the try above.
                            listener.hideLoading();
                            listener.onError("Data Parsing Error");
                        }
                    }

                    @Override
                    public void onError(ANError e) {
                        // Network or HTTP failures show one generic resource message rather than
                        // the server text.
                        listener.hideLoading();
                        listener.onError(mContext.getResources().getString(R.string.api_default_error));
                    }
                });

    }

    /**
     * Returns silently when offline and reports nothing to the listener. It uses the token cached
     * in preferences, fetches one from Firebase only when that cache is empty, then re-enters
     * itself with the fetched token. It sends a mapping request only when the token differs from
     * the server's key.
     */
    private void UpdateNotificationToken(final Context mContext, String notifyKey, LoginMvpView listener) {
        if (!listener.isNetworkConnected()) {
            return;
        }
        AppPreferencesHelper helper=new AppPreferencesHelper(mContext);
        token=helper.getStrValue("PREF_KEY_ACCESS_TOKEN");
        if(token.isEmpty()) {
            // mContext is cast to Activity, so the caller must pass an Activity; the Tasks API
            // ties this success listener to that activity and removes it when the activity stops.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener((Activity) mContext, new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            token = instanceIdResult.getToken();
                            // Storing the token before re-entering lets the recursive call find it
                            // in preferences and go straight to the comparison; a null or empty
                            // token ends the chain without recursion.
                            helper.setStrValue("PREF_KEY_ACCESS_TOKEN", token);
                            if (token != null && !token.isEmpty())
                                UpdateNotificationToken(mContext, notifyKey, listener);
                        }
                    });
            // Returns so the comparison below never runs with the empty cached token.
            return;
        }
        // For example, if the server returned DEVID "abc" and the local token is also "abc",
        // nothing is sent.
        if(!(token.equals(notifyKey))) {
            // Mobile number, SMS password and token are inserted without escaping; the XML is
            // wrapped by CommonUtils.soapRequestdata for the MapDeviceID operation and posted as a
            // raw byte body to the service root, not as a form parameter.
            String request = "<MRREQ><REQTYPE>MDI</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><DEVID>" + token + "</DEVID></MRREQ>";
                  request = CommonUtils.soapRequestdata(request,"MapDeviceID");
            Rx2AndroidNetworking.post("https://www.service-host.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(request.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("MapDeviceID")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // The raw response is written to the "DebugLog" log before parsing.
                            BaseActivity.WriteLog("DebugLog",response);
                            JSONObject jsonObject = BaseActivity.GetJSON(response);
                            if (jsonObject != null) {
                                try {
                                    JSONObject root = jsonObject.getJSONObject("MRRESP");
                                    int stCode = root.getInt("STCODE");
                                    // The result only shows a Toast and never calls the listener,
                                    // so it cannot change the login flow.
                                    if (stCode == 0)
                                        Toast.makeText(mContext, "Token Updated Successfully", Toast.LENGTH_LONG).show();
                                    else
                                        Toast.makeText(mContext, "Token Update Failed", Toast.LENGTH_LONG).show();
                                } catch (JSONException e) {
                                    // Parsing errors are only printed; no Toast appears in that
                                    // case.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Network failures show a separate Toast text so they can be told
                            // apart from a non-zero STCODE.
                            Toast.makeText(mContext, "Token Update Failed - Exception", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Depends on a prior successful login, because the request uses the mobile number and SMS
     * password stored in ResponseString.
     */
    void onOTPClick(final Context mContext, final String username, String otp, final LoginMvpView listener) {
        final AppPreferencesHelper session=new AppPreferencesHelper(mContext);
        if (otp == null || otp.isEmpty()) {
            listener.onError("Enter OTP");
            return;
        }
        if (!listener.isNetworkConnected()) {
            listener.onError(mContext.getString(R.string.checkinternet));
            return;
        }
        listener.showLoading();
        // Only the typed OTP is trimmed and escaped; the other two values come from the login
        // response.
        String logRequest="<MRREQ><REQTYPE>VOTP</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><OTP>"+escapeXml(otp.trim())+"</OTP></MRREQ>";

        // Posted like the login request, as the form parameter sRequest, but to ValidateOTP.
        Rx2AndroidNetworking.post("https://www.service-host.example/mRechargeWSA/Service.asmx/ValidateOTP")
                .setContentType("application/soap+xml")
                .addBodyParameter("sRequest", logRequest)
                .setPriority(Priority.HIGH)
                .setTag("ValidateOTP")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = BaseActivity.GetJSON(response);
                        if (jsonObject != null) {
                            try {
                                // As in login, hiding the indicator first inside the try covers
                                // the JSONException path as well.
                                listener.hideLoading();
                                JSONObject root = jsonObject.getJSONObject("MRRESP");
                                int stcode = root.getInt("STCODE");
                                if (stcode == 0) {
                                    // Stores "1" under the username, so the next login finds a
                                    // non-empty value and sends OTP flag 0.
                                    session.setStrValue(username,"1");
                                    listener.openMainActivity();
                                } else {
                                    // Any non-zero STCODE keeps the user on the OTP screen with
                                    // the server's message.
                                    listener.onError(root.getString("STMSG"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onError("Data Parsing Error");
                            }
                        }else{
                            listener.hideLoading();
                            // A null parse result is treated as a parsing failure.
                            listener.onError("Data Parsing Error");
                        }
                    }

                    @Override
                    public void onError(ANError e) {
                        listener.hideLoading();
                        // Network failures show the generic resource message, the same as in
                        // login.
                        listener.onError(mContext.getResources().getString(R.string.api_default_error));
                    }
                });



    }

}
