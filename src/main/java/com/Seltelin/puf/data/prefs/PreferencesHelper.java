/*
 * Lists the stored user and generic string-value operations; the int and sender setters exist only
 * on the concrete class.
 */
package com.Seltelin.puf.data.prefs;

public interface PreferencesHelper {

    Long getCurrentUserId();

    void setCurrentUserId(Long userId);

    String getCurrentUserName();

    int getCurrentUserLoggedInMode();

    String getStrValue(String strKey);

    void setStrValue(String strKey, String strVal);

    void setCurrentUserLoggedInMode();


}
