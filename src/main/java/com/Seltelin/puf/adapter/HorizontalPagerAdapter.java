/*
 * Shows a fixed pager of three tiles, each drawn from an icon and label in LIBRARIES, and opens
 * the send, refund or report screen when a tile is tapped. Each tile's view is also its page key:
 * instantiateItem adds and returns it, isViewFromObject compares against it and destroyItem
 * removes it.
 */
package com.Seltelin.puf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.Seltelin.puf.R;
import com.Seltelin.puf.ntddmr.NTDMTRefund;
import com.Seltelin.puf.ntddmr.NTDMTReport;
import com.Seltelin.puf.ntddmr.NTDMTSend;
import com.Seltelin.puf.ntddmr.Utils;

public class HorizontalPagerAdapter extends PagerAdapter {
    /**
     * Order matters: the index here is the position instantiateItem switches on to choose the
     * screen to open.
     */
    private final Utils.LibraryObject[] LIBRARIES = new Utils.LibraryObject[]{
        new Utils.LibraryObject(R.drawable.ic_send_money, "Send Money"),
        new Utils.LibraryObject(R.drawable.ic_transaction_refund, "Transaction Refund"), new Utils.LibraryObject(R.drawable.ic_transaction_report, "Transaction Report")};
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public HorizontalPagerAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.LIBRARIES.length;
    }

    public Object instantiateItem(ViewGroup container, final int position) {
        View view = this.mLayoutInflater.inflate(R.layout.item, container, false);
        Utils.setupItem(view, this.LIBRARIES[position]);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i;

                // The context must be an Activity, since each branch casts it to start the screen;
                // positions outside 0 to 2 open nothing.
                if (position == 0) {
                    i = new Intent(HorizontalPagerAdapter.this.mContext, NTDMTSend.class);
                    ((Activity) HorizontalPagerAdapter.this.mContext).startActivity(i);
                } else if (position == 1) {
                    i = new Intent(HorizontalPagerAdapter.this.mContext, NTDMTRefund.class);
                    ((Activity) HorizontalPagerAdapter.this.mContext).startActivity(i);
                } else if (position == 2) {
                    i = new Intent(HorizontalPagerAdapter.this.mContext, NTDMTReport.class);
                    ((Activity) HorizontalPagerAdapter.this.mContext).startActivity(i);
                }
            }
        });
        container.addView(view);
        return view;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE, so every page is rebuilt whenever notifyDataSetChanged is
     * called.
     */
    public int getItemPosition(Object object) {
        return -2;
    }
}
