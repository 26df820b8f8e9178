/*
 * Presenter contract bound to an MvpView: attach, detach, logout and API error handling.
 */
package com.Seltelin.puf.base;

import com.androidnetworking.error.ANError;

public interface MvpPresenter<V extends MvpView> {

    void onAttach(V mvpView);

    void onDetach();

    void setUserAsLoggedOut();

    void handleApiError(ANError error);
}
