/*
 * Fetches each member's outstanding balance from a SOAP service and shows the results in a table
 * with fixed headers. GetMemberList builds an XML request from the stored mobile number and SMS
 * password and posts it. Its response handler turns the returned JSON into MemberListGeSe rows,
 * appends them to memberArray and then sets a new MyAdapter over that list. MyAdapter maps row -1
 * to header labels and column -1 to the firm name, so the firm stays pinned as the first column.
 * AsyncMemberList reads members from the local database into an autocomplete adapter.
 */
package com.Seltelin.puf.reports;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.MemberListGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.MemberAutoAdapter;
import com.Seltelin.puf.adapter.SampleTableAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reuses the discount matrix layout by adding it to the base class container and hiding its filter
 * button, so only the table is visible.
 */
public class MemberListActivity extends BaseActivity {


    private AutoCompleteTextView autoCompleteTextView;
    private String selMCode = "";
    private MemberAutoAdapter adapter;
    private TableFixHeaders memberTable;
    /**
     * Holds the database results that feed the autocomplete adapter.
     */
    List<MemberListGeSe> memberArray1;
    /**
     * Holds the rows parsed from the network response and backs the table adapter.
     */
    ArrayList<MemberListGeSe> memberArray;

    public class MyAdapter extends SampleTableAdapter {
        private final int width;
        private final int height;
        private ArrayList<MemberListGeSe> data;

        /**
         * Width and height are read once from dimension resources, so every column has the same
         * width and every row the same height.
         */
        MyAdapter(Context context, ArrayList<MemberListGeSe> data) {
            super(context);
            final Resources res = context.getResources();
            width = res.getDimensionPixelSize(R.dimen._100sdp);
            height = res.getDimensionPixelSize(R.dimen._60sdp);
            this.data = data;
        }


        @Override
        public int getRowCount() {
            // Counts only data rows, because the table asks for header row -1 separately.
            return data.size();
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


            // With no data, even the header cells return an empty string, so an empty report shows
            // blank headers instead of labels.
            if (data.size() == 0) {
                return "";
            }

            // Row -1 is the header row and column -1 is the pinned first column, so cell (-1, -1)
            // is the corner cell and shows "Firm".
            if (row == -1) {
                if (column == -1) {
                    return "Firm";
                }
                if (column == 0) {
                    return "Name";
                }
                if (column == 1) {
                    return "Mobile";
                }
                if (column == 2) {
                    return "Balance";
                }
                if (column == 3) {
                    return "Outstanding";
                } else {
                    return "NA";
                }
            } else {
                // Numbers become text by concatenating with an empty string; for example, row 0
                // with a balance of 1250.5 gives "1250.5" in column 2.
                MemberListGeSe value = data.get(row);
                if (column == -1) {
                    return value.getFIRMNAME();
                }
                if (column == 0) {
                    return value.getMEMBERNAME();
                }
                if (column == 1) {
                    return value.getMOBILENO();
                }
                if (column == 2) {
                    return value.getBALANCE()+"" ;
                }
                if (column == 3) {
                    return value.getOUTSTANDING()+"";
                } else {
                    return "NA";
                }
            }
        }

        @Override
        public int getLayoutResource(int row, int column) {
            final int layoutResource;
            // View type 0 selects the header layout and type 1 the body layout; the throw is only
            // reached if getItemViewType returns some other value.
            switch (getItemViewType(row, column)) {
                case 0:
                    layoutResource = R.layout.item_table1_header;
                    break;
                case 1:
                    layoutResource = R.layout.item_table1;
                    break;
                default:
                    throw new RuntimeException("Exception In Table Generate");
            }
            return layoutResource;
        }


        @Override
        public int getColumnCount() {
            // Covers the four scrolling columns Name, Mobile, Balance and Outstanding; the pinned
            // firm column at -1 is not counted.
            return 4;
        }

