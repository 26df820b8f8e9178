/*
 * Shows one money-transfer CardItem per ViewPager page and lets the user ask for a refund OTP or
 * submit a refund from that page. mData and mViews are parallel lists: addCardItem grows both,
 * instantiateItem inflates and binds a page and records its CardView, and destroyItem clears that
 * slot again. bind fills the text fields, colours the status, and wires two buttons to background
 * tasks. Neither task's callback reads its result from its arguments for success; both read the
 * shared static ResponseString code and message. The base elevation is captured from the first
 * card that reports a non-zero elevation.
 */
package com.Seltelin.puf.mtadapter;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.mtAsync.AsyncMTRefund;
import com.Seltelin.puf.mtAsync.AsyncMTSubmitOTP;
import com.Seltelin.puf.mtAsync.mtcall;
import com.Seltelin.puf.mtcard.CardItem;
import com.Seltelin.puf.mtdmr.onMTSendListener;
import com.Seltelin.puf.register.call;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

import java.util.ArrayList;
import java.util.List;

import life.sabujak.roundedbutton.RoundedButton;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {
    private onMTSendListener listener;
    Context mContext;
    BaseActivity baseActivity = new BaseActivity();
    /**
     * Kept index-aligned with mViews, so position N in either list refers to the same page.
     */
    private List<CardItem> mData;
    private float mBaseElevation;
    /**
     * Holds a CardView only for pages that are currently instantiated, and null for every other
     * position.
     */
    private List<CardView> mViews;
    public CardPagerAdapter(Context context,onMTSendListener listener) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        this.mContext=context;
        this.listener=listener;
    }

    /**
     * Adds the null placeholder first, so that the mViews.set(position, ...) call in
     * instantiateItem has a slot to replace; the pager itself is not notified here.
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
        // Returns null for pages that are not live, and throws for a position at or beyond
        // getCount.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.mt_card_fragment_adapter, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // The check stays true while elevation is 0, so a card with zero elevation leaves the base
        // unset and the next card tries again.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // For example, a base elevation of 2f gives a maximum of 2f * 8 = 16f.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return  view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot keeps getCardViewAt from handing out a view that has been removed from
        // the container.
        mViews.set(position, null);
    }

    /**
     * getStatus() must be non-null, because every branch of the colour chain calls
     * equalsIgnoreCase on it.
     */
    private void bind(CardItem item, View view) {
        TextView mt_trnid = (TextView) view.findViewById(R.id.mt_trnid);
        TextView mt_trndate = (TextView) view.findViewById(R.id.mt_trndate);
        TextView mt_cust_name = (TextView) view.findViewById(R.id.mt_cust_name);
        TextView mt_rec_name = (TextView) view.findViewById(R.id.mt_rec_name);
        TextView mt_amount = (TextView) view.findViewById(R.id.mt_amount);
        TextView mt_bank_ac_mode = (TextView) view.findViewById(R.id.mt_bank_ac_mode);
        TextView mt_status = (TextView) view.findViewById(R.id.mt_status);
        TextView mt_trnfee = (TextView) view.findViewById(R.id.mt_trnfee);
        TextView mt_remark = (TextView) view.findViewById(R.id.mt_remark);
        TextView mt_refno = (TextView) view.findViewById(R.id.mt_refno);
        RoundedButton refund_btn=(RoundedButton)view.findViewById(R.id.loading_btn) ;
        Button otp_resend =(Button)view.findViewById(R.id.otp_resend);
        LinearLayout otpLayout=(LinearLayout)view.findViewById(R.id.otpLayout);
        final EditText otpEdit =(EditText)view.findViewById(R.id.edit_otp);
        mt_trnid.setText(item.getTransactionID());
        mt_trndate.setText(item.getTransactionDate());
        mt_cust_name.setText(item.getCustomerName());
        mt_amount.setText(item.getAmount());
        mt_rec_name.setText(item.getRecipientName());
        mt_refno.setText(item.getRefNo());
        // Joins bank name, account number and channel with " - ", so "A", "1" and "B" show as "A -
        // 1 - B".
        mt_bank_ac_mode.setText(item.getBankName()+" - "+item.getAccountNo()+" - "+item.getChannel());
         mt_status.setText(item.getStatus());
                // Matching ignores case, so "pending" and "PENDING" both turn blue; a status not
                // listed keeps the colour the layout gives it.
                if (item.getStatus().equalsIgnoreCase("PENDING"))
         {
             mt_status.setTextColor(Color.BLUE);
                  } else if (item.getStatus().equalsIgnoreCase("Success"))
         {
             mt_status.setTextColor(Color.rgb(0,100,0));
                   } else if (item.getStatus().equalsIgnoreCase("Failed"))
         {
             mt_status.setTextColor(Color.RED);
                   } else if (item.getStatus().equalsIgnoreCase("Hold"))
         {

             mt_status.setTextColor(Color.rgb(204,204,0));
                   } else if (item.getStatus().equalsIgnoreCase("Refunded"))
         {
             mt_status.setTextColor(Color.MAGENTA);
                    } else if (item.getStatus().equalsIgnoreCase("Under Queue"))
         {
             mt_status.setTextColor(Color.CYAN);
                  } else if (item.getStatus().equalsIgnoreCase("Initiated"))
         {
             mt_status.setTextColor(Color.rgb(200,51,2));
         }

        mt_trnfee.setText(item.getTransactionFee());
        mt_remark.setText(item.getRemarks());

        // The resend call sends the transaction id as the TID, as the list shows it.
        otp_resend.setOnClickListener(view1 -> new AsyncMTSubmitOTP(mContext, new mtcall() {
            // Left empty, so only run1 reacts to the resend result.
            @Override
            public void run(int code) {

            }

            @Override
            public void run1(String response) {
                // A code of 0 counts as success; the code and message come from static
                // ResponseString state, not from the callback's arguments.
                if (ResponseString.getStcode() == 0) {
                    Toast.makeText(mContext, "OTP Sent Successfully", Toast.LENGTH_SHORT).show();
                    // On success the response string is written straight into the OTP field.
                    otpEdit.setText(response);
                }
                else
                {
                    ShowErrorDialog(mContext, ResponseString.getStmsg(),null);
                }

            }
        },item.getTransactionID()).onPreExecute("EKO_ResendRefundOTP"));
        // The OTP text is not trimmed, so only a truly empty field is rejected; a field holding
        // just spaces is still sent.
        refund_btn.setOnClickListener(view1 -> {
            String otpTxt = otpEdit.getText().toString();
            if(otpTxt.isEmpty())
            {
                Toast.makeText(mContext, "Please Enter Otp", Toast.LENGTH_LONG).show();
            }
            else
            {
                try {
                    // A request is made only when isNetworkConnected finds a connected network;
                    // otherwise an error dialog asks the user to check the connection.
                    if (isNetworkConnected())
                            new AsyncMTRefund(mContext, new call() {
                                @Override
                                public void run(int code) {
                                    if (ResponseString.getStcode() == 0) {
                                        Toast.makeText(mContext, ResponseString.getStmsg(),
                                                Toast.LENGTH_LONG).show();
                                      // Disables only the button on this inflated page, to block a
                                      // second refund from it; a page that is destroyed and
                                      // rebuilt gets a newly inflated button.
                                      refund_btn.setEnabled(false);
                              }
                             else
                              {
                                     Toast.makeText(mContext, ResponseString.getStmsg(),
                                                Toast.LENGTH_LONG).show();
                              }
                                }
                            },item.getTransactionID(),otpTxt).onPreExecute("EKO_TransactionRefund");

                    else
                        ShowErrorDialog(mContext,mContext.getString(R.string.checkinternet),null);
                } catch (Exception e)
                {
                    // A failure while creating or starting the task is printed and swallowed, and
                    // the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }   private boolean isNetworkConnected() {
        // Scans every network the ConnectivityManager reports and returns true as soon as one is
        // CONNECTED. It returns false when the service or its array is null, or when none is
        // connected, and logs each state it checks.
        ConnectivityManager cm = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null)
        {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null)
            {
            for (NetworkInfo state : networkInfo) {
                Log.i("Class", state.getState().toString());
                if (state.getState() == NetworkInfo.State.CONNECTED) {
                  return true;
                }
            }
        }
    }
    return false;
    }
    /**
     * Builds an error dialog titled with the app name. The method closure is handed to the button
     * click, and both callers here pass null.
     */
    final void ShowErrorDialog(Context context, final String error, final Closure method) {
        new AwesomeErrorDialog(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(error).setCancelable(false)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true).setButtonText(context.getString(R.string.dialog_ok_button))
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(context.getString(R.string.dialog_ok_button))
                .setErrorButtonClick(method)
                .show();
    }

}
