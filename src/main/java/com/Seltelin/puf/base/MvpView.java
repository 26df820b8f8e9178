/*
 * What a screen offers its presenter: loading state, errors and messages as text or resources, a
 * connectivity check and token-expiry navigation.
 */
package com.Seltelin.puf.base;

import androidx.annotation.StringRes;

public interface MvpView {

    void showLoading();

    void hideLoading();

    void onError(@StringRes int resId);

    void onError(String message);

    void showMessage(String message);

    void showMessage(@StringRes int resId);

    boolean isNetworkConnected();

    void openActivityOnTokenExpire();

}
