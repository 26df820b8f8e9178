/*
 * Binds each recipient in a list to a row showing its id, name, account, bank, IFSC and mobile,
 * and wires three buttons per row: an enroll button that calls the server and then opens an OTP
 * dialog, a delete button that asks for confirmation before sending the delete request, and a send
 * button that passes the recipient to the money-transfer screen. Server outcomes are read from the
 * static ResponseString status after each async callback. The context must be an Activity for
 * inflation and dialogs, and for deletes that need no OTP it must also implement MTCallback so the
 * refreshed list can be pushed back.
 */
package com.Seltelin.puf.mtadapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.mtAsync.AsyncMTAddRecepient;
import com.Seltelin.puf.mtAsync.AsyncTaskMTRecep;
import com.Seltelin.puf.mtbeans.RecepientDetailGeSe;
import com.Seltelin.puf.mtbeans.SenderDetailGeSe;
import com.Seltelin.puf.mtdmr.CustomDialogDeleteOTP;
import com.Seltelin.puf.mtdmr.CustomDialogRcpntOTP;
import com.Seltelin.puf.mtdmr.MoneyTransferSendDetail;
import com.Seltelin.puf.mtinterface.EKORecptCallback;
import com.Seltelin.puf.mtinterface.MTCallback;
import com.Seltelin.puf.recharge.UBFragment;
import com.Seltelin.puf.register.call;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

import java.util.ArrayList;

import life.sabujak.roundedbutton.RoundedButton;

public class RecepientAdapter extends ArrayAdapter<RecepientDetailGeSe> {

    int layoutResourceId;
    public Context context;
    /**
     * Overwritten on every getView call, so it only reflects the last bound row; the click
     * handlers therefore look up data.get(position) at click time instead of reading this field.
     */
    RecepientDetailGeSe rdgs;
    BaseActivity ba = new BaseActivity();
    ArrayList<RecepientDetailGeSe> data = null;
    /**
     * A single field reused across calls, so after getView returns it points to the holder of the
     * most recently bound row.
     */
    listHolder holder = null;

    public RecepientAdapter(Context context, int resource, ArrayList<RecepientDetailGeSe> objects) {
        super(context, resource, objects);
        this.layoutResourceId = resource;
        this.context = context;
        this.data = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Recycled rows already carry their holder in the tag, so inflation and findViewById only
        // run for fresh rows.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new listHolder();
            holder.txtID = (TextView) row.findViewById(R.id.recepient_id);
            holder.txtName = (TextView) row.findViewById(R.id.recepient_name);
            holder.txtAcNo = (TextView) row.findViewById(R.id.recepient_acno);
            holder.txtBank = (TextView) row.findViewById(R.id.recepient_bank);
            holder.txtIFSC = (TextView) row.findViewById(R.id.recepient_ifsc);
            holder.txtMob = (TextView) row.findViewById(R.id.recepient_mobno);
            holder.btnDelete = (RoundedButton) row.findViewById(R.id.cancel_recepient);
            holder.btnSend = (RoundedButton) row.findViewById(R.id.btnSend);
            holder.btnHVT = (RoundedButton) row.findViewById(R.id.hvt_recepient);
            holder.txtverify = (TextView) row.findViewById(R.id.verify);
            row.setTag(holder);
        } else {
            holder = (listHolder) row.getTag();
        }

        rdgs = data.get(position);

