// Stand-in for Fast Android Networking (not served here): real HTTP with OkHttp; only the members this app calls.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {
    private AndroidNetworking() {}

    // Nothing to set up: the shared OkHttpClient is created on first use.
    public static void initialize(Context context) {}

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
