/*
 * Builds three fixed cards from LIBRARIES, and tapping a card starts the activity at the same
 * index in SCREENS. Pages are plain views keyed by themselves, and every page is rebuilt whenever
 * the data set changes.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.Seltelin.puf.PayTMBPMoneyTransfer.PaytmMTRefund;
import com.Seltelin.puf.PayTMBPMoneyTransfer.PaytmMTReport;
import com.Seltelin.puf.PayTMBPMoneyTransfer.PaytmMTSend;
import com.Seltelin.puf.R;
import com.Seltelin.puf.ntddmr.Utils;

/**
 * Cards of the DMR Remit home pager: send money, refund and report.
 */
public class PaytmHorizontalPagerAdapter extends PagerAdapter {
    /**
     * Parallel to SCREENS: card i opens SCREENS[i], so reordering one array needs the same change
     * in the other. getCount uses this length.
     */
    private final Utils.LibraryObject[] LIBRARIES = new Utils.LibraryObject[]{
            new Utils.LibraryObject(R.drawable.ic_send_money, "Send Money"),
            new Utils.LibraryObject(R.drawable.ic_transaction_refund, "Transaction Refund"),
            new Utils.LibraryObject(R.drawable.ic_transaction_report, "Transaction Report")};
    private final Class<?>[] SCREENS = {PaytmMTSend.class, PaytmMTRefund.class, PaytmMTReport.class};
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public PaytmHorizontalPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return LIBRARIES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mLayoutInflater.inflate(R.layout.item, container, false);
        // Utils.setupItem fills the inflated card from the library object at this position.
        Utils.setupItem(view, LIBRARIES[position]);
        // The final position is captured, so each card keeps opening its own screen.
        view.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, SCREENS[position])));
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
