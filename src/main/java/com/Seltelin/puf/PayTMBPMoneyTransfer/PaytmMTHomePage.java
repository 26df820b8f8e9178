/*
 * Shows the transfer home screen by placing PaytmHorizontalPagerFragment into the frame container,
 * and sends the user back to HomeActivity on back.
 */
package com.Seltelin.puf.PayTMBPMoneyTransfer;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.HomeActivity;

public class PaytmMTHomePage extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ntd_mt_homepage);

        // Uses replace rather than add, so recreating the activity does not stack a second
        // fragment over an existing one in the container.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, new PaytmHorizontalPagerFragment());
        fragmentTransaction.commit();
    }


    @Override
    public void onBackPressed() {
        // super finishes this activity first; the intent then starts HomeActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which closes any activities above an existing HomeActivity in
        // the task.
        super.onBackPressed();
        Intent i = new Intent(PaytmMTHomePage.this,HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // Overrides the default exit animation with the pull-in-right and push-out-left
        // animations.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

}
