/*
 * Drawer, navigation and dialog actions a main-screen view provides, on top of MvpView.
 */
package com.Seltelin.puf.home;

import com.Seltelin.puf.base.MvpView;

public interface MainMvpView extends MvpView {

    void closeNavigationDrawer();

    void lockDrawer();

    void unlockDrawer();

    void showAboutFragment();

    void updateAppVersion();

    void showRateUsDialog();

    void openLoginActivity();

    void openMyFeedActivity();
}
