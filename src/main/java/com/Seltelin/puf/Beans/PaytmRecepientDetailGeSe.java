/*
 * Carries one recipient's details: an int APIStatus plus account number, bank, mobile, name,
 * number, id and IFSC as Strings. It implements Serializable, so an instance can be passed
 * wherever Java serialization is used, such as a Bundle extra.
 */
package com.Seltelin.puf.Beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing a
 * field changes that value, and data serialized with the earlier shape then fails to deserialize.
 */
public class PaytmRecepientDetailGeSe implements Serializable {

    /**
     * APIStatus is a primitive int, so it reads 0 until set and cannot be null.
     */
    private int APIStatus;
    private String RecepientAcNo;
    private String RecepientBank;
    private String RecepientMob;
    private String RecepientName;
    private String RecepientNo;
    private String RecepientId;
    private String RecepientIFSC;

    public int getAPIStatus() {
        return APIStatus;
    }

    public void setAPIStatus(int aPIStatus) {
        this.APIStatus = aPIStatus;
    }

    public String getRecepientAcNo() {
        return RecepientAcNo;
    }

    public void setRecepientAcNo(String recepientAcNo) {
        this.RecepientAcNo = recepientAcNo;
    }

    public String getRecepientBank() {
        return RecepientBank;
    }

    public void setRecepientBank(String recepientBank) {
        this.RecepientBank = recepientBank;
    }

    public String getRecepientMob() {
        return RecepientMob;
    }

    public void setRecepientMob(String recepientMob) {
        this.RecepientMob = recepientMob;
    }

    public String getRecepientName() {
        return RecepientName;
    }

    public void setRecepientName(String recepientName) {
        this.RecepientName = recepientName;
    }

    public String getRecepientNo() {
        return RecepientNo;
    }

    public void setRecepientNo(String recepientNo) {
        this.RecepientNo = recepientNo;
    }

    public void setRecepientId(String recepientId) {
        this.RecepientId = recepientId;
    }

    public void setRecepientIFSC(String recepientIFSC) {
        this.RecepientIFSC = recepientIFSC;
    }
}
