/*
 * Hosts a tabbed pager of utility bill categories, with one UBFragment per category, each created
 * with its tab index. Two parallel static arrays define the categories, one of titles and one of
 * icons, kept in the same order. onCreate styles the action bar and status bar, fills the pager's
 * adapter with fragments and titles, and binds the tab strip to the pager so tabs are built from
 * those titles; only then does it set each tab's icon. Selecting a tab moves the pager to the same
 * position.
 */
package com.Seltelin.puf.recharge;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Seltelin.puf.Beans.ServiceListGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class OserDynamicOpt extends BaseActivity {
    private List<ServiceListGeSe> serviceArray;
    private RecyclerView oprRecycler;
    private TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Entry i here must match tabArray entry i, since tabWithIcon pairs them by position.
     */
    private static final Integer[] tabIcons = new Integer[]{R.drawable.ic_light_bulb,R.drawable.ic_water,R.drawable.ic_gas,R.drawable.ic_wireless_internet,R.drawable.ic_landline,R.drawable.ic_insurance,R.drawable.ic_emi};

    private static final String[] tabArray = new String[]{
            "Electricity Bill","Water","Gas Bill","Internet Bill","Landline","Insurance","EMI"
    };
    private int[] source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oser_dynamic_opt);
        // Requires a theme that provides a support action bar; otherwise getSupportActionBar
        // returns null and the next line throws.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.colorPrimary)));
        // The title is wrapped in a font tag so the HTML parser renders it in white.
        actionBar.setTitle(Html.fromHtml("<font color='" + "#FFFFFF" + "'>" + "Utility Services" + "</font>"));

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.pager);

        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Must follow setupViewPager, because setupWithViewPager creates one tab per adapter page
        // and tabWithIcon then decorates those tabs.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                // Only the first three positions log; the other positions just switch pages.
                switch (tab.getPosition()) {
                    case 0:
                        Log.e("TAG", "TAB1");
                        break;
                    case 1:
                        Log.e("TAG", "TAB2");
                        break;
                    case 2:
                        Log.e("TAG", "TAB3");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabWithIcon();
    }

    private void tabWithIcon() {
        for (int i = 0; i < tabIcons.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // getTabAt returns null for an index past the last tab, so surplus icons are skipped
            // rather than failing.
            if (tab != null) {
                tab.setIcon(tabIcons[i]);
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        OserDynamicOpt.ViewPagerAdapter adapter = new OserDynamicOpt.ViewPagerAdapter(getSupportFragmentManager());

        for (int i=0;i<tabArray.length;i++){
            // Each fragment gets its tab index, e.g. index 2 pairs with the "Gas Bill" title.
            adapter.addFrag(UBFragment.newInstance(i), tabArray[i]);
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two lists that addFrag fills together, so position n yields
     * both the nth fragment and its title; getItem returns the same instance every time.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<ServiceListGeSe> serviceList = new ArrayList<>();
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void InitializeAdapter() {
    }

}
