/*
 * Lists money-transfer recipients and runs their actions against a SOAP service: verifying a
 * pending recipient by OTP, resending that OTP, and deleting after a confirmation dialog. post
 * wraps each request type, the stored login mobile and password, and the action's own fields in an
 * MRREQ envelope. Reply cuts the JSON out of the response text and passes its MRRESP object on.
 * Progress, errors and results all go back through onSendListener. A shared FOOTER item can be
 * appended last, and verify and delete ignore it.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.NTDRecepientDetailGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.prefs.AppPreferencesHelper;
import com.Seltelin.puf.ntddmr.onSendListener;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NTDRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String URL = "https://api.payments.example/mRechargeWSA/DMRService.asmx";
    private String TAG = NTDRecyclerViewAdapter.class.getSimpleName();
    private ArrayList<NTDRecepientDetailGeSe> mItems;
    /**
     * Detected by reference, not by name, so a real recipient called "Footer" is never skipped.
     */
    private final NTDRecepientDetailGeSe FOOTER = new NTDRecepientDetailGeSe();
    private Context context;
    private onSendListener listener;
    /**
     * The dialog and OTP views live in fields so the lambdas and async replies can reach them;
     * each verifyItem call replaces them with a new dialog.
     */
    private AwesomeInfoDialog infoDialog;
    private BottomDialog btmOTPDialog;
    private EditText editOTP;
    private TextView resendOTPtxt;

    public NTDRecyclerViewAdapter(Context context, onSendListener listener) {
        this.context = context;
        this.listener = listener;
        this.mItems = new ArrayList<>();
        this.FOOTER.setRecepientName("Footer");
    }

    public void removeItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces; call removeItems first to refresh the list.
     */
    public void setItems(ArrayList<NTDRecepientDetailGeSe> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void addFooter() {
        // The same FOOTER object is added each time, so calling this twice leaves two footer rows.
        mItems.add(FOOTER);
        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * Removes the last item whatever it is, so it assumes the footer is last; on an empty list
     * remove(-1) throws.
     */
    public void removeFooter() {
        mItems.remove(mItems.size() - 1);
        // After removal the size equals the removed index: with 5 items index 4 is removed, the
        // size becomes 4 and notifyItemRemoved(4) is sent.
        notifyItemRemoved(mItems.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        // The show animation restarts on every bind, including rebinds while scrolling.
        holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show));

        NTDRecepientDetailGeSe item = mItems.get(position);
        holder.txtName.setText(item.getRecepientName() + " - " + item.getRecepientMob());
        holder.txtAcNo.setText(item.getRecepientBank() + " - " + item.getRecepientAcNo());

        // Positions are read at click time, because rows may have moved since they were bound.
        holder.btnDelete.setOnClickListener(v -> deleteItem(holder.getAdapterPosition()));
        holder.btnSend.setOnClickListener(v -> listener.selectRecepient(holder.getAdapterPosition()));
        holder.btnVerify.setOnClickListener(v -> verifyItem(holder.getAdapterPosition()));

        // An APIStatus of 0 marks a recipient that is not yet verified, so only Verify is shown;
        // any other value shows Send and Delete instead.
        boolean pending = item.getAPIStatus() == 0;
        holder.btnSend.setVisibility(pending ? View.GONE : View.VISIBLE);
        holder.btnDelete.setVisibility(pending ? View.GONE : View.VISIBLE);
        holder.btnVerify.setVisibility(pending ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtAcNo;
        Button btnSend, btnDelete, btnVerify;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            btnSend = itemView.findViewById(R.id.sendButton);
            btnDelete = itemView.findViewById(R.id.deleteButton);
            btnVerify = itemView.findViewById(R.id.verifyButton);
            txtName = itemView.findViewById(R.id.recepient_name);
            txtAcNo = itemView.findViewById(R.id.recepient_acno);
        }
    }

    private void verifyItem(int position) {
        if (mItems.get(position) == FOOTER) return;
        final String recepientNo = mItems.get(position).getRecepientNo();
        // Inflated with no parent because the bottom dialog hosts this view.
        View otpCustomView = LayoutInflater.from(context).inflate(R.layout.ntd_otp_custom_layout, null);
        Button btnCancel = otpCustomView.findViewById(R.id.bottomDialog_cancel);
        Button btnSubmit = otpCustomView.findViewById(R.id.bottomDialog_submit);
        editOTP = otpCustomView.findViewById(R.id.benOTP);
        resendOTPtxt = otpCustomView.findViewById(R.id.resendOTPTxt);

        btnCancel.setOnClickListener(v -> {
            editOTP.setText("");
            btmOTPDialog.dismiss();
        });

        // Submit sends NSABOTP with the typed OTP; on STCODE 0 it parses the refreshed recipient
        // list from STMSG, closes the dialog and passes the list to the listener, otherwise STMSG
        // is shown as the error.
        btnSubmit.setOnClickListener(v -> {
            String otp = editOTP.getText().toString();
            if (otp.isEmpty()) {
                listener.ShowErrorMsg("Kindly Enter OTP");
                return;
            }
            listener.showProgress();
            post("NSABOTP", senderAndRecepient(recepientNo) +
                    "<OTP>" + TextUtils.htmlEncode(otp.trim()) + "</OTP>", "NTD_SubmitABOTP", new Reply() {
                @Override
                void onReply(JSONObject MRRESP) throws Exception {
                    if (MRRESP.getInt("STCODE") == 0) {
                        ArrayList<NTDRecepientDetailGeSe> recepientList = parseRecepients(MRRESP);
                        editOTP.setText("");
                        btmOTPDialog.dismiss();
                        listener.verifyRecepient(recepientList);
                    } else {
                        listener.ShowErrorMsg(MRRESP.getString("STMSG"));
                    }
                }
            });
        });

        resendOTPtxt.setOnClickListener(v -> resendOTP(recepientNo, true));

        btmOTPDialog = new BottomDialog.Builder(context)
                .setTitle("Add Beneficiary OTP")
                .setIcon(R.drawable.icon)
                .setCancelable(false)
                .setCustomView(otpCustomView)
                .build();
        btmOTPDialog.show();
        // An OTP is requested as soon as the dialog opens; fromLink is false, so the resend link
        // stays enabled.
        resendOTP(recepientNo, false);
    }

    /**
     * Sends NROTP with an empty OTP element. The resend link is disabled only after a successful
     * request made from the link, and the message in STMSG is toasted whatever the outcome.
     */
    private void resendOTP(String recepientNo, final boolean fromLink) {
        listener.showProgress();
        post("NROTP", senderAndRecepient(recepientNo) + "<OTP></OTP>", "NTD_ResendROTP", new Reply() {
            @Override
            void onReply(JSONObject MRRESP) throws Exception {
                if (MRRESP.getInt("STCODE") == 0 && fromLink) {
                    resendOTPtxt.setEnabled(false);
                }
                // Prefills the OTP box when the response carries one and clears it when it does
                // not.
                editOTP.setText(MRRESP.has("OTP") ? MRRESP.getString("OTP") : "");
                Toast.makeText(context, MRRESP.getString("STMSG"), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void deleteItem(int position) {
        NTDRecepientDetailGeSe item = mItems.get(position);
        if (item == FOOTER) return;
        final String recepientNo = item.getRecepientNo();
        infoDialog = new AwesomeInfoDialog(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage("Are you sure you want to delete " + item.getRecepientName() + "?")
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(context.getString(R.string.dialog_yes_button))
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText(context.getString(R.string.dialog_no_button))
                .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(() -> {
                    infoDialog.hide();
                    // Connectivity is checked only after the user confirms, and the check needs
                    // the context to be a BaseActivity.
                    if (!((BaseActivity) context).isNetworkConnected()) {
                        listener.ShowErrorMsg(context.getResources().getString(R.string.checkinternet));
                        return;
                    }
                    listener.showProgress();
                    post("NDB", senderAndRecepient(recepientNo), "NTD_DeleteBeneficiary", new Reply() {
                        @Override
                        void onReply(JSONObject MRRESP) throws Exception {
                            if (MRRESP.getInt("STCODE") == 0) {
                                // OTPREQ 1 means the delete needs an OTP step, so the listener
                                // gets an empty list with any OTP returned; any other value passes
                                // the refreshed list from STMSG.
                                int otpReq = MRRESP.getInt("OTPREQ");
                                String otp = MRRESP.has("OTP") ? MRRESP.getString("OTP") : "";
                                listener.deleteRecepient(recepientNo, otpReq, otp,
                                        otpReq == 1 ? new ArrayList<>() : parseRecepients(MRRESP));
                            } else {
                                listener.ShowErrorMsg(MRRESP.getString("STMSG"));
                            }
                        }
                    });
                })
                .setNegativeButtonClick(() -> infoDialog.hide());
        infoDialog.show();
    }

    private String senderAndRecepient(String recepientNo) {
        // Reads the sender mobile from preferences and yields
        // "<CM>sender</CM><RNO>recipient</RNO>" with both values trimmed.
        String senderMob = new AppPreferencesHelper(context).getStrValue("SelteLin_Sender_Mob_No_KEY");
        return "<CM>" + TextUtils.htmlEncode(senderMob.trim()) + "</CM><RNO>" + recepientNo.trim() + "</RNO>";
    }

    /**
     * STMSG can hold an array of recipients, one recipient object, or something else such as a
     * message; the result has one entry per array element, one entry for an object with RNO, and
     * is otherwise empty.
     */
    private static ArrayList<NTDRecepientDetailGeSe> parseRecepients(JSONObject MRRESP) throws Exception {
        ArrayList<NTDRecepientDetailGeSe> list = new ArrayList<>();
        Object json = MRRESP.get("STMSG");
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                list.add(recepient(array.getJSONObject(i)));
            }
        } else if (json instanceof JSONObject && ((JSONObject) json).has("RNO")) {
            list.add(recepient((JSONObject) json));
        }
        return list;
    }

    /**
     * All eight keys are required; a missing key throws JSONException, which Reply turns into the
     * common error message.
     */
    private static NTDRecepientDetailGeSe recepient(JSONObject STMSG) throws Exception {
        NTDRecepientDetailGeSe model = new NTDRecepientDetailGeSe();
        model.setRecepientNo(STMSG.getString("RNO"));
        model.setRecepientId(STMSG.getString("RID"));
        model.setRecepientName(STMSG.getString("RNM"));
        model.setRecepientMob(STMSG.getString("RMNO"));
        model.setRecepientBank(STMSG.getString("RBNM"));
        model.setRecepientIFSC(STMSG.getString("RIFSC"));
        model.setRecepientAcNo(STMSG.getString("RACNO"));
        model.setAPIStatus(STMSG.getInt("ASTATUS"));
        return model;
    }

    /**
     * The envelope always carries REQTYPE, MOBILENO and SMSPWD before the action fields;
     * CommonUtils.soapRequestdata receives the method name with it.
     */
    private void post(String reqType, String fields, String method, Reply reply) {
        String request = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>" + reqType + "</REQTYPE>" +
                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                fields + "</MRREQ>", method);
        // The tag is the method name, so AndroidNetworking can cancel these requests by tag;
        // getBytes uses the platform default charset, UTF-8 on Android.
        AndroidNetworking.post(URL)
                .setContentType("application/soap+xml")
                .addByteBody(request.getBytes())
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(reply);
    }

    private abstract class Reply implements StringRequestListener {
        abstract void onReply(JSONObject MRRESP) throws Exception;

        @Override
        public void onResponse(String response) {
            Log.d(TAG, response);
            // Progress is hidden before any check, so every outcome ends it, including an empty
            // response.
            listener.hideProgress();
            if (response.isEmpty()) {
                listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
                return;
            }
            try {
                // Keeps the text from the first "{" to the last "}", which strips the SOAP
                // wrapper; with no brace, substring throws, and that exception, like any thrown by
                // onReply, is caught below.
                onReply(new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP"));
            } catch (Exception e) {
                e.printStackTrace();
                listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
            }
        }

        @Override
        public void onError(ANError anError) {
            // Network and HTTP failures get the same common error message as a response that
            // cannot be parsed.
            Log.d(TAG, "onError errorCode : " + anError.getErrorCode() + ", errorDetail : " + anError.getErrorDetail());
            listener.hideProgress();
            listener.ShowErrorMsg(context.getResources().getString(R.string.common_error));
        }
    }
}
