/*
 * Shows a horizontally cycling page carousel. The fragment inflates fragment_horizontal, then
 * gives the infinite-cycle pager in it a HorizontalPagerAdapter along with its animation and
 * scaling settings. Setup runs in onViewCreated because the pager has to exist in the inflated
 * view before it can be configured.
 */
package com.Seltelin.puf.ntddmr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.HorizontalPagerAdapter;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.gigamole.infinitecycleviewpager.OnInfiniteCyclePageTransformListener;

public class NTDHorizontalPagerFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_horizontal, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final HorizontalInfiniteCycleViewPager hicvp = view.findViewById(R.id.hicvp);
        hicvp.setAdapter(new HorizontalPagerAdapter(getContext()));
        // Each page change animates over 300 ms with an overshoot interpolator, so pages pass
        // their target slightly before settling.
        hicvp.setScrollDuration(300);
        hicvp.setInterpolator(AnimationUtils
                .loadInterpolator(getContext(), android.R.anim.overshoot_interpolator));
        // These scale limits and offsets shape how neighbouring pages shrink around the centre
        // page: at most 0.8 and at least 0.5 of full size.
        hicvp.setMediumScaled(false);
        hicvp.setMaxPageScale(0.8F);
        hicvp.setMinPageScale(0.5F);
        hicvp.setCenterPageScaleOffset(30.0F);
        hicvp.setMinPageScaleOffset(5.0F);

        // Both transform hooks are empty, so pages get the library's own transform with no extra
        // per-page changes.
        hicvp.setOnInfiniteCyclePageTransformListener(new OnInfiniteCyclePageTransformListener() {
            @Override
            public void onPreTransform(View page, float position) {

            }

            @Override
            public void onPostTransform(View page, float position) {
            }
        });

    }
}
