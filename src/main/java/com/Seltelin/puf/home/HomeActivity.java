/*
 * Runs the home screen: it inflates its layout into BaseActivity's container, fills the news
 * marquee, refreshes the balance, and sets up the fragment pager and banner slider. It then starts
 * background services that load payment modes, and either services or members, chosen by comparing
 * member type with RT level. After permissions are granted it downloads the profile picture.
 * onClearControl asks the server for AEPS parameters, opens the AEPS payment activity with them,
 * and onActivityResult refreshes the balance when that activity returns. onDestroy stops the three
 * services this screen may have started.
 */
package com.Seltelin.puf.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.HomeFragmentPagerAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.base.PicassoImageLoadingService;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.login.LoginActivity;
import com.Seltelin.puf.recharge.UBFragment;
import com.Seltelin.puf.services.MemberListService;
import com.Seltelin.puf.services.PaymentModeService;
import com.Seltelin.puf.services.ServiceListService;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.avontell.pagerindicatorbinder.IndicatorBinder;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import in.co.eko.ekopay.EkoPayActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import ss.com.bannerslider.Slider;

/**
 * Implementing ClearControl makes onClearControl the entry point that fetches AEPS parameters and
 * opens the AEPS screen.
 */
public class HomeActivity extends BaseActivity implements ClearControl {
    private ViewPager pager;
    private Slider slider;
    private Handler handler = new Handler();
    /**
     * Static so the news callbacks can write into it; onCreate must find this view before
     * NewsWebServiceCall runs, or the callback would set text on null.
     */
    static TextView textViewMarqToLeft;
    static AlertDialog toastDialog;
    /**
     * Holds the latest news text; the click handler sets it before starting NewsTickerActivity.
     */
    public static String newsInfo = "";
    /**
     * Starts at 0, so on the first back press 0 + 2000 is never greater than the current time in
     * milliseconds, and the exit toast is shown instead of leaving.
     */
    private long backpresstime;
    /**
     * Arbitrary code that onActivityResult matches to recognise the return from the AEPS activity.
     */
    int AEPS_REQUEST_CODE = 10923;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent and attachToRoot false, then added at index 0 so it becomes
        // the first child of BaseActivity's containerLayout.
        View contentView = inflater.inflate(R.layout.activity_home, null, false);
        containerLayout.addView(contentView, 0);
        pager = (ViewPager) contentView.findViewById(R.id.pager);
        textViewMarqToLeft = (TextView) findViewById(R.id.home_foter);
        // A TextView's marquee scrolls only while the view is selected or focused, so selecting it
        // here starts the ticker without needing focus.
        textViewMarqToLeft.setSelected(true);
        textViewMarqToLeft.setSingleLine(true);
        NewsWebServiceCall(this);
        UpdateBalance();

        textViewMarqToLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (UBFragment.isInternetConnected(HomeActivity.this)) {
                        // A tap fetches the news again; only a status code of 0 stores the text
                        // and replaces this screen with the news ticker, which is why finish()
                        // follows startActivity.
                        new AsynctaskNewsTicker(HomeActivity.this, new callback() {
                            @Override
                            public void run(String result) {
                                if (ResponseString.getStcode() == 0) {
                                    newsInfo = result;
                                    Intent intent = new Intent(HomeActivity.this, NewsTickerActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    finish();
                                }
                            }
                        }).onPreExecute("GetNewsList");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ////////////////////////// KYC notice //////////////////////////////////
        try {
            // Shows the KYC message at most once per home visit: Require is flipped to "1" after
            // the dialog, and onBackPressed resets it to "0" when returning to login, so the next
            // home screen shows it again.
            if (Require.equals("0") && ResponseString.getkycS().equals("0")) {
                ShowErrorDialog(HomeActivity.this, ResponseString.getkycM(), null);
                Require = "1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //////////////////////////// ViewPager Container ///////////////////////////////
        FragmentManager manager = getSupportFragmentManager();
        HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(manager);
        pager.setAdapter(adapter);
        LinearLayout indicator = (LinearLayout) findViewById(R.id.indicator_default);
        // Binds dot drawables to the pager so the selected dot follows the current page;
        // invalidate draws the initial state.
        IndicatorBinder binder = new IndicatorBinder()
                .bind(this, pager, indicator, R.drawable.indicator_selected, R.drawable.indicator_unselected);
        binder.setProgressStyle(false);
        binder.invalidate();


        ////////////////////////////// Slider Container /////////////////////////////////
        Slider.init(new PicassoImageLoadingService(this));
        slider = findViewById(R.id.banner_slider1);
        slider.setIndicatorStyle(2);
        slider.setAdapter(new MainSliderAdapter());
        slider.setSelectedSlide(0);

        ///////////////////////////// Fetch Service ////////////////////////////////
        FetchPaymentMode();
        // For example, member type 3 with RT level 3 fetches the service list, while member type 2
        // with RT level 3 fetches the member list instead.
        if (ResponseString.getMemberType() >= ResponseString.getRTLevel()) {
            FetcheService();
        } else {
            FetcheMember();
        }

        //Runtime Permission
        String[] PERMISSIONS = {
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // The profile picture download waits for onGranted because it writes to external storage;
        // a denial only shows the dialog and skips the download.
        Permissions.check(this/*context*/, PERMISSIONS, "All Permissions are required for better performance", null/*options*/, new PermissionHandler() {
            @Override
            public void onGranted() {
                DownloadProfilePic();
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                ShowErrorDialog(HomeActivity.this,"All Permissions are required for better performance",null);

            }
        });
    }

    /**
     * Unlike the click handler, this callback shows whatever text arrives without checking the
     * status code; nothing runs when there is no network.
     */
    public void NewsWebServiceCall(Context context) {
        try {
            if (isNetworkConnected()) {
                new AsynctaskNewsTicker(this, new callback() {
                    @Override
                    public void run(String result) {
                        newsInfo = result;
                        textViewMarqToLeft.setText(newsInfo);
                    }
                }).onPreExecute("GetNewsList");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void DownloadProfilePic() {
        // Builds the name from the member id, so member 1234 gives "p1234.png" on the server and
        // on disk.
        String fileName = "p" + ResponseString.getMemberId() + ".png";
        String url = "https://www.recharge-host.example/mRechargeWSA//Images/ProfileImage/" + fileName;
        File path;
        // Falls back to the data directory when external storage is unavailable; either way the
        // file goes into a "SwiftPay" folder below it.
        if (checkExternalStorage()) {
            path = Environment.getExternalStorageDirectory();
        } else {
            path = Environment.getDataDirectory();
        }
        final String dirPath = path.getAbsoluteFile() + "/SwiftPay";
        final String fileName_new = fileName;
        Rx2AndroidNetworking.download(url, dirPath, fileName_new)
                .setTag("downloadTest")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                    }
                })
                .startDownload(new DownloadListener() {
                    // On success the new file is announced and UpdateProfilePic reloads it;
                    // onError is empty, so a failed download leaves the current picture in place.
                    @Override
                    public void onDownloadComplete() {
                        Toast.makeText(HomeActivity.this, "Download Complete", Toast.LENGTH_LONG).show();
                        UpdateProfilePic();
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }

    public void FetcheService() {
        Intent i4 = new Intent(this, ServiceListService.class);
        startService(i4);
    }

    public void FetcheMember() {
        Intent i1 = new Intent(this, MemberListService.class);
        startService(i1);
    }

    public void FetchPaymentMode() {
        AsyncPaymentModeList asyncPaymentModelList = new AsyncPaymentModeList();
        asyncPaymentModelList.execute();
    }

    /**
     * Needs a live connection; otherwise it shows the no-internet dialog and returns before the
     * loader appears.
     */
    @Override
    public void onClearControl() {
        if (!isNetworkConnected()) {
            ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
            return;
        }
        showLoading();
        // The XML request carries the stored mobile number and SMS password, then CommonUtils
        // wraps it in a SOAP envelope for the AEPSParameter method.
        String request = "<MRREQ><REQTYPE>AEP</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD></MRREQ>";
        String RequestWebAuthentication = CommonUtils.soapRequestdata(request, "AEPSParameter");
        AndroidNetworking.post("https://www.recharge-host.example/mRechargeWSA/OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(RequestWebAuthentication.getBytes())     //which is in the form of byte array.
                .setTag("AEPSParameter")
                .setPriority(Priority.HIGH) //Setting the priority
                .build().
                getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String result) {
                        if (!result.isEmpty()) {
                            try {
                                // The JSON sits inside the SOAP reply, so the text from the first
                                // '{' to the last '}' is cut out; if no '{' exists, indexOf gives
                                // -1, substring throws, and the catch shows the generic error
                                // dialog.
                                int startIndex = result.indexOf("{");
                                int endIndex = result.lastIndexOf("}");
                                String sResult = result.substring(startIndex, endIndex + 1);
                                JSONObject objMrresp = new JSONObject(sResult).getJSONObject("MRRESP");
                                int STCode = objMrresp.getInt("STCODE");
                                // A code of 0 means STMSG is an object with the AEPS keys, each
                                // copied into a bundle entry; any other code means STMSG is a
                                // plain message shown in the dialog.
                                if (STCode == 0) {
                                    hideLoading();
                                    JSONObject objStmsg = objMrresp.getJSONObject("STMSG");
                                    Intent androidLoginIntent = new Intent(HomeActivity.this/*activity*/, EkoPayActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("environment", "production"); //Production : production or staging.
                                    bundle.putString("product", "aeps");
                                    bundle.putString("secret_key_timestamp", objStmsg.getString("SKT"));
                                    bundle.putString("secret_key", objStmsg.getString("SK"));
                                    bundle.putString("developer_key", objStmsg.getString("DK"));
                                    bundle.putString("initiator_id", objStmsg.getString("IID"));
                                    bundle.putString("callback_url", objStmsg.getString("ACBU"));
                                    bundle.putString("user_code", objStmsg.getString("UC"));
                                    bundle.putString("initiator_logo_url", objStmsg.getString("ILU"));
                                    bundle.putString("partner_name", objStmsg.getString("SN"));
                                    bundle.putString("language", objStmsg.getString("LNG"));
                                    androidLoginIntent.putExtras(bundle);
                                    startActivityForResult(androidLoginIntent, AEPS_REQUEST_CODE);
                                } else {
                                    ShowErrorDialog(HomeActivity.this/*activity*/, objMrresp.getString("STMSG"), null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowErrorDialog(HomeActivity.this/*activity*/, "Error Occured, Please try again later", null);
                            }

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A non-zero code means the server replied, so its body is logged as well;
                        // a zero code means no response was received and only the detail is
                        // logged.
                        if (anError.getErrorCode() != 0) {
                            Log.d("AppLog", "onError errorCode : " + anError.getErrorCode());
                            Log.d("AppLog", "onError errorBody : " + anError.getErrorBody());
                            Log.d("AppLog", "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            Log.d("AppLog", "onError errorDetail : " + anError.getErrorDetail());
                        }
                        ShowErrorDialog(HomeActivity.this/*activity*/, "Error Occured, Please try again later", null);
                    }
                });


    }

    @Override
    protected void onDestroy() {
        // Stops all three services this screen may start, including ones that were never started
        // on this path.
        Intent i = new Intent(this, ServiceListService.class);
        stopService(i);
        Intent i1 = new Intent(this, MemberListService.class);
        stopService(i1);
        Intent i3 = new Intent(this, PaymentModeService.class);
        stopService(i3);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise a second press within 2000 ms exits: with a
        // first press at t=10000 and a second at t=11500, 12000 > 11500 holds, so the activity
        // finishes, opens LoginActivity and resets Require.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (backpresstime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
            Require = "0";
        } else {
            Toast.makeText(getBaseContext(), "Please Press Back Again To Exit", Toast.LENGTH_SHORT).show();
            backpresstime = System.currentTimeMillis();
        }
    }

    /**
     * Runs the Room query on a background thread and returns true when the payment mode table has
     * no rows; onPostExecute then runs on the main thread and starts PaymentModeService only in
     * that case.
     */
    private class AsyncPaymentModeList extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... arg0) {
            return DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .paymentmodeModel()
                    .getAll().size() <= 0;
        }

        @Override
        protected void onPostExecute(Boolean isEmpty) {
            if (isEmpty) {
                Intent iCoe = new Intent(HomeActivity.this, PaymentModeService.class);
                startService(iCoe);
            }
        }
    }

    /**
     * Takes an Activity as its context: the cast for isFinishing then succeeds and the dialog
     * shows unless the activity is closing. If the cast throws, the exception is caught and no
     * dialog appears, though the new dialog is still stored in Constants.
     */
    public static void showProgressDialog(Context context) {
        try {
            Constants.pleaseWaitDialog = new ProgressDialog(context);
            Constants.pleaseWaitDialog.setMessage(context.getResources().getString(R.string.waitMsg));
            Constants.pleaseWaitDialog.setTitle("RechargeApp");
            Constants.pleaseWaitDialog.setIndeterminate(true);
            Constants.pleaseWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Constants.pleaseWaitDialog.setCancelable(false);
            if (!Constants.pleaseWaitDialog.isShowing()) {
                if (!((Activity) context).isFinishing()) {
                    Constants.pleaseWaitDialog.show();
                }
            }
        } catch (ClassCastException cc) {
            cc.printStackTrace();
        }
    }

    /**
     * Checks for null and for a showing dialog, so it can be called whether or not
     * showProgressDialog ran before.
     */
    public static void closeProgressDialog() {
        if (Constants.pleaseWaitDialog != null && Constants.pleaseWaitDialog.isShowing())
            Constants.pleaseWaitDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result for the AEPS request ends with GetLatestBalance, so the balance is refreshed
        // whether the payment finished or was cancelled. A cancel that comes back with an empty or
        // missing result text also shows the blank response toast.
        if (requestCode == AEPS_REQUEST_CODE){
            if (resultCode == RESULT_OK){
                String response = data.getStringExtra("result");
            }else if (resultCode == RESULT_CANCELED && data != null){
                String result = data.getStringExtra("result");
                if (result == null || result.equalsIgnoreCase("")){
                    Toast.makeText(this, "response is blank", Toast.LENGTH_LONG).show();
                }
            }
            GetLatestBalance();
        }
    }
}
