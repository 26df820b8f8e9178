/*
 * Shows payment recipients (name, mobile, bank and account number) in a RecyclerView, with send
 * and delete buttons on each row and an optional empty footer row. Callers fill mItems through
 * setItems, addItems or addItem and toggle the footer with addFooter and removeFooter; each
 * mutator pairs its list change with the matching notify call. Send passes the row's current
 * position to the hosting context, while delete confirms in a dialog, runs an asynchronous delete
 * and then opens an OTP dialog or hands the returned list to the context's updateView. A swipe
 * removal can be undone from a Snackbar.
 */
package com.Seltelin.puf.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.data.prefs.AppPreferencesHelper;
import com.Seltelin.puf.mtAsync.AsyncMTAddRecepient;
import com.Seltelin.puf.mtbeans.RecepientDetailGeSe;
import com.Seltelin.puf.mtdmr.CustomDialogDeleteOTP;
import com.Seltelin.puf.mtdmr.MoneyTransferSend;
import com.Seltelin.puf.mtdmr.OnSendLisner;
import com.Seltelin.puf.mtinterface.EKORecptCallback;
import com.Seltelin.puf.mtinterface.MTCallback;
import com.Seltelin.puf.ntddmr.onMoveAndSwipedListener;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Two view types are used: TYPE_FOOTER for the FOOTER sentinel, which gets a bare empty View, and
 * TYPE_NORMAL for recipients. The class is also the onMoveAndSwipedListener, so drag and swipe
 * gestures arrive through onItemMove and onItemDismiss.
 */
public class EKORecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements onMoveAndSwipedListener{



    private int color=0;
    private String TAG = EKORecyclerViewAdapter.class.getSimpleName();
    private final int TYPE_NORMAL = 1;
    private final int TYPE_FOOTER = 2;

    /**
     * Backing list for every position; the FOOTER sentinel lives in it as well, so getItemCount
     * includes the footer while it is shown.
     */
    private ArrayList<RecepientDetailGeSe> mItems;
    /**
     * One sentinel instance reused by addFooter; its name "Footer", set in the constructor, is
     * what getItemViewType checks.
     */
    private final RecepientDetailGeSe FOOTER = new RecepientDetailGeSe();
    private Context context;
    private OnSendLisner listener;
    /**
     * Kept in a field so the Yes and No closures in deleteItem can hide the dialog they belong to.
     */
    private AwesomeInfoDialog infoDialog=null;
    /**
     * Set from the parent passed to onCreateViewHolder; onItemDismiss anchors its Snackbar to it,
     * so it is only usable once a row has been created.
     */
    private View parentView;
    private BottomDialog btmOTPDialog;
    private View otpCustomView;
    private TextView resendOTPtxt;
    private EditText editOTP;



    /**
     * The listener receives progress and error callbacks; the list starts empty, and FOOTER is
     * named here so getItemViewType recognises it.
     */
    public EKORecyclerViewAdapter(Context context, OnSendLisner listener) {

        this.context = context;
        mItems = new ArrayList<>();

        this.listener =listener;
        FOOTER.setRecepientName("Footer");
    }

    private class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private View mView;
        Button btnSend;
        Button btnDelete;
        Button btnVerify;
        TextView txtName;
        TextView txtAcNo,txtverify;

