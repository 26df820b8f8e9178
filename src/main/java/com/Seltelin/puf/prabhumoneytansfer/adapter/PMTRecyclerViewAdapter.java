/*
 * Shows a list of money-transfer recipients in a RecyclerView and handles row actions on them.
 * Each row shows a PMTRecepientDetailGeSe as "name - mobile". One shared footer object, named
 * "Footer", gets an empty view. As an onMoveAndSwipedListener, a drag swaps rows and a swipe
 * removes a row, with an undo Snackbar. The delete button asks for confirmation and then posts a
 * SOAP delete request. On success the parsed recipient list goes to the hosting context through
 * onSendPMtListener, and the send button reports the row position the same way, so the context
 * must implement that interface.
 */
package com.Seltelin.puf.prabhumoneytansfer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.prabhumoneytansfer.Interface.onMoveAndSwipedListener;
import com.Seltelin.puf.prabhumoneytansfer.Interface.onSendPMtListener;
import com.Seltelin.puf.prabhumoneytansfer.PMTBasePage;
import com.Seltelin.puf.prabhumoneytansfer.PMTSessionManager;
import com.Seltelin.puf.prabhumoneytansfer.bens.PMTRecepientDetailGeSe;
import com.Seltelin.puf.recharge.UBFragment;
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

public class PMTRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements onMoveAndSwipedListener {
    private int color = 0;
    private Context context;
    private ArrayList<PMTRecepientDetailGeSe> mItems;
    private String TAG=PMTRecyclerViewAdapter.class.getSimpleName();
    /**
     * Set to the RecyclerView in each onCreateViewHolder call; the swipe Snackbar in onItemDismiss
     * anchors to it, so a holder must have been created before a swipe.
     */
    private View parentView;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int TYPE_NORMAL = 0x00000001;
    private final int TYPE_FOOTER = 0x00000002;
    /**
     * A single sentinel appended by addFooter; getItemViewType recognizes it by the name "Footer"
     * set in the constructor, not by object identity.
     */
    private final PMTRecepientDetailGeSe FOOTER = new PMTRecepientDetailGeSe();
    private EditText editOTP;
    private BottomDialog btmOTPDialog;
    private View otpCustomView;
    private TextView resendOTPtxt;
    /**
     * Kept as a field so the yes/no closures built inside deleteItem can hide the same dialog they
     * belong to.
     */
    private AwesomeInfoDialog infoDialog=null;
    public PMTRecyclerViewAdapter(Context context) {
        this.context = context;
        mItems = new ArrayList<>();

        // This name is the only marker getItemViewType uses to give the footer its empty view.
        FOOTER.setRecepientName("Footer");

    }

