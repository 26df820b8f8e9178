/*
 * View contract for dialogs that adds closing a dialog by its tag.
 */
package com.Seltelin.puf.base;

public interface DialogMvpView extends MvpView {

    void dismissDialog(String tag);

}
