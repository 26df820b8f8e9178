/*
 * Shows bank account details in a table with a fixed header row and column. It reads the response
 * text saved under PREF_KEY_CURRENT_LOG and parses MRRESP.BDETAILS into BankGeSe rows. BDETAILS
 * may be an array, giving one row per entry, or a single object, giving one row. Any other value
 * is shown as a toast message and the dialog closes. The inner adapter then maps each row's fields
 * to table cells and gives every cell the same fixed size.
 */
package com.Seltelin.puf.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.Seltelin.puf.Beans.BankGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.SampleTableAdapter;
import com.Seltelin.puf.data.prefs.AppPreferencesHelper;
import com.inqbarna.tablefixheaders.TableFixHeaders;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfBankDialog extends DialogFragment {
    public SelfBankDialog() {
//        Writing empty Constructor is must
    }

    ProgressBar progress;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.customer_care_dialog, null, false);
        AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(Objects.requireNonNull(getActivity()));
        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        // Text that is not JSON, or that lacks MRRESP or BDETAILS, ends in the catch below. That
        // hides the progress bar and closes the dialog.
        String status = appPreferencesHelper.getStrValue(AppPreferencesHelper.PREF_KEY_CURRENT_LOG);
        JSONObject msterdata;
        try {
            // MRRESP must be an object; any other type or a missing key throws JSONException.
            msterdata = new JSONObject(status).getJSONObject("MRRESP");
            JSONArray details;
            // BDETAILS is read first as a plain value so its type decides how it is parsed.
            Object json = msterdata.get("BDETAILS");
            ArrayList<BankGeSe> bnkdetlist = new ArrayList<>();
            // Each array entry must hold all six fields; one missing field throws and ends in the
            // catch with no table shown.
            if (json instanceof JSONArray) {

                details = msterdata.getJSONArray("BDETAILS");
                for (int i = 0; i < details.length(); i++) {
                    JSONObject bnkdetobj = details.getJSONObject(i);
                    BankGeSe bnkdet = new BankGeSe();
                    bnkdet.setBankName(bnkdetobj.getString("BNAME"));
                    bnkdet.setACName(bnkdetobj.getString("ANAME"));
                    // ANO is kept in the bankcode property, and the table shows it under "A/C No".
                    bnkdet.setBankcode(bnkdetobj.getString("ANO"));
                    bnkdet.setBranchName(bnkdetobj.getString("BRNAME"));
                    bnkdet.setMasterIFSC(bnkdetobj.getString("IFSC"));
                    bnkdet.setACType(bnkdetobj.getString("ACTYPE"));

                    bnkdetlist.add(bnkdet);
                }
            } else if (json instanceof JSONObject) {
                JSONObject bnkdetobj = msterdata.getJSONObject("BDETAILS");
                BankGeSe bnkdet = new BankGeSe();
                bnkdet.setBankName(bnkdetobj.getString("BNAME"));
                bnkdet.setACName(bnkdetobj.getString("ANAME"));
                bnkdet.setBankcode(bnkdetobj.getString("ANO"));
                bnkdet.setBranchName(bnkdetobj.getString("BRNAME"));
                bnkdet.setMasterIFSC(bnkdetobj.getString("IFSC"));
                bnkdet.setACType(bnkdetobj.getString("ACTYPE"));
                bnkdetlist.add(bnkdet);

            } else {
                progress.setVisibility(View.GONE);
                Toast.makeText(getContext(), msterdata.getString("BDETAILS"), Toast.LENGTH_LONG).show();
                getDialog().dismiss();
                return null;
            }
            TableFixHeaders tableView = (TableFixHeaders) view.findViewById(R.id.bank_table);
            // The adapter keeps the same list reference, so the table reads the rows built above.
            tableView.setAdapter(new MyAdapter(getActivity(), bnkdetlist));
            progress.setVisibility(View.GONE);
            tableView.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
            progress.setVisibility(View.GONE);
            getDialog().dismiss();
        }

        return view;
    }

    /**
     * Row -1 and column -1 are the fixed header row and column; all other cells are data. Every
     * cell has the same width and height, taken from the dimension resources.
     */
    public class MyAdapter extends SampleTableAdapter {

        private ArrayList<BankGeSe> data;
        private final int width;
        private final int height;

        MyAdapter(Context context, ArrayList<BankGeSe> mdata) {
            super(context);

            final Resources res = context.getResources();
            // Sizes are read once in pixels, so the table does not look them up again for each
            // cell.
            width = res.getDimensionPixelSize(R.dimen._100sdp);
            height = res.getDimensionPixelSize(R.dimen._60sdp);
            data = mdata;
        }

        @Override
        public int getRowCount() {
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
            // With no rows, every cell, headers included, shows an empty string.
            if (data.size() == 0)
                return "";
            // Header row titles go by column: -1 is bank name, 0 to 3 are name, account number,
            // branch and IFSC, and any higher column is account type.
            if (row == -1) {
                if (column == -1)
                    return "Bank Name";
                else if(column ==0)
                    return "Name";
                else if(column==1)
                    return "A/C No";
                else if(column==2)
                    return "Branch";
                else if(column==3)
                    return "IFSC";
                else
                    return "A/C Type";
            }
            // The header column shows the bank name, so it stays visible while the table scrolls
            // sideways.
            if (column == -1) {
                return data.get(row).getBankName();
            }else if (column == 0) {
                // Concatenating with "" turns a null field into the text "null" instead of
                // throwing.
                return "" + data.get(row).getACName();
            } else if (column == 1) {
                return "" + data.get(row).getBankcode();
            } else if (column == 2) {
                return "" + data.get(row).getBranchName();
            } else if (column == 3) {
                return "" + data.get(row).getMasterIFSC();
            } else {
                return "" + data.get(row).getACType();
            }
        }

        @Override
        public int getLayoutResource(int row, int column) {
            final int layoutResource;
            // Header cells (type 0) and data cells (type 1) use different layouts; getItemViewType
            // only returns these two, matching the count of 2.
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
            // Four data columns, numbered 0 to 3, are counted, not including the header column -1.
            return 4;
        }

        @Override
        public int getItemViewType(int row, int column) {
            // A negative row is the header row, so every header cell, the corner included, gets
            // type 0.
            if (row < 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
}
