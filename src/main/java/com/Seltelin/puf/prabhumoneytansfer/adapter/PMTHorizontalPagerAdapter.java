/*
 * Feeds a ViewPager with tappable cards, each pairing an icon and title from LIBRARIES with the
 * activity at the same index in SCREENS; tapping a card starts that activity. Each page is the
 * inflated view itself, added to and removed from the container by this adapter.
 */
package com.Seltelin.puf.prabhumoneytansfer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.Seltelin.puf.R;
import com.Seltelin.puf.ntddmr.Utils;
import com.Seltelin.puf.prabhumoneytansfer.DocumentUpload;
import com.Seltelin.puf.prabhumoneytansfer.PMTAddRecipient;
import com.Seltelin.puf.prabhumoneytansfer.PMTMTSend;
import com.Seltelin.puf.prabhumoneytansfer.PMTReport;
import com.Seltelin.puf.prabhumoneytansfer.PMTVerify;

public class PMTHorizontalPagerAdapter extends PagerAdapter {
    /**
     * The icon and title for each page. Its length sets the page count, so SCREENS must hold a
     * class at every index used here, in the same order.
     */
    private final Utils.LibraryObject[] LIBRARIES = new Utils.LibraryObject[]{
            new Utils.LibraryObject(R.drawable.ic_send_money, "Send Money"),
            new Utils.LibraryObject(R.drawable.kyc_form, "Sender Enrolment"),
            new Utils.LibraryObject(R.drawable.ic_send_money, "Add Beneficiary"),
            new Utils.LibraryObject(R.drawable.confirmation, "Transaction Verify"),
            new Utils.LibraryObject(R.drawable.ic_transaction_report, "Transaction Report")};
    private final Class<?>[] SCREENS = {PMTMTSend.class, DocumentUpload.class, PMTAddRecipient.class, PMTVerify.class, PMTReport.class};
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public PMTHorizontalPagerAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return LIBRARIES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mLayoutInflater.inflate(R.layout.item, container, false);
        Utils.setupItem(view, LIBRARIES[position]);
        // The position is captured per page, so each card's listener opens the screen at its own
        // index. Only the verify screen gets the extra pagetype=verify.
        view.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SCREENS[position]);
            if (SCREENS[position] == PMTVerify.class) intent.putExtra("pagetype", "verify");
            mContext.startActivity(intent);
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so matching a view to its key is
        // an identity test.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page be destroyed and rebuilt on notifyDataSetChanged instead
        // of being kept in place.
        return POSITION_NONE;
    }
}
