/*
 * Presenter contract for login: a credential login action and an OTP check, each taking a Context,
 * for views that are both LoginMvpView and MvpView.
 */
package com.Seltelin.puf.login;

import android.content.Context;

import com.Seltelin.puf.base.MvpPresenter;
import com.Seltelin.puf.base.MvpView;

public interface LoginMvpPresenter<V extends LoginMvpView & MvpView> extends MvpPresenter<V> {

    void onServerLoginClick(Context context, String username, String password);

    void onOTPClick(Context context, String UserName, String OTP);
}
