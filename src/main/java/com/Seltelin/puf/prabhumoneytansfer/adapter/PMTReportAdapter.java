/*
 * Feeds transaction report cards to a ViewPager and keeps a handle on each live card. addCardItem
 * appends the data and a null slot, so mData and mViews always have the same length.
 * instantiateItem inflates and binds a page, records its CardView, and captures the base elevation
 * from the first card. destroyItem clears that slot again, so getCardViewAt returns null for pages
 * that are not currently instantiated.
 */
package com.Seltelin.puf.prabhumoneytansfer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.Seltelin.puf.R;
import com.Seltelin.puf.prabhumoneytansfer.PMTBasePage;
import com.Seltelin.puf.prabhumoneytansfer.PMTMTCardsClass.PMTCardAdapter;
import com.Seltelin.puf.prabhumoneytansfer.PMTMTCardsClass.PMTCardItem;
import com.Seltelin.puf.recharge.UBFragment;
import com.dx.dxloadingbutton.lib.LoadingButton;

import java.util.ArrayList;
import java.util.List;

public class PMTReportAdapter extends PagerAdapter implements PMTCardAdapter {

    private List<PMTCardItem> mData;
    /**
     * Parallel to mData by index; a slot is null while its page is not instantiated.
     */
    private List<CardView> mViews;
    /**
     * Stays 0 until the first card is instantiated, then holds that card's elevation.
     */
    private float mBaseElevation;
    private Context mContext;
    PMTBasePage pmtBasePage;
    public PMTReportAdapter(Context context) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mContext = context;
    }

    /**
     * Adds the null slot first so getCardViewAt(position) stays in range for every item; the pager
     * itself is not notified here.
     */
    public void addCardItem(PMTCardItem item) {
        mViews.add(null);
        mData.add(item);
    }

    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
     
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.pmt_card_mtreport, container, false);
        // A PagerAdapter must add the page to the container itself before returning its key.
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Only the first instantiated card sets the base; later cards reuse that value.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Gives the card room to be raised up to eight times its base elevation, for example base
        // 2 → max 16.
        cardView.setMaxCardElevation(mBaseElevation * 8);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot keeps getCardViewAt from returning a view that is no longer attached.
        mViews.set(position, null);
    }

    private void bind(PMTCardItem item, View view) {
        TextView txtTrnId = (TextView) view.findViewById(R.id.mt_trnid);
        TextView txtTrnDate = (TextView) view.findViewById(R.id.mt_trndate);
        TextView txtCustName = (TextView) view.findViewById(R.id.mt_cust_name);
        TextView txtRecName = (TextView) view.findViewById(R.id.mt_rec_name);
        TextView txtAmount = (TextView) view.findViewById(R.id.mt_amount);
        TextView txtBankAcMode = (TextView) view.findViewById(R.id.mt_bank_ac_mode);
        TextView txtStatus = (TextView) view.findViewById(R.id.mt_status);
        TextView txtTrnFee = (TextView) view.findViewById(R.id.mt_trnfee);
        TextView txtRemark = (TextView) view.findViewById(R.id.mt_remark);
        final LoadingButton lb_refund = (LoadingButton) view.findViewById(R.id.loading_btn);

        txtTrnId.setText(item.getTransactionID());
        txtTrnDate.setText(item.getTransactionDate());
        // Rendered as "name (mobile)"; the recipient line below uses the same format.
        txtCustName.setText(item.getCustomerName() + " (" + item.getCustomerMobileNo() + ")");
        txtAmount.setText(item.getAmount());
        txtRecName.setText(item.getRecipientName() + " (" + item.getRecipientMobileNo() + ")");
        txtBankAcMode.setText(item.getBankName() + " - " + item.getAccountNo());
        txtStatus.setText(item.getStatus());
        txtTrnFee.setText(item.getTransactionFee());
        txtRemark.setText(item.getRemarks());
        // Matching ignores case; a status not listed keeps the layout's default text color.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            // Changes the textview's color to blue.
            txtStatus.setTextColor(Color.BLUE);
        }else if (item.getStatus().equalsIgnoreCase("Success")) {
            // Changes the textview's color to Green
            txtStatus.setTextColor(Color.rgb(0, 100, 0));
        }
        else if (item.getStatus().equalsIgnoreCase("Failed")) {
            // Changes the textview's color to RED
            txtStatus.setTextColor(Color.RED);
        } else if (item.getStatus().equalsIgnoreCase("Hold")) {
            // Changes the textview's color to dark yellow.
            txtStatus.setTextColor(Color.rgb(204, 204, 0));
        } else if (item.getStatus().equalsIgnoreCase("Refunded")) {
            // Changes the textview's color to magenta.
            txtStatus.setTextColor(Color.MAGENTA);
        } else if (item.getStatus().equalsIgnoreCase("Under Queue")) {
            // Changes the textview's color to cyan.
            txtStatus.setTextColor(Color.CYAN);
        } else if (item.getStatus().equalsIgnoreCase("Initiated")) {
            // Changes the txt color to orange
            txtStatus.setTextColor(Color.rgb(200, 51, 2));
        }

        // Hidden on each bind; its click handler below only runs if the view becomes visible
        // again.
        lb_refund.setVisibility(View.GONE);
        lb_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (UBFragment.isInternetConnected(mContext)) {
                        // The button is passed along so the check can end its loading state.
                        CheckTransaction(item.getTransactionID(), lb_refund);
                    } else {
                        pmtBasePage.showSuccessDialog(mContext, mContext.getString(R.string.checkinternet));
                        // Stops the loading animation that the click started, since no check will
                        // run.
                        lb_refund.cancelLoading();
                    }
                }catch (Exception e){e.printStackTrace();}

            }
        });
    }

    private void CheckTransaction(String transactionID, final LoadingButton reportb) {
    }
}
