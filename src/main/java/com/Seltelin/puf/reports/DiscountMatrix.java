/*
 * Fetches the account's discount matrix with a GDM SOAP request and shows it as a table of
 * operator, service type and discount percentage. onCreate hides the base layout's date and filter
 * controls and calls GetDiscountMatrix once. The reply's rows become three-string arrays in
 * discountArray, which the inner MyAdapter reads for the table. MyAdapter maps the table's header
 * row and fixed column onto HEADERS and onto index 0 of each row array by shifting the column
 * index by one.
 */
package com.Seltelin.puf.reports;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.SampleTableAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.inqbarna.tablefixheaders.TableFixHeaders;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountMatrix extends BaseActivity {
    /**
     * Column titles, in the same order as each row array built in GetDiscountMatrix.
     */
    private static final String[] HEADERS = {"Operator", "Service", "Discount %"};

    private TableFixHeaders discountTable;
    /**
     * Each entry is {service name, service type label, discount percent}; the list is cleared
     * before every successful refill.
     */
    private final ArrayList<String[]> discountArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_discount_matrix, null, false);
        containerLayout.addView(view, 0);
        UpdateToolbarTitle("Discount Matrix");
        findViewById(R.id.fromDate).setVisibility(View.GONE);
        findViewById(R.id.fab_filter).setVisibility(View.GONE);
        discountTable = findViewById(R.id.discount_table);
        GetDiscountMatrix();
    }

    /**
     * Turns the SERVICETYPE code into a label. "14" gives Electricity, and any code not listed,
     * such as "5", falls back to Bill Payment.
     */
    private static String ServiceTypeName(String type) {
        switch (type) {
            case "1": return "Prepaid";
            case "2": return "DTH";
            case "3": return "Postpaid";
            case "11": return "Gas";
            case "12": return "Internet";
            case "14": return "Electricity";
            case "17": return "Landline";
            case "18": return "Insurance";
            case "19": return "Water";
            case "26": return "EMI";
            default: return "Bill Payment";
        }
    }

    private void GetDiscountMatrix() {
        // Without a connection no request is sent and the loading overlay is never shown.
        if (!isNetworkConnected()) {
            ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
            return;
        }
        showLoading();
        String requestdata = CommonUtils.soapRequestdata("<MRREQ><REQTYPE>GDM</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>", "GetDiscountMatrix");
        AndroidNetworking.post(BaseActivity.URL + "/mRechargeWSA/Service.asmx").setContentType("application/soap+xml").addByteBody(requestdata.getBytes()).setTag("GetDiscountMatrix").setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                // The overlay is hidden before parsing, so it goes away whatever the reply holds.
                hideLoading();
                JSONObject jobjmain = GetJSON(response);
                if (jobjmain == null) {
                    ShowErrorDialog(DiscountMatrix.this, "Data Parsing Error", null);
                    return;
                }
                try {
                    JSONObject jobjmrresp = jobjmain.getJSONObject("MRRESP");
                    if (jobjmrresp.getInt("STCODE") == 0) {
                        discountArray.clear();
                        // STMSG may be an array or a single object; a single object is wrapped in
                        // a one-element array so the loop below handles both.
                        JSONArray rows = jobjmrresp.get("STMSG") instanceof JSONArray ? jobjmrresp.getJSONArray("STMSG") : new JSONArray().put(jobjmrresp.getJSONObject("STMSG"));
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            // If a row lacks any of the three keys, the call throws, no table is
                            // set, and the common error dialog is shown.
                            discountArray.add(new String[]{row.getString("SERVICENAME"), ServiceTypeName(row.getString("SERVICETYPE")), row.getString("DISCPER")});
                        }
                        // A new adapter is set each time; it holds discountArray itself, not a
                        // copy.
                        discountTable.setAdapter(new MyAdapter(DiscountMatrix.this, discountArray));
                    } else {
                        ShowErrorDialog(DiscountMatrix.this, jobjmrresp.getString("STMSG"), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowErrorDialog(DiscountMatrix.this, getResources().getString(R.string.common_error), null);
                }
            }

            @Override
            public void onError(ANError anError) {
                hideLoading();
                ShowErrorDialog(DiscountMatrix.this, getResources().getString(R.string.common_error), null);
            }
        });
    }

    /**
     * TableFixHeaders adapter over discountArray. Row -1 is the header row and column -1 the fixed
     * first column. Adding 1 to the column index maps -1 to array index 0, the operator.
     */
    public class MyAdapter extends SampleTableAdapter {
        private final int width;
        private final int height;
        private final ArrayList<String[]> data;

        MyAdapter(Context context, ArrayList<String[]> data) {
            super(context);
            Resources res = context.getResources();
            // All cells share one width and one height, read once from dimension resources.
            width = res.getDimensionPixelSize(R.dimen._100sdp);
            height = res.getDimensionPixelSize(R.dimen._50sdp);
            this.data = data;
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            // Two scrolling columns, Service and Discount %. Operator sits in the fixed column -1,
            // so it is not counted here.
            return HEADERS.length - 1;
        }

        @Override
        public int getWidth(int column) {
            return width;
        }

        @Override
        public int getHeight(int row) {
            return height;
        }

        @Override
        public String getCellString(int row, int column) {
            // Example: row -1, column 0 gives Service; row 2, column -1 gives that row's operator
            // name, index 0 of its array.
            return row == -1 ? HEADERS[column + 1] : data.get(row)[column + 1];
        }

        @Override
        public int getLayoutResource(int row, int column) {
            // Only the header row gets the header layout. The fixed operator column uses the plain
            // cell layout because its row index is 0 or more.
            return getItemViewType(row, column) == 0 ? R.layout.item_table1_header : R.layout.item_table1;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two values getItemViewType can return.
            return 2;
        }

        @Override
        public int getItemViewType(int row, int column) {
            return row < 0 ? 0 : 1;
        }
    }
}
