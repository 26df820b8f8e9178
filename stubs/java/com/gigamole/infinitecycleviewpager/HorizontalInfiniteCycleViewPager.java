// Stand-in for InfiniteCycleViewPager's HorizontalInfiniteCycleViewPager (not served here): a plain
// androidx ViewPager (no endless cycling) whose pages are scaled down away from the centre
// (centre 1.0, neighbours maxPageScale, farther pages minPageScale; mediumScaled puts neighbours
// half-way) and whose page changes animate with the given duration and interpolator.
// Only the members this app calls.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class HorizontalInfiniteCycleViewPager extends ViewPager {
    private int scrollDuration = 500;
    private Interpolator interpolator;
    private boolean mediumScaled = true;
    private float maxPageScale = 0.8f;
    private float minPageScale = 0.55f;
    private float centerPageScaleOffset;
    private float minPageScaleOffset;
    private OnInfiniteCyclePageTransformListener transformListener;

    public HorizontalInfiniteCycleViewPager(Context context) {
        this(context, null);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, this::transform);
        installScroller();
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        installScroller();
    }

    public void setMediumScaled(boolean mediumScaled) {
        this.mediumScaled = mediumScaled;
        requestLayout();
    }

    public void setMaxPageScale(float maxPageScale) {
        this.maxPageScale = maxPageScale;
        requestLayout();
    }

    public void setMinPageScale(float minPageScale) {
        this.minPageScale = minPageScale;
        requestLayout();
    }

    public void setCenterPageScaleOffset(float centerPageScaleOffset) {
        this.centerPageScaleOffset = centerPageScaleOffset;
        requestLayout();
    }

    public void setMinPageScaleOffset(float minPageScaleOffset) {
        this.minPageScaleOffset = minPageScaleOffset;
        requestLayout();
    }

    public void setOnInfiniteCyclePageTransformListener(OnInfiniteCyclePageTransformListener listener) {
        this.transformListener = listener;
    }

    private void transform(View page, float position) {
        if (transformListener != null) transformListener.onPreTransform(page, position);
        float d = Math.min(Math.abs(position), 2f);
        float side = mediumScaled ? (1f + minPageScale) / 2f : maxPageScale;
        float scale = d <= 1f ? 1f - (1f - side) * d : side - (side - minPageScale) * (d - 1f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        float offset = d <= 1f ? centerPageScaleOffset * d : centerPageScaleOffset + (minPageScaleOffset - centerPageScaleOffset) * (d - 1f);
        page.setTranslationX(-Math.signum(position) * offset);
        if (transformListener != null) transformListener.onPostTransform(page, position);
    }

    private void installScroller() {
        try {
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            f.set(this, new Scroller(getContext(), interpolator) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, scrollDuration);
                }
            });
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }
}
