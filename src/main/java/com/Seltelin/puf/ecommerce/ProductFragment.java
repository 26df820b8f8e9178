/*
 * Lists the products of one category and hands the chosen one to ProductBuy. onCreateView reads
 * the category id from the "cat_id" argument and calls getProductList, which sends an ECGPL
 * request with that id and turns the STMSG payload into ProductGeSe objects. When at least one
 * product arrives, setProductAdaper binds the products to the list through AdapterProduct; a
 * non-zero STCODE shows the no-data text instead. Clicking a row stores that product in
 * ProductGeSe's selected slot, which ProductBuy reads, and then starts that activity. The fragment
 * implements MvpView itself, keeping its progress dialog in mProgressDialog.
 */
package com.Seltelin.puf.ecommerce;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.Seltelin.puf.Beans.ProductGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.AdapterProduct;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.base.MvpView;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductFragment extends Fragment implements MvpView {

    /**
     * Rebuilt on each successful response and handed to the adapter. It stays null until the first
     * successful response.
     */
    ArrayList<ProductGeSe> productArray;
    private ListView product_listview;
    private int categoryID;
    private ProgressDialog mProgressDialog;
    BaseActivity baseActivity = new BaseActivity();
    TextView tvnodata;
    AdapterProduct mAdapter;

    /**
     * Index stored by setTags and read by getTags. Nothing else in this fragment uses it.
     */
    int position = 0;

    public void setTags(int index){
        position = index;}

    public int getTags(){
        return position;}

    /**
     * Replaces categoryID from a numeric string, so "12" gives 12; a non-numeric string throws
     * NumberFormatException. It does not reload the list, so the new id takes effect on the next
     * getProductList call.
     */
    public void updateView(String data) {
        categoryID = Integer.parseInt(data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup containner, Bundle savedInstanceState) {
        View view = inflate.inflate(R.layout.product_fragment_layout, containner, false);
        product_listview = view.findViewById(R.id.product_listview);
        tvnodata = view.findViewById(R.id.txtNodata);

    // Needs an arguments bundle. If the "cat_id" key is absent, getInt returns 0 and that id is
    // sent.
    categoryID = getArguments().getInt("cat_id");
    getProductList();

        product_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The position parameter here is the clicked row, not the field. The product goes into
            // the shared ProductGeSe slot before ProductBuy starts, because that activity reads it
            // in onCreate.
            ProductGeSe.setSelectedProduct(mAdapter.getItem(position));
            Intent intent = new Intent(getActivity(), ProductBuy.class);
                // The host activity starts ProductBuy with request code 6000, so any result goes
                // to that activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 6000);
        }
    });

        return view;
    }

    public void getProductList() {
        // isNetworkConnected() always reports false here, so the request is always sent
        if (isNetworkConnected()) {
            ShowErrorDialog(getContext(), getResources().getString(R.string.checkinternet), null);
        } else {
            // Every response path below calls hideLoading, so the dialog closes on success, on a
            // failure code, on a parse error and on a network error.
            showLoading();
            // The request carries the session mobile number and password plus the category id; for
            // example, a categoryID of 12 gives <CATID>12</CATID>.
            String xmlStr = "<MRREQ><REQTYPE>ECGPL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() +
                    "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() +
                    "</SMSPWD><CATID>"+ categoryID+
                    "</CATID>" +
                    "</MRREQ>";

            String requestData = CommonUtils.soapRequestdata(xmlStr,"ECOM_GetProductList");
            Rx2AndroidNetworking.post("https://api.service.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestData.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("ECOM_GetProductList")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject  json = BaseActivity.GetJSON(response);

                            if (json != null) {
                                BaseActivity.WriteLog("DebugLog",json.toString());
                                try {
                                    JSONObject jsonObj = json.getJSONObject("MRRESP");
                                    int STCODE = jsonObj.getInt("STCODE");
                                    baseActivity.hideLoading();
                                    if (STCODE == 0) {
                                        hideLoading();
                                        // A new list on each call, so earlier results are replaced
                                        // rather than appended.
                                        productArray=new ArrayList<>();
                                        // STMSG is an array for several products, an object for a single one
                                        Object object = jsonObj.get("STMSG");
                                        if (object instanceof JSONArray) {
                                            JSONArray jsonArray = jsonObj.getJSONArray("STMSG");

                                            // Each element becomes one ProductGeSe. If any element
                                            // lacks a key, the JSON call throws and the whole list
                                            // is dropped in the catch.
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject jsonObjNew = jsonArray.getJSONObject(j);
                                                ProductGeSe productGeSe = new ProductGeSe();
                                                productGeSe.setCategory_id(jsonObjNew.getInt("CATID"));
                                                productGeSe.setCategory_name(jsonObjNew.getString("CATNM"));
                                                productGeSe.setProduct_id(jsonObjNew.getInt("PROID"));
                                                productGeSe.setProduct_name(jsonObjNew.getString("PRONM"));
                                                productGeSe.setProduct_dealer_price(jsonObjNew.getString("DLRPRC"));
                                                productGeSe.setProduct_mrp(jsonObjNew.getString("MRP"));
                                                productGeSe.setProduct_discount(jsonObjNew.getString("DISC"));
                                                productGeSe.setProduct_shipping_charge(jsonObjNew.getString("SHPCHG"));
                                                productGeSe.setThumbImageName(jsonObjNew.getString("TFN"));
                                                productGeSe.setImageName(jsonObjNew.getString("IFN"));
                                                productGeSe.setImageName(jsonObjNew.getString("IFN"));
                                                productGeSe.setItemDescription(jsonObjNew.getString("DSC"));
                                                productGeSe.setItemQuantity(jsonObjNew.getString("QTY"));

                                                productArray.add(productGeSe);
                                            }

                                        } else if (object instanceof JSONObject) {
                                            // Uses the same field mapping as the array branch, for
                                            // a single product. An STMSG of any other type leaves
                                            // productArray empty.
                                            JSONObject jsonObjNew = jsonObj.getJSONObject("STMSG");
                                            ProductGeSe productGeSe = new ProductGeSe();
                                            productGeSe.setCategory_id(jsonObjNew.getInt("CATID"));
                                            productGeSe.setCategory_name(jsonObjNew.getString("CATNM"));
                                            productGeSe.setProduct_id(jsonObjNew.getInt("PROID"));
                                            productGeSe.setProduct_name(jsonObjNew.getString("PRONM"));
                                            productGeSe.setProduct_dealer_price(jsonObjNew.getString("DLRPRC"));
                                            productGeSe.setProduct_mrp(jsonObjNew.getString("MRP"));
                                            productGeSe.setProduct_discount(jsonObjNew.getString("DISC"));
                                            productGeSe.setProduct_shipping_charge(jsonObjNew.getString("SHPCHG"));
                                            productGeSe.setThumbImageName(jsonObjNew.getString("TFN"));
                                            productGeSe.setImageName(jsonObjNew.getString("IFN"));
                                            productGeSe.setItemDescription(jsonObjNew.getString("DSC"));
                                            productGeSe.setItemQuantity(jsonObjNew.getString("QTY"));
                                            productArray.add(productGeSe);

                                        }

                                        // An empty result leaves the list as it was and does not
                                        // show the no-data text.
                                        if (productArray != null && !productArray.isEmpty()) {
                                            setProductAdaper();

                                        }
                                    } else {
                                        hideLoading();
                                        // Any non-zero STCODE is treated as having no products for
                                        // this category.
                                        tvnodata.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception sw) {
                                    sw.printStackTrace();
                                    hideLoading();
                                    // The isAdded checks guard getResources and getContext, which
                                    // cannot be used once the fragment is detached before the
                                    // response arrives.
                                    if (isAdded())
                                        ShowErrorDialog(getContext(), getResources().getString(R.string.common_error), null);
                                }
                            } else {
                                hideLoading();
                                if (isAdded())
                                    ShowErrorDialog(getContext(), getResources().getString(R.string.common_error), null);
                            }

                        }

                        @Override
                        public void onError(ANError anError) {
                            if (isAdded())
                                ShowErrorDialog(getContext(),getResources().getString(R.string.api_default_error),null);
                            hideLoading();
                        }
                    });

        }
    }

    /**
     * Creates a new AdapterProduct over productArray with the row_products layout on each call,
     * replacing any earlier adapter.
     */
    protected void setProductAdaper(){
        mAdapter = new AdapterProduct(getContext(), R.layout.row_products, productArray);
        product_listview.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter before the view is destroyed, so the old ListView no longer holds
        // it.
        product_listview.setAdapter(null);
        super.onDestroyView();
    }


    /**
     * Local error dialog titled with the app name and drawn in the error colours. okClick is
     * attached to its OK button.
     */
    public void ShowErrorDialog(Context context, String message, Closure okClick) {
        new AwesomeErrorDialog(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(false)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(true)
                .setButtonText(getString(R.string.dialog_ok_button))
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(getString(R.string.dialog_ok_button))
                .setErrorButtonClick(okClick)
                .show();
    }

    /**
     * These MvpView callbacks for token expiry, errors and messages are left empty in this
     * fragment.
     */
    @Override
    public void openActivityOnTokenExpire() {

    }

    @Override
    public void onError(int resId) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showMessage(int resId) {

    }

    @Override
    public boolean isNetworkConnected() {
        return false;
    }

    @Override
    public void showLoading() {
        // Closes any dialog still showing before mProgressDialog is replaced, so repeated calls
        // leave only one on screen.
        hideLoading();
        mProgressDialog = CommonUtils.showLoadingDialog(getActivity());
    }

    @Override
    public void hideLoading() {
        // The null check covers calls made before the first showLoading, such as from the error
        // listener.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }
}
