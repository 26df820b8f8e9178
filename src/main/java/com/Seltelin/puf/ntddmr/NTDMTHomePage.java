/*
 * Hosts the send-money carousel screen. onCreate sets the layout, places an
 * NTDHorizontalPagerFragment in frame_container, inserts the send-money view into the base
 * activity's container and sets the toolbar title. Pressing back returns to HomeActivity.
 */
package com.Seltelin.puf.ntddmr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.HomeActivity;

public class NTDMTHomePage extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ntd_mt_homepage);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, new NTDHorizontalPagerFragment());
        fragmentTransaction.commit();

        LayoutInflater layoutInflater
                = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no parent given, the root attributes of the inflated layout are not applied as
        // layout params. Adding it at index 0 puts it before the container's existing children.
        View popupView = layoutInflater.inflate(R.layout.ntd_mt_sendmoney, null, false);
        containerLayout.addView(popupView, 0);

        UpdateToolbarTitle("DMT EKO Send");

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. HomeActivity is then started with CLEAR_TOP, so if it is
        // already in the task, the activities above it are cleared.
        super.onBackPressed();

        Intent i = new Intent(NTDMTHomePage.this, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }
}
