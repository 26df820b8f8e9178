/*
 * Shows each CardItem as a swipeable card and lets the user request a refund of that transaction
 * from a card. Items are added with addCardItem before the pager asks for pages. instantiateItem
 * inflates a card, binds the item's fields and records the CardView, and destroyItem drops it. A
 * press on a card's loading button posts a SOAP request and reports progress, errors and success
 * through the onSendListener passed to the constructor. ResendOTP follows the same request and
 * response pattern for a resend-OTP request.
 */
package com.Seltelin.puf.PayTMBPMoneyTransfer;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.dx.dxloadingbutton.lib.LoadingButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * mData and mViews are parallel lists: index i of mViews holds the live CardView for item i,
     * or null while that page is not instantiated.
     */
    private List<CardItem> mData;
    private List<CardView> mViews;
    private Context mContext;
    /**
     * Zero until the first card is instantiated, then set from that card's own elevation and
     * reused for every later card.
     */
    private float mBaseElevation;
    private onSendListener listener;

    public CardPagerAdapter(Context mContext, onSendListener listener) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * Adds a null view slot alongside the item so both lists keep the same length; instantiateItem
     * and destroyItem later overwrite that slot by position.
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
        // Returns null for any position the pager has not instantiated or has already destroyed.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated page view itself as the page key, so identity
        // comparison is enough here.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.ntd_mt_card_fragment_adapter, container, false);

        // The view is attached to the container before binding and lookup, and the same view is
        // returned as the key checked by isViewFromObject.
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Only the first card with a non-zero elevation sets the base; if the layout's elevation
        // is 0, this check passes again for every card.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // The maximum elevation is the base times MAX_ELEVATION_FACTOR (8); for example, a base of
        // 4 gives a maximum of 32.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        // Fills the placeholder slot that addCardItem reserved at this position.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot so getCardViewAt no longer returns a view the container has removed.
        mViews.set(position, null);
    }

    /**
     * Copies one item's fields into the card's text views, colours the status text and wires the
     * refund button to NTDMTRefund for this item's transaction ID.
     */
    private void bind(final CardItem item, final View view) {
        TextView mTrnID = (TextView) view.findViewById(R.id.mt_trnid);
        TextView mTrnDate = (TextView) view.findViewById(R.id.mt_trndate);
        TextView mCustName = (TextView) view.findViewById(R.id.mt_cust_name);
        TextView mRecName = (TextView) view.findViewById(R.id.mt_rec_name);
        TextView mAmount = (TextView) view.findViewById(R.id.mt_amount);
        TextView mBankAcMode = (TextView) view.findViewById(R.id.mt_bank_ac_mode);
        TextView mStatus = (TextView) view.findViewById(R.id.mt_status);
        TextView mTrnFee = (TextView) view.findViewById(R.id.mt_trnfee);
        TextView mBankRefNo = (TextView) view.findViewById(R.id.mt_refno);
        TextView mRemark = (TextView) view.findViewById(R.id.mt_remark);
        final LoadingButton lb_refund = (LoadingButton) view.findViewById(R.id.loading_btn);
        TextView otp_resend = (TextView) view.findViewById(R.id.otp_resend);
        LinearLayout otpLayout = (LinearLayout) view.findViewById(R.id.otpLayout);
        final EditText edit_otp = view.findViewById(R.id.edit_otp);

        // The resend link and the OTP input are hidden on every card.
        otp_resend.setVisibility(View.GONE);
        edit_otp.setVisibility(View.GONE);

        mTrnID.setText(item.getTransactionID());
        mTrnDate.setText(item.getTransactionDate());
        mCustName.setText(item.getCustomerName());
        mAmount.setText(item.getAmount());
        mBankRefNo.setText(item.getBankRefNo());
        mRecName.setText(item.getRecipientName());
        // Joins three fields into one line, such as "BankName - AccountNo - Channel".
        mBankAcMode.setText(item.getBankName() + " - " + item.getAccountNo() + " - " + item.getChannel());
        mStatus.setText(item.getStatus());
        mTrnFee.setText(item.getTransactionFee());
        mRemark.setText(item.getRemarks());

        // Status matching ignores case, so "pending" and "PENDING" both turn blue; a status
        // matching none of the seven cases keeps the layout's default text colour.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            mStatus.setTextColor(Color.BLUE);
        } else if (item.getStatus().equalsIgnoreCase("Success")) {
            mStatus.setTextColor(Color.rgb(0, 100, 0));
        } else if (item.getStatus().equalsIgnoreCase("Failed")) {
            mStatus.setTextColor(Color.RED);
        } else if (item.getStatus().equalsIgnoreCase("Hold")) {
            mStatus.setTextColor(Color.rgb(204, 204, 0));
        } else if (item.getStatus().equalsIgnoreCase("Refunded")) {
            mStatus.setTextColor(Color.MAGENTA);
        } else if (item.getStatus().equalsIgnoreCase("Under Queue")) {
            mStatus.setTextColor(Color.CYAN);
        } else if (item.getStatus().equalsIgnoreCase("Initiated")) {
            mStatus.setTextColor(Color.rgb(200,51,2));
        }

        // The button shows its loading state before the request starts, and the request callbacks
        // later move it to success or failure.
        lb_refund.setOnClickListener(v -> {
            String OTPS = edit_otp.getText().toString();
            lb_refund.startLoading();
            try {
                NTDMTRefund(item.getTransactionID(), OTPS, lb_refund);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Posts an OTP resend request for the given customer mobile and record number, then shows the
     * server's message in a toast.
     */
    private void ResendOTP(final String CustMobileNo, final long RecNO) {
        try {
            listener.showProgress();

            // The XML carries the request type, the session's mobile number and SMS password from
            // ResponseString, and the trimmed customer mobile and record number;
            // CommonUtils.soapRequestdata wraps it together with the operation name.
            String requestBody = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>NROTP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() +
                    "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>" + CustMobileNo.trim() + "</CM><RNO>" + RecNO + "</RNO></MRREQ>", "NTD_ResendROTP");

            AndroidNetworking.post("https://api.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestBody.getBytes())
                    .setTag("NTD_ResendROTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    // Keeps only the text from the first "{" to the last "}"
                                    // inclusive, so JSON embedded in a SOAP envelope is parsed
                                    // alone; if no "{" is present, indexOf gives -1, substring
                                    // throws, and the catch block shows the common error.
                                    JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d("CardPagerAdapter", "" + jsonObj);
                                    jsonObj = jsonObj.getJSONObject("MRRESP");
                                    // The value is not kept, but getInt throws when STCODE is
                                    // missing or not numeric, which sends control to the catch
                                    // block before the toast.
                                    jsonObj.getInt("STCODE");

                                    listener.hideProgress();

                                    Toast.makeText(mContext, jsonObj.getString("STMSG"), Toast.LENGTH_LONG).show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.hideProgress();
                                    listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            listener.hideProgress();
                            // The error code and body are logged only when the code is non-zero;
                            // otherwise only the detail is logged.
                            if (anError.getErrorCode() != 0) {
                                Log.d("CardPagerAdapter", "onError errorCode : " + anError.getErrorCode());
                                Log.d("CardPagerAdapter", "onError errorBody : " + anError.getErrorBody());
                                Log.d("CardPagerAdapter", "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d("CardPagerAdapter", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a refund request for one transaction ID and drives the card's loading button and the
     * listener's progress and error display from the reply. OTPS is accepted but does not go into
     * the request body.
     */
    private void NTDMTRefund(final String TRNID, final String OTPS, final LoadingButton lb_refund) {
        try {
            listener.showProgress();

            String requestBody = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>PBPDTREF</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() +
                    "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><TID>" + TRNID.trim() + "</TID></MRREQ>", "PayTMBP_TransactionRefund");

            AndroidNetworking.post("https://api.example/mRechargeWSA/DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestBody.getBytes())
                    .setTag("PayTMBP_TransactionRefund")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // An empty body is treated as an error, and the button is marked failed.
                            if (!response.isEmpty()) {
                                try {
                                    JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d("CardPagerAdapter", "" + jsonObj);
                                    jsonObj = jsonObj.getJSONObject("MRRESP");
                                    // STCODE 0 is treated as success; any other value is treated
                                    // as failure, and the server's STMSG is shown as the error.
                                    int stcode = jsonObj.getInt("STCODE");
                                    // Progress is hidden before branching, so both the success and
                                    // failure paths start with it hidden.
                                    listener.hideProgress();

                                    if (stcode == 0) {

                                        lb_refund.loadingSuccessful();
                                        // The button stays disabled after success, and the delayed
                                        // reset one second later returns it from the success
                                        // state.
                                        lb_refund.setEnabled(false);
                                        lb_refund.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                lb_refund.reset();
                                            }
                                        }, 1000);

                                        new AwesomeSuccessDialog(mContext)
                                                .setTitle(mContext.getResources().getString(R.string.app_name))
                                                .setMessage(jsonObj.getString("STMSG"))
                                                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                .setCancelable(false)
                                                .setPositiveButtonText(mContext.getString(R.string.dialog_ok_button))
                                                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                .setPositiveButtonTextColor(R.color.white)
                                                .setPositiveButtonClick(new Closure() {
                                                    // The OK click casts the context, not the stored
                                                    // listener, to onSendListener; a context that does
                                                    // not implement it throws ClassCastException here.
                                                    @Override
                                                    public void exec() {
                                                        ((onSendListener) mContext).selectRecepient(0);
                                                    }
                                                })
                                                .show();

                                    } else {
                                        lb_refund.loadingFailed();
                                        listener.ShowErrorMsg(jsonObj.getString("STMSG"));
                                    }
                                } catch (Exception e) {
                                    // Any parse or missing-key failure shows the common error,
                                    // marks the button failed and hides progress, as the
                                    // empty-body and network-error paths do.
                                    e.printStackTrace();
                                    listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                                    lb_refund.loadingFailed();
                                    listener.hideProgress();
                                }
                            } else {
                                listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                                lb_refund.loadingFailed();
                                listener.hideProgress();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d("CardPagerAdapter", "onError errorCode : " + anError.getErrorCode());
                                Log.d("CardPagerAdapter", "onError errorBody : " + anError.getErrorBody());
                                Log.d("CardPagerAdapter", "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d("CardPagerAdapter", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                            lb_refund.loadingFailed();
                            listener.hideProgress();
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building or posting the request are only printed, so none of the
            // listener's error callbacks run in that case.
            e.printStackTrace();
        }
    }
}
