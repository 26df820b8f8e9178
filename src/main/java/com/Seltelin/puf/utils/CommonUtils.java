/*
 * Holds two static helpers: a progress dialog the user cannot dismiss, and the wrapping of an
 * MRREQ XML string into a SOAP 1.2 envelope for a named service method.
 */
package com.Seltelin.puf.utils;

import android.app.ProgressDialog;
import android.content.Context;

public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * The dialog is already showing on return and ignores back presses and outside taps, so the
     * caller must keep it and dismiss it.
     */
    public static ProgressDialog showLoadingDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }

    public static String soapRequestdata(String mrreq, String methodName) {
        // & is replaced first so the & of each later &lt; or &gt; is not escaped again. For
        // example "<A>x</A>" becomes "&lt;A&gt;x&lt;/A&gt;", so the request travels as the text of
        // sRequest, not as child elements. An existing "&amp;" becomes "&amp;amp;", which an XML
        // parser reads back as "&amp;".
        String sRequest = mrreq.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap12:Body>"
                + "<" + methodName + " xmlns=\"http://tempuri.org/\">"
                + "<sRequest>" + sRequest + "</sRequest>"
                + "</" + methodName + ">"
                + "</soap12:Body>"
                + "</soap12:Envelope>";
    }
}
