// Stand-in for BannerSlider's Slider (not served here): a ViewPager of image slides with a row of
// dot indicators at the bottom (indicator style 2 = bars, otherwise circles). Images load through
// the ImageLoadingService given to init(). Only the members this app calls.
package ss.com.bannerslider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class Slider extends FrameLayout {
    private static ImageLoadingService imageLoadingService;
    private final ViewPager pager;
    private final LinearLayout indicators;
    private int indicatorStyle;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setGravity(Gravity.CENTER);
        int pad = dp(6);
        indicators.setPadding(pad, pad, pad, pad);
        addView(indicators, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }
        });
    }

    public static void init(ImageLoadingService imageLoadingService) {
        Slider.imageLoadingService = imageLoadingService;
    }

    public void setAdapter(final SliderAdapter adapter) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                adapter.onBindImageSlide(position, new ImageSlideViewHolder(image, imageLoadingService));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicators.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(indicatorStyle == 2 ? 16 : 8), dp(indicatorStyle == 2 ? 4 : 8));
            lp.setMargins(dp(3), 0, dp(3), 0);
            indicators.addView(dot, lp);
        }
        updateIndicators();
    }

    public void setSelectedSlide(int position) {
        pager.setCurrentItem(position);
        updateIndicators();
    }

    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        for (int i = 0; i < indicators.getChildCount(); i++) {
            ViewGroup.LayoutParams lp = indicators.getChildAt(i).getLayoutParams();
            lp.width = dp(indicatorStyle == 2 ? 16 : 8);
            lp.height = dp(indicatorStyle == 2 ? 4 : 8);
        }
        updateIndicators();
    }

    private void updateIndicators() {
        int current = pager.getCurrentItem();
        for (int i = 0; i < indicators.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(indicatorStyle == 2 ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
            d.setCornerRadius(dp(2));
            d.setColor(i == current ? 0xFFFFFFFF : 0x88FFFFFF);
            d.setStroke(1, 0x55000000);
            indicators.getChildAt(i).setBackground(d);
        }
        indicators.requestLayout();
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}
