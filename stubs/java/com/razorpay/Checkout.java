// Stand-in for Razorpay Checkout (com.razorpay:checkout is served, but its checkout cannot run under
// Robolectric: its classes fail to initialise). Razorpay is a billing service: here open() always
// answers the activity's PaymentResultWithDataListener "not paid" (onPaymentError PAYMENT_CANCELED),
// as the checkout does when its page is closed unpaid; only test code may answer paid, by calling
// onPaymentSuccess itself. Only the members this app calls.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;

    public static void preload(Context context) {
    }

    public void setKeyID(String keyId) {
    }

    public void open(final Activity activity, JSONObject options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((PaymentResultWithDataListener) activity).onPaymentError(PAYMENT_CANCELED, "Payment Cancelled", new PaymentData());
            }
        });
    }

    public static void clearUserData(Context context) {
    }
}
