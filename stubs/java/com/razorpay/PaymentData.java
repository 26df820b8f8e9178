// Stand-in for Razorpay's PaymentData (see Checkout): the payment's reply; empty unless a test makes one.
package com.razorpay;

import org.json.JSONObject;

public class PaymentData {
    public JSONObject getData() {
        return new JSONObject();
    }
}
