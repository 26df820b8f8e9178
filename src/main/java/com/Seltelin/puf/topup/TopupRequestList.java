/*
 * Lists balance top-up requests and lets the user accept or reject one. GetTopupRequestList posts
 * a GTRL request with the stored mobile number and pin. It turns MRRESP.STMSG into
 * TopupReqListGeSe rows and binds them to the RecyclerView through AdapterTopupReqList. A row
 * click reaches onItemClick with a remark, which opens a dialog whose Accept and Reject buttons
 * call TopupRequestAction with action 1 or 9. A successful action stores the returned balance and
 * reloads the list. listArray is shared by the loader, the click handler and the dialog callbacks,
 * so row positions index whatever list was last loaded.
 */
package com.Seltelin.puf.topup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.Beans.TopupReqListGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.AdapterTopupReqList;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.home.OnItemClickListener;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.jaiselrahman.filepicker.view.DividerItemDecoration;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so the adapter can report row clicks back to this activity.
 */
public class TopupRequestList extends BaseActivity implements OnItemClickListener
{
    RecyclerView tRequestList;
    TextView txtNoData;
    /**
     * A new list is assigned on each successful load, not cleared in place.
     */
    ArrayList<TopupReqListGeSe> listArray = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The list layout is inflated without a parent and placed first in the base activity's
        // containerLayout.
        @SuppressLint("InflateParams") View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.report_list_dialog, null, false);
        containerLayout.addView(v, 0);

        UpdateToolbarTitle("Balance Request List");
        txtNoData = findViewById(R.id.txtNodata);
        tRequestList = findViewById(R.id.report_list);

        // The list is loaded once on creation and otherwise only reloaded after a successful
        // accept or reject.
        GetTopupRequestList();
    }

    /**
     * This method is also called from TopupRequestAction's success path to refresh the rows.
     */
    public void GetTopupRequestList()
    {
        try
        {
            // When offline, the method shows a dialog and returns before showLoading, so no loader
            // is left showing.
            if (!isNetworkConnected())
            {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                return;
            }

            showLoading();
            // The GTRL request carries only the stored credentials, with no filter or paging
            // fields.
            String ss = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>GTRL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>", "GetTopupRequestList");
            Rx2AndroidNetworking.post("https://www.recharge-service.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(ss.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetTopupRequestList")
                    .build()
                    .getAsString(new StringRequestListener()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            // GetJSON returns null when the response cannot be converted. That
                            // case shows "Data Parsing Error".
                            JSONObject jsonObject = GetJSON(response);
                            if (jsonObject != null)
                            {
                                WriteLog("AppLog", jsonObject.toString());
                                try
                                {
                                    JSONObject mrResponse = jsonObject.getJSONObject("MRRESP");
                                    int stCode = mrResponse.getInt("STCODE");
                                    if (stCode == 0)
                                    {
                                        // A fresh list is built before parsing, so rows from the
                                        // previous load never mix with the new ones.
                                        listArray = new ArrayList<>();
                                        // STMSG can be a JSON array of request objects or a single
                                        // object, and both shapes are handled. For example, a
                                        // single request arriving as an object yields a
                                        // one-element list.
                                        if (mrResponse.get("STMSG") instanceof JSONArray)
                                        {
                                            JSONArray jsonArray = mrResponse.getJSONArray("STMSG");
                                            for (int i = 0; i < jsonArray.length(); i++)
                                            {
                                                JSONObject object = jsonArray.getJSONObject(i);
                                                TopupReqListGeSe se = new TopupReqListGeSe();
                                                se.setFIRMNAME(object.getString("FIRMNAME"));
                                                se.setORDERID(object.getString("ORDERID"));
                                                se.setORDERAMT(object.getString("ORDERAMT"));
                                                se.setMEMBERCODE(object.getString("MEMBERCODE"));
                                                se.setTOPUPAMT(object.getString("TOPUPAMT"));
                                                se.setBANKNAME(object.getString("BANKNAME"));
                                                se.setPAYMENTMODE(object.getString("PAYMENTMODE"));
                                                // The discounts are read as doubles and WT as an
                                                // int. A missing key throws a JSONException, and the
                                                // catch below abandons the whole load, leaving the
                                                // previously bound adapter in place.
                                                se.setDISCPER(object.getDouble("DISCPER"));
                                                se.setDISCRS(object.getDouble("DISCRS"));
                                                se.setORDERDATE(object.getString("ORDERDATE"));
                                                se.setWT(object.getInt("WT"));
                                                se.setWTN(object.getString("WTN"));
                                                se.setREFNO(object.getString("REFNO"));
                                                listArray.add(se);
                                            }
                                        }
                                        else
                                        {
                                            JSONObject object = mrResponse.getJSONObject("STMSG");
                                            TopupReqListGeSe se = new TopupReqListGeSe();
                                            se.setFIRMNAME(object.getString("FIRMNAME"));
                                            se.setORDERID(object.getString("ORDERID"));
                                            se.setORDERAMT(object.getString("ORDERAMT"));
                                            se.setMEMBERCODE(object.getString("MEMBERCODE"));
                                            se.setTOPUPAMT(object.getString("TOPUPAMT"));
                                            se.setBANKNAME(object.getString("BANKNAME"));
                                            se.setPAYMENTMODE(object.getString("PAYMENTMODE"));
                                            se.setDISCPER(object.getDouble("DISCPER"));
                                            se.setDISCRS(object.getDouble("DISCRS"));
                                            se.setORDERDATE(object.getString("ORDERDATE"));
                                            se.setWT(object.getInt("WT"));
                                            se.setWTN(object.getString("WTN"));
                                            listArray.add(se);
                                        }

                                        // An empty STMSG array leaves the list empty, so the
                                        // no-data text is shown instead.
                                        if (listArray.size() > 0)
                                        {
                                            AdapterTopupReqList requestList = new AdapterTopupReqList(listArray, TopupRequestList.this, TopupRequestList.this);
                                            tRequestList.setLayoutManager(new LinearLayoutManager(TopupRequestList.this));
                                            tRequestList.setItemAnimator(new DefaultItemAnimator());
                                            // The divider is added only once. Because each reload
                                            // sets the adapter again, adding it every time would
                                            // stack dividers.
                                            if (tRequestList.getItemDecorationCount() == 0)
                                                tRequestList.addItemDecoration(new DividerItemDecoration(TopupRequestList.this));
                                            // A new adapter is created on each load. It receives
                                            // this activity both as context and as the click
                                            // listener.
                                            tRequestList.setAdapter(requestList);
                                            txtNoData.setVisibility(View.GONE);
                                            tRequestList.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            txtNoData.setVisibility(View.VISIBLE);
                                            tRequestList.setVisibility(View.GONE);
                                        }
                                    }
                                    else
                                    {
                                        // A non-zero STCODE carries the message text in STMSG.
                                        // "Transaction Not Found", compared case-insensitively,
                                        // also switches the screen to the no-data state.
                                        ShowErrorDialog(TopupRequestList.this, mrResponse.getString("STMSG"), null);
                                        if (mrResponse.getString("STMSG").equalsIgnoreCase("Transaction Not Found"))
                                        {
                                            tRequestList.setVisibility(View.GONE);
                                            txtNoData.setVisibility(View.VISIBLE);
                                            // The list is emptied to match the hidden view.
                                            if (listArray.size() > 0)
                                                listArray.clear();
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    // Parsing failures are only printed. hideLoading after the
                                    // if/else runs anyway, so the loader is always dismissed on
                                    // this callback.
                                    e.printStackTrace();
                                    hideLoading();
                                }
                            }
                            else
                                ShowErrorDialog(TopupRequestList.this, "Data Parsing Error", null);
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError anError)
                        {
                            // Network or HTTP failures show the generic API error text.
                            ShowErrorDialog(TopupRequestList.this, getResources().getString(R.string.api_default_error), null);
                            hideLoading();
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The single-argument click does nothing on this screen.
     */
    @Override
    public void onItemClick(int position)
    {
    }

    /**
     * The adapter supplies the remark and the row position; the id is not used. The dialog shows
     * the firm, top-up amount and wallet name. Accept sends action 1 and Reject sends action 9,
     * each with that row's order id, amount and wallet number. The lambdas read listArray when a
     * button is pressed.
     */
    @Override
    public void onItemClick(long id, String remark, int position)
    {
        ShowConfirmationDialog(this, "Topup Request Details \nFirm : " + listArray.get(position).getFIRMNAME() + "\nAmount : " + listArray.get(position).getTOPUPAMT() + "\nWallet : " + listArray.get(position).getWTN(), () -> TopupRequestAction(listArray.get(position).getORDERID(), listArray.get(position).getTOPUPAMT(), remark, 1, listArray.get(position).getWT()), () -> TopupRequestAction(listArray.get(position).getORDERID(), listArray.get(position).getTOPUPAMT(), remark, 9, listArray.get(position).getWT()), "Accept", "Reject");
    }

    /**
     * i is the action code, and wt is the wallet number taken from the row. Only the remark is
     * HTML-encoded; for example, "paid & ok" is sent as "paid &amp; ok". The order id and amount
     * are inserted as they are.
     */
    private void TopupRequestAction(String orderId, String amount, String remark, int i, int wt)
    {
        try
        {
            // When offline, the method shows a dialog and returns before any loader is shown.
            if (!isNetworkConnected())
            {
                ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                return;
            }

            showLoading();
            String ss = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>TRA</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><ORDERID>" + orderId + "</ORDERID><AMOUNT>" + amount + "</AMOUNT><ACTION>" + i + "</ACTION><REM>" + TextUtils.htmlEncode(remark) + "</REM><WT>" + wt + "</WT></MRREQ>", "TopupRequestAction");
            Rx2AndroidNetworking.post("https://www.recharge-service.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(ss.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("TopupRequestAction")
                    .build()
                    .getAsString(new StringRequestListener()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            JSONObject jsonObject = GetJSON(response);
                            if (jsonObject != null)
                            {
                                WriteLog("AppLog", jsonObject.toString());
                                try
                                {
                                    JSONObject mrResponse = jsonObject.getJSONObject("MRRESP");
                                    int stCode = mrResponse.getInt("STCODE");
                                    if (stCode == 0)
                                    {
                                        // A successful action returns the new BALANCE. It is
                                        // stored, UpdateBalance is called, a success dialog shows
                                        // STMSG, and the list is reloaded to reflect the change.
                                        ResponseString.setBal(mrResponse.getString("BALANCE"));
                                        UpdateBalance();
                                        ShowSuccessDialog(TopupRequestList.this, mrResponse.getString("STMSG"), null);
                                        GetTopupRequestList();
                                    }
                                    else
                                        ShowErrorDialog(TopupRequestList.this, mrResponse.getString("STMSG"), null);
                                }
                                catch (Exception e)
                                {
                                    // A missing MRRESP, STCODE, BALANCE or STMSG lands here and
                                    // the error is only printed.
                                    e.printStackTrace();
                                    hideLoading();
                                }
                            }
                            else
                                ShowErrorDialog(TopupRequestList.this, "Data Parsing Error", null);
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError anError)
                        {
                            // Transport failures show the generic API error text.
                            ShowErrorDialog(TopupRequestList.this, getResources().getString(R.string.api_default_error), null);
                            hideLoading();
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK clears the whole task and starts HomeActivity as its new root.
     * finish() then ends this screen.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
