// Stand-in for AwesomeDialog (not served here): a framework AlertDialog; only the members this app calls.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeNoticeDialog extends AwesomeDialogBuilder<AwesomeNoticeDialog> {
    public AwesomeNoticeDialog(Context context) {
        super(context);
        positiveSet = true;
    }

    public AwesomeNoticeDialog setButtonText(String text) {
        positiveText = text;
        return this;
    }

    public AwesomeNoticeDialog setButtonBackgroundColor(int color) {
        return this;
    }

    public AwesomeNoticeDialog setNoticeButtonClick(Closure click) {
        positiveClick = click;
        return this;
    }
}
