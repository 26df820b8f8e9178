/*
 * Displays a list of bank recipients in a RecyclerView, each row showing name, mobile, bank and
 * account number, with buttons to send to, delete or verify that recipient. Rows live in mItems,
 * which can also hold the shared FOOTER sentinel that is rendered as an empty view, and drag and
 * swipe callbacks reorder rows or remove them with an undo Snackbar. Verify, resend-OTP and delete
 * each post a SOAP request built by CommonUtils.soapRequestdata through AndroidNetworking, cut the
 * JSON out of the reply and read its MRRESP object. Results go back through the hosting context
 * cast to onSendListener, while progress and error display go through the listener passed to the
 * constructor. The OTP bottom sheet's view, text field, resend link and dialog are adapter fields:
 * VerifyBeneficiary fills them before the verify click handler builds the dialog, and ResendOTP
 * then writes into them.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.text.TextUtils;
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

import com.Seltelin.puf.Beans.PaytmRecepientDetailGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.PayTMBPMoneyTransfer.PaytmMTSend;
import com.Seltelin.puf.PayTMBPMoneyTransfer.onMoveAndSwipedListener;
import com.Seltelin.puf.PayTMBPMoneyTransfer.onSendListener;
import com.Seltelin.puf.R;
import com.Seltelin.puf.data.prefs.AppPreferencesHelper;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaytmRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements onMoveAndSwipedListener {

    /**
     * Backing list for every row, footer included; positions in it are the adapter positions used
     * by every notify call below.
     */
    private ArrayList<PaytmRecepientDetailGeSe> mItems;
    private int color = 0;
    private onSendListener listener;
    private String TAG = PaytmRecyclerViewAdapter.class.getSimpleName();
    private Context context;
    /**
     * Kept as a field so the confirm dialog's own button closures can hide the dialog that holds
     * them; each delete tap replaces it.
     */
    private AwesomeInfoDialog infoDialog = null;
    /**
     * Set from the parent in onCreateViewHolder and used only as the Snackbar anchor in
     * onItemDismiss, so it is valid once at least one row has been created.
     */
    private View parentView;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int
            TYPE_NORMAL = 1,
            TYPE_FOOTER = 2;
    /**
     * Sentinel row for the footer; it is recognised only by its name "Footer", which the
     * constructor sets, not by identity.
     */
    private final PaytmRecepientDetailGeSe FOOTER = new PaytmRecepientDetailGeSe();
    /**
     * OTP sheet state shared across rows: every verify tap re-inflates the view and overwrites
     * these fields, so only the most recently opened sheet is wired up.
     */
    private View otpCustomView;
    private EditText editOTP;
    private BottomDialog btmOTPDialog;
    private TextView resendOTPtxt;

    /**
     * The same listener is used for progress and error display, while selection, verification and
     * deletion results go through the context cast to onSendListener, so the context is expected
     * to implement that interface too.
     */
    public PaytmRecyclerViewAdapter(Context context, onSendListener listener) {
        this.context = context;
        this.mItems = new ArrayList<>();
        this.listener = listener;
        // Gives FOOTER the name getItemViewType looks for; without this line the sentinel would be
        // bound as a normal recipient row.
        this.FOOTER.setRecepientName("Footer");
    }

    /**
     * Empties the list, footer included, and redraws everything.
     */
    public void removeItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so callers that want a fresh list call removeItems first;
     * every row is rebound.
     */
    public void setItems(ArrayList<PaytmRecepientDetailGeSe> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Inserts at the given index and animates only that row; onItemDismiss uses it to undo a swipe
     * at the original position.
     */
    public void addItem(int position, PaytmRecepientDetailGeSe item) {
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Appends after the current rows and announces only the new range.
     */
    public void addItems(ArrayList<PaytmRecepientDetailGeSe> items) {
        mItems.addAll(items);
        // The range starts at the old size: with 3 rows and 2 new items the size becomes 5 and the
        // notification is for positions 3 and 4.
        notifyItemRangeInserted(mItems.size() - items.size(), items.size());
    }

    /**
     * Appends the footer sentinel as the last row and announces that single insertion.
     */
    public void addFooter() {
        mItems.add(FOOTER);
        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * Removes whatever is last, on the assumption that addFooter put the footer there.
     */
    public void removeFooter() {
        mItems.remove(mItems.size() - 1);
        // After removal the size equals the removed index: with 4 rows and the footer at 3, size
        // drops to 3 and position 3 is reported removed.
        notifyItemRemoved(mItems.size());
    }

    /**
     * Stores the value and rebinds every row.
     */
    public void setColor(int color) {
        this.color = color;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remembers the parent so later Snackbars have a view to attach to.
        parentView = parent;
        // Footer rows get a bare empty View in an anonymous holder; since it is not a
        // RecyclerViewHolder, onBindViewHolder leaves it untouched.
        if (viewType == TYPE_FOOTER) return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        // Normal rows inflate item_recycler_view without attaching to the parent, as RecyclerView
        // attaches them itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only recipient rows are bound; footer holders fall through and keep their empty view.
        if (holder instanceof RecyclerViewHolder) {
            final RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
            // Each bind replays the show animation, so rows animate again whenever they are
            // rebound, for example after setColor or setItems.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
            recyclerViewHolder.mView.startAnimation(anim);

            // Reads the row through getAdapterPosition rather than the position argument; the
            // click handlers below do the same at click time, so they act on the row's current
            // index after drags or removals.
            PaytmRecepientDetailGeSe rdgs = mItems.get(holder.getAdapterPosition());
            recyclerViewHolder.txtName.setText(rdgs.getRecepientName() + " - " + rdgs.getRecepientMob());
            recyclerViewHolder.txtAcNo.setText(rdgs.getRecepientBank() + " - " + rdgs.getRecepientAcNo());

            // Delete asks for confirmation first; see deleteItem.
            recyclerViewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem(holder.getAdapterPosition());
                }
            });

            // Send only reports the row index to the host; the host must implement onSendListener
            // or the cast throws ClassCastException.
            recyclerViewHolder.btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((onSendListener) context).selectRecepient(holder.getAdapterPosition());
                }
            });

            // Verify opens the OTP bottom sheet for this row and asks the server to send an OTP.
            recyclerViewHolder.btnVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Must run before the dialog is built: it inflates otpCustomView and assigns
                    // editOTP and resendOTPtxt, which setCustomView and ResendOTP's reply handler
                    // use.
                    VerifyBeneficiary(holder.getAdapterPosition());
                    // Requests an OTP straight away with the recipient number captured at bind
                    // time, without showing progress first.
                    ResendOTP(rdgs.getRecepientNo());
                    // Not cancelable, so the sheet closes only through its cancel button or a
                    // successful OTP submission.
                    btmOTPDialog = new BottomDialog.Builder(context)
                            .setTitle("Add Beneficiary OTP")
                            .setIcon(R.drawable.icon)
                            .setCancelable(false)
                            .setCustomView(otpCustomView)
                            .build();
                    btmOTPDialog.show();
                }
            });

            // Any status other than 0 is treated as verified and gets send and delete instead of
            // verify.
            if (rdgs.getAPIStatus() == 0) { // Beneficiary is Not Verified
                recyclerViewHolder.btnSend.setVisibility(View.GONE);
                recyclerViewHolder.btnDelete.setVisibility(View.GONE);
                recyclerViewHolder.btnVerify.setVisibility(View.VISIBLE);
            } else {
                recyclerViewHolder.btnSend.setVisibility(View.VISIBLE);
                recyclerViewHolder.btnDelete.setVisibility(View.VISIBLE);
                recyclerViewHolder.btnVerify.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Footer detection compares names, so any recipient whose name is exactly "Footer" is also
        // rendered as an empty footer row.
        if (mItems.get(position).getRecepientName().equals("Footer"))
            return TYPE_FOOTER;
        else
            return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Drag callback: swaps the two entries in the list and animates the move, so the underlying
     * order matches what is shown.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping handles adjacent moves; the helper that calls this is expected to report one
        // step at a time.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(final int position) {
        // Swipe removal is local only: no server request is made, and the removed item is kept so
        // the Snackbar action can put it back.
        final PaytmRecepientDetailGeSe removed = mItems.remove(position);
        notifyItemRemoved(position);
        // Undo re-inserts at the original index through addItem; if other rows changed meanwhile,
        // that index may now sit elsewhere in the list.
        Snackbar.make(parentView, context.getString(R.string.item_swipe_dismissed), Snackbar.LENGTH_SHORT)
                .setAction(context.getString(R.string.item_swipe_undo), view -> addItem(position, removed)).show();
    }

    /**
     * Holds the views of one recipient row; lookups happen once per created holder and are reused
     * on every bind.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        TextView txtName;
        TextView txtAcNo;
        Button btnSend;
        Button btnDelete;
        Button btnVerify;

        /**
         * Stores the root view so onBindViewHolder can animate the whole row.
         */
        private RecyclerViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;

            btnSend = (Button) itemView.findViewById(R.id.sendButton);
            btnDelete = (Button) itemView.findViewById(R.id.deleteButton);
            btnVerify = itemView.findViewById(R.id.verifyButton);
            txtName = (TextView) itemView.findViewById(R.id.recepient_name);
            txtAcNo = (TextView) itemView.findViewById(R.id.recepient_acno);
        }
    }

    /**
     * Prepares the OTP sheet for the recipient at position: inflates the layout, stores its views
     * in fields and wires cancel, submit and resend. The network submission itself happens only
     * when submit is tapped.
     */
    private void VerifyBeneficiary(int position) {
        try {
            PaytmRecepientDetailGeSe rdgs = mItems.get(position);
            // Captured now, so the submit and resend handlers always use this recipient even if
            // the row later moves.
            String _RecepientNo = rdgs.getRecepientNo();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent because BottomDialog attaches it as its custom view.
            otpCustomView = inflater.inflate(R.layout.ntd_otp_custom_layout, null);

            Button btnCancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnSubmit = (Button) otpCustomView.findViewById(R.id.bottomDialog_submit);
            editOTP = otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = otpCustomView.findViewById(R.id.resendOTPTxt);

            // Cancel clears the typed OTP and closes the sheet; nothing is sent to the server.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editOTP.setText("");
                    btmOTPDialog.dismiss();
                }
            });

            // Submit posts the OTP for this recipient; on success the server returns a recipient
            // list that is handed to the host.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String _OTP = editOTP.getText().toString();
                    // An empty field is rejected locally with a message and no request is made.
                    if (_OTP.isEmpty()) {
                        listener.ShowErrorMsg("Kindly Enter OTP");
                        return;
                    }
                    // Progress is hidden at the start of onResponse or in onError, so every reply
                    // path clears it.
                    listener.showProgress();
                    AppPreferencesHelper pref = new AppPreferencesHelper(context);
                    // Values from ResponseString and the saved sender number go into the request
                    // unescaped; only the user-typed OTP is HTML-encoded before being placed in
                    // the XML.
                    String strURL = CommonUtils.soapRequestdata("<MRREQ>" +
                            "<REQTYPE>PBPDSABOTP</REQTYPE>" +
                            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                            "<CM>" + pref.getStrValue("SelteLin_Sender_Mob_No_KEY") + "</CM>" +
                            "<RNO>" + _RecepientNo + "</RNO>" +
                            "<OTP>" + TextUtils.htmlEncode(_OTP.trim()) + "</OTP>" +
                            "</MRREQ>", "PayTMBP_SubmitABOTP");

                    // Posted as a raw byte body with a SOAP content type; the tag lets
                    // AndroidNetworking identify or cancel this request.
                    AndroidNetworking.post("https://www.dmr-gateway.example/mRechargeWSA/DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(strURL.getBytes())
                            .setTag("PayTMBP_SubmitABOTP")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, response);
                                    // An empty body skips parsing and shows the common error in
                                    // the else branch.
                                    if (!response.isEmpty()) {
                                        try {
                                            // Hidden before parsing, so a reply that fails to
                                            // parse still clears the progress indicator.
                                            listener.hideProgress();
                                            // Keeps the text from the first opening brace to the
                                            // last closing brace, for example turning
                                            // <r>{"MRRESP":{...}}</r> into {"MRRESP":{...}}; a
                                            // reply with no brace makes substring throw and ends
                                            // in the catch below.
                                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject jsonObject = new JSONObject(response);
                                            Log.d(TAG, "" + jsonObject);
                                            JSONObject MRRESP = jsonObject.getJSONObject("MRRESP");
                                            int statuscode = MRRESP.getInt("STCODE");
                                            if (statuscode == 0) {
                                                ArrayList<PaytmRecepientDetailGeSe> recepientList = new ArrayList<>();
                                                // STMSG can be an array of recipients or a single
                                                // recipient object, and both forms are turned into
                                                // the same list; any other type leaves the list
                                                // empty.
                                                Object json = MRRESP.get("STMSG");
                                                if (json instanceof JSONArray) {
                                                    JSONArray STMSGArray = MRRESP.getJSONArray("STMSG");
                                                    for (int i = 0; i < STMSGArray.length(); i++) {
                                                        JSONObject STMSG = STMSGArray.getJSONObject(i);

                                                        PaytmRecepientDetailGeSe recepientDetailGetSet = new PaytmRecepientDetailGeSe();
                                                        recepientDetailGetSet.setRecepientNo(STMSG.getString("RNO"));
                                                        recepientDetailGetSet.setRecepientId(STMSG.getString("RID"));
                                                        recepientDetailGetSet.setRecepientName(STMSG.getString("RNM"));
                                                        recepientDetailGetSet.setRecepientMob(STMSG.getString("RMNO"));
                                                        recepientDetailGetSet.setRecepientBank(STMSG.getString("RBNM"));
                                                        recepientDetailGetSet.setRecepientIFSC(STMSG.getString("RIFSC"));
                                                        recepientDetailGetSet.setRecepientAcNo(STMSG.getString("RACNO"));
                                                        recepientDetailGetSet.setAPIStatus(STMSG.getInt("ASTATUS"));
                                                        recepientList.add(recepientDetailGetSet);
                                                    }
                                                } else if (json instanceof JSONObject) {
                                                    JSONObject STMSG = MRRESP.getJSONObject("STMSG");
                                                    PaytmRecepientDetailGeSe recepientDetailGetSet = new PaytmRecepientDetailGeSe();
                                                    recepientDetailGetSet.setRecepientNo(STMSG.getString("RNO"));
                                                    recepientDetailGetSet.setRecepientId(STMSG.getString("RID"));
                                                    recepientDetailGetSet.setRecepientName(STMSG.getString("RNM"));
                                                    recepientDetailGetSet.setRecepientMob(STMSG.getString("RMNO"));
                                                    recepientDetailGetSet.setRecepientBank(STMSG.getString("RBNM"));
                                                    recepientDetailGetSet.setRecepientIFSC(STMSG.getString("RIFSC"));
                                                    recepientDetailGetSet.setRecepientAcNo(STMSG.getString("RACNO"));
                                                    recepientDetailGetSet.setAPIStatus(STMSG.getInt("ASTATUS"));
                                                    recepientList.add(recepientDetailGetSet);
                                                }
                                                // The sheet closes only on a zero STCODE, so after a
                                                // server rejection the user can correct the OTP and
                                                // submit again.
                                                editOTP.setText("");
                                                btmOTPDialog.dismiss();
                                                ((onSendListener) context).verifyRecepient(recepientList);
                                            } else {
                                                // For a non-zero STCODE, STMSG is read as a plain
                                                // string holding the server's message.
                                                String STMSG = MRRESP.getString("STMSG");
                                                listener.ShowErrorMsg(STMSG);
                                            }
                                        } catch (Exception e) {
                                            // Covers missing keys, wrong JSON types and the
                                            // substring failure above; the user sees only the
                                            // generic error.
                                            e.printStackTrace();
                                            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                        }
                                    } else {
                                        listener.hideProgress();
                                        listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    // A zero error code means no HTTP status reached the app, so
                                    // there is no body to log; only the detail is logged.
                                    if (error.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                    }
                                    // Every network failure clears progress and shows the generic
                                    // error.
                                    listener.hideProgress();
                                    listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                }
                            });
                }
            });

            // Resend shows progress itself; ResendOTP's reply handlers hide it again.
            resendOTPtxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.showProgress();
                    ResendOTP(_RecepientNo);
                }
            });

        } catch (Exception e) {
            // Catches failures while inflating or wiring the sheet; the verify click still goes on
            // to build and show the dialog afterwards.
            e.printStackTrace();
            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
        }
    }

    /**
     * Asks the server to send a new OTP for recipient rno, with an empty OTP element in the
     * request; the reply can switch off the resend link and pre-fill the OTP field.
     */
    private void ResendOTP(String rno) {
        try {
            AppPreferencesHelper pref = new AppPreferencesHelper(context);
            // Built with the same sender fields as the submit request, but the recipient number is
            // not trimmed here.
            String strURL = CommonUtils.soapRequestdata("<MRREQ>" +
                    "<REQTYPE>PBPDRCOTP</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "<CM>" + pref.getStrValue("SelteLin_Sender_Mob_No_KEY") + "</CM>" +
                    "<RNO>" + rno + "</RNO>" +
                    "<OTP></OTP>" +
                    "</MRREQ>", "PayTMBP_ResendCOTP");

            AndroidNetworking.post("https://www.dmr-gateway.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strURL.getBytes())
                    .setTag("PayTMBP_ResendCOTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // An empty reply hides progress and shows the common error; it never
                            // reaches the parsing below.
                            if (!response.isEmpty()) {
                                try {
                                    // Progress is hidden before parsing so a malformed reply does
                                    // not leave it showing.
                                    listener.hideProgress();
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject MRRESP = jsonObject.getJSONObject("MRRESP");
                                    int statuscode = MRRESP.getInt("STCODE");
                                    // Only a zero STCODE disables the resend link; after a failure
                                    // the user can still tap it again.
                                    if(statuscode == 0){
                                        resendOTPtxt.setEnabled(false);
                                    }
                                    // Fills the OTP field when the reply carries an OTP and
                                    // otherwise clears it, so any OTP the user had typed is wiped
                                    // on every parsed reply.
                                    editOTP.setText(MRRESP.has("OTP") ? MRRESP.getString("OTP") : "");
                                    // The server's STMSG is shown as a toast whatever the status
                                    // code; a missing STMSG throws and lands in the catch.
                                    Toast.makeText(context, MRRESP.getString("STMSG"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                }
                            } else {
                                listener.hideProgress();
                                listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Same logging rule as in VerifyBeneficiary: a zero code has no
                            // response body.
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                            }
                            listener.hideProgress();
                            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            // Catches failures while building the request, for example a missing mobile number in
            // ResponseString.
            e.printStackTrace();
            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
        }
    }

    /**
     * Shows a yes/no dialog and, on yes, posts a delete request for the recipient at position. The
     * adapter never removes the row itself; the host receives the result through deleteRecepient
     * and updates the list.
     */
    private void deleteItem(int position) {
        try {
            PaytmRecepientDetailGeSe rdgs = mItems.get(position);
            // Captured before the dialog opens so the confirm closure deletes this recipient even
            // if rows move while the dialog is open.
            final String _RecepientNo = rdgs.getRecepientNo();

            // The recipient name is put into the confirmation message.
            infoDialog = new AwesomeInfoDialog(context).setTitle(context.getResources().getString(R.string.app_name))
                    .setMessage("Are you sure you want to delete " + rdgs.getRecepientName() + "?")
                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white).setCancelable(true)
                    .setPositiveButtonText(context.getString(R.string.dialog_yes_button))
                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                    .setPositiveButtonTextColor(R.color.white)
                    .setNegativeButtonText(context.getString(R.string.dialog_no_button))
                    .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                    .setNegativeButtonTextColor(R.color.white)
                    .setPositiveButtonClick(new Closure() {
                        @Override
                        public void exec() {
                            // Hides the dialog before any network work so it cannot be confirmed
                            // twice while the request runs.
                            if (infoDialog != null) {
                                infoDialog.hide();
                            }

                            try {
                                // Casts context to PaytmMTSend to check connectivity; if the host
                                // is some other type the cast throws and the catch below hides
                                // progress.
                                if (((PaytmMTSend) context).isNetworkConnected()) {
                                    listener.showProgress();
                                    AppPreferencesHelper pref = new AppPreferencesHelper(context);
                                    // Unlike the OTP requests, the sender and recipient numbers
                                    // are trimmed here, and no OTP element is sent.
                                    String strURL = CommonUtils.soapRequestdata("<MRREQ>" +
                                            "<REQTYPE>PBPDDB</REQTYPE>" +
                                            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                                            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                                            "<CM>" + pref.getStrValue("SelteLin_Sender_Mob_No_KEY").trim() + "</CM>" +
                                            "<RNO>" + _RecepientNo.trim() + "</RNO>" +
                                            "</MRREQ>", "PayTMBP_DeleteBeneficiary");

                                    AndroidNetworking.post("https://www.dmr-gateway.example/mRechargeWSA/DMRService.asmx")
                                            .setContentType("application/soap+xml")
                                            .addByteBody(strURL.getBytes())
                                            .setTag("PayTMBP_DeleteBeneficiary")
                                            .setPriority(Priority.HIGH)
                                            .build()
                                            .getAsString(new StringRequestListener() {
                                                @Override
                                                public void onResponse(String response) {
                                                    if (!response.isEmpty()) {
                                                        try {
                                                            listener.hideProgress();
                                                            // Same brace slicing as the OTP replies: text
                                                            // outside the outermost JSON object is dropped.
                                                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                            JSONObject jsonObject = new JSONObject(response);
                                                            JSONObject MRRESP = jsonObject.getJSONObject("MRRESP");
                                                            int statuscode = MRRESP.getInt("STCODE");
                                                            // OTPREQ must be present even on failure replies,
                                                            // since it is read before STCODE is checked; if it
                                                            // is missing, getInt throws and the generic error is
                                                            // shown.
                                                            int otpreq = MRRESP.getInt("OTPREQ");
                                                            ArrayList<PaytmRecepientDetailGeSe> recepientList = new ArrayList<>();
                                                            if (statuscode == 0) {
                                                               // When OTPREQ is 1 the recipient list stays empty
                                                               // and the host gets the OTP from the reply, or an
                                                               // empty string, so it can finish the deletion with a
                                                               // second step.
                                                               if(otpreq == 1){
                                                                    ((onSendListener) context).deleteRecepient(_RecepientNo,otpreq,MRRESP.has("OTP") ? MRRESP.getString("OTP") : "",recepientList);
                                                               } else {
                                                                  // Otherwise STMSG carries the refreshed recipients,
                                                                  // either as an array or as a single object.
                                                                  Object json = MRRESP.get("STMSG");
                                                                  if (json instanceof JSONArray) {
                                                                      JSONArray STMSGArray = MRRESP.getJSONArray("STMSG");
                                                                      for (int i = 0; i < STMSGArray.length(); i++) {
                                                                          JSONObject STMSG = STMSGArray.getJSONObject(i);

                                                                          PaytmRecepientDetailGeSe recepientDetailGetSet = new PaytmRecepientDetailGeSe();
                                                                          recepientDetailGetSet.setRecepientNo(STMSG.getString("RNO"));
                                                                          recepientDetailGetSet.setRecepientId(STMSG.getString("RID"));
                                                                          recepientDetailGetSet.setRecepientName(STMSG.getString("RNM"));
                                                                          recepientDetailGetSet.setRecepientMob(STMSG.getString("RMNO"));
                                                                          recepientDetailGetSet.setRecepientBank(STMSG.getString("RBNM"));
                                                                          recepientDetailGetSet.setRecepientIFSC(STMSG.getString("RIFSC"));
                                                                          recepientDetailGetSet.setRecepientAcNo(STMSG.getString("RACNO"));
                                                                          recepientDetailGetSet.setAPIStatus(STMSG.getInt("ASTATUS"));
                                                                          recepientList.add(recepientDetailGetSet);
                                                                      }
                                                                  } else if (json instanceof JSONObject) {
                                                                      JSONObject STMSG = MRRESP.getJSONObject("STMSG");
                                                                      // A single object is turned into a recipient only if
                                                                      // it has RNO; a bare object without recipient data
                                                                      // leaves the list empty, and the host is still
                                                                      // called.
                                                                      if(STMSG.has("RNO")){
                                                                          PaytmRecepientDetailGeSe recepientDetailGetSet = new PaytmRecepientDetailGeSe();
                                                                          recepientDetailGetSet.setRecepientNo(STMSG.getString("RNO"));
                                                                          recepientDetailGetSet.setRecepientId(STMSG.getString("RID"));
                                                                          recepientDetailGetSet.setRecepientName(STMSG.getString("RNM"));
                                                                          recepientDetailGetSet.setRecepientMob(STMSG.getString("RMNO"));
                                                                          recepientDetailGetSet.setRecepientBank(STMSG.getString("RBNM"));
                                                                          recepientDetailGetSet.setRecepientIFSC(STMSG.getString("RIFSC"));
                                                                          recepientDetailGetSet.setRecepientAcNo(STMSG.getString("RACNO"));
                                                                          recepientDetailGetSet.setAPIStatus(STMSG.getInt("ASTATUS"));
                                                                          recepientList.add(recepientDetailGetSet);
                                                                      }
                                                                  }
                                                                   ((onSendListener) context).deleteRecepient(_RecepientNo,otpreq,MRRESP.has("OTP") ? MRRESP.getString("OTP") : "",recepientList);
                                                               }
                                                            } else {
                                                                // For a non-zero STCODE progress was already hidden
                                                                // above; STMSG is shown as the server's error text.
                                                                listener.hideProgress();
                                                                listener.ShowErrorMsg(MRRESP.getString("STMSG"));
                                                            }
                                                        } catch (Exception e) {
                                                            // Covers parsing failures and missing keys,
                                                            // including OTPREQ; progress is hidden again before
                                                            // the generic error is shown.
                                                            e.printStackTrace();
                                                            listener.hideProgress();
                                                            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                                        }
                                                    } else {
                                                        listener.hideProgress();
                                                        listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                                    }
                                                }

                                                @Override
                                                public void onError(ANError error) {
                                                    if (error.getErrorCode() != 0) {
                                                        Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                                        Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                                    } else {
                                                        Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                                    }
                                                    listener.hideProgress();
                                                    listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                                                }
                                            });

                                } else {
                                    // With no connection no progress was shown, so only the
                                    // offline message appears.
                                    listener.ShowErrorMsg(context.getResources().getString(R.string.checkinternet));
                                }
                            } catch (Exception e) {
                                // Covers a failed cast or request construction; progress is hidden
                                // but no message is shown.
                                listener.hideProgress();
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButtonClick(new Closure() {
                        @Override
                        public void exec() {
                            // No reads the dialog from the field, which here still holds the
                            // dialog being shown.
                            infoDialog.hide();
                        }
                    });
            // Shown immediately; network work starts only from the positive closure.
            infoDialog.show();
        } catch (Exception e) {
            // Failures while reading the row or building the dialog are only logged, so the tap
            // then has no visible effect.
            e.printStackTrace();
        }
    }

}
