/*
 * Shows the operators for one service category chosen by the caller, and opens the matching
 * payment screen when one is tapped. onCreate reads an int array extra "src" whose first element
 * picks the toolbar title and, later, the target screen; the array is also handed to a background
 * task that queries the local database. When the query finishes, the task stores the result in
 * serviceArray and attaches an OperatorAdapter, so taps can only arrive once the list is set. Each
 * tap forwards the chosen service's codes, name, operator id and the same "src" array to the next
 * activity.
 */
package com.Seltelin.puf.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ServiceListGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.OperatorAdapter;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.home.OnItemClickListener;

import java.util.List;

public class OperatorList extends  BaseActivity implements OnItemClickListener {
    private List<ServiceListGeSe> serviceArray;
    private RecyclerView oprRecycler;
    private int[] source;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.fragment_home, null, false);
        // Inserted at index 0 of the container inherited from BaseActivity, ahead of any children
        // it already holds.
        containerLayout.addView(contentView, 0);
        // The caller must supply a non-empty "src" array: a missing extra leaves source null, and
        // an empty one fails at source[0] below.
        source=getIntent().getIntArrayExtra("src");

        // Codes other than 1, 2, 3, 11, 14 and 17 fall back to the app name as the title.
        if(source[0]==1){
            UpdateToolbarTitle("Prepaid");
        }else if(source[0]==2){
            UpdateToolbarTitle("DTH");
        }else if(source[0]==3){
            UpdateToolbarTitle("Postpaid");
        }else if(source[0]==17){
            UpdateToolbarTitle("Landline Bill");
        }else if(source[0]==11){
            UpdateToolbarTitle("Gas Bill");
        }else if(source[0]==14){
            UpdateToolbarTitle("Electricity Bill");
        }else{
            UpdateToolbarTitle(getResources().getString(R.string.app_name));
        }
        oprRecycler = (RecyclerView) contentView.findViewById(R.id.menu_recycler);
        AsyncServiceList asyncServiceList = new AsyncServiceList(source);
        asyncServiceList.execute();
    }

    private void InitializeAdapter() {
        OperatorAdapter oprAdapter = new OperatorAdapter(this, serviceArray, R.layout.gridview_operator_row,this);
        oprRecycler.setLayoutManager(new LinearLayoutManager(this));
        oprRecycler.setAdapter(oprAdapter);
    }

    @Override
    public void onItemClick(long itemId, String itemTitle, int itemImg) {
    }


    @Override
    public void onItemClick(int position) {

        ServiceListGeSe servicess=serviceArray.get(position);

        // Codes 1 to 3 go to RechargeActivity and every other code goes to UtilitySerActivity,
        // both with identical extras; e.g. src {14} titles the screen "Electricity Bill" and a tap
        // opens UtilitySerActivity.
        if(source[0]==1 || source[0]==2 || source[0]==3){
            Intent intOperaInfo = new Intent(OperatorList.this, RechargeActivity.class);
            intOperaInfo.putExtra("scode",servicess.getSMSCODE());
            intOperaInfo.putExtra("serid",servicess.getSERVICEID());
            intOperaInfo.putExtra("sername",servicess.getSERVICENAME());
            intOperaInfo.putExtra("oprid",servicess.getOPERATORID());
            intOperaInfo.putExtra("src",source);
            startActivity(intOperaInfo);
        }else{
            Intent intOperaInfo = new Intent(OperatorList.this, UtilitySerActivity.class);
            intOperaInfo.putExtra("scode",servicess.getSMSCODE());
            intOperaInfo.putExtra("serid",servicess.getSERVICEID());
            intOperaInfo.putExtra("sername",servicess.getSERVICENAME());
            intOperaInfo.putExtra("oprid",servicess.getOPERATORID());
            intOperaInfo.putExtra("src",source);
            startActivity(intOperaInfo);
        }
    }

    /**
     * Runs the database read off the main thread; onPostExecute then runs on the main thread,
     * where the RecyclerView may be touched.
     */
    private class AsyncServiceList extends AsyncTask<Void, Void, List<ServiceListGeSe>> {
        int[] source;
        AsyncServiceList(int[] source){
            this.source= source;
        }
        @Override
        protected List<ServiceListGeSe> doInBackground(Void... voids) {
            return DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .serviceListModel()
                    .loadAllByType(source);
        }

        @Override
        protected void onPostExecute(List<ServiceListGeSe> services) {
            serviceArray= services;
            InitializeAdapter();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open navigation drawer; the activity finishes only when the drawer
        // is closed or absent.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }
}
