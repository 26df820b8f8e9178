/*
 * Base activity for the PMT screens, adding an error dialog, a success dialog and a date formatter
 * to BaseActivity. Both dialogs use the app name as the title and the shared OK text on their
 * button.
 */
package com.Seltelin.puf.prabhumoneytansfer;

import android.content.Context;

import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PMTBasePage extends BaseActivity {

    public void showErrorDialog(Context context, String msg) {
        new AwesomeErrorDialog(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(msg)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true)
                .setButtonText(context.getString(R.string.dialog_ok_button))
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .show();
        // Hides the given activity's loader so a failed request does not leave it showing; other
        // contexts get only the dialog.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideLoading();
        }
    }

    public void showSuccessDialog(Context context, String msg) {
        // Not cancelable, so it closes only through its OK button.
        new AwesomeSuccessDialog(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(msg)
                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                .setCancelable(false)
                .setPositiveButtonText(context.getString(R.string.dialog_ok_button))
                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .show();
    }

    public String convertDatetoYYYYMMDD(Date date) {
        // Locale.US keeps digits and separators ASCII whatever the device locale. The result is a
        // four-digit year, two-digit month and two-digit day joined by dashes.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
