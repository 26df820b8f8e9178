/*
 * Shows the product held in ProductGeSe's selected-product slot, collects buyer and shipping
 * details, checks them and posts an ECPBUY order request to the SOAP service. onCreate inflates
 * the form into the inherited containerLayout, fills in the product views and prefills the buyer
 * fields from ResponseString. The two radio buttons switch ofor between "2" (fields prefilled) and
 * "1" (fields cleared). The buy button runs its checks in a fixed order, then builds the XML
 * request from the field values and ofor. A response with STCODE 0 shows a success dialog whose OK
 * refreshes the balance and opens EcommHomePage; other codes show STMSG as an error.
 */
package com.Seltelin.puf.ecommerce;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.ProductGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.squareup.picasso.Picasso;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONObject;

public class ProductBuy extends BaseActivity {
    ImageView product_img;
    TextView product_name,product_price;
    EditText editCustName,editMobNo,editEmail,editAddress,editShipAddr,editQuantity;
    RadioButton custRadio,retailerRadio;
    RoundedButton btn_buy;
    /**
     * Order-for code sent as OFOR: "2" when the firm's details are prefilled, "1" after the
     * customer radio clears them. It starts at "2" to match the prefill done in onCreate.
     */
    String ofor = "2";



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The form is inflated without a parent and added at index 0 of containerLayout, so it
        // sits before any view already in that container.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.product_buy, null, false);
        containerLayout.addView(contentView, 0);
        UpdateToolbarTitle("Buy Product");

        // These lookups search the whole activity window, which works only because the inflated
        // form was added to the hierarchy just above.
        product_img = findViewById(R.id.image_view);
        product_name = findViewById(R.id.sel_prod_name);
        product_price = findViewById(R.id.sel_prod_price);
        editCustName = findViewById(R.id.cust_name);
        editMobNo = findViewById(R.id.cust_mob_no);
        editEmail = findViewById(R.id.cust_email);
        editAddress = findViewById(R.id.cust_address);
        editShipAddr = findViewById(R.id.shipping_address);
        editQuantity = findViewById(R.id.quantity);
        custRadio = findViewById(R.id.custRadio);
        retailerRadio = findViewById(R.id.retailerRadio);
        btn_buy = findViewById(R.id.btn_buy);

            // The thumbnail is scaled to 350x350, and the not-available drawable shows both while
            // loading and when loading fails.
            Picasso.get().load(ProductGeSe.getSelectedProduct().getThumbImageFile())
                    .resize(350,350)
                    .placeholder(R.drawable.image_not_available)
                    .error(R.drawable.image_not_available)
                    .into(product_img);

