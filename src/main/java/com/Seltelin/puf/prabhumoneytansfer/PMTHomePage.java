/*
 * Shows the money-transfer home screen by placing a PMTHorizontalPagerFragment in the frame
 * container. On back, it closes an open start drawer or otherwise returns to HomeActivity.
 */
package com.Seltelin.puf.prabhumoneytansfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.Seltelin.puf.R;
import com.Seltelin.puf.home.HomeActivity;

public class PMTHomePage extends AppCompatActivity
{
    /**
     * Checked for null in onBackPressed, so back navigation still works when no drawer has been
     * set.
     */
    public DrawerLayout fullLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmthome_page);
        getSupportActionBar();

        // replace leaves the pager fragment as the container's only fragment, even when onCreate
        // runs again after recreation.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        PMTHorizontalPagerFragment searchFragment = new PMTHorizontalPagerFragment();
        ft.replace(R.id.frame_container, searchFragment);
        ft.commit();
    }

    @Override
    public void onBackPressed()
    {
        if (fullLayout != null && fullLayout.isDrawerOpen(Gravity.START))
        {
            fullLayout.closeDrawer(Gravity.START);
        }
        else
        {
            // This activity finishes, and FLAG_ACTIVITY_CLEAR_TOP removes activities above an
            // existing HomeActivity in the task rather than stacking another copy on top.
            finish();
            Intent aIntent = new Intent(PMTHomePage.this, HomeActivity.class);
            aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(aIntent);
        }
    }
}