        private RecyclerViewHolder(View view) {
            super(view);

            mView = view;
            btnSend = (Button) view.findViewById(R.id.sendButton);
            btnDelete = (Button) view.findViewById(R.id.deleteButton);
            btnVerify = (Button)view.findViewById(R.id.verifyButton);
            txtName = (TextView) view.findViewById(R.id.recepient_name);
            txtAcNo = (TextView) view.findViewById(R.id.recepient_acno);
            txtverify = (TextView) view.findViewById(R.id.verify);

        }
    }



    /**
     * Drops every item, footer included, and redraws all rows; since setItems appends, clear with
     * this first to replace the contents.
     */
    public void removeItems(){
        mItems.clear(); //clear to refresh all data

        notifyDataSetChanged();
    }




    /**
     * Appends rather than replaces: existing items, including a footer, stay in place and the new
     * ones follow them.
     */
    public void setItems(ArrayList<RecepientDetailGeSe> items) {
        mItems.addAll(items);
        notifyDataSetChanged();


    }

    /**
     * Inserts at position and shifts later items down, so position must lie from 0 to the current
     * size; the Snackbar undo in onItemDismiss uses this to restore a swiped item at its old
     * index.
     */
    public void addItem(int position, RecepientDetailGeSe item) {
        mItems.add(position, item);


        notifyItemInserted(position);
    }

    /**
     * After appending, the first new index is the new size minus the number added: with 3 items
     * and 2 added the size is 5, so the range notified starts at 3 with length 2.
     */
    public void addItems(ArrayList<RecepientDetailGeSe> item) {

            mItems.addAll(item);

            notifyItemRangeInserted(mItems.size() - item.size(), item.size());
    }

    /**
     * The sentinel goes last, and the index notified is that last index.
     */
    public void addFooter(){
        mItems.add(FOOTER);
        notifyItemInserted(mItems.size() -1);
    }
    /**
     * Removes whatever item is last, so it belongs only where the footer is last; an empty list
     * throws. The index notified is the size after removal, which equals the old last index: 5
     * items with the footer at 4 leave size 4, so index 4 is notified.
     */
    public void removeFooter(){
       mItems.remove(mItems.size() -1);

        notifyItemRemoved(mItems.size());
    }

    public void setColor(int col){
        this.color=col;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Remembered as the Snackbar anchor for onItemDismiss.
        parentView=parent;
        // Footer rows get a plain empty View in an anonymous holder, which onBindViewHolder skips
        // through its instanceof check.
        if (i == TYPE_FOOTER) return new RecyclerView.ViewHolder(new View(parent.getContext())) {};

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view, parent, false);
        return new RecyclerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder instanceof RecyclerViewHolder){

            final RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
            // The show animation replays each time a row is bound, including when a recycled row
            // scrolls back into view.
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
            holder.mView.startAnimation(animation);
            final RecepientDetailGeSe item = mItems.get(viewHolder.getAdapterPosition());

            holder.txtName.setText(item.getRecepientName() +" - "+item.getRecepientMob());
            holder.txtAcNo.setText(item.getRecepientBank() +" - "+item.getRecepientAcNo());

            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when clicked, not captured at bind time, so a row moved
                    // or shifted since binding still deletes its current item.
                    deleteItem(viewHolder.getAdapterPosition());
                }
            });
            // The hosting context must implement OnSendLisner; it receives only the row's
            // position, read at click time.
            holder.btnSend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((OnSendLisner)context).selectRecepient(viewHolder.getAdapterPosition());
                }
                                });

        }

    }

    @Override
    public int getItemViewType(int position) {
        // A row is a footer when its name equals "Footer" exactly; the check is by name, not by
        // identity with FOOTER, so any item with that name counts.
        if (mItems.get(position).getRecepientName().equals("Footer"))
        return TYPE_FOOTER;

        else return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
       return mItems.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps just the two entries, so a drag across several rows relies on this being called
        // once for each adjacent step.
        Collections.swap(mItems, fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(final int position) {
        // The removed item and its index are held by the undo action, which puts it back at the
        // same position through addItem.
        final RecepientDetailGeSe removedItem = mItems.remove(position);
        notifyItemRemoved(position);
        Snackbar snackbar = Snackbar
                .make(parentView, context.getString(R.string.item_swipe_dismissed), Snackbar.LENGTH_SHORT)
                .setAction(context.getString(R.string.item_swipe_undo), view -> addItem(position, removedItem));
        snackbar.show();
    }





    private void ResendOTP(String mobileNumber){
        try {
            final AppPreferencesHelper preferencesHelper = new AppPreferencesHelper(context);



            String psTemp = "<MRREQ><REQTYPE>NROTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                    + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + preferencesHelper.getStrValue("SelteLin_Sender_Mob_No_KEY") + "</CM><RNO>" + mobileNumber + "</RNO><OTP></OTP></MRREQ>";
            String request = CommonUtils.soapRequestdata(psTemp, "NTD_ResendROTP");

            AndroidNetworking.post("https://api.transfer-service.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(request.getBytes())
                    .setTag("NTD_ResendROTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            String errorMessage = "";
                            Log.d(EKORecyclerViewAdapter.this.TAG, response);
                            if (!response.isEmpty()) {
                                try {
                                    listener.hideProgress();
                                    String responseData = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObj = new JSONObject(responseData);
                                    Log.d(EKORecyclerViewAdapter.this.TAG, jsonObj+"");
                                    JSONObject jsonObj2 = jsonObj.getJSONObject("MRRESP");

                                    if (jsonObj2.getInt("STCODE") == 0) {

                                        resendOTPtxt.setEnabled(false);

                                    }
                                    editOTP.setText(jsonObj2.has("OTP") ? jsonObj2.getString("OTP") : errorMessage);

                                    Toast.makeText(context, jsonObj2.getString("STMSG"), Toast.LENGTH_LONG).show();
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                    listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d(EKORecyclerViewAdapter.this.TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(EKORecyclerViewAdapter.this.TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(EKORecyclerViewAdapter.this.TAG, "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d(EKORecyclerViewAdapter.this.TAG, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            listener.hideProgress();
                            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e2) {
            e2.printStackTrace();
            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
        }
    }




    /**
     * Asks for confirmation, then sends the delete request for this recipient's number. The item
     * is not removed from mItems here; the list comes back in the callback and goes to the
     * context's updateView, or an OTP dialog opens instead. The context must be a
     * MoneyTransferSend, an Activity and an MTCallback for the casts in this flow to hold.
     */
    private void deleteItem(int position) {
        try {

            final RecepientDetailGeSe item = mItems.get(position);
            final String recepientnum=item.getRecepientNo();

            infoDialog = new AwesomeInfoDialog(context)
                    .setTitle(context.getResources().getString(R.string.app_name))
                    .setMessage("Are you sure you want to delete "+item.getRecepientName()+"?")
                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                    .setCancelable(true)
                    .setPositiveButtonText(context.getString(R.string.dialog_yes_button))
                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                    .setPositiveButtonTextColor(R.color.white)
                    .setNegativeButtonText(context.getString(R.string.dialog_no_button))
                    .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                    .setNegativeButtonTextColor(R.color.white)
                    .setPositiveButtonClick(new Closure() {
                        @Override
                        public void exec() {
                            if(infoDialog!=null){
                                infoDialog.hide();
                            }
                            try {
                                // With no connection nothing is sent and the listener shows the
                                // no-internet message.
                                if (((MoneyTransferSend)context).isNetworkConnected()) {

                                    AsyncMTAddRecepient asyncDeleteRecepient = new AsyncMTAddRecepient(context, new EKORecptCallback() {

                                        @Override
                                        public void run(ArrayList<RecepientDetailGeSe> recepientList) {
                                            // Success is read from static ResponseString and
                                            // RecepientDetailGeSe state rather than from the list
                                            // argument; a non-zero code shows ResponseString's
                                            // message in an error dialog.
                                            if (ResponseString.getStcode()==0) {
                                                if(RecepientDetailGeSe.isRecOTpRequired()==1){
                                                    Bundle bundle = new Bundle();
                                                    FragmentManager fragmentManager = ((Activity)context).getFragmentManager();
                                                    CustomDialogDeleteOTP deleteOTP = new CustomDialogDeleteOTP();
                                                    deleteOTP.setCancelable(false);
                                                    bundle.putString("origin", "rec_list_delete");
                                                    deleteOTP.setArguments(bundle);
                                                    deleteOTP.show(fragmentManager, "dialog");
                                                }else{

                                                    ((MTCallback) context).updateView(recepientList,false);

                                                }

                                            } else {
                                                ShowErrorDialog(context, ResponseString.getStmsg(), null);
                                            }
                                        }


                                    }, recepientnum);
                                    asyncDeleteRecepient.onPreExecute("EKO_DeleteRecipient");

                                } else {
                                    listener.ShowErrorMsg(context.getResources().getString(R.string.checkinternet));
                                }

                            }catch (Exception e) {
                                // A failure anywhere in this flow only hides progress and logs the
                                // stack trace; no message reaches the user.
                                listener.hideProgress();
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButtonClick(new Closure() {
                        @Override
                        public void exec() {
                            infoDialog.hide();
                        }
                    });

            infoDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * Shows the message with a single OK button that runs buttonAction when pressed; deleteItem
     * passes null for it.
     */
    public void ShowErrorDialog(Context context, String stmsg, Closure buttonAction) {
        new AwesomeErrorDialog(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(stmsg)
                .setCancelable(false)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true)
                .setButtonText("OK")
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText("OK")
                .setErrorButtonClick(buttonAction)
                .show();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it skip the notify calls and
     * reach the view only at a later notify.
     */
    public ArrayList<RecepientDetailGeSe> getData(){
        return mItems;
    }


}