    /**
     * Clears data rows and the footer alike, then rebinds the whole list.
     */
    public void removeItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces: with 3 rows held, passing 2 gives 5 rows, so call removeItems
     * first to replace the list.
     */
    public void setItems(ArrayList<PMTRecepientDetailGeSe> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Inserts and shifts later rows down one place; the swipe undo uses this to put a row back
     * where it was.
     */
    public void addItem(int position, PMTRecepientDetailGeSe person) {
        mItems.add(position, person);
        notifyItemInserted(position);
    }

    /**
     * The range start is worked out after addAll: with 4 rows held and 3 added, size is 7, so the
     * start is 7 - 3 = 4 and the count is 3.
     */
    public void addItems(ArrayList<PMTRecepientDetailGeSe> items) {
        mItems.addAll(items);
        notifyItemRangeInserted(mItems.size() - items.size(), items.size());
    }

    /**
     * The footer always goes at the end, after any rows already present.
     */
    public void addFooter() {
        mItems.add(FOOTER);
        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * Assumes the last element is the footer, so the list must not be empty. After removal the
     * size equals the old last index: 5 rows → remove index 4 → size 4 → notifyItemRemoved(4).
     */
    public void removeFooter() {
        mItems.remove(mItems.size() - 1);
        notifyItemRemoved(mItems.size());
    }

    /**
     * Stores the value and rebinds every row through notifyDataSetChanged.
     */
    public void setColor(int color) {
        this.color = color;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parentView = parent;

        // The footer gets an empty view; every other row uses the row layout and holder.
        if (viewType == TYPE_FOOTER) return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both click listeners look the row's position up at click time, so rows moved or removed
        // since this bind act on their own recipient.
        if (holder instanceof RecyclerViewHolder) {
            final RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
            // The show animation replays on every bind, including when a recycled holder is
            // rebound while scrolling.
            Animation animationShow = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
            recyclerViewHolder.mView.startAnimation(animationShow);
            // position indexes mItems directly, since adapter positions and list indexes match one
            // to one.
            final PMTRecepientDetailGeSe item = mItems.get(position);
            recyclerViewHolder.txtName.setText(item.getRecepientName()+" - "+item.getRecepientMob());

            recyclerViewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteItem(recyclerViewHolder.getAdapterPosition());
                }
            });
            recyclerViewHolder.btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    ((onSendPMtListener)context).selectRecepient(recyclerViewHolder.getAdapterPosition());
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only reads the name, so every item must have a non-null recipient name, or equals
        // throws.
        PMTRecepientDetailGeSe person = mItems.get(position);
        if (person.getRecepientName().equals("Footer")) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps just the two positions. During a drag the helper reports adjacent steps, where a
        // swap equals a move; returning true accepts the move.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Caches the row's views once per holder so binds do not repeat findViewById.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        TextView txtName,txtAcNo;
        Button btnDelete,btnSend;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            btnSend=itemView.findViewById(R.id.sendButton);
            btnDelete= itemView.findViewById(R.id.deleteButton);
            txtName=itemView.findViewById(R.id.recepient_name);
            txtAcNo=itemView.findViewById(R.id.recepient_acno);
        }
    }

    @Override
    public void onItemDismiss(final int position) {
        // The removed object is kept in a final local so the undo action can reinsert it at the
        // same index.
        final PMTRecepientDetailGeSe removedItem = mItems.remove(position);
        notifyItemRemoved(position);

        // Undo calls addItem(position, removedItem), which restores both the list and the insert
        // animation.
        Snackbar.make(parentView, context.getString(R.string.item_swipe_dismissed), Snackbar.LENGTH_SHORT)
                .setAction(context.getString(R.string.item_swipe_undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addItem(position, removedItem);
                    }
                })
                .show();
    }

    /**
     * position comes from getAdapterPosition at click time; if the row is no longer bound,
     * mItems.get throws and the outer catch only prints the trace.
     */
    private void deleteItem(int position) {
        try
        {
            PMTRecepientDetailGeSe recepientDetailGeSe = mItems.get(position);
            // Captured as a final local because the request body and the later deleteRecepient
            // callback both need this number after the dialog closes.
            final String RNO1 = recepientDetailGeSe.getRecepientNo();
            infoDialog=new AwesomeInfoDialog(context).setTitle(R.string.app_name)
                    .setMessage("Are you sure you want to delete " + recepientDetailGeSe.getRecepientName() + "?")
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
                            // The dialog is hidden before the network call, so only the progress
                            // dialog shows while the request runs.
                            if (infoDialog!=null){
                                infoDialog.hide();
                            }
                            try
                            {  if (UBFragment.isInternetConnected(context)) {
                                // The response parse path, the error path and the exception path
                                // each call closeProgressDialog to end this progress display.
                                HomeActivity.showProgressDialog(context);
                                PMTSessionManager pmtSessionManager = new PMTSessionManager(context);

                                // Wraps an XML body in a SOAP envelope named
                                // PMT_DeleteBeneficiary. The body holds the request type, the
                                // logged-in mobile number and SMS password from ResponseString,
                                // the sender mobile number stored in PMTSessionManager and the
                                // recipient number.
                                String delectBeneRequest =  CommonUtils.soapRequestdata("<MRREQ><REQTYPE>PMTDB</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + pmtSessionManager.getString("2131755064_Sender_Mob_No_KEY", "") + "</CM><RNO>" + RNO1 + "</RNO></MRREQ>", "PMT_DeleteBeneficiary");

                                // Sends the envelope as raw bytes with a SOAP content type;
                                // getAsString calls back onResponse with the body text, or
                                // onError.
                                AndroidNetworking.post("https://www.dmrservice.example/mRechargeWSA/DMRService.asmx")
                                        .setContentType("application/soap+xml")
                                        .addByteBody(delectBeneRequest.getBytes())
                                        .setTag("PMT_DeleteBeneficiary")
                                        .setPriority(Priority.HIGH)
                                        .build()
                                        .getAsString(new StringRequestListener() {
                                            @Override
                                            public void onResponse(String response) {
                                                Log.d(TAG, response);
                                                // An empty body skips all parsing.
                                                if (!response.isEmpty())

                                                    try {
                                                        HomeActivity.closeProgressDialog();
                                                        // The JSON sits inside the SOAP XML, so the text
                                                        // from the first "{" to the last "}" is cut out. For
                                                        // "<r>{"MRRESP":{...}}</r>" that gives
                                                        // {"MRRESP":{...}}. With no brace, substring throws
                                                        // and the catch shows common_error.
                                                        JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                                        Log.d(TAG, "" + jsonObj);

                                                        JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");
                                                        // STCODE 0 takes the success path; any other code
                                                        // shows STMSG as the error text.
                                                        int STCODE = jsonObject.getInt("STCODE");
                                                        ArrayList<PMTRecepientDetailGeSe> recepientDetailGeSeList = new ArrayList<>();
                                                        if (STCODE == 0) {


                                                            // On success STMSG carries the recipients left after
                                                            // the delete, either as an array of several or as a
                                                            // single object, so its runtime type picks the
                                                            // branch.
                                                            Object check = jsonObject.get("STMSG");
                                                            if (check instanceof JSONArray) {
                                                                JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                                // Each array element maps the keys RNO, RNM, RGN,
                                                                // RMNO, CTY, DST and STT onto one recipient; a
                                                                // missing key throws and ends in the common error
                                                                // dialog.
                                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                                    PMTRecepientDetailGeSe recepientDetailGeSe = new PMTRecepientDetailGeSe();
                                                                    recepientDetailGeSe.setRecepientNo(jsonObject1.getString("RNO"));
                                                                    recepientDetailGeSe.setRecepientName(jsonObject1.getString("RNM"));
                                                                    recepientDetailGeSe.setRecepientGender(jsonObject1.getString("RGN"));
                                                                    recepientDetailGeSe.setRecepientMob(jsonObject1.getString("RMNO"));
                                                                    recepientDetailGeSe.setRecepientcity(jsonObject1.getString("CTY"));
                                                                    recepientDetailGeSe.setRecepientdst(jsonObject1.getString("DST"));
                                                                    recepientDetailGeSe.setRecepientstt(jsonObject1.getString("STT"));
                                                                    recepientDetailGeSeList.add(recepientDetailGeSe);

                                                                }

                                                            } else if (check instanceof JSONObject) {
                                                                JSONObject recipientObject = jsonObject.getJSONObject("STMSG");
                                                                // A single object without RNO adds nothing, so the
                                                                // list passed on stays empty.
                                                                if (recipientObject.has("RNO")) {
                                                                    PMTRecepientDetailGeSe recepientDetailGeSe = new PMTRecepientDetailGeSe();
                                                                    recepientDetailGeSe = new PMTRecepientDetailGeSe();
                                                                    recepientDetailGeSe.setRecepientNo(recipientObject.getString("RNO"));
                                                                    recepientDetailGeSe.setRecepientName(recipientObject.getString("RNM"));
                                                                    recepientDetailGeSe.setRecepientGender(recipientObject.getString("RGN"));
                                                                    recepientDetailGeSe.setRecepientMob(recipientObject.getString("RMNO"));
                                                                    recepientDetailGeSe.setRecepientcity(recipientObject.getString("CTY"));
                                                                    recepientDetailGeSe.setRecepientdst(recipientObject.getString("DST"));
                                                                    recepientDetailGeSe.setRecepientstt(recipientObject.getString("STT"));
                                                                    recepientDetailGeSeList.add(recepientDetailGeSe);
                                                                }
                                                            }

                                                            ((onSendPMtListener) context).deleteRecepient(RNO1, recepientDetailGeSeList);
                                                        } else
                                                        { HomeActivity.closeProgressDialog();
                                                            PMTBasePage pmtBasePage =  new PMTBasePage();
                                                            pmtBasePage.showErrorDialog(context,jsonObject.getString("STMSG"));
                                                        }

                                                    } catch (Exception e) {
                                                        // Any parse or key failure lands here and shows the
                                                        // generic common_error text.
                                                        e.printStackTrace();
                                                        HomeActivity.closeProgressDialog();
                                                        PMTBasePage pmtBasePage =  new PMTBasePage();
                                                        pmtBasePage.showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                                    }

                                            }

                                            @Override
                                            public void onError(ANError anError) {
                                                // A nonzero code is logged with the error body;
                                                // otherwise only the detail is logged. Both cases
                                                // then close the progress dialog and show
                                                // common_error.
                                                if (anError.getErrorCode() != 0) {
                                                    Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                                    Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                                } else {
                                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                                }
                                                HomeActivity.closeProgressDialog();
                                                PMTBasePage pmtBasePage =  new PMTBasePage();
                                                pmtBasePage.showErrorDialog(context, context.getResources().getString(R.string.common_error));


                                            }
                                        });


                            } else {
                                // With no connection, no request is sent and no progress dialog
                                // was opened.
                                PMTBasePage pmtBasePage =  new PMTBasePage();
                                pmtBasePage.showErrorDialog(context, context.getResources().getString(R.string.checkinternet));
                            }



                            }catch (Exception err){
                                // Closes the progress dialog in case the failure came after it was
                                // shown.
                                HomeActivity.closeProgressDialog();
                                err.printStackTrace();
                            }

                        }
                    }).setNegativeButtonClick(new Closure() {
                        @Override
                        public void exec() {

                            // Hiding is all the "no" button does; the list is left unchanged.
                            infoDialog.hide();

                        }
                    });
            // The dialog is only shown here, after both button closures are attached.
            infoDialog.show();

        }catch (Exception e){

            e.printStackTrace();
        }
    }


}
