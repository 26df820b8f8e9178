/*
 * Application subclass that initialises Firebase on start, exposes a main-thread Handler in
 * applicationHandler, and lazily builds one shared Volley RequestQueue that callers feed through
 * addToRequestQueue.
 */
package com.Seltelin.puf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.google.firebase.FirebaseApp;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * This class is singleton we can get context as well as requestqueue from any activity of
 * application
 */

public class MyApplication extends Application {
    CalligraphyConfig mCalligraphyConfig;
    public static final String TAG = MyApplication.class.getSimpleName();

    /**
     * Bound to the main looper in onCreate, so it stays null until the application has been
     * created.
     */
    public static volatile Handler applicationHandler = null;
    private RequestQueue mRequestQueue;
    private static MyApplication instance;
    private static Context ctx;


    public MyApplication() {

    }

    private MyApplication(Context context) {
        ctx = context;
        AndroidNetworking.initialize(getApplicationContext());
        CalligraphyConfig.initDefault(mCalligraphyConfig);


    }

    /**
     * Returns the instance stored by onCreate; the private constructor runs only if this is called
     * before onCreate has set instance.
     */
    public static synchronized MyApplication getInstance(Context context) {
        if (instance == null) {
            instance = new MyApplication(context);
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        applicationHandler = new Handler(MyApplication.getInstance(this).getMainLooper());
    }

    public RequestQueue getRequestQueue() {
        // Built on first use with the application context; later calls reuse the same queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // An empty or null tag falls back to TAG, so every request carries a tag.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

}
