// Stand-in for AwesomeDialog (not served here): a framework AlertDialog; only the members this app calls.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public abstract class AwesomeDialogBuilder<T extends AwesomeDialogBuilder<T>> {
    protected final Context context;
    protected CharSequence title;
    protected CharSequence message;
    protected String positiveText;
    protected String negativeText;
    protected Closure positiveClick;
    protected Closure negativeClick;
    protected boolean positiveSet;
    protected boolean negativeSet;
    private int icon;
    private boolean cancelable = true;
    private AlertDialog dialog;

    protected AwesomeDialogBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T setTitle(String title) {
        this.title = title;
        return self();
    }

    public T setTitle(int titleRes) {
        return setTitle(context.getString(titleRes));
    }

    public T setMessage(String message) {
        this.message = message;
        return self();
    }

    // Colours are not drawn by the framework dialog.
    public T setColoredCircle(int color) {
        return self();
    }

    /**
     * The iconColor argument is ignored in this stub, unlike the library, which tints the dialog
     * icon with it.
     */
    public T setDialogIconAndColor(int icon, int iconColor) {
        this.icon = icon;
        return self();
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    protected CharSequence messageText() {
        return message;
    }

    public AlertDialog show() {
        AlertDialog.Builder b = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(messageText())
                .setCancelable(cancelable);
        if (icon != 0) b.setIcon(icon);
        if (positiveSet) b.setPositiveButton(positiveText != null ? positiveText : "OK", run(positiveClick));
        if (negativeSet) b.setNegativeButton(negativeText != null ? negativeText : "Cancel", run(negativeClick));
        dialog = b.create();
        dialog.show();
        return dialog;
    }

    public void hide() {
        if (dialog != null) dialog.dismiss();
    }

    private static DialogInterface.OnClickListener run(final Closure closure) {
        return (d, which) -> {
            if (closure != null) closure.exec();
        };
    }
}
