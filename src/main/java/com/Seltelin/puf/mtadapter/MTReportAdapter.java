/*
 * Shows money-transfer report cards in a ViewPager, one CardItem per page, each with a loading
 * button that runs a transaction inquiry. Page handling matches a card pager: mData and mViews
 * stay index-aligned, and instantiateItem and destroyItem fill and clear the CardView slots. bind
 * fills the fields and colours the status by name, then wires the button to a background task. The
 * task's result is read from static ResponseString state and drives the button's success, failure
 * and reset animations.
 */
package com.Seltelin.puf.mtadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.mtAsync.AsyncMTRefund;
import com.Seltelin.puf.mtcard.CardItem;
import com.Seltelin.puf.recharge.UBFragment;
import com.Seltelin.puf.register.call;
import com.dx.dxloadingbutton.lib.LoadingButton;

import java.util.ArrayList;
import java.util.List;

public class MTReportAdapter extends PagerAdapter implements CardAdapter {
    /**
     * Index-aligned with mViews; both lists grow together only through addCardItem.
     */
    private List<CardItem> mData;
    private float mBaseElevation;
    /**
     * Holds a CardView for live pages and null for pages that have not been created or have been
     * destroyed.
     */
    private List<CardView> mViews;
    public Context mContext;

    public MTReportAdapter(Context context) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        this.mContext=context;
    }

    /**
     * Adds the null placeholder first so that instantiateItem can later set that position.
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
        // Returns null for a page that is not live.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.card_mtreport, container, false);
        container.addView(view);
        bind(mData.get(position), view);

        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Captured from the first card with a non-zero elevation; while it stays 0, each new page
        // tries again.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // For example, a base of 3f gives a maximum card elevation of 24f.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot stops getCardViewAt from returning a view that has been removed.
        mViews.set(position, null);
    }

    /**
     * getStatus() must be non-null, since the colour chain calls equalsIgnoreCase on it.
     */
    private void bind(CardItem item, View view) {
        TextView mt_trndate = (TextView) view.findViewById(R.id.mt_trndate);
        TextView mt_cust_name = (TextView) view.findViewById(R.id.mt_cust_name);
        TextView mt_rec_name = (TextView) view.findViewById(R.id.mt_rec_name);
        TextView mt_amount = (TextView) view.findViewById(R.id.mt_amount);
        TextView mt_bank_ac_mode = (TextView) view.findViewById(R.id.mt_bank_ac_mode);
        TextView mt_status = (TextView) view.findViewById(R.id.mt_status);
        TextView mt_trnfee = (TextView) view.findViewById(R.id.mt_trnfee);
        TextView mt_refno = (TextView) view.findViewById(R.id.mt_refno);
        TextView mt_remark = (TextView) view.findViewById(R.id.mt_remark);
        LoadingButton lb_refund=(LoadingButton)view.findViewById(R.id.loading_btn) ;
        TextView mt_trnid = (TextView) view.findViewById(R.id.mt_trnid);
        mt_trnid.setText(item.getTransactionID());
        mt_trndate.setText(item.getTransactionDate());
        mt_cust_name.setText(item.getCustomerName());
        mt_amount.setText(item.getAmount());
        mt_rec_name.setText(item.getRecipientName());
        // Uses " -" as the separator, so "A", "1" and "B" show as "A -1 -B".
        mt_bank_ac_mode.setText(item.getBankName() + " -" + item.getAccountNo() + " -" + item.getChannel());
        mt_status.setText(item.getStatus());
        // Matching ignores case, and any status not listed keeps the layout's colour; Hold uses
        // plain yellow here.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            mt_status.setTextColor(Color.BLUE);
        } else if (item.getStatus().equalsIgnoreCase("Success")) {
            mt_status.setTextColor(Color.rgb(0, 100, 0));
        } else if (item.getStatus().equalsIgnoreCase("Failed")) {
            mt_status.setTextColor(Color.RED);
        } else if (item.getStatus().equalsIgnoreCase("Hold")) {

            mt_status.setTextColor(Color.YELLOW);
        } else if (item.getStatus().equalsIgnoreCase("Refunded")) {
            mt_status.setTextColor(Color.MAGENTA);
        } else if (item.getStatus().equalsIgnoreCase("Under Queue")) {
            mt_status.setTextColor(Color.CYAN);
        } else if (item.getStatus().equalsIgnoreCase("Initiated")) {
            mt_status.setTextColor(Color.rgb(200, 51, 2));
        }


        mt_trnfee.setText(item.getTransactionFee());
        mt_refno.setText(item.getRefNo());
        mt_remark.setText(item.getRemarks());
        lb_refund.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Loading starts before the connectivity check, so when offline the spinner
                    // starts and is then cancelled at once.
                    lb_refund.startLoading();
                    if (UBFragment.isInternetConnected(mContext)) {
                        // Reuses the refund task class with the inquiry operation name and an
                        // empty string as its second argument.
                        new AsyncMTRefund(mContext, new call() {
                            @Override
                            public void run(int pos) {
                                // A code of 0 means success, read from static ResponseString state
                                // rather than from pos.
                                if (ResponseString.getStcode() == 0) {
                                    Toast.makeText(mContext, ResponseString.getStmsg(),
                                            Toast.LENGTH_LONG).show();
                                    lb_refund.loadingSuccessful();
                                    // After 3000 ms the button is reset to its idle state so it
                                    // can be pressed again.
                                    lb_refund.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            lb_refund.reset();
                                        }
                                    }, 3000);
                                } else {
                                    Toast.makeText(mContext, ResponseString.getStmsg(),
                                            Toast.LENGTH_LONG).show();
                                    lb_refund.loadingFailed();
                                }
                            }

                            // Repeats the handling in run exactly, so the button ends in the same
                            // state whichever of the two gets the result.
                            public void run1(String response) {
                                if (ResponseString.getStcode() == 0) {
                                    Toast.makeText(mContext, ResponseString.getStmsg(),
                                            Toast.LENGTH_LONG).show();
                                    lb_refund.loadingSuccessful();
                                    lb_refund.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            lb_refund.reset();
                                        }
                                    }, 3000);
                                } else {
                                    Toast.makeText(mContext, ResponseString.getStmsg(),
                                            Toast.LENGTH_LONG).show();
                                    lb_refund.loadingFailed();
                                }
                            }
                        }, item.getTransactionID(),"").onPreExecute("EKO_TransactionInquiry");



                    } else {
                        // With no connection the loading is cancelled and no message is shown.
                        lb_refund.cancelLoading();
                    }
                } catch (Exception e) {
                    // An exception while starting the task is only printed.
                    e.printStackTrace();
                }
            }
        });
    }
}
