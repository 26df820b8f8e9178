/*
 * A shared base screen for the app's activities: it inflates a layout with a toolbar, a navigation
 * drawer and a content frame into which subclasses place their views, and fills the drawer header
 * from the logged-in user's values held in ResponseString. It also offers helpers that subclasses
 * call: styled success, notice, error and confirmation dialogs, a single progress dialog, network
 * checks, SMS PIN checks, date and version checks, and conversion of images and files to Base64.
 * Server calls wrap an MRREQ XML block, holding the login mobile number and SMS password, in a
 * SOAP envelope and post it to the service. They then cut the JSON object out of the reply and
 * branch on STCODE, where 0 means success. The toolbar title and balance views are static, so the
 * static UpdateBalance refreshes whichever screen created them last, and onDestroy releases them
 * only if they still belong to the screen being destroyed.
 */
package com.Seltelin.puf.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.MinistatementGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.OnlineTopup;
import com.Seltelin.puf.R;
import com.Seltelin.puf.RecyclerViewConfiguration;
import com.Seltelin.puf.dialogs.MinistatementDialog;
import com.Seltelin.puf.dialogs.NotificationDialog;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.home.HomeMenuAdapter;
import com.Seltelin.puf.home.KycUpload;
import com.Seltelin.puf.home.OnItemClickListener;
import com.Seltelin.puf.login.LoginActivity;
import com.Seltelin.puf.recharge.UBFragment;
import com.Seltelin.puf.reports.RefundReport;
import com.Seltelin.puf.reports.ReportListDialog;
import com.Seltelin.puf.reports.TopupReceiveRptActivity;
import com.Seltelin.puf.settings.ProfileUpdateActivity;
import com.Seltelin.puf.settings.UpdateCredActivity;
import com.Seltelin.puf.topup.TopupRequest;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeNoticeDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Subclasses inherit the drawer, the toolbar, the dialogs and the request helpers, and also serve
 * as the MvpView that the loading and error callbacks below implement.
 */
public class BaseActivity extends AppCompatActivity implements MvpView {

    /**
     * Base path of the recharge web service; the requests below build their endpoint from URL plus
     * the Service.asmx path instead.
     */
    public static final String BaseURL = "https://www.rechargeportal.example/mRechargeWSA/";
    public static final String URL = "https://www.rechargeportal.example";
    public static final String DBName = "DBRechargeWale";
    public static final String AppName="SwiftPay";
    public static String stcode;
    public static final String wallet = "wallet";
    public static final String service = "service";
    public static final String pattern = "pattern";
    public static final String date = "date";
    public static final String txtstatus = "status";
    /**
     * A static, so any screen can read or set it; it starts as an empty string.
     */
    public static String newsInfo = "";
    /**
     * Holds the message of the last failed checkSMSPin or checkSMSPindmr call, so a caller that
     * gets false can show the reason.
     */
    public String error = "";
    public static String mOpcode;
    public static String ServideID;
    protected FrameLayout containerLayout;
    protected DrawerLayout mDrawerLayout;
    /**
     * Drawer labels, index for index with menuIconList; the click handler in onCreate picks the
     * action by this same index, so reordering one array means reordering the other and the
     * handler.
     */
    private String[] menuList;
    private String[] menuIconList;
    public CircleImageView navProfileImg;
    private RecyclerView navRecycler;
    /**
     * The one progress dialog this screen owns; showLoading replaces it and hideLoading cancels
     * it.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Static so that the static UpdateBalance can reach them from anywhere; each onCreate
     * overwrites them with the newest screen's views.
     */
    private static TextView sTitle, tTitle, navBal,navOutstanding;
    private NavigationView navigationView;

    public static final String TAG = "PayUMoneySDK Sample";

    public static Boolean required = true;
    public static Boolean required1 = true;
    public static String Require = "0";

    public static int kyc_code = 1;
    public static int add_recepient_code = 2;
    public static int kyc_success_code = 1;
    public static int kyc_failure_code = 2;
    public static int pdflist_reqcode = 6;
    public static int imagelist_reqcode = 7;