        @Override
        public int getItemViewType(int row, int column) {
            // Any negative row, including the corner cell, uses the header type.
            if (row < 0) {
                return 0;
            } else {
                return 1;
            }

        }

        @Override
        public int getViewTypeCount() {
            // Must match the two values that getItemViewType can return.
            return 2;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and then inserted at index 0 of the container
        // supplied by BaseActivity.
        View mContentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_discount_matrix, null, false);
        containerLayout.addView(mContentView, 0);

        // The request starts before memberArray and memberTable are assigned below, so the
        // response handler relies on those assignments having run by the time it is called.
        GetMemberList();

        UpdateToolbarTitle("Member Outstanding");

        memberArray1 = new ArrayList<>();
        memberArray = new ArrayList<>();
        FloatingActionButton button = findViewById(R.id.fab_filter);
        button.hide();
        memberTable = findViewById(R.id.discount_table);
        // The first adapter wraps an empty list, so the table stays blank until a successful
        // response sets a new adapter.
        memberTable.setAdapter(new MyAdapter(this, memberArray));

    }

    private class AsyncMemberList extends AsyncTask<Void, Void, List<MemberListGeSe>> {
        @Override
        protected void onPreExecute() {
            showLoading();
            super.onPreExecute();
        }

        @Override
        protected List<MemberListGeSe> doInBackground(Void... voids) {
            // The query runs in doInBackground, which AsyncTask runs off the UI thread;
            // onPostExecute then receives the result on the UI thread.
            List<MemberListGeSe> countriesData = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().memberModel().getAll();
            return countriesData;
        }

        @Override
        protected void onPostExecute(List<MemberListGeSe> countriesData) {
            // Replaces memberArray1 with the query result and builds the autocomplete adapter
            // around it; nothing here attaches that adapter to a view.
            memberArray1 = countriesData;
            adapter = new MemberAutoAdapter(MemberListActivity.this, R.layout.spinner_raw, memberArray1);
            hideLoading();
        }
    }

