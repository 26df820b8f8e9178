/*
 * Inflates a layout holding a horizontal infinite-cycle view pager, then fills it from
 * PaytmHorizontalPagerAdapter and sets its scroll speed, overshoot animation and page scaling once
 * the view exists.
 */
package com.Seltelin.puf.PayTMBPMoneyTransfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.PaytmHorizontalPagerAdapter;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.gigamole.infinitecycleviewpager.OnInfiniteCyclePageTransformListener;

public class PaytmHorizontalPagerFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_horizontal, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pager is set up in onViewCreated because the view lookup needs the layout inflated
        // in onCreateView.
        final HorizontalInfiniteCycleViewPager hicvp = (HorizontalInfiniteCycleViewPager) view.findViewById(R.id.hicvp);

        // getContext() is used, so the fragment must be attached when this runs.
        hicvp.setAdapter(new PaytmHorizontalPagerAdapter(this.getContext()));

        // Each page change scrolls over 300 ms, and the overshoot interpolator makes it run
        // slightly past its target before settling back.
        hicvp.setScrollDuration(300);
        hicvp.setInterpolator(AnimationUtils.loadInterpolator(this.getContext(), android.R.anim.overshoot_interpolator));
        // Medium scaling is off, and page scale ranges from 0.5 to 0.8, with separate offsets for
        // the centre and smallest pages.
        hicvp.setMediumScaled(false);
        hicvp.setMaxPageScale(0.8F);
        hicvp.setMinPageScale(0.5F);
        hicvp.setCenterPageScaleOffset(30.0F);
        hicvp.setMinPageScaleOffset(5.0F);

        // Both transform callbacks are empty, so pages get only the pager's built-in scaling.
        hicvp.setOnInfiniteCyclePageTransformListener(new OnInfiniteCyclePageTransformListener() {
            @Override
            public void onPreTransform(View view, float position) {
            }

            @Override
            public void onPostTransform(View view, float position) {
            }
        });
    }
}
