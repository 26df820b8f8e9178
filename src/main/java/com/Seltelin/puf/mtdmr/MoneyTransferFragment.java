/*
 * Shows a horizontally cycling pager whose pages come from HorizontalPager. onCreateView only
 * inflates the layout, and onViewCreated then finds the pager in it and sets its adapter,
 * animation and page scaling.
 */
package com.Seltelin.puf.mtdmr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.Seltelin.puf.R;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.gigamole.infinitecycleviewpager.OnInfiniteCyclePageTransformListener;

public class MoneyTransferFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_horizontal, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final HorizontalInfiniteCycleViewPager hicvp = (HorizontalInfiniteCycleViewPager) view.findViewById(R.id.hicvp);
        // The adapter is built with the fragment's context, so this setup must stay in
        // onViewCreated, after the view exists and the fragment is attached.
        hicvp.setAdapter(new HorizontalPager(getContext()));

        // Page changes take 300 ms with an overshoot interpolator, so the settling page briefly
        // moves past its target before coming back.
        hicvp.setScrollDuration(300);
        hicvp.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.overshoot_interpolator));
        hicvp.setMediumScaled(false);
        // Page scale is a fraction of full size, with 0.8 as the largest and 0.5 as the smallest.
        hicvp.setMaxPageScale(0.8F);
        hicvp.setMinPageScale(0.5F);
        hicvp.setCenterPageScaleOffset(30.0F);
        hicvp.setMinPageScaleOffset(5.0F);

        hicvp.setOnInfiniteCyclePageTransformListener(new OnInfiniteCyclePageTransformListener() {
            @Override
            public void onPreTransform(final View page, final float position) { }

            @Override
            public void onPostTransform(final View page, final float position) { }
        });

    }

}
