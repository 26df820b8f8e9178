/*
 * An ImageView that shows a press tint: a fixed color is drawn over the image while a finger is
 * down or moving and removed on any other touch action. After that, normal ImageView touch
 * handling runs.
 */
package com.Seltelin.puf.prabhumoneytansfer.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TintSelectorImageView extends ImageView
{
    private final static int TINT_SELECTOR_COLOR = Color.parseColor("#506DD3CE");

    public TintSelectorImageView(Context context) {
        super(context);
        // Each constructor makes the view clickable so the base onTouchEvent returns true on
        // ACTION_DOWN. If it did not, the later MOVE and UP events would not reach this view and
        // the tint would stay on.
        setClickable(true);
    }

    public TintSelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public TintSelectorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setColorFilter(TINT_SELECTOR_COLOR, PorterDuff.Mode.SRC_OVER);
                postInvalidate();
                break;

            default:
                clearColorFilter();
                postInvalidate();
        }

        return super.onTouchEvent(event);
    }
}
