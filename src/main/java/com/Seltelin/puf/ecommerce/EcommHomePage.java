/*
 * Shows product categories as tabs of a swipeable pager, where each tab hosts a ProductFragment
 * for one category id. onCreate inflates the layout into the inherited container and calls
 * setDetail, which asks for the external storage permissions one at a time and runs webServiceCall
 * only once both are held. onRequestPermissionsResult re-enters setDetail after each grant.
 * webServiceCall posts a SOAP request, turns the MRRESP reply into CategoryGeSe items and builds
 * the adapter. The adapter keeps mPageReferenceMap in step with the live pages, so a page change
 * can find the selected fragment and pass it its category id.
 */
package com.Seltelin.puf.ecommerce;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Seltelin.puf.Beans.CategoryGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.tabs.TabLayout;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EcommHomePage extends BaseActivity
{

    private ViewPager viewPager;
    /**
     * Categories from the latest successful reply, in server order; the index in this list is both
     * the pager position and the tab index.
     */
    private ArrayList<CategoryGeSe> categoryArray;
    TabLayout mViewPagerTab;
    ViewPagerAdapter mAdapter;
    /**
     * Maps a pager position to the fragment currently alive there. instantiateItem adds entries and
     * destroyItem removes them, so lookups succeed only for pages the adapter still holds.
     */
    HashMap<Integer, ProductFragment> mPageReferenceMap;

    Handler mHandler;
    Runnable mRunnable;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Inflated without a parent and inserted at index 0 of containerLayout, which BaseActivity
        // provides, so this content comes before any other child there.
        View child = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ecomm_home_page, null, false);
        containerLayout.addView(child, 0);
        UpdateToolbarTitle("Buy Product");
        viewPager = findViewById(R.id.viewPager);
        mViewPagerTab = findViewById(R.id.viewpagertab);
        // Created before setDetail runs, because the adapter writes into this map as soon as pages
        // are built.
        mPageReferenceMap = new HashMap<>();
        mHandler = new Handler();
        setDetail();
    }

    /**
     * Write permission is checked first, and read is requested only after write is granted. Both
     * requests use code 1, which onRequestPermissionsResult answers by calling this method again,
     * so a granted write prompt leads to the read prompt and then to the load.
     */
    public void setDetail()
    {
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.
                WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(EcommHomePage.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(EcommHomePage.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        else
        {
            webServiceCall();
        }
    }

    public void webServiceCall()
    {
        // With no connection, only an error dialog is shown and no request is sent.
        if (isNetworkConnected())
        {
            showLoading();
            // The MRREQ body carries the trimmed mobile number and SMS password from
            // ResponseString, and CommonUtils.soapRequestdata wraps it for the
            // ECOM_GetCategoryList operation.
            String xmldata = "<MRREQ><REQTYPE>ECGCL</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD></MRREQ>";
            String soapRequestsContent = CommonUtils.soapRequestdata(xmldata,"ECOM_GetCategoryList");
            // The envelope is sent as raw bytes from getBytes(), which uses the platform default
            // charset (UTF-8 on Android), with the SOAP 1.2 content type.
            Rx2AndroidNetworking.post("https://www.rechargeapi.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequestsContent.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("ECOM_GetCategoryList")
                    .build()
                    .getAsString(new StringRequestListener()
            {
                @Override
                public void onResponse(String response)
                {
                    JSONObject jsonResponse = GetJSON(response);
                    // Only a non-null result from GetJSON is parsed.
                    if (jsonResponse != null)
                    {
                        WriteLog("DevTag",jsonResponse.toString());
                        try
                        {
                            JSONObject jsonObject = jsonResponse.getJSONObject("MRRESP");
                            int statuscode = jsonObject.getInt("STCODE");
                            hideLoading();
                            // STCODE 0 means success. Any other code saves STMSG into
                            // ResponseString and shows it as the error text.
                            if (statuscode == 0)
                            {
                                categoryArray = new ArrayList<>();
                                JSONArray jsonStateArray = null;
                                JSONObject jsonStateObject = null;
                                // STMSG comes either as an array of categories or as a single
                                // object. An array of three entries yields three tabs, and a lone
                                // object yields one.
                                Object objectType = jsonObject.get("STMSG");
                                if (objectType instanceof JSONArray)
                                {
                                    jsonStateArray = jsonObject.getJSONArray("STMSG");
                                    for (int i = 0; i < jsonStateArray.length(); i++)
                                    {
                                        jsonStateObject = jsonStateArray.getJSONObject(i);
                                        CategoryGeSe categoryGeSe = new CategoryGeSe();
                                        categoryGeSe.setCategory_id(jsonStateObject.getInt("CATID"));
                                        categoryGeSe.setCategory_name(jsonStateObject.getString("CATNM"));
                                        categoryArray.add(categoryGeSe);
                                    }
                                }
                                else if (objectType instanceof JSONObject)
                                {
                                    jsonStateObject = jsonObject.getJSONObject("STMSG");
                                    CategoryGeSe categoryGeSe = new CategoryGeSe();
                                    categoryGeSe.setCategory_id(jsonStateObject.getInt("CATID"));
                                    categoryGeSe.setCategory_name(jsonStateObject.getString("CATNM"));
                                    categoryArray.add(categoryGeSe);
                                }
                                // The pager, tabs and listener are set up only when at least one
                                // category was parsed. With an empty list the pager gets no
                                // adapter.
                                if (categoryArray != null && !categoryArray.isEmpty())
                                {
                                    // The adapter shares this list, so position i shows
                                    // categoryArray.get(i) with its CATNM as the tab title, which
                                    // setupWithViewPager reads through getPageTitle.
                                    mAdapter = new ViewPagerAdapter(getSupportFragmentManager(),categoryArray);
                                    viewPager.setAdapter(mAdapter);
                                    mViewPagerTab.setupWithViewPager(viewPager);
                                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
                                    {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                                        {

                                        }
                                        @Override
                                        public void onPageSelected(int position)
                                        {
                                            // The fragment comes from mPageReferenceMap, which
                                            // instantiateItem filled when the page was created.
                                            // The category id is passed as text, so id 7 becomes
                                            // "7".
                                            getFragment(viewPager.getCurrentItem()).updateView(categoryArray.get(viewPager.getCurrentItem()).getCategory_id()+"");
                                        }
                                        @Override
                                        public void onPageScrollStateChanged(int state) {
                                        }
                                    });
                                }

                            }
                            else
                            {
                                String stmsg = jsonObject.getString("STMSG");
                                ResponseString.setStmsg(stmsg);
                                ShowErrorDialog(EcommHomePage.this,ResponseString.getStmsg(),null);
                            }
                        }
                        catch (Exception e)
                        {
                            // Any parse failure, such as a missing CATID or STCODE, hides the
                            // loader and shows the default API error.
                            e.printStackTrace();
                            hideLoading();
                            ShowErrorDialog(EcommHomePage.this,getResources().getString(R.string.api_default_error),null);
                        }
                    }
                }

                @Override
                public void onError(ANError anError)
                {
                    // Network or HTTP failures show the default error and remove the loader.
                    ShowErrorDialog(EcommHomePage.this,getResources().getString(R.string.api_default_error),null);
                    hideLoading();
                }
            });
        }
        else
        {
            ShowErrorDialog(EcommHomePage.this,getResources().getString(R.string.checkinternet),null);
        }
    }


    /**
     * Creates one ProductFragment per category and mirrors the live fragments into
     * mPageReferenceMap as the pager creates and destroys pages.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter
    {
        ArrayList<CategoryGeSe> mList;
        public ViewPagerAdapter(@NonNull FragmentManager supportFragmentManager, ArrayList<CategoryGeSe> mlist)
        {
            super(supportFragmentManager);
            this.mList = mlist;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mList.get(position).getCategory_name();
        }

        @Override
        public int getCount()
        {
            return mList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position)
        {
            // Each fragment receives its category id under "cat_id" and its position as a tag,
            // which getItemPosition reads back later.
            ProductFragment myFragment = new ProductFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("cat_id", mList.get(position).getCategory_id());
            myFragment.setArguments(bundle);
            myFragment.setTags(position);
            mPageReferenceMap.put(position, myFragment);
            return myFragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Also records fragments restored from saved state, which skip getItem.
            ProductFragment fragment = (ProductFragment) super.instantiateItem(container, position);
            mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            // Dropping the entry here keeps getFragment from handing out fragments whose pages the
            // pager has released.
            mPageReferenceMap.remove(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // A non-negative tag keeps the fragment at that position when the data set changes. A
            // negative tag returns POSITION_NONE, so the pager removes and recreates that page.
            int p = ((ProductFragment)object).getTags();
            return p >= 0 ? p : POSITION_NONE;
        }
    }

    public ProductFragment getFragment(int position)
    {
        return mPageReferenceMap.get(position);
    }

    @Override
    public void onBackPressed()
    {
        // After the inherited back handling runs, HomeActivity is started explicitly.
        super.onBackPressed();
        startActivity(new Intent(EcommHomePage.this, HomeActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 1 is handled. When it is denied or cancelled, nothing follows and the
        // categories are not loaded.
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    try {
                        // Re-checks both permissions, so after the write grant the read prompt
                        // appears, and after the read grant the categories are fetched.
                        setDetail();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }

        }
    }
}
