/*
 * Looks up product orders by either an order date or an order id and lists the matching orders.
 * onCreate wires a date picker that fills txtOrderDate and a submit button that requires exactly
 * one of the two inputs. Submit posts a SOAP request carrying both fields, one of them empty, and
 * parses the MRRESP reply into ProductGeSe rows. The rows are stored in the static mlistArray and
 * shown in the RecyclerView through AdapterEcommReport. The date parts live in static fields, so
 * the picker reopens on the last date picked while this screen is open.
 */
package com.Seltelin.puf.ecommerce;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ProductGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.AdapterEcommReport;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.Calendar;

import life.sabujak.roundedbutton.RoundedButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class EcommReportInput extends BaseActivity
{
    TextView txtOrderDate;
    EditText editOrderID;
    RoundedButton btnSubmit;
    private DatePickerDialog toDatePickerDialog;
    Calendar calendar;
    /**
     * Date parts with a 1-based month. onCreate sets both the from and the to triples to the
     * current day, and the picker changes only the from triple.
     */
    static int fromday,frommonth,fromyear,today,tomonth,toyear;
    RecyclerView lv;
    /**
     * Rows of the latest successful lookup. Each successful reply replaces this field with a new
     * list.
     */
    public static  ArrayList<ProductGeSe> mlistArray;

    /**
     * Raw STMSG value of the latest reply, tested below for its array or object shape.
     */
    Object objectType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View child = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ecommerce_report_input, null, false);
        containerLayout.addView(child, 0);
        UpdateToolbarTitle("Product Order Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txtOrderDate = findViewById(R.id.order_date);
        editOrderID = findViewById(R.id.order_id);
        btnSubmit = findViewById(R.id.btnSubmit);
        lv = findViewById(R.id.ecomm_report_list);


        calendar = Calendar.getInstance();
        fromyear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so one is added: March gives 2, which is stored as 3.
        frommonth = calendar.get(Calendar.MONTH) + 1;
        fromday = calendar.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;


        txtOrderDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The picker opens on the stored date, with one subtracted again because
                // DatePickerDialog expects a 0-based month.
                toDatePickerDialog = new DatePickerDialog(EcommReportInput.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedyear, int selectedmonth, int selectedDay) {
                        fromday = selectedDay;
                        frommonth = selectedmonth + 1;
                        fromyear = selectedyear;
                        // The text is day, month and year joined by slashes, with no zero padding
                        // and a trailing space. This exact text is later sent as ORDDATE.
                        txtOrderDate.setText(fromday + "/" + frommonth + "/" + fromyear + " ");
                    }

                }, fromyear, frommonth-1, fromday);
                // Clear empties only the text, so the search can use the order id instead. The
                // stored date parts keep the last pick.
                toDatePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Clear", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txtOrderDate.setText("");
                    }
                });
                toDatePickerDialog.show();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String orderDate = txtOrderDate.getText().toString();
                String orderId = editOrderID.getText().toString();
                // Exactly one input must be non-empty. When both are filled or both are empty, a
                // different message is shown for each case. Because of the trailing space, a
                // picked date always counts as filled.
                if(orderDate.length() > 0 && orderId.length() > 0)
                {
                    ShowErrorDialog(EcommReportInput.this,"Please Enter Only One from OrderId or Order Date",null);
                }
                else if ((orderDate.length() == 0) && (orderId.length() == 0))
                {
                    ShowErrorDialog(EcommReportInput.this,"Please Enter Any One from OrderId or Order Date",null);
                }
                else
                {
                    try
                    {
                        if(isNetworkConnected())
                        {
                            if (isNetworkConnected())
                            {
                                showLoading();
                                // ORDID and ORDDATE are both always sent, and the field the user
                                // left blank goes as an empty element. The values are inserted
                                // untrimmed, exactly as entered.
                                String xmldata = "<MRREQ><REQTYPE>ECOS</REQTYPE><MOBILENO>"+ResponseString.getMobno().trim()+"</MOBILENO><SMSPWD>"+ResponseString.getSmspwd().trim()+"</SMSPWD><ORDID>"+orderId+"</ORDID><ORDDATE>"+orderDate+"</ORDDATE></MRREQ>";
                                String soapRequestsContent = CommonUtils.soapRequestdata(xmldata,"ECOM_OrderStatus");
                                Rx2AndroidNetworking.post("https://www.rechargeapi.example/mRechargeWSA/Service.asmx")
                                        .setContentType("application/soap+xml")
                                        .addByteBody(soapRequestsContent.getBytes())
                                        .setPriority(Priority.HIGH)
                                        .setTag("ECOM_OrderStatus")
                                        .build()
                                        .getAsString(new StringRequestListener()
                                        {

                                            @Override
                                            public void onResponse(String response)
                                            {
                                                // The loader is hidden as soon as any reply arrives,
                                                // before parsing starts.
                                                hideLoading();
                                                JSONObject jsonResponse = GetJSON(response);
                                                if (jsonResponse != null)
                                                {
                                                    WriteLog("DevTag",jsonResponse.toString());
                                                    try
                                                    {


                                                        JSONObject jsonObject = jsonResponse.getJSONObject("MRRESP");
                                                        int statuscode = jsonObject.getInt("STCODE");
                                                        JSONArray jsonArray = null;
                                                        JSONObject jsonObjectTemp = null;
                                                        // STMSG is read before the status check because it
                                                        // carries either the result rows or, on failure, the
                                                        // error text.
                                                        objectType = jsonObject.get("STMSG");
                                                        if (statuscode == 0)
                                                        {
                                                            mlistArray = new ArrayList<>();
                                                            // A JSON array gives one row per element, and a
                                                            // single object, as for one matching order, gives
                                                            // one row. Any other shape leaves the list empty,
                                                            // and that empty list is still bound and shown.
                                                            if (objectType instanceof JSONArray)
                                                            {
                                                                jsonArray = jsonObject.getJSONArray("STMSG");
                                                                for (int i = 0; i < jsonArray.length(); i++)
                                                                {
                                                                    jsonObjectTemp = jsonArray.getJSONObject(i);

                                                                    ProductGeSe categoryGeSe = new ProductGeSe();
                                                                    // Every field is read with getString, so a missing
                                                                    // key throws and jumps to the catch block before any
                                                                    // list is bound.
                                                                    categoryGeSe.setOrderId(jsonObjectTemp.getString("ORDID"));
                                                                    categoryGeSe.setOrderDate(jsonObjectTemp.getString("ORDDATE"));
                                                                    categoryGeSe.setProduct_name(jsonObjectTemp.getString("PRONM"));
                                                                    categoryGeSe.setProduct_mrp(jsonObjectTemp.getString("MRP"));
                                                                    categoryGeSe.setProduct_dealer_price(jsonObjectTemp.getString("DLRPRC"));
                                                                    categoryGeSe.setProduct_shipping_charge(jsonObjectTemp.getString("SHPCHG"));
                                                                    categoryGeSe.setQuantity(jsonObjectTemp.getString("QTY"));
                                                                    categoryGeSe.setTotalAmount(jsonObjectTemp.getString("TAMT"));
                                                                    categoryGeSe.setProduct_discount(jsonObjectTemp.getString("DISC"));
                                                                    categoryGeSe.setStatus(jsonObjectTemp.getString("STATUS"));
                                                                    mlistArray.add(categoryGeSe);

                                                                }
                                                            }
                                                            else if (objectType instanceof JSONObject)
                                                            {
                                                                jsonObjectTemp = jsonObject.getJSONObject("STMSG");
                                                                ProductGeSe categoryGeSe = new ProductGeSe();
                                                                categoryGeSe.setOrderId(jsonObjectTemp.getString("ORDID"));
                                                                categoryGeSe.setOrderDate(jsonObjectTemp.getString("ORDDATE"));
                                                                categoryGeSe.setProduct_name(jsonObjectTemp.getString("PRONM"));
                                                                categoryGeSe.setProduct_mrp(jsonObjectTemp.getString("MRP"));
                                                                categoryGeSe.setProduct_dealer_price(jsonObjectTemp.getString("DLRPRC"));
                                                                categoryGeSe.setProduct_shipping_charge(jsonObjectTemp.getString("SHPCHG"));
                                                                categoryGeSe.setQuantity(jsonObjectTemp.getString("QTY"));
                                                                categoryGeSe.setTotalAmount(jsonObjectTemp.getString("TAMT"));
                                                                categoryGeSe.setProduct_discount(jsonObjectTemp.getString("DISC"));
                                                                categoryGeSe.setStatus(jsonObjectTemp.getString("STATUS"));
                                                                mlistArray.add(categoryGeSe);
                                                            }
                                                            // Each successful search sets a new layout manager
                                                            // and adapter, which replaces the rows shown before.
                                                            hideKeyboard(EcommReportInput.this);
                                                            AdapterEcommReport adapter = new AdapterEcommReport(EcommReportInput.this,mlistArray,R.layout.ecomm_report_row);
                                                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(EcommReportInput.this);
                                                            lv.setLayoutManager(mLayoutManager);
                                                            lv.setItemAnimator(new DefaultItemAnimator());
                                                            lv.setAdapter(adapter);
                                                            lv.setVisibility(View.VISIBLE);
                                                        }
                                                        else
                                                        {
                                                            // For a non-zero STCODE, the STMSG string is shown,
                                                            // and the list from an earlier search stays as it
                                                            // was.
                                                            String stmsg = jsonObject.getString("STMSG");
                                                            ShowErrorDialog(EcommReportInput.this,stmsg,null);
                                                        }
                                                    }
                                                    catch (Exception e)
                                                    {
                                                        // Parse failures are logged and reported, and any
                                                        // list shown earlier is hidden.
                                                        e.printStackTrace();
                                                        lv.setVisibility(View.GONE);
                                                        ShowErrorDialog(EcommReportInput.this,getResources().getString(R.string.api_default_error),null);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(ANError anError)
                                            {
                                                // Network or HTTP failures show the default error
                                                // and remove the loader. The list from an earlier
                                                // search stays as it was.
                                                ShowErrorDialog(EcommReportInput.this,getResources().getString(R.string.api_default_error),null);
                                                hideLoading();
                                            }
                                        });
                            }
                            else
                            {
                                ShowErrorDialog(EcommReportInput.this,getResources().getString(R.string.checkinternet),null);
                            }

                        }
                        else
                        {
                            ShowErrorDialog(EcommReportInput.this,getResources().getString(R.string.checkinternet),null);
                        }
                    } catch (Exception e)
                    {
                        // Exceptions thrown while building or sending the request are only logged,
                        // with no dialog shown.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // After the inherited back handling runs, HomeActivity is started explicitly.
        super.onBackPressed();
        Intent intent = new Intent(EcommReportInput.this,HomeActivity.class);
        startActivity(intent);
    }
}
