/*
 * Shows a bottom-sheet filter for the recharge report: a tabbed pager of chip pages (date,
 * service, status) whose labels come from the host activity. Tapping a chip adds or removes its
 * value in a map from filter key to selected values. onCreate takes that map from the host,
 * setupDialog builds the sheet and wires the refresh and apply buttons, and the pager adapter
 * fills each page through inflateLayoutWithFilters. Apply hands the map to closeFilter; refresh
 * unselects every chip collected in textviews and empties the map.
 */
package com.Seltelin.puf.reports;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RechargeReportFabFragment extends AAH_FabulousFragment {


    ImageButton imgbtn_refresh;
    ImageButton imgbtn_apply;

    private DisplayMetrics metrics;
    TabLayout tabs_types;

    SectionsPagerAdapter mAdapter;

    /**
     * Filter key ("date", "service" or "status") mapped to the chip labels picked under it.
     * onCreate replaces it with the host's map, and a key whose last pick is removed is dropped
     * rather than left with an empty list.
     */
    ArrayMap<String, List<String>> applied_filters = new ArrayMap<>();

    /**
     * Every chip built on any page, so refresh can reset them all in one pass.
     */
    List<TextView> textviews = new ArrayList<>();

    public static RechargeReportFabFragment newInstance() {
        RechargeReportFabFragment f = new RechargeReportFabFragment();
        return f;
    }

    /** The host's filter map and chip values; the sheet of another report overrides these for its host. */
    protected ArrayMap<String, List<String>> appliedFilters() {
        return ((RechargeReportActivity)Objects.requireNonNull(getActivity())).getApplied_filters();
    }

    /**
     * Chip labels for the date page. Like the other lookups, it casts the host to
     * RechargeReportActivity and throws if the fragment has no activity.
     */
    protected List<String> dateKeys() {
        return ((RechargeReportActivity)Objects.requireNonNull(getActivity())).GetDateKey();
    }

    protected List<String> statusKeys() {
        return ((RechargeReportActivity)Objects.requireNonNull(getActivity())).GetStatusKey();
    }

    /** The pages of the sheet; a report without the service page hands on a shorter adapter. */
    protected SectionsPagerAdapter newAdapter() {
        return new SectionsPagerAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupDialog so that chips built later are preselected from the host's
        // current filters.
        applied_filters = appliedFilters();
        metrics = getResources().getDisplayMetrics();

        // Only logs each key and value received from the host; no state changes.
        for (Map.Entry<String, List<String>> entry : applied_filters.entrySet()) {

            BaseActivity.WriteLog("k9res", "from activity: "+entry.getKey());
            for (String val : entry.getValue()) {
                BaseActivity.WriteLog("k9res", "from activity val: "+val);
            }
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.recharge_report_filter_view, null);

        RelativeLayout rl_content = (RelativeLayout) contentView.findViewById(R.id.rl_content);
        LinearLayout ll_buttons = (LinearLayout) contentView.findViewById(R.id.ll_buttons);
        imgbtn_refresh = (ImageButton) contentView.findViewById(R.id.imgbtn_refresh);
        imgbtn_apply = (ImageButton) contentView.findViewById(R.id.imgbtn_apply);
        ViewPager vp_types = (ViewPager) contentView.findViewById(R.id.vp_types);
        tabs_types = (TabLayout) contentView.findViewById(R.id.tabs_types);



        imgbtn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current map, which is empty after a refresh, through the library's
                // close path to the callbacks set below.
                closeFilter(applied_filters);
            }
        });
        imgbtn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the tag and look of each chip are reset here; the map is emptied in a
                // single call afterwards rather than chip by chip.
                for (TextView tv : textviews) {
                    tv.setTag("unselected");
                    tv.setBackgroundResource(R.drawable.chip_unselected);
                    tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_chips));
                }
                applied_filters.clear();


            }
        });

        mAdapter = newAdapter();
        // With a limit of 4 and three pages, every page stays instantiated, so instantiateItem is
        // not rerun for a page and its chips are not appended to textviews a second time.
        vp_types.setOffscreenPageLimit(4);
        vp_types.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Tab labels come from getPageTitle, so this must follow setAdapter.
        tabs_types.setupWithViewPager(vp_types);


        //params to set
        setAnimationDuration(400);
        setPeekHeight(400);
        // These casts require the host activity to implement the library's Callbacks and
        // AnimationListener.
        setCallbacks((Callbacks) getActivity()); //optional; to get back result
        setAnimationListener((AnimationListener) getActivity()); //optional; to get animation callbacks
        setViewgroupStatic(ll_buttons); // optional; layout to stick at bottom on slide
        setViewPager(vp_types); //optional; if you use viewpager that has scrollview
        setViewMain(rl_content); //necessary; main bottomsheet view
        setMainContentView(contentView); // necessary; call at end before super
        super.setupDialog(dialog, style); //call super at last
    }

    /**
     * Builds one chip per label for the given page key inside fbl and colours it as selected when
     * the label is already in applied_filters. A key not matched below leaves the list empty and
     * the page blank.
     */
    private void inflateLayoutWithFilters(final String key, FlexboxLayout fbl) {
        List<String> keys = new ArrayList<>();
        switch (key)
        {
            case "date":
                keys = dateKeys();
                break;
            case "service":
                keys = ((RechargeReportActivity)Objects.requireNonNull(getActivity())).GetServicesKey();
                break;
            case "status":
                keys = statusKeys();
                break;
        }
        final List<String> finalKeys = keys;
        for (int i = 0; i< finalKeys.size(); i++) {
            View view = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.single_chip, null);
            final TextView tv = (TextView) view.findViewById(R.id.txt_title);
            tv.setText(finalKeys.get(i));

            // Final copies of the index and the list, captured by the click listener, which runs
            // after the loop has finished.
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag tracks chip state. Chips built unselected have no tag, so a null tag
                    // counts as unselected.
                    if (tv.getTag() != null && tv.getTag().equals("selected")) {
                        tv.setTag("unselected");
                        tv.setBackgroundResource(R.drawable.chip_unselected);
                        tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_chips));

                        removeFromSelectedMap(key, finalKeys.get(finalI));
                    } else {

                        if(key.equals("date"))
                        {

                            // Date allows one value. For example, with one date chip already
                            // picked, tapping a second one only shows the toast; the first must be
                            // tapped off before another can be chosen.
                            if(applied_filters.get("date")!=null && applied_filters.get("date").size() > 0)
                            {
                                Toast.makeText(getContext(), "Only Single Selection Allow", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        tv.setTag("selected");
                        tv.setBackgroundResource(R.drawable.chip_selected);
                        tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_header));

                        addToSelectedMap(key, finalKeys.get(finalI));
                    }
                }
            });
            // Logging only. When the key has no list yet, the last line throws, and the catch lets
            // the chip still be built.
            try {
                BaseActivity.WriteLog("k9res", "key: "+key+" |val:"+finalKeys.get(i));
                BaseActivity.WriteLog("k9res", "applied_filters != null: "+(applied_filters!=null));
                BaseActivity.WriteLog("k9res", "applied_filters.get(key) != null: "+(applied_filters.get(key)!=null));
                BaseActivity.WriteLog("k9res", "applied_filters.get(key).contains(keys.get(finalI)): "+applied_filters.get(key).contains(finalKeys.get(i)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Preselected chips get the "selected" tag so that their first tap unselects them; the
            // others keep no tag.
            if (applied_filters != null && applied_filters.get(key) != null && applied_filters.get(key).contains(finalKeys.get(i))) {
                tv.setTag("selected");
                tv.setBackgroundResource(R.drawable.chip_selected);
                tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_header));
            } else {
                tv.setBackgroundResource(R.drawable.chip_unselected);
                tv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.filters_chips));
            }
            textviews.add(tv);
            fbl.addView(view);

        }
    }

    /**
     * When the key has no list yet, a new one-item list is stored under it.
     */
    private void addToSelectedMap(String filter, String val) {
        if (applied_filters.get(filter) != null && !applied_filters.get(filter).contains(val))
            applied_filters.get(filter).add(val);
        else {
            List<String> vals = new ArrayList<>();
            vals.add(val);
            applied_filters.put(filter, vals);
        }
    }

    /**
     * A key whose list holds one value is dropped entirely, so the map keeps no empty lists;
     * otherwise only the value is removed. Called only for a chip tagged selected, and the key
     * must be present in the map.
     */
    private void removeFromSelectedMap(String filter, String val) {
        if (applied_filters.get(filter).size() == 1) {
            applied_filters.remove(filter);
        } else {
            applied_filters.get(filter).remove(val);
        }
    }

    /**
     * Creates a fresh page view for each position and fills its FlexboxLayout with chips: position
     * 0 is date, 1 is service and 2 is status.
     */
    public class SectionsPagerAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_filters_sorters, container, false);

            FlexboxLayout f_container = (FlexboxLayout) view.findViewById(R.id.fbl);
            switch (position) {
                case 0:
                    inflateLayoutWithFilters("date", f_container);
                    break;
                case 1:
                    inflateLayoutWithFilters("service", f_container);
                    break;
                case 2:
                    inflateLayoutWithFilters("status", f_container);
                    break;
                case 3:
                    inflateLayoutWithFilters("quality", f_container);
                    break;
            }


            // The page must be added to the container and returned as the key object, since
            // isViewFromObject matches pages by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Only positions 0 to 2 are created, so the tab strip shows three tabs.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return "Date";
                case 1:
                    return "Service";
                case 2:
                    return "Status";
                case 3:
                    return "QUALITY";
            }
            return "";
        }
    }


}
