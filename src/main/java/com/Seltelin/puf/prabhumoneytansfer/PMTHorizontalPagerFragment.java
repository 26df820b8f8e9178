/*
 * Builds a looping horizontal carousel. onCreateView inflates the layout. onViewCreated, which
 * runs afterwards, finds the HorizontalInfiniteCycleViewPager, gives it a
 * PMTHorizontalPagerAdapter and sets its scroll animation and page scaling. Both
 * transform-listener hooks are empty, so the pager's own transforms apply unchanged.
 */
package com.Seltelin.puf.prabhumoneytansfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.Seltelin.puf.R;
import com.Seltelin.puf.prabhumoneytansfer.adapter.PMTHorizontalPagerAdapter;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.gigamole.infinitecycleviewpager.OnInfiniteCyclePageTransformListener;

public class PMTHorizontalPagerFragment extends Fragment
{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_horizontal, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final HorizontalInfiniteCycleViewPager mHicvp = (HorizontalInfiniteCycleViewPager) view.findViewById(R.id.hicvp);
        // getContext() is available here because onViewCreated runs while the fragment is
        // attached.
        mHicvp.setAdapter(new PMTHorizontalPagerAdapter(getContext()));

        // Page changes animate over 300 ms, and the overshoot interpolator lets a page move
        // slightly past its resting spot before settling.
        mHicvp.setScrollDuration(300);
        mHicvp.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.overshoot_interpolator));

        mHicvp.setMediumScaled(false);
        // Page scale is bounded between 0.5 and 0.8 of full size; the two offsets that follow are
        // float values the library applies to the centre page and to the smallest pages.
        mHicvp.setMaxPageScale(0.8F);
        mHicvp.setMinPageScale(0.5F);
        mHicvp.setCenterPageScaleOffset(30.0F);
        mHicvp.setMinPageScaleOffset(5.0F);


        // Both callbacks receive each page and its position around every transform but do nothing,
        // leaving the pager's own scaling as the only effect.
        mHicvp.setOnInfiniteCyclePageTransformListener(new OnInfiniteCyclePageTransformListener() {
            @Override
            public void onPreTransform(View page, float position) {

            }

            @Override
            public void onPostTransform(View page, float position) {

            }
        });
    }
}