    public void GetMemberList() {
        try {
            // When offline, the dialog is shown and the method returns before showLoading, so no
            // loader is started.
            if (!isNetworkConnected()) {
                ShowErrorDialog(MemberListActivity.this, getResources().getString(R.string.checkinternet), null);
                return;
            }

            showLoading();

            // Surrounding whitespace is trimmed from the mobile number and the SMS password before
            // they are placed between their tags.
            String bodyStr = "<MRREQ><REQTYPE>MO</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
            // CommonUtils wraps the body in a SOAP envelope for the GetMemberOutstanding
            // operation.
            String req = CommonUtils.soapRequestdata(bodyStr, "GetMemberOutstanding");

            // The envelope is sent as raw bytes with the application/soap+xml content type and
            // high priority, tagged with the operation name.
            Rx2AndroidNetworking.post("https://api.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(req.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetMemberOutstanding")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String getResponse) {
                            // A null result from GetJSON means the response could not be parsed
                            // and leads to the "Data Parsing Error" dialog.
                            JSONObject responseJson = GetJSON(getResponse);
                            if (responseJson != null) {
                                WriteLog("DevLog", responseJson.toString());
                                try {
                                    JSONObject MROBJ = null;
                                    String STMSG = "";
                                    int STCODE = 0;
                                    // The expected shape is MRRESP holding STCODE; 0 means
                                    // success, and any other code means STMSG carries error text.
                                    MROBJ = responseJson.getJSONObject("MRRESP");
                                    STCODE = MROBJ.getInt("STCODE");
                                    if (STCODE == 0) {
                                        // STMSG is an array for several members and a single object for one
                                        if (MROBJ.get("STMSG") instanceof JSONArray) {
                                            JSONArray STMSGArry = MROBJ.getJSONArray("STMSG");
                                            // Each element is mapped field by field; the JSON keys
                                            // MNAME, MOBILE and COMM feed setters with different
                                            // names. A missing key throws, which jumps to the
                                            // catch below, so any rows already added stay in
                                            // memberArray but no new adapter is set.
                                            for (int i = 0; i < STMSGArry.length(); i++) {
                                                JSONObject jsonObject = STMSGArry.getJSONObject(i);
                                                MemberListGeSe memberList = new MemberListGeSe();
                                                memberList.setMEMBERID(jsonObject.getLong("MEMBERID"));
                                                memberList.setFIRMNAME(jsonObject.getString("FIRMNAME"));
                                                memberList.setMEMBERNAME(jsonObject.getString("MNAME"));
                                                memberList.setMOBILENO(jsonObject.getString("MOBILE"));
                                                memberList.setMEMBERCODE(jsonObject.getString("MEMBERCODE"));
                                                memberList.setDMRBAL(jsonObject.getDouble("DMRBAL"));
                                                memberList.setBALANCE(jsonObject.getDouble("BALANCE"));
                                                memberList.setCOMMISSION(jsonObject.getDouble("COMM"));
                                                memberList.setREFILL(jsonObject.getDouble("REFILL"));
                                                memberList.setRECEIVED(jsonObject.getDouble("RECEIVED"));
                                                memberList.setDEBIT(jsonObject.getDouble("DEBIT"));
                                                memberList.setOUTSTANDING(jsonObject.getDouble("OUTSTANDING"));
                                                memberArray.add(memberList);
                                            }
                                        } else {
                                            // Same field mapping as the array case, applied to one
                                            // member.
                                            JSONObject jsonObject = MROBJ.getJSONObject("STMSG");
                                            MemberListGeSe memberList = new MemberListGeSe();
                                            memberList.setMEMBERID(jsonObject.getLong("MEMBERID"));
                                            memberList.setFIRMNAME(jsonObject.getString("FIRMNAME"));
                                            memberList.setMEMBERNAME(jsonObject.getString("MNAME"));
                                            memberList.setMOBILENO(jsonObject.getString("MOBILE"));
                                            memberList.setMEMBERCODE(jsonObject.getString("MEMBERCODE"));
                                            memberList.setDMRBAL(jsonObject.getDouble("DMRBAL"));
                                            memberList.setBALANCE(jsonObject.getDouble("BALANCE"));
                                            memberList.setCOMMISSION(jsonObject.getDouble("COMM"));
                                            memberList.setREFILL(jsonObject.getDouble("REFILL"));
                                            memberList.setRECEIVED(jsonObject.getDouble("RECEIVED"));
                                            memberList.setDEBIT(jsonObject.getDouble("DEBIT"));
                                            memberList.setOUTSTANDING(jsonObject.getDouble("OUTSTANDING"));
                                            memberArray.add(memberList);
                                        }

                                        // A new adapter is set over the whole list so the table
                                        // redraws with every parsed row.
                                        memberTable.setAdapter(new MyAdapter(MemberListActivity.this, memberArray));

                                    } else {
                                        // On a non-zero code, STMSG is read as a string and shown
                                        // to the user.
                                        STMSG = MROBJ.getString("STMSG");
                                        ShowErrorDialog(MemberListActivity.this, STMSG, null);
                                    }
                                } catch (Exception ex) {
                                    // Parse failures are only printed; the loader is hidden and no
                                    // dialog is shown.
                                    ex.printStackTrace();
                                    hideLoading();
                                }
                            } else {
                                ShowErrorDialog(MemberListActivity.this, "Data Parsing Error", null);
                            }
                            // Hides the loader on every path through onResponse, including the
                            // parse error dialog path.
                            hideLoading();
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Covers network and HTTP failures reported by the library, showing
                            // the generic error string.
                            hideLoading();
                            ShowErrorDialog(MemberListActivity.this, getResources().getString(R.string.common_error), null);
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only printed and are not
            // shown to the user.
            e.printStackTrace();
        }
    }

}
