// Stand-in for FabulousFilter's AAH_FabulousFragment (not served here): a bottom-sheet dialog
// fragment showing the main content view (peek height in dp), hiding the parent FAB while open.
// closeFilter(result) dismisses and hands the result to Callbacks.onResult; any other dismissal
// (swipe, back, outside tap) reports "swiped_down". The main view fades in over the animation
// duration between onOpenAnimationStart/End. Only the members this app calls.
package com.allattentionhere.fabulousfilter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AAH_FabulousFragment extends BottomSheetDialogFragment {
    private View mainContentView, viewMain;
    private int peekHeight, animationDuration = 500;
    private Callbacks callbacks;
    private AnimationListener animationListener;
    private FloatingActionButton parentFab;
    private boolean closing;

    public interface Callbacks {
        void onResult(Object result);
    }

    public interface AnimationListener {
        void onOpenAnimationStart();

        void onOpenAnimationEnd();

        void onCloseAnimationStart();

        void onCloseAnimationEnd();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        closing = false;
        if (mainContentView != null) dialog.setContentView(mainContentView);
        if (peekHeight > 0 && dialog instanceof BottomSheetDialog)
            ((BottomSheetDialog) dialog).getBehavior().setPeekHeight((int) (peekHeight * getResources().getDisplayMetrics().density));
        dialog.setOnShowListener(d -> {
            if (parentFab != null) parentFab.hide();
            if (animationListener != null) animationListener.onOpenAnimationStart();
            View v = viewMain != null ? viewMain : mainContentView;
            if (v == null) {
                if (animationListener != null) animationListener.onOpenAnimationEnd();
                return;
            }
            v.setAlpha(0f);
            v.animate().alpha(1f).setDuration(animationDuration).withEndAction(() -> {
                if (animationListener != null) animationListener.onOpenAnimationEnd();
            });
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (animationListener != null) {
            animationListener.onCloseAnimationStart();
            animationListener.onCloseAnimationEnd();
        }
        if (parentFab != null) parentFab.show();
        if (!closing && callbacks != null) callbacks.onResult("swiped_down");
        closing = false;
    }

    public void closeFilter(Object result) {
        closing = true;
        dismiss();
        if (callbacks != null) callbacks.onResult(result);
    }

    public void setParentFab(FloatingActionButton parentFab) {
        this.parentFab = parentFab;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    // The sheet here neither pins a footer nor hands scrolling to a pager: both views scroll with it.
    public void setViewgroupStatic(View viewgroupStatic) {
    }

    public void setViewPager(ViewPager viewPager) {
    }

    public void setViewMain(View viewMain) {
        this.viewMain = viewMain;
    }

    public void setMainContentView(View mainContentView) {
        this.mainContentView = mainContentView;
    }
}
