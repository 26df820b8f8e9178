// Stand-in for AwesomeDialog (not served here): a framework AlertDialog; only the members this app calls.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

public class AwesomeSuccessDialog extends AwesomeTwoButtonDialog<AwesomeSuccessDialog> {
    public AwesomeSuccessDialog(Context context) {
        super(context);
    }
}