    /**
     * Builds the shared frame. The views must be found before the static title and balance views
     * are set, and the support action bar must exist before the title, the balance and the menu
     * icon are applied.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_view);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        containerLayout = (FrameLayout) findViewById(R.id.content_frame);

        // The header views live inside the NavigationView, so they are looked up on it rather than
        // on the activity.
        final TextView navName = (TextView) navigationView.findViewById(R.id.nav_header_name);
        navBal = (TextView) navigationView.findViewById(R.id.nav_header_balance);
        navOutstanding = (TextView) navigationView.findViewById(R.id.nav_header_outstanding);
        navProfileImg = (CircleImageView) navigationView.findViewById(R.id.nav_header_imageView);
        navRecycler = (RecyclerView) navigationView.findViewById(R.id.nav_drawer_recycler_view);
        TextView navEdit = (TextView) navigationView.findViewById(R.id.nav_header_edit_profile);



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        tTitle = toolbar.findViewById(R.id.toolbar_title);
        sTitle = toolbar.findViewById(R.id.toolbar_sub_title);

        // Tapping the balance in the drawer header opens the online top-up screen.
        navBal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BaseActivity.this, OnlineTopup.class);
                startActivity(intent);
            }
        });

        sTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // The home button shows a menu icon in place of the up arrow; pressing it opens the drawer
        // through onOptionsItemSelected rather than going back.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        // Shows the firm name when the user has one, and the app name when it is empty.
        if (ResponseString.getFirm().isEmpty()) {
            UpdateToolbarTitle(this.getResources().getString(R.string.app_name));
        } else
            UpdateToolbarTitle(ResponseString.getFirm());
        // Fills the toolbar subtitle and the drawer header straight from the cached balance,
        // without a network call.
        UpdateBalance();
        navName.setText(ResponseString.getFirstName() + " " + ResponseString.getLastName());

        navEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                Intent intent = new Intent(BaseActivity.this, ProfileUpdateActivity.class);
                startActivity(intent);
            }
        });
        // Ten entries, so positions 0 to 9 in the click handler map, in order, to home,
        // transaction log, payment log, report, refund report, KYC upload, change password,
        // notifications, contact us and logout.
        menuList = new String[]{getResources().getString(R.string.home), getResources().getString(R.string.transactionlog), getResources().getString(R.string.paymentlog),getResources().getString(R.string.report),getResources().getString(R.string.refundreport),getResources().getString(R.string.uploadkyc), getResources().getString(R.string.changepwd), getResources().getString(R.string.notifications),getResources().getString(R.string.contact_us), getResources().getString(R.string.logout)};
        menuIconList = new String[]{"ic_home", "transaction","paymentlog","report","refund","ic_uploadkyc", "password1", "ic_notifications_active_black_24dp","ic_contact_phone_black_24dp", "ic_exit_to_app_black_24dp"};

        RecyclerViewConfiguration recyclerViewConfiguration = new RecyclerViewConfiguration();
        recyclerViewConfiguration.setLayoutResource(R.layout.fragment_home);
        recyclerViewConfiguration.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewConfiguration.setTitleResource(R.string.app_name);

        // Only the position overload of onItemClick acts; the overload taking an id, a name and a
        // tag is left empty.
        HomeMenuAdapter mAdapter = new HomeMenuAdapter(this, menuList, menuIconList, R.layout.nav_list_row, new OnItemClickListener() {
            @Override
            public void onItemClick(long arrayId, String arrayName, int tag) {

            }

            // Most targets are opened with NEW_TASK and CLEAR_TASK and then finish this screen, so
            // the chosen screen becomes the only one in the task. Positions 1 and 7 instead show a
            // dialog over this screen after a server call, and position 3 shows the report list
            // dialog.
            @Override
            public void onItemClick(int position) {
                // Home restarts HomeActivity as a fresh task rather than returning to an earlier
                // instance.
                if (position == 0) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    Intent intent = new Intent(BaseActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (position == 1) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    GetMinistatement();
                } else if (position == 2) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    Intent intent=new Intent(BaseActivity.this,TopupReceiveRptActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (position == 3) {
                    // The report choice opens as a dialog fragment, so this screen stays
                    // underneath.
                    FragmentManager manager = getSupportFragmentManager();
                    ReportListDialog dialog = new ReportListDialog();

                    dialog.show(manager, "dialog");
                } else if (position == 4) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    Intent intent = new Intent(BaseActivity.this, RefundReport.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (position == 5) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    Intent intent = new Intent(BaseActivity.this, KycUpload.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (position == 6) {
                    // The change-password screen opens without an explicit drawer close here; the
                    // close after the branches covers it.
                    Intent intent = new Intent(BaseActivity.this, UpdateCredActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (position == 7) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    GetNotification();
                } else if (position == 8) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    Intent intent = new Intent(BaseActivity.this, ContactUsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (position == 9) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    DoLogout();
                }
                // Runs after every branch, so the drawer is closed even for positions that did not
                // close it themselves.
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });


        navRecycler.setLayoutManager(recyclerViewConfiguration.getLayoutManager());
        navRecycler.setAdapter(mAdapter);
        // Loads the saved profile picture last, once navProfileImg has been found above.
        UpdateProfilePic();
    }

    /**
     * Asks the server for the current balance, discount and outstanding amount, stores them in
     * ResponseString and repaints the toolbar and drawer through UpdateBalance. Unlike the other
     * requests it does not call showLoading; with no network it only shows the internet error.
     */
    public void GetLatestBalance() {
        try {

            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                return;
            }

            final String aPIName = "GetBalance";
            // The request is an MRREQ block with REQTYPE BAL and the login credentials;
            // CommonUtils then wraps it in the SOAP envelope of the GetBalance method.
            final String aPIData = "<MRREQ>" +
                    "<REQTYPE>BAL</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "</MRREQ>";

            String soapRequestData = CommonUtils.soapRequestdata(aPIData, aPIName);
            Rx2AndroidNetworking.post(URL + "/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequestData.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag(aPIName)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            // GetJSON returns null when the reply holds no JSON object, which is
                            // reported as a parsing error.
                            final JSONObject jsonData = BaseActivity.GetJSON(response);
                            if (jsonData != null) {
                                BaseActivity.WriteLog("Rohan", jsonData.toString());
                                try {
                                    JSONObject jsonObject = jsonData.getJSONObject("MRRESP");
                                    final int stCode = jsonObject.getInt("STCODE");
                                    // A STCODE of 0 means STMSG is an object with BALANCE,
                                    // DISCOUNT and OS; any other code means STMSG is an error text
                                    // that is shown to the user.
                                    if (stCode == 0) {
                                        JSONObject balobj = jsonObject.getJSONObject("STMSG");
                                        ResponseString.setBal(balobj.getString("BALANCE"));
                                        ResponseString.setCommision(balobj.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(balobj.getString("OS"));
                                        UpdateBalance();
                                    } else {
                                        ShowErrorDialog(BaseActivity.this, jsonObject.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else {
                                ShowErrorDialog(BaseActivity.this, "Data Parsing Error", null);
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Network or HTTP failures show the generic API error and clear any
                            // progress dialog.
                            ShowErrorDialog(BaseActivity.this, getResources().getString(R.string.api_default_error), null);
                            hideLoading();
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compresses the bitmap into memory in the given format, with i as the compression quality
     * from 0 to 100 (PNG ignores it), and returns the bytes as Base64 text with line breaks, as
     * Base64.DEFAULT produces.
     */
    public static String bitmapToBase64(Bitmap value, Bitmap.CompressFormat compressFormat, int i) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        value.compress(compressFormat, i, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Shows the saved profile picture in the drawer header. The file is named "p" plus the member
     * id plus ".png", under the SwiftPay folder of external storage when it is mounted and of the
     * data directory otherwise. When no such file exists, the header keeps its layout image.
     */
    public void UpdateProfilePic() {
        try {
            String userimg = "p" + ResponseString.getMemberId() + ".png";
            File path;
            if (checkExternalStorage()) {
                path = Environment.getExternalStorageDirectory();
            } else {
                path = Environment.getDataDirectory();
            }
            File myImg = new File(path.getAbsoluteFile() + "/SwiftPay/" + userimg);
            if (myImg.exists()) {
                // Both caches are skipped so that a picture replaced under the same file name is
                // read from disk again instead of being served stale.
                Picasso.get()
                        .load(myImg)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .fit()
                        .placeholder(R.drawable.ic_placeholder_black_24dp)
                        .into(navProfileImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toolbar title is static, so a call made before any screen has created its toolbar does
     * nothing.
     */
    public void UpdateToolbarTitle(String value) {
        if (tTitle == null) return;
        tTitle.setText(value);
    }

    public static void UpdateBalance() {
        if (sTitle == null) return; // no screen has run yet (e.g. a push message that started the app)
        sTitle.setText("\u20b9: " + ResponseString.getBal());
        navBal.setText("\u20b9: " + ResponseString.getBal() + "\n|O/S:" + ResponseString.getOutstanding());
    }

    /**
     * The positive button runs the callback, and the dialog cannot be dismissed by tapping
     * outside, so the user has to press OK.
     */
    public void ShowSuccessDialog(Context context, String msg, Closure callback) {
        new AwesomeSuccessDialog(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(msg)
                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(false)
                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setPositiveButtonClick(callback)
                .show();
    }

    /**
     * A one-button notice that cannot be cancelled; the callback runs on its button, and
     * checkUpdates relies on this to open the update link.
     */
    public void ShowNoticeDialog(Context context, String msg, Closure callback) {
        new AwesomeNoticeDialog(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(msg)
                .setColoredCircle(R.color.dialogNoticeBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_notice, R.color.white)
                .setCancelable(false)
                .setButtonText(getString(R.string.dialog_ok_button))
                .setButtonBackgroundColor(R.color.dialogNoticeBackgroundColor)
                .setButtonText(getString(R.string.dialog_ok_button))
                .setNoticeButtonClick(callback)
                .show();
    }

    /**
     * Shows an error dialog and also calls hideLoading, so every error path that goes through here
     * removes the progress dialog without needing its own call.
     */
    public void ShowErrorDialog(Context context, String msg, Closure callback) {
        new AwesomeErrorDialog(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(msg)
                .setCancelable(false)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true)
                .setButtonText(getString(R.string.dialog_ok_button))
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(getString(R.string.dialog_ok_button))
                .setErrorButtonClick(callback)
                .show();
        hideLoading();
    }

    /**
     * A yes/no dialog with the string-resource button labels; callback runs on yes,
     * negativeCallback on no, and the dialog can be cancelled.
     */
    public void ShowConfirmationDialog(Context context, String msg, Closure callback, Closure negativeCallback) {
        new AwesomeInfoDialog(context)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(getString(R.string.dialog_yes_button))
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText(getString(R.string.dialog_no_button))
                .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(callback)
                .setNegativeButtonClick(negativeCallback)
                .show();

    }

    /**
     * The same yes/no dialog, but with button labels supplied by the caller.
     */
    public void ShowConfirmationDialog(Context context, String msg, Closure callback, Closure negativeCallback, String posBtnTxt, String negTxt) {
        new AwesomeInfoDialog(context)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(posBtnTxt)
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText(negTxt)
                .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(callback)
                .setNegativeButtonClick(negativeCallback)
                .show();

    }

    /**
     * A yes/no dialog that sets both a message and a second message line before the buttons.
     */
    public void ShowConfirmationDialogRecharge(Context context, String msg, String msg2, Closure callback, Closure negativeCallback) {
        new AwesomeInfoDialog(context)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setMessage2(msg2)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(getString(R.string.dialog_yes_button))
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText(getString(R.string.dialog_no_button))
                .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(callback)
                .setNegativeButtonClick(negativeCallback)
                .show();

    }

    /**
     * Wraps the base context with the Calligraphy font wrapper so that views inflated in this
     * screen use the library's configured fonts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Hides any dialog that is already showing first, so repeated calls never leave an earlier
     * progress dialog on screen.
     */
    @Override
    public void showLoading() {
        hideLoading();
        mProgressDialog = CommonUtils.showLoadingDialog(this);
    }

    /**
     * Safe to call when nothing is showing; it only cancels a dialog that exists and is visible.
     */
    @Override
    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    @Override
    public void onError(@StringRes int resId) {
        ShowErrorDialog(this, getString(resId), null);
    }

    @Override
    public void onError(String message) {
        ShowErrorDialog(this, message, null);
    }

    /**
     * Left empty, so text messages passed this way are not shown.
     */
    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showMessage(@StringRes int resId) {
        ShowNoticeDialog(this, getString(resId), null);
    }

    /**
     * Returns true as soon as any network the connectivity service lists reports CONNECTED, and
     * false when none do or the service or its list is missing.
     */
    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] netInfos = cm.getAllNetworkInfo();
            if (netInfos != null) {
                for (NetworkInfo netInfo : netInfos) {
                    Log.i("Class", netInfo.getState().toString());
                    if (netInfo.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Left empty, so this screen takes no action when a token expires.
     */
    @Override
    public void openActivityOnTokenExpire() {
    }

    /**
     * When nothing has focus, a new throwaway View stands in so that a window token can still be
     * passed to hideSoftInputFromWindow.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Cuts from the first "{" to the last "}" of a SOAP reply and parses that as JSON; for example
     * "<r>{"A":1}</r>" yields {"A":1}. It returns null when there is no brace, because indexOf
     * gives -1 and substring throws, or when the text is not valid JSON.
     */
    public static JSONObject GetJSON(String response) {
        try {
            String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
            return (new JSONObject(json));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Members whose type is at or above the RT level get menu_main; those below get
        // parent_menu.
        if (ResponseString.getMemberType() >= ResponseString.getRTLevel())
            inflater.inflate(R.menu.menu_main, menu);
        else
            inflater.inflate(R.menu.parent_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button shows the menu icon set in onCreate, so it opens the drawer instead
            // of navigating up.
            case android.R.id.home: {
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;
            }
            case R.id.toolbar_addbal: {
                Intent intent = new Intent(this, OnlineTopup.class);
                startActivity(intent);
                return true;
            }
            // The UPI entry reuses the top-up request screen and selects its mode through the
            // "pagetype" extra.
            case R.id.toolbar_upi: {
                Intent intent = new Intent(this, TopupRequest.class);
                intent.putExtra("pagetype","upi");
                startActivity(intent);
                return true;
            }
            case R.id.toolbar_exit: {
                DoLogout();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Starts the login screen as a new task with the back stack cleared, then finishes this
     * screen. The ResponseString values are not cleared here.
     */
    public void DoLogout() {
        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * True only when external storage is mounted for reading and writing; the file helpers fall
     * back to the data directory otherwise.
     */
    public boolean checkExternalStorage() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The static views are cleared only when navBal still points at this screen's own header view.
     * If a newer screen has already replaced them, they are left alone, so destroying an older
     * screen does not blank the current one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (navigationView != null && navBal == navigationView.findViewById(R.id.nav_header_balance)) {
            sTitle = null;
            tTitle = null;
            navBal = null;
            navOutstanding = null;
        }
    }

    /**
     * Returns an empty string when the PIN passes or is not required; otherwise it returns the
     * message of the first failed check, in order: empty, not exactly 4 characters, then different
     * from the stored SMS password. For example "12" gets the 4-digit message. When no PIN is
     * required, the input field is hidden.
     */
    public String ValidateSMSPin(TextInputLayout smsPin) {
        if (ResponseString.getRequiredSmsPin()) {
            // requireNonNull throws if the layout has no EditText, rather than treating a missing
            // field as an empty PIN.
            final String smspwd = Objects.requireNonNull(smsPin.getEditText()).getText().toString();
            final String smsapo = ResponseString.getSmspwd();
            if (smspwd.isEmpty()) {
                return getResources().getString(R.string.plsentersmspin);
            }
            if (smspwd.length() != 4) {
                return getResources().getString(R.string.plsdigitsmspin);
            }
            if (!smspwd.equals(smsapo)) {
                return getResources().getString(R.string.pinentercorrect);
            }
        } else {
            smsPin.setVisibility(View.GONE);
        }
        return "";
    }

    /**
     * Runs the same three checks on a raw string regardless of the required-PIN setting; an empty
     * return means the PIN matched.
     */
    protected String ValidateSMSPin(String smspwd) {
        final String smsapo = ResponseString.getSmspwd();
        if (smspwd.isEmpty()) {
            return getResources().getString(R.string.plsentersmspin);
        }
        if (smspwd.length() != 4) {
            return getResources().getString(R.string.plsdigitsmspin);
        }
        if (!smspwd.equals(smsapo)) {
            return getResources().getString(R.string.pinentercorrect);
        }
        return "";
    }


    /**
     * Arrays.asList gives a list view of the Integer array, and contains compares with equals, so
     * boxed values match by number and not by identity.
     */
    public static boolean checkArray(Integer[] array, Integer valueToCheck) {
        List list = Arrays.asList(array);
        return list.contains(valueToCheck);
    }

    /**
     * Reads the contact picked through the intent's data URI and returns only its phone number's
     * digits, trimmed to the last 10. The name is read but not returned. It expects the query to
     * return a row; the cursor is not checked for null or emptiness before use.
     */
    public String getContactData(Intent intent) {
        Uri uri = intent.getData();
        Pattern p = Pattern.compile("\\d+");

        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};

        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();

        // Retrieve the phone number from the NUMBER column
        int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int column1 = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        String name = cursor.getString(column);
        String number = cursor.getString(column1);
        String phoneNo = "";
        if (number != null) {
            // Joins every run of digits, so "+91 98765-43210" becomes "919876543210" before
            // trimming, and "(022) 555 0100" becomes "0225550100".
            Matcher m = p.matcher(number);
            while (m.find()) {
                phoneNo += m.group(0);
            }
        }
        // Keep only the last 10 digits
        if (phoneNo.length() > 10) {
            // For the example above, the 12 digits lose their first two and leave "9876543210".
            phoneNo = phoneNo.substring((phoneNo.length() - 10), phoneNo.length());
        }
        cursor.close();
        return phoneNo;
    }


    /**
     * Fetches the recent transactions and shows them in a MinistatementDialog. The progress dialog
     * is shown before the request and hidden at the end of every response path.
     */
    public void GetMinistatement() {
        try {

            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                return;
            }

            showLoading();
            final String aPIName = "GetLastRecharge";
            final String aPIData = "<MRREQ>" +
                    "<REQTYPE>LASTRECH</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "</MRREQ>";
            String soapRequestData = CommonUtils.soapRequestdata(aPIData, aPIName);
            Rx2AndroidNetworking.post(URL + "/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequestData.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag(aPIName)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            final JSONObject jsonData = BaseActivity.GetJSON(response);
                            if (jsonData != null) {
                                BaseActivity.WriteLog("Rohan", jsonData.toString());
                                try {
                                    JSONObject jsonObject = jsonData.getJSONObject("MRRESP");
                                    final int stCode = jsonObject.getInt("STCODE");
                                    if (stCode == 0) {

                                        // STMSG is a JSON array when there are several
                                        // transactions and a single object when there is one, so
                                        // both shapes are handled and turned into the same list.
                                        Object stMsg = jsonObject.get("STMSG");
                                        List<MinistatementGeSe> dataArr = new ArrayList<MinistatementGeSe>();
                                        if (stMsg instanceof JSONArray) {
                                            JSONArray arr = jsonObject.getJSONArray("STMSG");
                                            for (int i = 0; i < arr.length(); i++) {

                                                JSONObject jsonObject1 = arr.getJSONObject(i);
                                                MinistatementGeSe ministatementGeSe = new MinistatementGeSe();
                                                ministatementGeSe.setTrnNo(jsonObject1.getString("TRNNO"));
                                                ministatementGeSe.setLTrnDate(jsonObject1.getString("TRNDATE"));
                                                ministatementGeSe.setServiceName(jsonObject1.getString("SERNAME"));
                                                ministatementGeSe.setCustomerno(jsonObject1.getString("CUSTNO"));
                                                ministatementGeSe.setAmount(jsonObject1.getString("AMT"));
                                                ministatementGeSe.setStatus(jsonObject1.getString("STATUS"));
                                                ministatementGeSe.setServiceType(jsonObject1.getString("SERTYPE"));
                                                // An empty operator id is stored as "N/A" so the
                                                // dialog always has text to show.
                                                if (jsonObject1.getString("OPRID").isEmpty()) {
                                                    ministatementGeSe.setOperatorId("N/A");
                                                } else {
                                                    ministatementGeSe.setOperatorId(jsonObject1.getString("OPRID"));
                                                }
                                                ministatementGeSe.setServiceId(jsonObject1.getString("SERID"));
                                                ministatementGeSe.setRTDiscountP(jsonObject1.getString("RTDP"));
                                                ministatementGeSe.setRTDiscountR(jsonObject1.getString("RTDR"));
                                                dataArr.add(ministatementGeSe);

                                            }
                                        } else {
                                            JSONObject jsonObject1 = jsonObject.getJSONObject("STMSG");
                                            MinistatementGeSe ministatementGeSe = new MinistatementGeSe();
                                            ministatementGeSe.setTrnNo(jsonObject1.getString("TRNNO"));
                                            ministatementGeSe.setLTrnDate(jsonObject1.getString("TRNDATE"));
                                            ministatementGeSe.setServiceName(jsonObject1.getString("SERNAME"));
                                            ministatementGeSe.setCustomerno(jsonObject1.getString("CUSTNO"));
                                            ministatementGeSe.setAmount(jsonObject1.getString("AMT"));
                                            ministatementGeSe.setStatus(jsonObject1.getString("STATUS"));
                                            ministatementGeSe.setServiceType(jsonObject1.getString("SERTYPE"));
                                            if (jsonObject1.getString("OPRID").isEmpty()) {
                                                ministatementGeSe.setOperatorId("N/A");
                                            } else {
                                                ministatementGeSe.setOperatorId(jsonObject1.getString("OPRID"));
                                            }
                                            ministatementGeSe.setServiceId(jsonObject1.getString("SERID"));
                                            ministatementGeSe.setRTDiscountP(jsonObject1.getString("RTDP"));
                                            ministatementGeSe.setRTDiscountR(jsonObject1.getString("RTDR"));
                                            dataArr.add(ministatementGeSe);
                                        }
                                        try {
                                            FragmentManager manager = BaseActivity.this.getSupportFragmentManager();
                                            MinistatementDialog dialog = new MinistatementDialog();
                                            Bundle bundle = new Bundle();
                                            // The list is passed under the key "dataArr", which is
                                            // where MinistatementDialog reads it from its
                                            // arguments.
                                            bundle.putParcelableArrayList("dataArr", (ArrayList<? extends Parcelable>) dataArr);
                                            dialog.setArguments(bundle);

                                            dialog.setCancelable(true);
                                            dialog.show(manager, "dialog");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ShowErrorDialog(BaseActivity.this, jsonObject.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ShowErrorDialog(BaseActivity.this, "Data Parsing Error", null);
                            }
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError error) {
                            ShowErrorDialog(BaseActivity.this, getResources().getString(R.string.api_default_error), null);
                            hideLoading();
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the notification texts and shows them in a NotificationDialog. It follows the same
     * connection check, progress and STCODE handling as GetMinistatement.
     */
    public void GetNotification() {
        try {

            if (!isNetworkConnected()) {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                return;
            }
            showLoading();
            final String aPIName = "GetNotificationsList";
            final String aPIData = "<MRREQ>" +
                    "<REQTYPE>GNOTL</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "</MRREQ>";
            String soapRequestData = CommonUtils.soapRequestdata(aPIData, aPIName);
            Rx2AndroidNetworking.post(URL + "/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequestData.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag(aPIName)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            final JSONObject jsonData = BaseActivity.GetJSON(response);
                            if (jsonData != null) {
                                BaseActivity.WriteLog("Rohan", jsonData.toString());
                                try {
                                    JSONObject jsonObject = jsonData.getJSONObject("MRRESP");
                                    final int stCode = jsonObject.getInt("STCODE");
                                    if (stCode == 0) {

                                        Object stMsg = jsonObject.get("STMSG");
                                        ArrayList<String> items = new ArrayList<String>();
                                        // As with the statement, STMSG may be an array of entries
                                        // or a single object; in both cases only each TEXT field
                                        // is kept.
                                        if (stMsg instanceof JSONArray) {
                                            JSONArray arr = jsonObject.getJSONArray("STMSG");
                                            for (int i = 0; i < arr.length(); i++) {
                                                JSONObject jsonObject1 = arr.getJSONObject(i);
                                                items.add(jsonObject1.getString("TEXT"));
                                            }

                                        } else {
                                            JSONObject jsonObject1 = jsonObject.getJSONObject("STMSG");
                                            items.add(jsonObject1.getString("TEXT"));
                                        }
                                        try {
                                            FragmentManager manager = BaseActivity.this.getSupportFragmentManager();
                                            NotificationDialog dialog = new NotificationDialog();
                                            Bundle bundle = new Bundle();
                                            // The texts go under "dataArr" as a string list, the
                                            // key NotificationDialog reads.
                                            bundle.putStringArrayList("dataArr", items);
                                            dialog.setArguments(bundle);
                                            dialog.setCancelable(true);
                                            dialog.show(manager, "dialog");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ShowErrorDialog(BaseActivity.this, jsonObject.getString("STMSG"), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ShowErrorDialog(BaseActivity.this, "Data Parsing Error", null);
                            }
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError error) {
                            ShowErrorDialog(BaseActivity.this, getResources().getString(R.string.api_default_error), null);
                            hideLoading();
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes the image file at full size, compresses it with the given format and quality, and
     * returns Base64 text. It returns "" when the file cannot be decoded, after showing an
     * "Invalid Image" toast, and also when an exception occurs.
     */
    public String ConvertImagetoBase64(String imageFilePath, Bitmap.CompressFormat compressFormat, int quality) {
        try {
            String Base64Str = "";
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Bitmap bm = BitmapFactory.decodeFile(imageFilePath);
            if (bm != null) {
                bm.compress(compressFormat, quality, byteArrayOutputStream);
                byte[] byteArrayImage = byteArrayOutputStream.toByteArray();
                Base64Str = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                return Base64Str;
            } else {

                Toast.makeText(BaseActivity.this, "Invalid Image", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the whole file in 8192-byte chunks into memory and returns it as Base64 text; any file
     * type works, not only PDF. A missing or unreadable file gives "".
     */
    public String convertPDFtoBase64(String filepath) {
        String convertedBase64 = "";
        try {
            InputStream inputStream = new FileInputStream(filepath);
            byte[] bytes;
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
                bytes = output.toByteArray();
                convertedBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file even when a read fails partway, in which
                // case the result stays "".
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e1) {
            e1.printStackTrace();
        }
        return convertedBase64;
    }

    /**
     * Null or any text not matching Android's email pattern gives false.
     */
    public static boolean isValidEmail(CharSequence target) {

        return !(target == null || !Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }


    /**
     * Returns true when the PIN passes or when no SMS PIN is required. On failure it returns false
     * and puts the message in the error field, checking emptiness first, then length 4, then
     * equality with the stored SMS password.
     */
    public boolean checkSMSPin(Context context, String smspwd) {
        if (ResponseString.getRequiredSmsPin()) {
            final String smsapo = ResponseString.getSmspwd();
            if (smspwd.isEmpty()) {
                error = context.getResources().getString(R.string.plsentersmspin);
                return false;
            }
            if (smspwd.length() != 4) {
                error = context.getResources().getString(R.string.plsdigitsmspin);
                return false;
            }
            if (!smspwd.equals(smsapo)) {
                error = context.getResources().getString(R.string.pinentercorrect);
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the same checks as checkSMSPin but ignores the required-PIN setting, so the PIN is
     * always checked.
     */
    public boolean checkSMSPindmr(Context context, String smspwd) {


        final String smsapo = ResponseString.getSmspwd();
        if (smspwd.isEmpty()) {
            error = context.getResources().getString(R.string.plsentersmspin);
            return false;
        }
        if (smspwd.length() != 4) {
            error = context.getResources().getString(R.string.plsdigitsmspin);
            return false;
        }
        if (!smspwd.equals(smsapo)) {
            error = context.getResources().getString(R.string.pinentercorrect);
            return false;
        }

        return true;
    }

    /**
     * Only the "validatebothFromToDate" request type is checked; any other type returns true with
     * nothing done. It fails when the start is after the end, or when either date is after now. In
     * either case it shows "Please enter proper date" and returns false. A parse exception is
     * caught and leaves the result true.
     */
    public boolean validateDate(Context context, int FromMonth, int FromYear, int FromDay, int ToMonth, int ToYear, int ToDay, String requesttype) {
        boolean check = true;
        try {
            String myFormat = "dd/MM/yyyy";
            SimpleDateFormat simDf = new SimpleDateFormat(myFormat);
            String m, y, d, sd, em, ey, ed;
            // Formats numbers with at least two digits, so month 3 becomes "03" and day 5 becomes
            // "05".
            DecimalFormat df = new DecimalFormat("00");
            df.setRoundingMode(RoundingMode.DOWN);
            final Calendar calendar2 = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            if ("validatebothFromToDate".equals(requesttype)) {
                m = df.format((FromMonth));
                df.setRoundingMode(RoundingMode.DOWN);
                // Parsing and reformatting the already padded month gives the same two digits
                // back, so "03" stays "03".
                y = df.format(Integer.parseInt(m));
                d = df.format(FromDay);
                // Builds "day/month/year" to match the dd/MM/yyyy parser. Day 5 and month 3 give
                // "05/03/" followed by the year, so the month must be passed 1-based, as the
                // parser reads it.
                sd = d + "/" + y + "/" + FromYear;
                startDate.setTime(simDf.parse(sd));


                em = df.format((ToMonth));
                df.setRoundingMode(RoundingMode.DOWN);
                ey = df.format(Integer.parseInt(em));
                ed = df.format(ToDay);
                sd = ed + "/" + ey + "/" + ToYear;

                endDate.setTime(simDf.parse(sd));

            }

            if ("validatebothFromToDate".equals(requesttype)) {

                // Both halves test the same ordering; equal dates pass.
                if (startDate.after(endDate) || endDate.before(startDate)) {
                    check = false;
                    ShowErrorDialog(context, "Please enter proper date", null);
                } else if (startDate.after(calendar2) || endDate.after(calendar2)) {
                    check = false;
                    ShowErrorDialog(context, "Please enter proper date", null);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return check;
    }

    /**
     * Registers the receiver with the app-local broadcast manager for one action. It is not
     * unregistered here, so the caller must do that.
     */
    public static void registerBroadCast(final Context context, BroadcastReceiver broadCast, String Action_Name) {
        LocalBroadcastManager.getInstance(context).registerReceiver(broadCast, new IntentFilter(Action_Name));
    }

    /**
     * Returns true when the given app version is below the mandatory version from the server; for
     * example 2.6 against a mandatory 3.0 gives true, while 3.0 gives false.
     */
    public boolean checkMandatoryVersion(double CFVersion) {
        boolean status = true;
        if (CFVersion >= ResponseString.getMVersion())
            status = false;
        return status;
    }



    /**
     * Checks the mandatory version first. If it applies, it shows a notice whose OK button opens
     * the update link from ResponseString.getPath(). Otherwise, if a newer optional version
     * exists, it shows a plain notice. A version at or above both shows nothing.
     */
    public void checkUpdates(Context context,double APPVersion){
        Boolean status=checkVersion(APPVersion);
        Boolean checkMandatoryVersion=checkMandatoryVersion(APPVersion);
        String pkg=getPackageName();
        if(checkMandatoryVersion) {
            try {
                ShowNoticeDialog(this, "Please Update Application. It's Mandatory", new Closure() {
                    @Override
                    public void exec() {
                        String url = ResponseString.getPath();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        // The link opens through the passed context with ACTION_VIEW, so the
                        // platform picks the app that handles the URL.
                        context.startActivity(i);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else
            if(status) {
                ShowNoticeDialog(this, "Please Update Application", null);
            }

    }

    /**
     * Returns true when the given version is below the latest version from the server; for example
     * 2.6 against 2.7 gives true.
     */
    public boolean checkVersion(double CFVersion) {
        boolean status = true;
        if(CFVersion >= ResponseString.getVersion())
            status=false;
        return status;
    }

    /**
     * For content URIs it uses the provider's DISPLAY_NAME. When that is missing, or the URI has
     * another scheme, it falls back to the last path segment, so "/storage/docs/a.pdf" gives
     * "a.pdf" and a path with no "/" is returned whole.
     */
    public String getFileName(Uri uri, Context context) {
        String result=null;
        if(uri.getScheme().equals("content")){
            Cursor cursor=context.getContentResolver().query(uri,null,null,null,null);
            try {
                if(cursor!=null && cursor.moveToFirst()){
                    result=cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }finally {
                cursor.close();
            }
        }

        if(result==null){
            result=uri.getPath();
            int cut =result.lastIndexOf('/');
            if(cut != -1){
                result=result.substring(cut+1);
            }
        }
        return  result;
    }

    /**
     * Left empty, so all WriteLog calls in this class produce no output.
     */
    public static void WriteLog(String TAG,String logmsg) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the update notices can appear each time a screen comes back to
        // the front; 2.6 is the app version compared against the server values.
        checkUpdates(this,Double.parseDouble("2.6"));
    }

    /**
     * Left empty here, so calling it on this class does nothing.
     */
    public void loadFragment(Fragment fragment) {
    }

    /**
     * Fetches a service logo as Base64 text and saves it as a JPEG. The file is named after the
     * service id when planType is "0" and after planType otherwise; for example sid "12" with
     * planType "0" gives "12.jpg". It does not call showLoading itself, and a reply without JSON
     * is ignored.
     */
    public void requestForImageDownload(final Context mContext, final String sid, final String planType, final String imageType) throws Exception {
        try {
            final String aPIName = "GetServiceLogo";
            final String aPIData = "<MRREQ>" +
                    "<REQTYPE>GSLOGO</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "<SID>" + sid + "</SID>" +
                    "</MRREQ>";

            String soapRequestData = CommonUtils.soapRequestdata(aPIData, aPIName);
            Rx2AndroidNetworking.post(URL + "/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequestData.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag(aPIName)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            final JSONObject jsonData = BaseActivity.GetJSON(response);
                            if (jsonData != null) {
                                    BaseActivity.WriteLog("Rohan", jsonData.toString());
                                    try {
                                        JSONObject jsonObject = jsonData.getJSONObject("MRRESP");
                                        final int stCode = jsonObject.getInt("STCODE");
                                        // The progress dialog is hidden as soon as a status code
                                        // is read, before the logo is decoded and written.
                                        hideLoading();
                                        if (stCode == 0) {
                                            JSONObject balobj = jsonObject.getJSONObject("STMSG");
                                            String ImageStr = balobj.getString("LOGO");
                                            if (planType.equals("0"))
                                                saveToFileAndUri(ImageStr, sid + ".jpg", ".jpg");
                                            else
                                                saveToFileAndUri(ImageStr, planType + ".jpg", ".jpg");

                                        } else {
                                            ShowErrorDialog(BaseActivity.this, jsonObject.getString("STMSG"), null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                            }
                        }
                        @Override
                        public void onError(ANError error) {
                            ShowErrorDialog(BaseActivity.this, getResources().getString(R.string.api_default_error), null);
                            hideLoading();
                        }
                    });


        } catch (Exception e) {
        }
    }

    /**
     * Decodes the Base64 image and writes it into the app folder under external storage when it is
     * mounted, or under the data directory otherwise. Any existing file of the same name is
     * deleted first. The folder is created if needed, with one retry if the first mkdirs fails.
     */
    public void saveToFileAndUri(String imageString, String name, String ext) throws Exception {
        Bitmap bitmap = UBFragment.decodeBase64(imageString);
        File path;
        if (checkExternalStorage()) {
            path = Environment.getExternalStorageDirectory();
        } else {
            path = Environment.getDataDirectory();
        }
        File dir = new File(path.getAbsoluteFile() + "/" + R.string.app_name);
        if (!dir.exists()) {
            final boolean mkdir = dir.mkdirs();
            if (!mkdir)
                dir.mkdirs();
        }
        File myFile = new File(path.getAbsoluteFile() + "/" + R.string.app_name + "/" + name);
        if (myFile.exists()) {
            myFile.delete();
        }
        String saveToPath = dir.getAbsolutePath() + "/" + name;
        // The stream is opened before the format is chosen, so an extension other than jpg, jpeg
        // or png leaves an empty file.
        FileOutputStream out = new FileOutputStream(saveToPath);
        try {
            // JPEG and PNG are both written at quality 90; PNG ignores the quality value. The
            // extension is compared without regard to case.
            if (ext.equalsIgnoreCase(".jpeg") || ext.equalsIgnoreCase(".jpg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else if (ext.equalsIgnoreCase(".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            // Flushed before the close in finally, so buffered bytes reach the file even though
            // close runs on every path.
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Scales the image so that its longer side equals maxSize and keeps the aspect ratio. For
     * example 400x200 with maxSize 100 has ratio 2, giving 100x50, while 200x400 has ratio 0.5,
     * giving 50x100. A square takes the else branch and becomes maxSize by maxSize. Smaller images
     * are enlarged, because the code always scales to maxSize.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // The casts to float keep the fraction; integer division would turn 200/400 into 0 and
        // give a width of 0.
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * A fixed six-slide banner; every slide binds a remote image with the same not-available
     * drawable as both its placeholder and its error image.
     */
    public class MainSliderAdapter extends SliderAdapter {

        @Override
        public int getItemCount() {
            // Must match the number of cases in onBindImageSlide; a position without a case binds
            // nothing.
            return 6;
        }

        @Override
        public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {

            switch (position) {
                case 0:
                    viewHolder.bindImageSlide("https://www.rechargeportal.example/Web/Images/Front/slider/011.jpg",R.drawable.image_not_available,R.drawable.image_not_available);
                    break;
                case 1:
                    viewHolder.bindImageSlide("https://www.rechargeportal.example/Web/Images/Front/slider/012.jpg",R.drawable.image_not_available,R.drawable.image_not_available);
                    break;
                case 2:
                    viewHolder.bindImageSlide("https://www.rechargeportal.example/Web/Images/Front/slider/013.jpg",R.drawable.image_not_available,R.drawable.image_not_available);
                    break;
                case 3:
                    viewHolder.bindImageSlide("https://www.rechargeportal.example/Web/Images/Front/slider/014.jpg",R.drawable.image_not_available,R.drawable.image_not_available);
                    break;
                case 4:
                    viewHolder.bindImageSlide("https://www.rechargeportal.example/Web/Images/Front/slider/015.jpg",R.drawable.image_not_available,R.drawable.image_not_available);
                    break;
                case 5:
                    viewHolder.bindImageSlide("https://www.rechargeportal.example/Web/Images/Front/slider/016.jpg",R.drawable.image_not_available,R.drawable.image_not_available);
                    break;
            }
        }

    }

    /**
     * Posts one MRREQ of the given type, with the login mobile and SMS password, in the SOAP
     * envelope of the given method; the reply gets the MRRESP object.
     */
    public void post(String url, String reqType, String fields, String method, OkHttpClient client, Reply reply) {
        // With no network it shows the internet error and returns without calling reply, so the
        // caller gets no callback at all.
        if (!isNetworkConnected()) {
            ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
            return;
        }
        showLoading();
        // fields is inserted as raw XML after the credentials, so the caller must pass well-formed
        // elements, for example "<SID>12</SID>", with any special characters already escaped.
        String request = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>" + reqType + "</REQTYPE>" +
                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                fields + "</MRREQ>", method);
        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(url)
                .setContentType("application/soap+xml")
                .addByteBody(request.getBytes())
                .setTag(method)
                .setPriority(Priority.HIGH);
        // A null client leaves the networking library's default client in place; a given one
        // replaces it for this request only.
        if (client != null) builder.setOkHttpClient(client);
        builder.build().getAsString(reply);
    }

    /**
     * Base for replies to post: it hides the progress dialog, extracts the MRRESP object the same
     * way GetJSON does and passes it to onReply. Any exception from parsing or from onReply shows
     * the common error dialog.
     */
    public abstract class Reply implements StringRequestListener {
        public abstract void onReply(JSONObject MRRESP) throws Exception;

        @Override
        public void onResponse(String response) {
            Log.d(BaseActivity.this.getClass().getSimpleName(), response);
            hideLoading();
            // An empty reply only hides the progress dialog; neither onReply nor an error dialog
            // is called.
            if (response.isEmpty()) return;
            try {
                onReply(new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP"));
            } catch (Exception e) {
                e.printStackTrace();
                ShowErrorDialog(BaseActivity.this, getResources().getString(R.string.common_error), null);
            }
        }

        @Override
        public void onError(ANError anError) {
            // Transport failures are logged with their code and detail, then reported with the
            // same common error text as a parsing failure.
            hideLoading();
            Log.d(BaseActivity.this.getClass().getSimpleName(), "onError errorCode : " + anError.getErrorCode() + ", errorDetail : " + anError.getErrorDetail());
            ShowErrorDialog(BaseActivity.this, getResources().getString(R.string.common_error), null);
        }
    }
}
