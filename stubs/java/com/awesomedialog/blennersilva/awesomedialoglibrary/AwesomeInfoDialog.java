// Stand-in for AwesomeDialog (not served here): a framework AlertDialog; only the members this app calls.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

public class AwesomeInfoDialog extends AwesomeTwoButtonDialog<AwesomeInfoDialog> {
    private String message2;

    public AwesomeInfoDialog(Context context) {
        super(context);
    }

    public AwesomeInfoDialog setMessage2(String message2) {
        this.message2 = message2;
        return this;
    }

    @Override
    protected CharSequence messageText() {
        return message2 == null ? message : message + "\n" + message2;
    }
}
