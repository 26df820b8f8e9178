/*
 * Supplies the pages of a ViewPager, each a card showing one transaction, and lets the user ask
 * the server to verify that transaction. Items are queued with addCardItem. The pager then calls
 * instantiateItem to inflate, bind and record a CardView for each position, and destroyItem to
 * drop it, while mViews keeps one slot per item so getCardViewAt works by index. Binding fills the
 * text views, colours the status and wires the card's loading button to NTDMTVerify. That method
 * posts a SOAP request and reports the server's message in a toast or an error dialog.
 */
package com.Seltelin.puf.prabhumoneytansfer.PMTMTCardsClass;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.prabhumoneytansfer.PMTBasePage;
import com.Seltelin.puf.recharge.UBFragment;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dx.dxloadingbutton.lib.LoadingButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PMTCardPagerAdapter extends PagerAdapter implements PMTCardAdapter {

    /**
     * mData and mViews stay the same length: addCardItem grows both, and instantiateItem and
     * destroyItem only replace entries, so a slot is null while its page is not created.
     */
    private List<PMTCardItem> mData;
    /**
     * Stays zero until the first card is inflated, then holds that card's layout elevation as the
     * base for every later card.
     */
    private float mBaseElevation;
    private List<CardView> mViews;
    private Context mContext;
    /**
     * Shared by all bound pages. bind points it at the most recently bound button, and the click
     * handler repoints it at the clicked button so the network callbacks stop that button's
     * spinner.
     */
    LoadingButton lb_verify;




    public PMTCardPagerAdapter(Context mContext) {
        this.mContext = mContext;
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    /**
     * Appending null reserves the view slot for this item until its page is instantiated.
     */
    public void addCardItem(PMTCardItem item) {
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    /**
     * Returns null for a position whose page has not been created or was destroyed.
     */
    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with attachToRoot false and then adding the view by hand makes the returned
        // object the page view itself, which isViewFromObject compares against.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.pmt_mt_card_fragment_adapter, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Only a zero base is replaced; for example, a first card with elevation 4 gives every
        // card a maximum elevation of 4 × 8 = 32.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing the slot keeps getCardViewAt from handing out a view the pager has removed.
        container.removeView((View) object);
        mViews.set(position, null);
    }

    private void bind(PMTCardItem item, View view) {
        TextView mt_trnid = (TextView) view.findViewById(R.id.mt_trnid);

        TextView mt_trndate = (TextView) view.findViewById(R.id.mt_trndate);
        TextView mt_cust_name = (TextView) view.findViewById(R.id.mt_cust_name);
        TextView mt_rec_name = (TextView) view.findViewById(R.id.mt_rec_name);
        TextView mt_amount = (TextView) view.findViewById(R.id.mt_amount);
        TextView mt_bank_ac_mode = (TextView) view.findViewById(R.id.mt_bank_ac_mode);
        TextView mt_status = (TextView) view.findViewById(R.id.mt_status);
        TextView mt_trnfee = (TextView) view.findViewById(R.id.mt_trnfee);
        TextView mt_remark = (TextView) view.findViewById(R.id.mt_remark);
        lb_verify = (LoadingButton) view.findViewById(R.id.loading_btn);


        mt_trnid.setText(item.getTransactionID());
        mt_trndate.setText(item.getTransactionDate());
        mt_cust_name.setText(item.getCustomerName());
        mt_amount.setText(item.getAmount());
        mt_rec_name.setText(item.getRecipientName());
        mt_bank_ac_mode.setText(item.getBankName()+" - "+item.getAccountNo()+" - "+item.getChannel());
        mt_status.setText(item.getStatus());
        mt_trnfee.setText(item.getTransactionFee());
        mt_remark.setText(item.getRemarks());

        // Matching ignores case, so "success" and "SUCCESS" both turn dark green; any status not
        // listed keeps the layout's text colour.
        if (item.getStatus().equalsIgnoreCase("PENDING")){
            mt_status.setTextColor(Color.BLUE);
        }else if (item.getStatus().equalsIgnoreCase("Success")){
            mt_status.setTextColor(Color.rgb(0,100,0));
        }else if (item.getStatus().equalsIgnoreCase("Failed")){
            mt_status.setTextColor(Color.RED);
        }else if (item.getStatus().equalsIgnoreCase("Hold")){
            mt_status.setTextColor(Color.rgb(204,204,0));
        }else if (item.getStatus().equalsIgnoreCase("Refunded")){
            mt_status.setTextColor(Color.MAGENTA);
        }else if (item.getStatus().equalsIgnoreCase("Under Queue")){
            mt_status.setTextColor(Color.CYAN);
        }else if (item.getStatus().equalsIgnoreCase("Initiated")){
            mt_status.setTextColor(Color.rgb(200,51,2));
        }


        // The listener captures this card's item, so each button verifies its own transaction ID.
        lb_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lb_verify = (LoadingButton) v;
                lb_verify.startLoading();
                try {
                    // When offline, the user gets the no-internet dialog and the spinner stops
                    // without any request being sent.
                    if (UBFragment.isInternetConnected(mContext)) {
                        NTDMTVerify(item.getTransactionID());
                    }else {
                        new PMTBasePage().showErrorDialog(mContext,mContext.getResources().getString(R.string.checkinternet));
                        lb_verify.cancelLoading();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        });



    }


    /**
     * Shows the progress dialog, sends the verify request asynchronously, and on every callback
     * path closes that dialog and stops the button spinner.
     */
    private void NTDMTVerify(String TransactionID) {
        try {
            if (UBFragment.isInternetConnected(mContext)) {
                HomeActivity.showProgressDialog(mContext);
                String transApi = "PMT_TransactionVerify";

                // The mobile number and SMS password are trimmed before being inserted, and the
                // transaction ID is inserted as given.
                final String postData = "<MRREQ><REQTYPE>PMTTV</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><TRNID>" + TransactionID + "</TRNID></MRREQ>";
                // The same operation name is also used as the request tag.
                String soapReq = CommonUtils.soapRequestdata(postData, transApi);
                String reqUrl = "https://service.example/mRechargeWSA/DMRService.asmx";
                AndroidNetworking.post(reqUrl)
                        .setContentType("application/soap+xml")
                        .addByteBody(soapReq.getBytes())
                        .setTag(transApi)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // An empty body skips parsing and goes straight to the generic
                                // error dialog.
                                if (!response.isEmpty()) {
                                    try {
                                        // Keeps the text from the first '{' to the last '}'
                                        // inclusive, so
                                        // "<r>{"MRRESP":{"STCODE":0,"STMSG":"ok"}}</r>" yields the
                                        // JSON object; with no '{', indexOf gives -1 and substring
                                        // throws into the catch below.
                                        String jsonStr = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject respObj = new JSONObject(jsonStr);
                                        Log.d("PMTVerify", "" + respObj);
                                        JSONObject mainJson = respObj.getJSONObject("MRRESP");
                                        // The value is discarded, but getInt throws if STCODE is
                                        // missing or not numeric, sending such replies to the
                                        // error dialog; otherwise STMSG is shown whatever the code
                                        // is.
                                        mainJson.getInt("STCODE");
                                        HomeActivity.closeProgressDialog();
                                        Toast.makeText(mContext, mainJson.getString("STMSG"), Toast.LENGTH_LONG).show();
                                        lb_verify.cancelLoading();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        HomeActivity.closeProgressDialog();
                                        lb_verify.cancelLoading();

                                        new PMTBasePage().showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                                    }

                                } else {
                                    HomeActivity.closeProgressDialog();
                                    lb_verify.cancelLoading();
                                    new PMTBasePage().showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // The progress dialog and spinner are cleared first so the screen
                                // is idle before the error dialog appears.
                                HomeActivity.closeProgressDialog();
                                lb_verify.cancelLoading();
                                // A non-zero code means an HTTP response arrived, so its body is
                                // logged too; with zero only the detail is available.
                                if (anError.getErrorCode() != 0) {
                                    Log.d("PMTVerify", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("PMTVerify", "onError errorBody : " + anError.getErrorBody());
                                    Log.d("PMTVerify", "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d("PMTVerify", "onError errorDetail : " + anError.getErrorDetail());
                                }
                                new PMTBasePage().showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));

                            }
                        });
            } else {
                // This branch is reached when connectivity is lost between the click check and
                // this second check.
                new PMTBasePage().showErrorDialog(mContext, mContext.getResources().getString(R.string.checkinternet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so an identity comparison is enough.
        return view == object;
    }
}
