/*
 * Shows news items in a list inside the BaseActivity frame and opens HomeActivity when back is
 * pressed.
 */
package com.Seltelin.puf.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;

public class NewsTickerActivity extends BaseActivity {

    ListView lv1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // HomeActivity is started after the default back handling, so back lands on a home screen.
        startActivity(new Intent(this, HomeActivity.class ));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) NewsTickerActivity.this
                .getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View contentView = inflater.inflate( R.layout.activity_news_ticker, null, false);
        // Inserted at index 0 of the containerLayout supplied by BaseActivity, ahead of any views
        // already in it.
        containerLayout.addView( contentView, 0 );

        lv1 = (ListView) findViewById(R.id.listreport);
        UpdateToolbarTitle("News");
        // Items come from the static AsynctaskNewsTicker.newsArray; this activity does not load
        // them itself.
        NewsTickerAdapter lAdapter = new NewsTickerAdapter(this,R.layout.newsticker_list_item, AsynctaskNewsTicker.newsArray);
        lv1.setAdapter(lAdapter);
    }

}