        holder.txtID.setText(rdgs.getRecepientId());
        holder.txtName.setText(rdgs.getRecepientName());
        holder.txtAcNo.setText(rdgs.getRecepientAcNo());
        holder.txtBank.setText(rdgs.getRecepientBank());
        holder.txtIFSC.setText(rdgs.getRecepientIFSC());
        holder.txtMob.setText(rdgs.getRecepientMob());
        // The enroll button is offered only for status 0; status 1, status 2 and any other value
        // hide it.
        if (rdgs.getOTPVerifyStatus() == 0) {
            holder.btnHVT.setVisibility(View.VISIBLE);
        } else {
            holder.btnHVT.setVisibility(View.GONE);
        }
        // Only 0 and 1 show the label; any other status hides it.
        if (rdgs.getOTPVerifyStatus() == 0) {
            holder.txtverify.setVisibility(View.VISIBLE);
            holder.txtverify.setText("Not Verified");
        } else if (rdgs.getOTPVerifyStatus() == 1) {
            holder.txtverify.setVisibility(View.VISIBLE);
            holder.txtverify.setText(" Verified");
        } else {
            holder.txtverify.setVisibility(View.GONE);
        }
        holder.btnHVT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The internet check comes first; without a connection only the checkinternet
                    // error dialog is shown and no request is made.
                    if (UBFragment.isInternetConnected(context)) {
                        // Status 2 opens the recipient OTP dialog straight away with no server
                        // call; status 0 first sends the enroll request and opens the same dialog
                        // only if it succeeds; any other status does nothing.
                        if (data.get(position).getOTPVerifyStatus() == 2) {//OTP Required..
                            Bundle args2 = new Bundle();
                            FragmentManager fm2 = ((Activity) context).getFragmentManager();
                            CustomDialogRcpntOTP dialog2 = new CustomDialogRcpntOTP();
                            dialog2.setCancelable(false);
                            args2.putString("origin", "rec_adapter");
                            dialog2.setArguments(args2);
                            dialog2.show(fm2, "dialog");
                        } else if (data.get(position).getOTPVerifyStatus() == 0) {
                            // The request carries the sender mobile from SenderDetailGeSe and this
                            // row's recipient number, and the call chain ends by invoking
                            // onPreExecute with the operation name.
                            new AsyncTaskMTRecep(context, new call() {
                                @Override
                                public void run(int url) {

                                }

                                @Override
                                public void run1(String result) {
                                    // A status code of 0 is success: the server message is shown
                                    // as a toast and then the OTP dialog opens; any other code
                                    // shows the same message in an error dialog instead.
                                    if (ResponseString.getStcode() == 0) {
                                        Toast.makeText(context, ResponseString.getStmsg(), Toast.LENGTH_SHORT).show();
                                        Bundle args2 = new Bundle();
                                        FragmentManager fm2 = ((Activity) context).getFragmentManager();
                                        CustomDialogRcpntOTP dialog2 = new CustomDialogRcpntOTP();
                                        dialog2.setCancelable(false);
                                        args2.putString("origin", "rec_adapter");
                                        dialog2.setArguments(args2);
                                        dialog2.show(fm2, "dialog");
                                    } else
                                        ShowErrorDialog(context, ResponseString.getStmsg(), null);
                                }
                            }, SenderDetailGeSe.getSenderMobno(), data.get(position).getRecepientNo()).
                                    onPreExecute("EKO_RecipientHVTEnroll");
                        }
                    } else
                        ShowErrorDialog(context, context.getResources().getString(R.string.checkinternet), null);
                } catch (Exception ex) {
                    // Exceptions are printed and otherwise swallowed, so a failed click has no
                    // visible effect.
                    ex.printStackTrace();
                }
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when the user taps YES in the confirmation dialog; NO is given a null
                // closure, so it just closes the dialog.
                Closure okclosure = () -> {
                    try {
                        // Read when the user confirms, using the position captured when the row
                        // was bound.
                        String recepientNo = data.get(position).getRecepientNo();
                        if (UBFragment.isInternetConnected(context)) {
                            new AsyncMTAddRecepient(context, new EKORecptCallback() {
                                @Override
                                public void run(ArrayList<RecepientDetailGeSe> rgs) {
                                    // A nonzero status shows the server message; otherwise the
                                    // static flag in RecepientDetailGeSe decides the outcome, with
                                    // 1 opening the delete OTP dialog and any other value passing
                                    // the server's returned list to the host through
                                    // MTCallback.updateView.
                                    if (ResponseString.getStcode() != 0)//Error
                                        ShowErrorDialog(context, ResponseString.getStmsg(), null);
                                    else if (RecepientDetailGeSe.isRecOTpRequired() == 1)//OTP Required..
                                    {
                                        Bundle args2 = new Bundle();
                                        FragmentManager fm2 = ((Activity) context).getFragmentManager();
                                        CustomDialogDeleteOTP dialog2 = new CustomDialogDeleteOTP();
                                        dialog2.setCancelable(false);
                                        args2.putString("origin", "rec_list_delete");
                                        dialog2.setArguments(args2);
                                        dialog2.show(fm2, "dialog");
                                    } else//NOT Required..
                                    {
                                        ((MTCallback) context).updateView(rgs, false);
                                    }
                                }
                            }, recepientNo).onPreExecute("EKO_DeleteRecipient");
                        } else
                            ShowErrorDialog(context, context.getResources().getString(R.string.checkinternet), null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                };
                ShowConfirmationDialog(context, "Are you sure you want to delete this? ", okclosure, null);
            }
        });
        holder.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen is started with no extras, so the chosen recipient reaches it
                // only through the static recipient array, as a one-element list.
                ArrayList<RecepientDetailGeSe> selectedrec = new ArrayList<>();
                selectedrec.add(data.get(position));
                RecepientDetailGeSe.setRecepientArray(selectedrec);
                context.startActivity(new Intent(context, MoneyTransferSendDetail.class));
            }
        });


        return row;
    }

    /**
     * Caches one row's view lookups in the row tag so that recycled rows skip findViewById.
     */
    static class listHolder {
        TextView txtID, txtName, txtAcNo, txtBank, txtIFSC, txtMob;
        public RoundedButton btnDelete, btnHVT, btnSend;
        TextView txtverify;
    }

    /**
     * Returns the list given to the constructor.
     */
    public ArrayList<RecepientDetailGeSe> getData() {
        return data;
    }

    /**
     * Shows a cancelable YES/NO info dialog titled with the app name; okclosure runs on YES and
     * cancelclosure on NO, and either may be null.
     */
    public void ShowConfirmationDialog(Context context, String s, Closure okclosure, Closure cancelclosure) {
        AwesomeInfoDialog dialog = (AwesomeInfoDialog) new AwesomeInfoDialog(context)
                .setTitle(R.string.app_name)
                .setMessage(s)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true);
        dialog.setPositiveButtonText("YES")
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText("NO")
                .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(okclosure)
                .setNegativeButtonClick(cancelclosure)
                .show();
    }


    public void ShowErrorDialog(Context context, String msg, Closure closure) {
        // The later setCancelable(true) overrides the earlier false, so the dialog can be
        // dismissed without pressing OK; the closure, which may be null, runs when OK is pressed.
        AwesomeErrorDialog obj = ((AwesomeErrorDialog) ((AwesomeErrorDialog) new AwesomeErrorDialog(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(msg)
                .setCancelable(false)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white))
                .setCancelable(true))
                .setButtonText("OK")
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText("OK")
                .setErrorButtonClick(closure);
        obj.show();
    }
}
