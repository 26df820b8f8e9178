/*
 * Saves the money-transfer sender's profile in a named SharedPreferences file under fixed keys and
 * reads values back by key. setDetail writes every field in a single edit, and the typed getters
 * read one value by key, falling back to the given default when the key is absent. Most key
 * constants are public so that callers can pass them to getString.
 */
package com.Seltelin.puf.prabhumoneytansfer;

import android.content.Context;
import android.content.SharedPreferences;

public class PMTSessionManager {

    /**
     * Only the Context constructor assigns this, and every method goes through it.
     */
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    //Store Sender Detail
    private static final String PREFS_Sender_No_KEY = "2131755064_Sender_No_KEY";
    public static final String PREFS_Sender_Mob_No_KEY = "2131755064_Sender_Mob_No_KEY";
    public static final String PREFS_Sender_Name_KEY = "2131755064_Sender_Name_KEY";
    public static final String PREFS_Sender_GEN_KEY = "2131755064_Sender_GEN_KEY";
    public static final String PREFS_Sender_DOB_KEY = "2131755064_Sender_DOB_KEY";
    public static final String PREFS_Sender_ADD_KEY = "2131755064_Sender_ADD_KEY";
    public static final String PREFS_Sender_City_KEY = "2131755064_Sender_City_KEY";
    public static final String PREFS_Sender_Dist_KEY = "2131755064_Sender_Dist_KEY";
    public static final String PREFS_Sender_Scd_KEY = "2131755064_Sender_Scd_KEY";
    public static final String PREFS_Sender_Cnt_KEY = "2131755064_Sender_Cnt_KEY";
    public static final String PREFS_Sender_Emp_KEY = "2131755064_Sender_Emp_KEY";
    public static final String PREFS_Sender_Idt_KEY = "2131755064_Sender_Idt_KEY";
    public static final String PREFS_Sender_Idn_KEY = "2131755064_Sender_Idn_KEY";
    public static final String PREFS_Sender_ided_KEY = "2131755064_Sender_Ided_KEY";
    public static final String PREFS_Sender_idip_KEY = "2131755064_Sender_Idip_KEY";
    public static final String PREFS_Sender_Limit_KEY = "2131755064_Sender_Limit_KEY";

    public static final String PREFS_LOCATION_Enable_KEY = "2131755064_LOCATION_Enable_KEY";


    private static final String PREFS_NAME = "2131755064_isSendToken";

    public PMTSessionManager() {
    }

    public PMTSessionManager(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        settings = context.getSharedPreferences(PREFS_NAME, 0);
    }


    /**
     * Writes all sixteen arguments in one editor. Note that the fourth argument, limit, goes under
     * the Limit key last. apply() updates the in-memory values at once and writes to disk in the
     * background.
     */
    public void setDetail(int SenderNo, String MobNo, String SenderNm, String limit, String gender, String dob, String address, String city, String district, String state, String country, String employer, String IdType, String IdNo, String IdExp, String IdIp) {

        editor = settings.edit();

        editor.putInt(PREFS_Sender_No_KEY, SenderNo);
        editor.putString(PREFS_Sender_Mob_No_KEY, MobNo);
        editor.putString(PREFS_Sender_Name_KEY, SenderNm);
        editor.putString(PREFS_Sender_GEN_KEY, gender);
        editor.putString(PREFS_Sender_DOB_KEY, dob);
        editor.putString(PREFS_Sender_ADD_KEY, address);
        editor.putString(PREFS_Sender_City_KEY, city);
        editor.putString(PREFS_Sender_Dist_KEY, district);
        editor.putString(PREFS_Sender_Scd_KEY, state);
        editor.putString(PREFS_Sender_Cnt_KEY, country);
        editor.putString(PREFS_Sender_Emp_KEY, employer);
        editor.putString(PREFS_Sender_Idt_KEY, IdType);
        editor.putString(PREFS_Sender_Idn_KEY, IdNo);
        editor.putString(PREFS_Sender_ided_KEY, IdExp);
        editor.putString(PREFS_Sender_idip_KEY, IdIp);
        editor.putString(PREFS_Sender_Limit_KEY, limit);
        editor.apply();

    }

    public boolean getBoolean(String KEY, boolean value) {
        return settings.getBoolean(KEY, value);
    }

    /**
     * This getter is package-private. Reading a key that holds a string, such as the mobile
     * number, throws ClassCastException, so it only suits the int sender number.
     */
    int getInt(String KEY, int value) {
        return settings.getInt(KEY, value);
    }

    public String getString(String KEY, String value) {
        return settings.getString(KEY, value);
    }


}
