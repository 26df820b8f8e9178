/*
 * Loads a remote page in a WebView using login details fetched from the service. It sends a SOAP
 * request with the stored mobile number and SMS password, reads a URL, username, password and
 * agent id from the reply, and POSTs them as a form body to that URL. initmWebView configures the
 * view before postUrl is called, and from then on the shared loading indicator follows each page
 * start and finish.
 */
package com.Seltelin.puf;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.net.URLEncoder;

import org.json.JSONObject;

public class Insurance extends BaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);


        webView = (WebView) findViewById(R.id.web_view);
        // The request is sent right after setContentView, so webView must be looked up first.
        GetEasyPolicy();


    }

    private void GetEasyPolicy() {
        try {

            String parms = "<MRREQ><REQTYPE>GEP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";

            String msg = CommonUtils.soapRequestdata(parms, "GetEasyPolicy");


            Rx2AndroidNetworking.post("https://www.recharge-gateway.example/mRechargeWSA/OtherService.asmx").setContentType("application/soap+xml").addByteBody(msg.getBytes()).setTag("GetEasyPolicy").setPriority(Priority.HIGH).build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // An empty reply is ignored, with no dialog and no page loaded.
                            if (!response.isEmpty()) {
                                try {
                                    // Only the text from the first '{' to the last '}' is parsed,
                                    // which drops the surrounding SOAP wrapper.
                                    JSONObject obj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    obj = obj.getJSONObject("MRRESP");
                                    int status = obj.getInt("STCODE");
                                    if (status == 0) {
                                        // STMSG must be an object here with APIURL, APIUSERNAME,
                                        // APIPASSWORD and APIAGENTID; a missing key throws into
                                        // the catch, which only prints the trace.
                                        JSONObject json = obj.getJSONObject("STMSG");
                                        initmWebView();
                                        // Each value is URL-encoded as UTF-8 so the body is a
                                        // valid form; for example, a password "a&b" becomes
                                        // "a%26b" and cannot split into an extra field.
                                        String postData = "username=" +
                                                URLEncoder.encode(json.getString("APIUSERNAME"), "UTF-8") + "&password=" +
                                                URLEncoder.encode(json.getString("APIPASSWORD"), "UTF-8") +
                                                "&agentId=" +
                                                URLEncoder.encode(json.getString("APIAGENTID"), "UTF-8");
                                        // After encoding the string is pure ASCII, so getBytes
                                        // gives the same bytes under any default charset.
                                        webView.postUrl(json.getString("APIURL"), postData.getBytes());
                                    } else {
                                        ShowErrorDialog(Insurance.this, obj.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Only transport-level failures reach here; a reply with a nonzero
                            // STCODE shows its own STMSG above.
                            ShowErrorDialog(Insurance.this, getResources().getString(R.string.api_default_error), null);
                        }
                    });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns on JavaScript and keeps every link inside this WebView instead of handing it to
     * another app; the loading indicator is shown when each page starts and hidden when it
     * finishes.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initmWebView() {
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            // Loading the URL here and returning true keeps navigation inside this view.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only calls the default handler, so load errors produce no dialog and rely on
                // onPageFinished to hide the indicator.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

}
