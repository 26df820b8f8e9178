/*
 * Supplies the home pager's pages, each a HomeFragment numbered from 1, and shows a third page
 * only when the member type from ResponseString reaches its RT level.
 */
package com.Seltelin.puf.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.home.HomeFragment;

public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

    public HomeFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

    }
    @Override
    public Fragment getItem(int position) {
        return HomeFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {

        if(ResponseString.getMemberType()>=ResponseString.getRTLevel()){
            return 3;
        }
        else
        return 2;
    }


}
