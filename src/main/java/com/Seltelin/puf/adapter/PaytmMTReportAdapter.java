/*
 * Shows transaction report cards as pages of a PagerAdapter, one page for each CardItem given to
 * addCardItem. instantiateItem inflates a page only when the pager asks for it, and bind fills it
 * in. mData and mViews always have equal length. mViews holds the CardView of each attached page,
 * or null, and getCardViewAt exposes it. Each card's button posts a SOAP transaction inquiry
 * through AndroidNetworking. The LoadingButton shows progress, success or failure, and the
 * server's message or a generic error goes to the onSendListener.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.PayTMBPMoneyTransfer.CardAdapter;
import com.Seltelin.puf.PayTMBPMoneyTransfer.CardItem;
import com.Seltelin.puf.PayTMBPMoneyTransfer.onSendListener;
import com.Seltelin.puf.R;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dx.dxloadingbutton.lib.LoadingButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PaytmMTReportAdapter extends PagerAdapter implements CardAdapter {

    /**
     * One CardItem per page; a page's index here is its pager position.
     */
    private List<CardItem> mData;
    /**
     * Parallel to mData. An entry is null until its page is instantiated and again after
     * destroyItem.
     */
    private List<CardView> mViews;
    private Context mContext;
    private onSendListener listener;
    /**
     * Stays 0 until the first card is instantiated. It is then taken from that CardView and reused
     * for every later page.
     */
    private float mBaseElevation;

    public PaytmMTReportAdapter(Context mContext, onSendListener listener) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * The null placeholder gives instantiateItem a slot to fill with mViews.set. This method does
     * not call notifyDataSetChanged, so a pager already showing this adapter sees the new count
     * only once that is called.
     */
    public void addCardItem(CardItem item) {
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for a position whose page is not attached. A position at or beyond getCount
        // throws IndexOutOfBoundsException.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // The view is inflated with attachToRoot false and then added by hand, because a
        // PagerAdapter must put the page into the container itself.
        View view = inflater.inflate(R.layout.ntd_card_mtreport, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Reads the elevation only while it is still 0. If the layout's elevation is 0, the check
        // repeats for each page and keeps 0.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // For example, a base elevation of 4 gives a maximum of 32.
        cardView.setMaxCardElevation(mBaseElevation * 8);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot so getCardViewAt does not hand out a view that has been removed.
        mViews.set(position, null);
    }

    private void bind(final CardItem item, View view) {

        TextView trnid = view.findViewById(R.id.mt_trnid);
        TextView trndate = view.findViewById(R.id.mt_trndate);
        TextView custname = view.findViewById(R.id.mt_cust_name);
        TextView recname = view.findViewById(R.id.mt_rec_name);
        TextView amount = view.findViewById(R.id.mt_amount);
        TextView bankacmode = view.findViewById(R.id.mt_bank_ac_mode);
        TextView status = view.findViewById(R.id.mt_status);
        TextView refno = view.findViewById(R.id.mt_refno);
        TextView trnfee = view.findViewById(R.id.mt_trnfee);
        TextView remarks = view.findViewById(R.id.mt_remark);
        final LoadingButton lb_Refund = view.findViewById(R.id.loading_btn);

        trnid.setText(item.getTransactionID());
        trndate.setText(item.getTransactionDate());
        refno.setText(item.getBankRefNo());

        custname.setText(item.getCustomerName() + " (" + item.getCustomerMobileNo() + ")");
        amount.setText(item.getAmount());
        recname.setText(item.getRecipientName() + " (" + item.getRecipientMobileNo() + ")");
        bankacmode.setText(item.getBankName() + " - " + item.getAccountNo() + " - " + item.getChannel());
        status.setText(item.getStatus());
        trnfee.setText(item.getTransactionFee());
        remarks.setText(item.getRemarks());

        // Status is matched ignoring case, so "pending" and "PENDING" are both blue. Any status
        // not listed keeps the layout's default colour. getStatus must not be null here.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            status.setTextColor(Color.BLUE);
        } else if (item.getStatus().equalsIgnoreCase("Success")) {
            status.setTextColor(Color.rgb(0, 100, 0));
        } else if (item.getStatus().equalsIgnoreCase("Failed")) {
            status.setTextColor(Color.RED);
        } else if (item.getStatus().equalsIgnoreCase("Hold")) {
            status.setTextColor(Color.rgb(204, 204, 0));
        } else if (item.getStatus().equalsIgnoreCase("Refunded")) {
            status.setTextColor(Color.MAGENTA);
        } else if (item.getStatus().equalsIgnoreCase("Under Queue")) {
            status.setTextColor(Color.CYAN);
        } else if (item.getStatus().equalsIgnoreCase("Initiated")) {
            status.setTextColor(Color.rgb(200, 51, 2));
        }

        // The inquiry button is shown for every status.
        lb_Refund.setVisibility(View.VISIBLE);

        lb_Refund.setOnClickListener(v -> {
            try {
                // Each click starts a new inquiry for this card's transaction ID.
                CheckTransaction(item.getTransactionID(), lb_Refund);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds the inquiry XML from the mobile number and SMS password held in ResponseString and
     * the trimmed transaction ID. It posts the request, and the callbacks later update lb_Refund
     * and the listener. If an exception is thrown before the request is sent, it is only printed
     * and the listener gets no call.
     */
    private void CheckTransaction(String MTRNTID, final LoadingButton lb_Refund) {

        try {
            lb_Refund.startLoading();

            String xml = "<MRREQ><REQTYPE>PBPDTINQ</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() +
                    "</SMSPWD><TID>" + MTRNTID.trim() + "</TID></MRREQ>";

            // The operation name passed here is also used as the request tag below.
            String request = CommonUtils.soapRequestdata(xml, "PayTMBP_TransactionInquiry");

            // The request body is sent as raw bytes with the SOAP 1.2 content type at high
            // priority.
            AndroidNetworking.post("https://www.service.example/mRechargeWSA/DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(request.getBytes())
                .setTag("PayTMBP_TransactionInquiry")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String ResultData) {

                        // An empty body is treated like a failure and shows the generic error.
                        if (!ResultData.isEmpty()) {

                            try {
                                // Takes the text from the first "{" to the last "}" inclusive. For
                                // example, "<r>{"MRRESP":{...}}</r>" gives {"MRRESP":{...}}. With
                                // no brace, indexOf returns -1 and substring throws, so the catch
                                // below shows the generic error.
                                JSONObject js = new JSONObject(ResultData.substring(ResultData.indexOf("{"), ResultData.lastIndexOf("}") + 1));

                                JSONObject job = js.getJSONObject("MRRESP");

                                // STCODE 0 counts as success. Both branches pass the server's
                                // STMSG to the listener.
                                if (job.getInt("STCODE") == 0) {
                                    lb_Refund.loadingSuccessful();
                                    // After 3000 ms the button returns to its idle state so the
                                    // inquiry can be run again. The failure paths do not reset it.
                                    lb_Refund.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            lb_Refund.reset();
                                        }
                                    }, 3000);

                                    listener.ShowErrorMsg(job.getString("STMSG"));
                                } else {
                                    lb_Refund.loadingFailed();
                                    listener.ShowErrorMsg(job.getString("STMSG"));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                lb_Refund.loadingFailed();
                                listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                            }
                        } else {
                            lb_Refund.loadingFailed();
                            listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A nonzero error code means the server answered, so its body is logged as
                        // well. Otherwise only the detail is logged.
                        if (anError.getErrorCode() != 0) {
                            Log.d("Alex", "onError errorCode : " + anError.getErrorCode());
                            Log.d("Alex", "onError errorBody : " + anError.getErrorBody());
                            Log.d("Alex", "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            Log.d("Alex", "onError errorDetail : " + anError.getErrorDetail());
                        }
                        // Every network error ends the same way: the button shows failure and the
                        // generic message is shown.
                        lb_Refund.loadingFailed();
                        listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
