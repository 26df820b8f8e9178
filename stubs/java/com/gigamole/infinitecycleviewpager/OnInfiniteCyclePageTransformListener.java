// Stand-in for InfiniteCycleViewPager's transform listener (not served here): called around the
// stand-in pager's own page transform.
package com.gigamole.infinitecycleviewpager;

import android.view.View;

public interface OnInfiniteCyclePageTransformListener {
    void onPreTransform(View page, float position);

    void onPostTransform(View page, float position);
}
