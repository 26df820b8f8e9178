/*
 * Describes one money-transfer recipient per instance: number, id, name, account, bank and bank
 * id, IFSC, mobile, OTP verification status and an IMPS schedule value. Static fields hold the
 * single in-progress transfer shared by all screens: the selected recipient list, amount, mode,
 * selected name, transaction id and time, and the delete-OTP flag. Setting any of these static
 * values on one instance changes them for all instances.
 */
package com.Seltelin.puf.mtbeans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only the instance fields take part in Java serialization; static values such as the amount or
 * the selected list are never written out with an instance.
 */
public class RecepientDetailGeSe implements Serializable {
    private String r_no = "";
    private String r_id = "";
    private String r_name = "";
    private String r_acno = "";
    /**
     * The adapter treats 0 as not verified, 1 as verified and 2 as needing an OTP; the field
     * starts at 0.
     */
    private int r_ovs;
    private String r_bankid = "";
    private String r_bank = "";
    private String r_ifsc = "";
    private String r_mobno = "";
    private static String r_amount = "";
    private static String r_trnmode = "";
    /**
     * Holds whatever integer the caller sets and starts at 0.
     */
    private int iis;
    static ArrayList<RecepientDetailGeSe> rgdsArray;
    private static String r_sname = "";
    private static String trndate = "";
    private static String trnid = "";
    /**
     * The delete flow reads 1 here as meaning an OTP is required; the value is shared by every
     * instance and stays set until overwritten.
     */
    private static int isRecOTP;


    public void setRecepientNo(String rno) {
        r_no = rno;
    }

    public String getRecepientNo() {
        return r_no;
    }

    public void setRecepientId(String rid) {
        r_id = rid;
    }

    public String getRecepientId() {
        return r_id;
    }

    public void setRecepientName(String rname) {
        r_name = rname;
    }

    public String getRecepientName() {
        return r_name;
    }

    public void setRecepientAcNo(String racno) {
        r_acno = racno;
    }

    public String getRecepientAcNo() {
        return r_acno;
    }

    public void setOTPVerifyStatus(int rOVS) {
        r_ovs = rOVS;
    }

    public int getOTPVerifyStatus() {
        return r_ovs;
    }

    public void setRecepientBank(String rbank) {
        r_bank = rbank;
    }

    public String getRecepientBank() {
        return r_bank;
    }

    public void setRecepientIFSC(String rifsc) {
        r_ifsc = rifsc;
    }

    public String getRecepientIFSC() {
        return r_ifsc;
    }

    public void setRecepientMob(String rmobno) {
        r_mobno = rmobno;
    }

    public String getRecepientMob() {
        return r_mobno;
    }

    public static void setRecepientAmount(String ramount) {
        r_amount = ramount;
    }

    public static String getRecepientAmount() {
        return r_amount;
    }

    public static void setTrnMode(String mode) {
        r_trnmode = mode;
    }

    public static String getTrnMode() {
        return r_trnmode;
    }

    public void setRecepientBankID(String id) {
        r_bankid = id;
    }

    public String getRecepientBankID() {
        return r_bankid;
    }

    /**
     * Stores the list reference itself; the adapter puts a one-element list here just before
     * opening the send screen.
     */
    public static void setRecepientArray(ArrayList<RecepientDetailGeSe> listdata) {
        rgdsArray = listdata;
    }

    public static ArrayList<RecepientDetailGeSe> getRecepientArray() {
        return rgdsArray;
    }

    public static void setSelectedRecepientName(String rname) {
        r_sname = rname;
    }

    public static String getSelectedRecepientName() {
        return r_sname;
    }

    public static void setTransactionID(String rtrnid) {
        trnid = rtrnid;
    }

    public static String getTransactionID() {
        return trnid;
    }

    public static void setTransactionTime(String rtrndate) {
        trndate = rtrndate;
    }

    public static String getTransactionTime() {
        return trndate;
    }

    public static void setRecOTpRequired(int stcode){
        isRecOTP=stcode;
    }
    public static int isRecOTpRequired(){
        return isRecOTP;
    }

    public void setIMPSSchedule(int scheduleValue) {
        iis = scheduleValue;
    }

    public int getIMPSSchedule() {
        return iis;

    }
}
