/*
 * Pages money-transfer report cards, one per CardItem, each inflated from ntd_card_mtreport and
 * filled by bind. mViews runs parallel to mData: addCardItem appends a null slot, instantiateItem
 * fills it with the page's CardView and destroyItem clears it again, so getCardViewAt gives null
 * for pages that are not built. The first card built supplies the base elevation, and every card's
 * maximum elevation is that base times MAX_ELEVATION_FACTOR from CardAdapter.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.Seltelin.puf.R;
import com.Seltelin.puf.ntddmr.CardAdapter;
import com.Seltelin.puf.ntddmr.CardItem;
import com.Seltelin.puf.ntddmr.onSendListener;

import java.util.ArrayList;
import java.util.List;

public class NTDMTReportAdapter extends PagerAdapter implements CardAdapter {

    private List<CardItem> mData;
    /**
     * Same indices as mData; an entry is null while its page is not instantiated.
     */
    private List<CardView> mViews;
    /**
     * Zero until the first card is built.
     */
    private float mBaseElevation;

    public NTDMTReportAdapter(Context context, onSendListener listener) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    /**
     * The null slot keeps both lists the same length, so instantiateItem can set the CardView at
     * that index; after adding, the pager needs notifyDataSetChanged to see the new count.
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
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.ntd_card_mtreport, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Zero stands for not read yet, so only the first card's elevation is kept; if that card's
        // elevation is itself 0, the value is read again on the next card.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        // Relies on the slot appended by addCardItem; without it set throws
        // IndexOutOfBoundsException.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot stops getCardViewAt from returning a card that is no longer attached.
        mViews.set(position, null);
    }

    private void bind(CardItem item, View view) {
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

        trnid.setText(item.getTransactionID());
        trndate.setText(item.getTransactionDate());
        refno.setText(item.getBankRefNo());
        // Shows as "name (mobile)"; the recipient line below uses the same pattern.
        custname.setText(item.getCustomerName() + " (" + item.getCustomerMobileNo() + ")");
        amount.setText(item.getAmount());
        recname.setText(item.getRecipientName() + " (" + item.getRecipientMobileNo() + ")");
        bankacmode.setText(item.getBankName() + " - " + item.getAccountNo() + " - " + item.getChannel());
        status.setText(item.getStatus());
        trnfee.setText(item.getTransactionFee());
        remarks.setText(item.getRemarks());

        // Each page is freshly inflated, so a status that matches none of these keeps the layout's
        // default colour rather than a stale one; a null status throws here.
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

        // The card's loading button is hidden on every page.
        view.findViewById(R.id.loading_btn).setVisibility(View.GONE);
    }
}
