/*
 * Forwards the screen's login and OTP actions to LoginInteractor, passing the stored view as the
 * listener; it does nothing when it was built with a null view.
 */
package com.Seltelin.puf.login;

import android.content.Context;

public class LoginPresenter {

     private LoginInteractor loginInteractor;

    private LoginMvpView loginView;
    /**
     * The view and the interactor are kept as given; neither is checked for null here.
     */
    LoginPresenter(LoginMvpView loginView,LoginInteractor loginInteractor){
        this.loginView=loginView;
        this.loginInteractor=loginInteractor;
    }
    void onServerLoginClick(Context context,String username,String password, boolean isRemember)
    {
        if(loginView==null)
            return;
        // Every result, including validation errors, comes back through loginView.
        loginInteractor.onServerLoginClick( context, username,password,isRemember,loginView);
    }

    void onOTPClick(Context context,String UserName,String OTP)
    {
        if(loginView==null)
            return;
        loginInteractor.onOTPClick(context,UserName,OTP,loginView);
    }

}
