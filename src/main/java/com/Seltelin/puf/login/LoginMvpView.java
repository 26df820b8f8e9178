/*
 * Login view callbacks that open either the main screen or the OTP screen.
 */
package com.Seltelin.puf.login;

import com.Seltelin.puf.base.MvpView;

public interface LoginMvpView extends MvpView {
    void openMainActivity();
    void openOTP(String message);
}
