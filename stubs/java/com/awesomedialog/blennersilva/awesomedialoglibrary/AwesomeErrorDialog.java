// Stand-in for AwesomeDialog (not served here): a framework AlertDialog; only the members this app calls.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeErrorDialog extends AwesomeDialogBuilder<AwesomeErrorDialog> {
    public AwesomeErrorDialog(Context context) {
        super(context);
        positiveSet = true;
    }

    public AwesomeErrorDialog setButtonText(String text) {
        positiveText = text;
        return this;
    }

    public AwesomeErrorDialog setButtonBackgroundColor(int color) {
        return this;
    }

    public AwesomeErrorDialog setErrorButtonClick(Closure click) {
        positiveClick = click;
        return this;
    }
}
