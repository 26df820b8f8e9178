// Stand-in for DxLoadingButton's LoadingButton (not served here): a Button whose own text
// (android:text) shows "…" while loading and "✓" after success; loadingFailed/cancelLoading/reset
// bring the text back. The loading state is visual only: enabled state and clicks stay with the
// caller (the app disables it itself and expects reset() to leave that alone).
package com.dx.dxloadingbutton.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class LoadingButton extends Button {
    private CharSequence idleText;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
            int color = a.getColor(0, 0xFF3F51B5);
            a.recycle();
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(color);
            bg.setCornerRadius(24 * getResources().getDisplayMetrics().density);
            setBackground(bg);
            setTextColor(0xFFFFFFFF);
        }
    }

    public void startLoading() {
        show("\u2026");
    }

    public void loadingSuccessful() {
        show("\u2713");
    }

    public void loadingFailed() {
        reset();
    }

    public void cancelLoading() {
        reset();
    }

    public void reset() {
        if (idleText != null) setText(idleText);
        idleText = null;
    }

    private void show(CharSequence state) {
        if (idleText == null) idleText = getText();
        setText(state);
    }
}
