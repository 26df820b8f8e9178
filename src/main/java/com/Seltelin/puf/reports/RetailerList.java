/*
 * Shows the members held in the app database in a ListView inside the base activity's container.
 * onCreate adds the layout and toolbar title, then starts AsyncMemberList. That task reads every
 * row off the main thread and then, back on the main thread, binds the result to retailerList
 * through a RetailerLisatAdapter.
 */
package com.Seltelin.puf.reports;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.Seltelin.puf.Beans.MemberListGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.RetailerLisatAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.DatabaseClient;

import java.util.ArrayList;
import java.util.List;

public class RetailerList extends BaseActivity {

    public ListView retailerList;
    private List<MemberListGeSe> memberArray;
    private RetailerLisatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.retailer_list, null, false);
        containerLayout.addView(rootView, 0);
        UpdateToolbarTitle("Retailer List");
        // Starting the task before retailerList is looked up works because onPostExecute is posted
        // to the main thread. That thread cannot run it until onCreate returns, and by then both
        // fields are set.
        new AsyncMemberList().execute();
        // Placeholder only; onPostExecute replaces it with the loaded list.
        memberArray = new ArrayList<>();
        retailerList = findViewById(R.id.rcReportList);

    }

    private class AsyncMemberList extends AsyncTask<Void, Void, List<MemberListGeSe>> {
        @Override
        protected void onPreExecute() {
            showLoading();
            super.onPreExecute();
        }

        @Override
        protected List<MemberListGeSe> doInBackground(Void... voids) {
            List<MemberListGeSe> ll = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .memberModel()
                    .getAll();
            return ll;
        }

        @Override
        protected void onPostExecute(List<MemberListGeSe> m) {
            // The adapter is built only here, so the ListView has no adapter while loading runs.
            memberArray =m;
            adapter = new RetailerLisatAdapter(RetailerList.this, R.layout.memberlist_custom_row, memberArray);
            retailerList.setAdapter(adapter);
            hideLoading();
        }
    }

}
