/*
 * Entry screen for EKO money transfer. onCreate sets the home layout, places MoneyTransferFragment
 * into frame_container, inserts the send-money layout at the front of containerLayout and sets the
 * toolbar title. Back always opens HomeActivity with a slide transition and closes this screen.
 */
package com.Seltelin.puf.mtdmr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.HomeActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class MoneyTransferHome extends BaseActivity{
    Context context;
    GridView gridView;
    LinearLayout ll;
    CoordinatorLayout rootLayoutAndroid;
    View contentView;
    CollapsingToolbarLayout collapsingToolbarLayoutAndroid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the fragment transaction so that frame_container exists when
        // MoneyTransferFragment replaces its contents.
        setContentView(R.layout.ntd_mt_homepage);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, new MoneyTransferFragment());
        ft.commit();

        LayoutInflater mInflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent and added at index 0, ahead of any other children of
        // containerLayout.
        View view = mInflater.inflate(R.layout.ntd_mt_sendmoney, null, false);
        containerLayout.addView(view, 0);

        UpdateToolbarTitle("DMT EKO ");
    }

    @Override
    public void onBackPressed() {
        // Starts HomeActivity explicitly instead of relying on the back stack, then finishes so
        // this screen does not remain behind it.
        Intent intent = new Intent(MoneyTransferHome.this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        finish();
    }
}
