// Stand-in for BottomDialogs (not served here): a framework AlertDialog at the bottom of the screen; only the members this app calls.
package com.github.javiersantos.bottomdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BottomDialog {
    private final AlertDialog dialog;

    private BottomDialog(Builder b) {
        if (b.customView != null && b.customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) b.customView.getParent()).removeView(b.customView);
        }
        AlertDialog.Builder ab = new AlertDialog.Builder(b.context)
                .setTitle(b.title)
                .setView(b.customView)
                .setCancelable(b.cancelable);
        if (b.icon != 0) ab.setIcon(b.icon);
        dialog = ab.create();
        Window w = dialog.getWindow();
        if (w != null) w.setGravity(Gravity.BOTTOM);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private int icon;
        private boolean cancelable = true;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(this);
        }
    }
}
