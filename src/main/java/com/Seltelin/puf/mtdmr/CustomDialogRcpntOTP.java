/*
 * Dialog for the OTP that verifies a beneficiary. Submit and resend both go through send, which
 * starts AsyncMTSubmitOTP with the method key and reacts to the static ResponseString status in
 * run1. Unlike the deletion dialog, it does not touch the shared recipient list, so the caller
 * must put the recipient there first.
 */
package com.Seltelin.puf.mtdmr;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.mtAsync.AsyncMTSubmitOTP;
import com.Seltelin.puf.mtAsync.mtcall;
import com.Seltelin.puf.mtbeans.RecepientDetailGeSe;
import com.Seltelin.puf.mtinterface.MTCallback;

/**
 * OTP for verifying an EKO beneficiary (argument "origin"): submits EAROTP (resend ERAROTP) for
 * element 0 of the shared recipient list; on success the host shows the returned list.
 */
public class CustomDialogRcpntOTP extends DialogFragment {
    private EditText editOTP;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ntd_db_otp_custom_layout, container, false);
        getDialog().setTitle("Beneficiary OTP");
        editOTP = v.findViewById(R.id.benOTP);
        Button btnCancel = v.findViewById(R.id.bottomDialog_cancel);
        Button btnSubmit = v.findViewById(R.id.bottomDialog_submit);

        btnCancel.setOnClickListener(view -> dismiss());
        btnSubmit.setOnClickListener(view -> {
            String strOTP = editOTP.getText().toString().trim();
            // Needs 1 to 9 digits after trimming, for example "4821"; empty or non-digit input is
            // refused without a request.
            if (!strOTP.matches("\\d{1,9}")) {
                ((BaseActivity) getActivity()).ShowErrorDialog(getActivity(), "Kindly Enter OTP", null);
            } else {
                send("EKO_SubmitAROTP", strOTP);
            }
        });
        // "0" fills the OTP slot for a resend.
        v.findViewById(R.id.resendDBOTPTxt).setOnClickListener(view -> send("EKO_ResendAROTP", "0"));
        return v;
    }

    private void send(final String method, String otp) {
        // Captured up front so the callback can still use the activity after dismiss.
        final BaseActivity host = (BaseActivity) getActivity();
        host.showLoading();
        new AsyncMTSubmitOTP(host, new mtcall() {
            @Override
            public void run(int status) {
            }

            @Override
            public void run1(String msg) {
                host.hideLoading();
                // A failure keeps the dialog open with the server's message; a successful resend
                // only shows that message as a toast.
                if (ResponseString.getStcode() != 0) {
                    host.ShowErrorDialog(host, ResponseString.getStmsg(), null);
                } else if (method.equals("EKO_ResendAROTP")) {
                    Toast.makeText(host, ResponseString.getStmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    dismiss();
                    // The list refresh runs only if the host implements MTCallback; the success
                    // dialog is shown either way.
                    if (host instanceof MTCallback) {
                        ((MTCallback) host).updateView(RecepientDetailGeSe.getRecepientArray(), false);
                    }
                    host.ShowSuccessDialog(host, "Beneficiary Verified Successfully", null);
                }
            }
        }, otp).onPreExecute(method);
    }
}
