/*
 * Presenter base that holds the attached view and turns network errors into view actions: a 401 or
 * 403 clears the stored login and sends the view to its token-expiry screen, and any other error
 * shows the default error message.
 */
package com.Seltelin.puf.base;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.androidnetworking.error.ANError;

public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private V mMvpView;

    @Override
    public void onAttach(V mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void onDetach() {
        mMvpView = null;
    }

    @Override
    public void setUserAsLoggedOut() {
        ResponseString.setMobno("");
        ResponseString.setSmspwd("");
    }

    @Override
    public void handleApiError(ANError error) {
        // Errors that arrive after onDetach are dropped, because there is no view left to report
        // them to.
        if (mMvpView == null) {
            return;
        }
        if (error != null && (error.getErrorCode() == 401 || error.getErrorCode() == 403)) {
            setUserAsLoggedOut();
            mMvpView.openActivityOnTokenExpire();
            return;
        }
        mMvpView.onError(R.string.api_default_error);
    }
}
