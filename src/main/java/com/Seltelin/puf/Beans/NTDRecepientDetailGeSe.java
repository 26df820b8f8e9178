/*
 * Holds one transfer recipient's details: number, id, name, account number, bank, IFSC and mobile,
 * plus three int flags for API status, OTP verification and IMPS schedule. It is Serializable, so
 * it can be written through Java serialization, for example as an Intent extra.
 */
package com.Seltelin.puf.Beans;

import java.io.Serializable;

public class NTDRecepientDetailGeSe implements Serializable {
    private String r_no,r_id,r_name,r_acno,r_bank,r_ifsc,r_mobno;
    private int r_api_status,r_ovs,iis;
    /**
     * Sets the strings to "" and r_api_status to 0. r_ovs and iis are not assigned here but, as
     * int fields, also start at 0.
     */
    public NTDRecepientDetailGeSe() {
        r_no = "";
        r_id = "";
        r_name = "";
        r_acno = "";
        r_bank = "";
        r_ifsc = "";
        r_mobno = "";
        r_api_status = 0;
    }
    public void setRecepientNo(String recepientNo) {
        this.r_no = recepientNo;
    }

    public String getRecepientNo() {
        return r_no;
    }
    public void setRecepientId(String id) {
        this.r_id = id;
    }
    public String getRecepientId() {
        return r_id;
    }
    public void setRecepientName(String name) {
        this.r_name = name;
    }
    public String getRecepientName() {
        return r_name;
    }
    public void setRecepientMob(String mobno) {
        this.r_mobno = mobno;
    }
    public String getRecepientMob() {
        return r_mobno;
    }
    public void setRecepientAcNo(String acno) {
        this.r_acno = acno;
    }
    public String getRecepientAcNo() {
        return r_acno;
    }

    /**
     * Stores whatever int it is given; no range is checked.
     */
    public void setAPIStatus(int apiStatus) {
        this.r_api_status = apiStatus;
    }

    public void setOTPVerifyStatus(int otpVerifyStatus) {
        this.r_ovs = otpVerifyStatus;
    }

    public int getOTPVerifyStatus()
    {
        return r_ovs;
    }

    public void setIMPSSchedule(int impsSchedule) {
        this.iis = impsSchedule;
    }

    public int getIMPSSchedule()
    {
        return iis;
    }

    public int getAPIStatus() {
        return r_api_status;
    }
    public void setRecepientBank(String bank) {
        this.r_bank = bank;
    }
    public String getRecepientBank() {
        return r_bank;
    }
    public void setRecepientIFSC(String ifsc) {
        this.r_ifsc = ifsc;
    }
    public String getRecepientIFSC() {
        return r_ifsc;
    }

    /**
     * Builds a readable line from the seven string fields only. The three int flags are left out,
     * so two recipients that differ only in those flags print the same.
     */
    @Override
    public String toString() {
        return "Student{" +
                "recp No='" + r_no + '\'' +
                ", recp id='" + r_id + '\'' +
                ", recp Name='" + r_name + '\'' +
                ", recp mob='" + r_mobno + '\'' +
                ", recp acno='" + r_acno + '\'' +
                ", recp bank='" + r_bank + '\'' +
                ", recp ifsc='" + r_ifsc + '\'' +
                '}';
    }
}
