/*
 * Feeds transaction cards into a ViewPager. Each CardItem added through addCardItem becomes one
 * page: its layout is inflated, filled from the item and tracked by position, so callers can reach
 * the CardView and the shared base elevation. Each page also carries an OTP field, a resend link
 * and a refund button. These post SOAP requests to one endpoint, cut the JSON object out of the
 * response text, and report progress, errors and success through the onSendListener given at
 * construction.
 */
package com.Seltelin.puf.ntddmr;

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
     * One SOAP endpoint serves both the resend-OTP request and the refund-submit request.
     */
    private static final String LIVE_API_URL_Soap = "https://api.payments.example/mRechargeWSA/DMRService.asmx";

    /**
     * mData and mViews are kept the same length: addCardItem grows both, and a mViews slot holds
     * the live CardView for that page, or null while the page is not instantiated.
     */
    private List<CardItem> mData;
    private List<CardView> mViews;
    /**
     * Stays 0 until the first page is instantiated, then takes that card's own elevation.
     */
    private float mBaseElevation;

    private Context mContext;
    /**
     * Receives the progress, error and selection events from every page.
     */
    private onSendListener listener;


    public CardPagerAdapter(Context context, onSendListener listener) {
        this.listener = listener;
        mContext = context;
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    /**
     * Adds a null view slot next to the item, so instantiateItem and getCardViewAt can index
     * mViews by the same position as mData.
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
        // Returns null for a page that is not currently instantiated, and throws for a position
        // beyond the added items.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated root view itself as the page key, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflates with attachToRoot false and then adds the view explicitly, so the same view can
        // be returned as the page object and removed later in destroyItem.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.ntd_mt_card_fragment_adapter, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // The first inflated card fixes the base elevation, and later cards reuse it. For example,
        // a layout elevation of 4 gives every card a maximum elevation of 4 × 8 = 32.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        // Records the live card so getCardViewAt can return it until destroyItem clears the slot.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot stops getCardViewAt from returning a view that has left the pager.
        mViews.set(position, null);
    }

    /**
     * Fills one page from its item and wires the page's resend and refund controls. The listeners
     * capture this item, so each page acts on its own transaction ID.
     */
    private void bind(final CardItem item, View view) {

        TextView TrnIdTV = (TextView) view.findViewById(R.id.mt_trnid);
        TextView TrnDateTV = (TextView) view.findViewById(R.id.mt_trndate);
        TextView CustNameTV = (TextView) view.findViewById(R.id.mt_cust_name);
        TextView RecNameTV = (TextView) view.findViewById(R.id.mt_rec_name);
        TextView AmountTV = (TextView) view.findViewById(R.id.mt_amount);
        TextView BankAccountModeTV = (TextView) view.findViewById(R.id.mt_bank_ac_mode);
        TextView StatusTV = (TextView) view.findViewById(R.id.mt_status);
        TextView TrnFeeTV = (TextView) view.findViewById(R.id.mt_trnfee);
        TextView RemarkTV = (TextView) view.findViewById(R.id.mt_remark);
        TextView RefNoTV = (TextView) view.findViewById(R.id.mt_refno);
        LoadingButton loadingButton = (LoadingButton) view.findViewById(R.id.loading_btn);
        TextView resendOTP = (TextView) view.findViewById(R.id.otp_resend);
        LinearLayout otpLayout = (LinearLayout) view.findViewById(R.id.otpLayout);
        final EditText edtOTP = (EditText) view.findViewById(R.id.edit_otp);


        TrnIdTV.setText(item.getTransactionID());
        TrnDateTV.setText(item.getTransactionDate());
        CustNameTV.setText(item.getCustomerName());
        AmountTV.setText(item.getAmount());
        RefNoTV.setText(item.getBankRefNo());
        RecNameTV.setText(item.getRecipientName());
        // Joins three fields with dashes, e.g. bank BANK, account 123 and channel CH show as "BANK
        // - 123 - CH".
        BankAccountModeTV.setText(item.getBankName() + " - " + item.getAccountNo() + " - " + item.getChannel());
        StatusTV.setText(item.getStatus());
        TrnFeeTV.setText(item.getTransactionFee());
        RemarkTV.setText(item.getRemarks());

        // Matches the status case-insensitively against known values to pick a text color; any
        // other status keeps the layout's default color.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            StatusTV.setTextColor(Color.BLUE);
        } else if (item.getStatus().equalsIgnoreCase("Success")) {
            StatusTV.setTextColor(Color.rgb(0, 100, 0));
        } else if (item.getStatus().equalsIgnoreCase("Failed")) {
            StatusTV.setTextColor(Color.RED);
        } else if (item.getStatus().equalsIgnoreCase("Hold")) {
            StatusTV.setTextColor(Color.rgb(204, 204, 0));
        } else if (item.getStatus().equalsIgnoreCase("Refunded")) {
            StatusTV.setTextColor(Color.MAGENTA);
        } else if (item.getStatus().equalsIgnoreCase("Under Queue")) {
            StatusTV.setTextColor(Color.CYAN);
        } else if (item.getStatus().equalsIgnoreCase("Initiated")) {
            StatusTV.setTextColor(Color.rgb(200, 51, 2));
        }

        // If building or sending the resend request throws, the exception is printed and the click
        // has no other effect.
        resendOTP.setOnClickListener(view1 -> {
            try {
                ResendOTP(item.getTransactionID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        loadingButton.setOnClickListener(v -> {
            String otp = edtOTP.getText().toString();
            // An empty OTP shows an error and sends no request, so the button never enters its
            // loading state.
            if (otp.isEmpty()) {
                listener.ShowErrorMsg("Enter OTP");
            } else {
                // The response handlers end the loading state with success or failure, including
                // when the response body is empty.
                loadingButton.startLoading();
                try {
                    NTDMTRefund(item.getTransactionID(), otp, loadingButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Asks the server to resend the refund OTP for one transaction. The request is an MRREQ XML
     * fragment with type NRRO, the stored mobile number, the SMS password and the transaction ID.
     * CommonUtils.soapRequestdata wraps it for the given SOAP action, and it is posted as the raw
     * body. Unlike NTDMTRefund, the values are inserted without trimming.
     */
    private void ResendOTP(String TrnID) {
        try {
            listener.showProgress();
            String soapAction = "NTD_ResendRefundOTP";
            String REQ = "<MRREQ>" +
                    "<REQTYPE>NRRO</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>" +
                    "<TID>" + TrnID + "</TID>" +
                    "</MRREQ>";
            REQ = CommonUtils.soapRequestdata(REQ, soapAction);
            AndroidNetworking.post(LIVE_API_URL_Soap)
                    .setContentType("application/soap+xml")
                    .addByteBody(REQ.getBytes())
                    .setTag(soapAction)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // An empty body skips parsing; the progress indicator is hidden and
                            // the common error is shown.
                            if (!response.isEmpty()) {
                                try {
                                    String jsonString = response;
                                    // The JSON lies between the first "{" and the last "}" of the
                                    // response, and everything outside is cut away. If there is no
                                    // brace, indexOf gives -1, substring throws, and the catch
                                    // shows the common error.
                                    jsonString = jsonString.substring(jsonString.indexOf("{"),
                                            jsonString.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    Log.d("DevLog", "" + jsonObject);

                                    JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                    // Reading STCODE makes a missing or non-numeric code throw
                                    // into the catch. Its value does not change the outcome:
                                    // whatever STMSG says is shown as a toast.
                                    jsonObject1.getInt("STCODE");
                                    listener.hideProgress();
                                    Toast.makeText(mContext, jsonObject1.getString("STMSG"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.hideProgress();
                                    listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                                }
                            } else {
                                listener.hideProgress();
                                listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            listener.hideProgress();
                            // With a non-zero error code, the code and body are logged as well. In
                            // both branches the common error follows, after progress has been
                            // hidden.
                            if (anError.getErrorCode() != 0) {
                                Log.d("DevLog", "onError errorCode : " + anError.getErrorCode());
                                Log.d("DevLog", "onError errorBody : " + anError.getErrorBody());
                                Log.d("DevLog", "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d("DevLog", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits the refund for one transaction with the entered OTP, using request type NTREFS. The
     * mobile number, SMS password, ID and OTP are trimmed, so stray spaces do not reach the
     * server. Whichever handler runs drives the loading button passed in to success or failure.
     */
    private void NTDMTRefund(String TransactionID, String OTP, final LoadingButton loadingButton) {
        try {
            listener.showProgress();
            String soapAction = "NTD_TransactionRefundSubmit";
            String REQ = "<MRREQ>" +
                    "<REQTYPE>NTREFS</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                    "<TID>" + TransactionID.trim() + "</TID>" +
                    "<OTP>" + OTP.trim() + "</OTP>" +
                    "</MRREQ>";
            REQ = CommonUtils.soapRequestdata(REQ, soapAction);
            AndroidNetworking.post(LIVE_API_URL_Soap)
                    .setContentType("application/soap+xml")
                    .addByteBody(REQ.getBytes())
                    .setTag(soapAction)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    String jsonString = response;
                                    jsonString = jsonString.substring(jsonString.indexOf("{"),
                                            jsonString.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    Log.d("DevLog", "" + jsonObject);
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("MRRESP");
                                    int STCODE = jsonObject1.getInt("STCODE");
                                    listener.hideProgress();
                                    // STCODE 0 is the one success code; any other value fails the
                                    // button and shows the server's STMSG.
                                    if (STCODE == 0) {
                                        loadingButton.loadingSuccessful();
                                        // The button is disabled before the delayed reset. After
                                        // success its look returns to idle 1000 ms later, and this
                                        // code does not re-enable it.
                                        loadingButton.setEnabled(false);
                                        loadingButton.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingButton.reset();
                                            }
                                        }, 1000);

                                        // The dialog cannot be cancelled, so the user must press
                                        // OK. OK casts the hosting context to onSendListener and
                                        // asks it to select recipient 0.
                                        new AwesomeSuccessDialog(mContext)
                                                .setTitle(mContext.getResources().getString(R.string.app_name))
                                                .setMessage(jsonObject1.getString("STMSG"))
                                                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                .setCancelable(false)
                                                .setPositiveButtonText(mContext.getString(R.string.dialog_ok_button))
                                                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                .setPositiveButtonTextColor(R.color.white)
                                                .setPositiveButtonClick(new Closure() {
                                                    @Override
                                                    public void exec() {
                                                        ((onSendListener) mContext).selectRecepient(0);
                                                    }
                                                })
                                                .show();

                                    } else {
                                        loadingButton.loadingFailed();
                                        listener.ShowErrorMsg(jsonObject1.getString("STMSG"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                                    loadingButton.loadingFailed();
                                    listener.hideProgress();
                                }
                            } else {
                                listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                                loadingButton.loadingFailed();
                                listener.hideProgress();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d("DevLog", "onError errorCode : " + anError.getErrorCode());
                                Log.d("DevLog", "onError errorBody : " + anError.getErrorBody());
                                Log.d("DevLog", "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d("DevLog", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            listener.ShowErrorMsg(mContext.getResources().getString(R.string.common_error));
                            loadingButton.loadingFailed();
                            listener.hideProgress();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