        // Tapping the thumbnail opens it in a larger dialog through imageview.
        product_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageview();
            }
        });

        product_name.setText(ProductGeSe.getSelectedProduct().getProduct_name());
        // The MRP is shown after an "Rs. " prefix, so an MRP of "499" displays as "Rs. 499".
        product_price.setText("Rs. "+ProductGeSe.getSelectedProduct().getProduct_mrp());
        // Quantity comes from the selected product and the field is disabled, so the buyer cannot
        // change it. The buy check still parses it.
        editQuantity.setText(ProductGeSe.getSelectedProduct().getsetItemQuantity());
        editQuantity.setEnabled(false);

        // This initial prefill matches the starting ofor value "2", and it uses the same four
        // values the retailer radio restores.
        editCustName.setText(ResponseString.getFirstName() + " "+ResponseString.getLastName());
        editMobNo.setText(ResponseString.getMobno());
        editEmail.setText(ResponseString.getFirmEmail());
        editAddress.setText(ResponseString.getFirmAddress());

        retailerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Retailer order: prefill with the logged-in firm's details
                    ofor = "2";
                    editCustName.setText(ResponseString.getFirstName() + " "+ResponseString.getLastName());
                    editMobNo.setText(ResponseString.getMobno());
                    editEmail.setText(ResponseString.getFirmEmail());
                    editAddress.setText(ResponseString.getFirmAddress());
                }
            }
        });

        // Customer order: ofor becomes "1" and the four buyer fields are cleared for manual entry.
        // Neither radio touches the shipping address or the quantity.
        custRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ofor = "1";
                    editCustName.setText("");
                    editMobNo.setText("");
                    editEmail.setText("");
                    editAddress.setText("");
                }
            }
        });

        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order. The first failure shows its message, focuses the field
                // and returns without sending anything.
                if(editCustName.getText().toString().length() == 0)
                {
                    ShowErrorDialog(ProductBuy.this,"Please Enter Name",null);
                    editCustName.requestFocus();
                    return;
                }
                if(editMobNo.getText().toString().length() == 0)
                {
                    ShowErrorDialog(ProductBuy.this,getResources().getString(R.string.plsentermobileno),null);
                    editMobNo.requestFocus();
                    return;
                }
                // The length must be exactly 10 characters, so "98765" (5) or a 12-character entry
                // is rejected. Only the length is tested here.
                if(editMobNo.getText().toString().length() != 10)
                {
                    ShowErrorDialog(ProductBuy.this,getResources().getString(R.string.plsenterdigitmobno),null);
                    editMobNo.requestFocus();
                    return;
                }
                if(editAddress.getText().toString().length() == 0)
                {
                    ShowErrorDialog(ProductBuy.this,"Please Enter Address",null);
                    editAddress.requestFocus();
                    return;
                }
                // Addresses shorter than 10 characters are rejected. For example, "Main St" (7)
                // fails while "12 Main St" (10) passes; the shipping address uses the same rule.
                if(editAddress.getText().toString().length() < 10)
                {
                    ShowErrorDialog(ProductBuy.this,"Please Enter Valid Address",null);
                    editAddress.requestFocus();
                    return;
                }
                if(editShipAddr.getText().toString().length() == 0)
                {
                    ShowErrorDialog(ProductBuy.this,"Please Enter Shipping Address",null);
                    editShipAddr.requestFocus();
                    return;
                }
                if(editShipAddr.getText().toString().length() < 10)
                {
                    ShowErrorDialog(ProductBuy.this,"Please Enter Valid Shipping Address",null);
                    editShipAddr.requestFocus();
                    return;
                }
                // A non-numeric quantity makes parseInt throw, and the catch leaves qty at 0. The
                // next check then reports it as missing, just as it does for "0" or "-2".
                int qty = 0;
                try {
                    qty = Integer.parseInt(editQuantity.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if(qty <= 0)
                {
                    ShowErrorDialog(ProductBuy.this,"Please Enter Quantity",null);
                    editQuantity.requestFocus();
                    return;
                }
                // Email is optional. An empty field skips the format check, and any other text
                // must pass isValidEmail.
                if (!editEmail.getText().toString().equals("") && !isValidEmail(editEmail.getText().toString())) {
                    ShowErrorDialog(ProductBuy.this, getResources().getString(R.string.plsenteremailformat), null);
                    editEmail.requestFocus();
                    return;
                }

                try {

                    // Without a network, only the check-internet error is shown and no request is
                    // sent.
                    if (isNetworkConnected()) {
                        // User-typed values go through TextUtils.htmlEncode so that characters
                        // such as < and & do not break the XML. The session mobile number,
                        // password, product id and ofor are inserted as they are. QTY sends the
                        // raw field text, not the parsed qty.
                        String Xmlstr = "<MRREQ><REQTYPE>ECPBUY</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() +
                                "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() +
                                "</SMSPWD><PROID>"+ProductGeSe.getSelectedProduct().getProduct_id()+
                                "</PROID><OFOR>"+ofor.trim()+
                                "</OFOR><CNAME>"+TextUtils.htmlEncode(editCustName.getText().toString().trim())+
                                "</CNAME><CMOB>"+TextUtils.htmlEncode(editMobNo.getText().toString().trim())+
                                "</CMOB><CEMAIL>"+TextUtils.htmlEncode(editEmail.getText().toString().trim())+
                                "</CEMAIL><CADD>"+TextUtils.htmlEncode(editAddress.getText().toString().trim())+
                                "</CADD><CSADD>"+TextUtils.htmlEncode(editShipAddr.getText().toString().trim())+
                                "</CSADD><QTY>"+editQuantity.getText().toString()+"</QTY>" +
                                "</MRREQ>";


                        // The XML is wrapped in a SOAP envelope for the ECOM_ProductBuy method and
                        // posted with a SOAP content type under a matching request tag.
                        String requestData = CommonUtils.soapRequestdata(Xmlstr,"ECOM_ProductBuy");
                        Rx2AndroidNetworking.post("https://api.service.example/mRechargeWSA/Service.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(requestData.getBytes())
                                .setPriority(Priority.HIGH)
                                .setTag("ECOM_ProductBuy")
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        // GetJSON turns the SOAP response into JSON. When it
                                        // returns null, the listener does nothing further.
                                        JSONObject json = GetJSON(response);
                                        if (json != null) {
                                            BaseActivity.WriteLog("DebugLog",json.toString());

                                            try {
                                                JSONObject jsonObj = json.getJSONObject("MRRESP");
                                                // STCODE 0 means the order was accepted; any other
                                                // code is a failure whose text is in STMSG. A
                                                // missing key throws and lands in the catch below,
                                                // which only prints the trace.
                                                int STCODE = jsonObj.getInt("STCODE");
                                                hideLoading();
                                                if (STCODE == 0) {

                                                    // Runs when the success dialog's button is pressed:
                                                    // it refreshes the balance first, then opens the
                                                    // e-commerce home page.
                                                    Closure ok = new Closure() {
                                                        @Override
                                                        public void exec() {
                                                            GetLatestBalance();
                                                            Intent intent = new Intent(ProductBuy.this, EcommHomePage.class);
                                                            startActivity(intent);
                                                        }
                                                    };
                                                    String responseMessage = jsonObj.getString("STMSG");
                                                    ShowSuccessDialog(ProductBuy.this,responseMessage,ok);
                                                } else {
                                                    String responseMessage = jsonObj.getString("STMSG");
                                                    ShowErrorDialog(ProductBuy.this,responseMessage,null);
                                                }

                                            } catch (Exception sw) {
                                                sw.printStackTrace();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // Transport or HTTP failures show the generic API error
                                        // string rather than any server message.
                                        ShowErrorDialog(ProductBuy.this,getResources().getString(R.string.api_default_error),null);
                                        hideLoading();
                                    }
                                });
                    } else {
                        ShowErrorDialog(ProductBuy.this,getResources().getString(R.string.checkinternet),null);
                    }
                } catch (Exception e) {
                    // Exceptions thrown while building or sending the request are printed, and the
                    // click ends without a dialog.
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Shows the selected product's thumbnail in a cancelable, untitled dialog with the
     * DialogSlideAnim style. Unlike the inline view, the image is loaded here without resizing.
     */
    private void imageview()
    {
        final Dialog dlg = new Dialog(this,R.style.DialogSlideAnim);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.productimage_layout);
        dlg.setCancelable(true);

        ImageView ivimage = dlg.findViewById(R.id.ivpopupimage);

        Picasso.get().load(ProductGeSe.getSelectedProduct().getThumbImageFile())
                .placeholder(R.drawable.image_not_available)
                .error(R.drawable.image_not_available)
                .into(ivimage);
        dlg.show();

    }
}
