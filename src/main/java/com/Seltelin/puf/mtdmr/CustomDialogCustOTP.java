/*
 * Dialog that takes the sender's OTP, checks it locally, and sends it, or a resend request,
 * through AsyncMTSubmitOTP. The outcome is read from the static ResponseString status once the
 * task calls run1; run is left empty. The host activity must be a BaseActivity, which supplies the
 * loading indicator and the result dialogs.
 */
package com.Seltelin.puf.mtdmr;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.mtAsync.AsyncMTSubmitOTP;
import com.Seltelin.puf.mtAsync.mtcall;

/**
 * Sender OTP after an EKO enrolment: submits ESCOTP (resend ERCOTP). On success the host screen
 * is closed with RESULT_OK through its onBackPressed, so the opener logs the sender in again.
 */
public class CustomDialogCustOTP extends DialogFragment {
    private EditText editOTP;
    private TextView txtResend;

    /** Kept for the framework, which re-creates the dialog with its arguments after a restore. */
    public CustomDialogCustOTP() {
    }

    /**
     * Stores ref in the arguments bundle rather than in a field, so it survives the framework
     * re-creating the dialog through the empty constructor.
     */
    public CustomDialogCustOTP(String ref) {
        Bundle args = new Bundle();
        args.putString("ref", ref);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ntd_db_otp_custom_layout, container, false);
        String ref = getArguments().getString("ref");
        // A missing or empty ref gives the plain title; otherwise ref is appended, so ref "A12"
        // gives "Add Customer OTP (Ref A12)".
        getDialog().setTitle(ref == null || ref.isEmpty() ? "Add Customer OTP" : "Add Customer OTP (Ref " + ref + ")");
        editOTP = v.findViewById(R.id.benOTP);
        txtResend = v.findViewById(R.id.resendDBOTPTxt);
        Button btnCancel = v.findViewById(R.id.bottomDialog_cancel);
        Button btnSubmit = v.findViewById(R.id.bottomDialog_submit);

        btnCancel.setOnClickListener(view -> dismiss());
        btnSubmit.setOnClickListener(view -> submit());
        txtResend.setOnClickListener(view -> resend());
        return v;
    }

    private void submit() {
        // The activity is captured before the request, so the callback still has it after dismiss
        // detaches this fragment.
        final BaseActivity host = (BaseActivity) getActivity();
        String strOTP = editOTP.getText().toString().trim();
        // Accepts 1 to 9 digits after trimming: "123456" passes, while "" or "12 34" fails and no
        // request is sent.
        if (!strOTP.matches("\\d{1,9}")) {
            host.ShowErrorDialog(host, "Kindly Enter OTP", null);
            return;
        }
        host.showLoading();
        new AsyncMTSubmitOTP(host, new mtcall() {
            @Override
            public void run(int status) {
            }

            @Override
            public void run1(String msg) {
                host.hideLoading();
                // Status code 0 means success. Any other code shows the server's message and
                // leaves the dialog open for another try.
                if (ResponseString.getStcode() == 0) {
                    dismiss();
                    // The dialog is dismissed first; the host closes only when the success
                    // dialog's callback runs.
                    host.ShowSuccessDialog(host, "Sender Verified Successfully", () -> host.onBackPressed());
                } else {
                    host.ShowErrorDialog(host, ResponseString.getStmsg(), null);
                }
            }
        }, strOTP).onPreExecute("EKO_SubmitCOTP");
    }

    private void resend() {
        final BaseActivity host = (BaseActivity) getActivity();
        host.showLoading();
        // A resend passes "0" in the OTP slot, because no code has been typed.
        new AsyncMTSubmitOTP(host, new mtcall() {
            @Override
            public void run(int status) {
            }

            @Override
            public void run1(String msg) {
                host.hideLoading();
                if (ResponseString.getStcode() == 0) {
                    // After one successful resend, the link stays disabled for the life of this
                    // dialog view.
                    txtResend.setEnabled(false);
                    Toast.makeText(host, "OTP Sent Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    host.ShowErrorDialog(host, ResponseString.getStmsg(), null);
                }
            }
        }, "0").onPreExecute("EKO_ResendCOTP");
    }
}
