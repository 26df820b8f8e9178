// Stand-in for AwesomeDialog (not served here): a framework AlertDialog; only the members this app calls.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public abstract class AwesomeTwoButtonDialog<T extends AwesomeTwoButtonDialog<T>> extends AwesomeDialogBuilder<T> {
    protected AwesomeTwoButtonDialog(Context context) {
        super(context);
    }

    public T setPositiveButtonText(String text) {
        positiveText = text;
        positiveSet = true;
        return self();
    }

    /**
     * Button colour setters in this stub keep no value, while the library paints its buttons and
     * their text with these colours.
     */
    public T setPositiveButtonbackgroundColor(int color) {
        return self();
    }

    public T setPositiveButtonTextColor(int color) {
        return self();
    }

    public T setPositiveButtonClick(Closure click) {
        positiveClick = click;
        positiveSet = true;
        return self();
    }

    public T setNegativeButtonText(String text) {
        negativeText = text;
        negativeSet = true;
        return self();
    }

    public T setNegativeButtonbackgroundColor(int color) {
        return self();
    }

    public T setNegativeButtonTextColor(int color) {
        return self();
    }

    public T setNegativeButtonClick(Closure click) {
        negativeClick = click;
        negativeSet = true;
        return self();
    }
}
