/*
 * Stores user and sender state in one private SharedPreferences file named by PREF_NAME, so every
 * instance reads and writes the same data. It reads and writes a user id, generic string and int
 * values under caller-given keys, and two groups of sender fields. The two sender setters write
 * several of the same keys, so the later call replaces those shared values. All writes use apply,
 * which updates the in-memory values at once and saves them to disk in the background.
 */
package com.Seltelin.puf.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferencesHelper implements PreferencesHelper   {

    public static final String PREF_NAME = "PREF_NAME_RECHARGEWALE";

    private static final String PREF_KEY_CURRENT_USER_ID = "PREF_KEY_CURRENT_USER_ID";

    public static final String PREF_KEY_CURRENT_USER_PROFILE_PIC_URL = "PREF_KEY_CURRENT_USER_PROFILE_PIC_URL";

    public static final String PREF_KEY_CURRENT_USER_NAME = "PREF_KEY_CURRENT_USER_NAME";

    public static final String PREF_Imagedownload ="1";

    public static final String PREF_KEY_CURRENT_instagram = "PREF_KEY_CURRENT_INSTAGRAM";

    public static final String PREF_KEY_CURRENT_USER_PASSWORD ="PREF_KEY_CURRENT_USER_PASSWORD";

    public static final String PREF_KEY_CURRENT_tweterid ="PREF_KEY_CURRENT_TWETER";

    public static final String PREF_KEY_CURRENT_id ="PREF_KEY_CURRENT_FACEBOOK";

    public static final String PREF_KEY_ACCESS_TOKEN ="PREF_KEY_ACCESS_TOKEN";

    public static final String PREF_KEY_CURRENT_LOG ="PREF_KEY_CURRENT_LOG";

    public static final String PREFS_Sender_No_LOG ="SelteLin_Sender_No_LOG";

    public static final String PREFS_Sender_No_KEY ="SelteLin_Sender_No_KEY";

    public static final String PREFS_Sender_Mob_No_KEY ="SelteLin_Sender_Mob_No_KEY";
    public static final String PREFS_Sender_Name_KEY ="SelteLin_Sender_Name_KEY";
    public static final String PREFS_Sender_Limit_KEY ="SelteLin_Sender_Limit_KEY";
    public static final String PREFS_Verify_Charge_KEY ="SelteLin_Verify_Charge_KEY";

    public static final String PREFS_IMPS_Status_KEY ="SelteLin_IMPS_Status_KEY";
    public static final String PREFS_NEFT_Status_KEY ="SelteLin_NEFT_Status_KEY";
    public static final String PREFS_LOCATION_Enable_KEY ="SelteLin_LOCATION_Enable_KEY";

    public static final String PREFS_Remaing ="SelteLin_Sender_Remaing";

    public static final String PREFS_Used ="SelteLin_Sender_Used";

    public static final String PREFS_Curr ="SelteLin_Sender_Curr";

    public static final String PREFS_Rvs ="SelteLin_Sender_Rvs";

    private final SharedPreferences mPrefs;

    public AppPreferencesHelper(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app; repeated calls with the same name
        // return the same underlying preferences.
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public Long getCurrentUserId() {
        // -1 marks "no user", so a missing key and a stored null both read back as null, and a
        // real id of -1 cannot be told apart from no user.
        long useId = mPrefs.getLong(PREF_KEY_CURRENT_USER_ID, -1);
        return useId == -1 ? null : useId;
    }

    @Override
    public void setCurrentUserId(Long userId) {
        // A null id is stored as -1; for example setCurrentUserId(null) stores -1, and
        // getCurrentUserId then returns null.
        long id = userId == null ? -1 : userId;
        mPrefs.edit().putLong(PREF_KEY_CURRENT_USER_ID, id).apply();
    }

    @Override
    public String getCurrentUserName() {
        return mPrefs.getString(PREF_KEY_CURRENT_USER_NAME, null);
    }



    @Override
    public int getCurrentUserLoggedInMode() {
        return 0;
    }

    @Override
    public void setCurrentUserLoggedInMode() {

    }

    @Override
    public String getStrValue(String strKey) {
        // A missing key yields an empty string, not null, so callers test for "" to detect
        // absence.
        return mPrefs.getString(strKey, "");
    }

    @Override
    public void setStrValue(String strKey, String strVal) {
        // Passing a null value removes the key, so a later getStrValue returns "" for it.
        mPrefs.edit().putString(strKey, strVal).apply();
    }

    /**
     * Reading a key with a getter of a different type than it was stored with throws
     * ClassCastException. Keys here must keep one type.
     */
    public void setInt(String key,int value){
        mPrefs.edit().putInt(key,value).apply();
    }

    public int getInt(String key,int defValue){
        return mPrefs.getInt(key, defValue);
    }

    public void setSenderDetail(int no,String mobil,String fname,String limit,String vfy_chg,int isimps,int isneft,int islocation) {
        // Filling one editor and applying once saves all eight values together, so readers do not
        // see a half-updated sender.
        SharedPreferences.Editor edit = mPrefs.edit();
        edit.putInt(PREFS_Sender_No_KEY, no);
        edit.putString(PREFS_Sender_Mob_No_KEY, mobil);

        edit.putString(PREFS_Sender_Name_KEY, fname);
        edit.putString(PREFS_Sender_Limit_KEY, limit);
        edit.putString(PREFS_Verify_Charge_KEY, vfy_chg);
        edit.putInt(PREFS_IMPS_Status_KEY, isimps);
        edit.putInt(PREFS_NEFT_Status_KEY, isneft);
        edit.putInt(PREFS_LOCATION_Enable_KEY, islocation);
        edit.apply();
    }


    /**
     * This writes the sender number, mobile, name, limit and verify charge under the same keys as
     * setSenderDetail. The IMPS, NEFT and location flags are written only by setSenderDetail; the
     * remaining, current, used and Rvs values only here.
     */
    public void setMTSenderDetail(String senderno,int no,String mobil,String fname,String limit,String vfy_chg,int remaing,String curr,String used,int rvs) {
        SharedPreferences.Editor edit = mPrefs.edit();
        edit.putString(PREFS_Sender_No_LOG, senderno);

        edit.putInt(PREFS_Sender_No_KEY, no);
        edit.putString(PREFS_Sender_Mob_No_KEY, mobil);

        edit.putString(PREFS_Sender_Name_KEY, fname);
        edit.putString(PREFS_Sender_Limit_KEY, limit);
        edit.putString(PREFS_Verify_Charge_KEY, vfy_chg);
        // Remaining and Rvs are stored as ints while current and used are strings, so readers must
        // use getInt and getStrValue to match.
        edit.putInt(PREFS_Remaing, remaing);
        edit.putString(PREFS_Curr, curr);
        edit.putString(PREFS_Used, used);
        edit.putInt(PREFS_Rvs, rvs);

        edit.apply();
    }

}
