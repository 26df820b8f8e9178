/*
 * Carries one transfer's r_ and c_ details as strings: the r_ group through the Recepient
 * accessors and the c_ group through the Customer accessors. It implements Serializable so a whole
 * instance can be written out with Java serialization, for example into an Android Bundle or
 * Intent extra. Every field is a String or an int, so all of them serialize.
 */
package com.Seltelin.puf.prabhumoneytansfer.bens;

import java.io.Serializable;

public class PMTRecepientDetailGeSe implements Serializable
{
    // r details
    private String r_no,r_id,r_name, r_acno,r_bank,r_ifsc,r_mobno,r_gn,r_city,r_dst,r_stt;

   // c details
    private String c_mo,c_nm,c_gn,c_dob,c_add,c_city,c_dist,c_scd,c_cnt,c_emp,c_idt,c_idn,c_ided,c_idip;

    // validation parm
    private int r_api_status;

    /**
     * Every String starts as "" and r_api_status as 0, so getters return empty strings rather than
     * null until a setter runs; nothing stops a setter from storing null.
     */
    public PMTRecepientDetailGeSe(){

        r_no="";
        r_id="";
        r_name="";
        r_acno="";
        r_bank="";
        r_ifsc="";
        r_mobno="";
        r_gn="";
        r_city="";
        r_dst="";
        r_stt="";

        c_mo="";
        c_nm= "";
        c_gn="";
        c_dob = "";
        c_add="";
        c_city="";
        c_dist="";
        c_scd= "";
        c_cnt="";
        c_emp="";
        c_idt="";
        c_idn="";
        c_ided="";
        c_idip="";

        r_api_status=0;
    }

    public void setRecepientNo(String r_no) {
        this.r_no = r_no;
    }
    public String getRecepientNo() {
        return r_no;
    }

    public void setRecepientId(String r_id) {
        this.r_id = r_id;
    }
    public String getRecepientId() {
        return r_id;
    }

    public void setRecepientName(String r_name) {
        this.r_name = r_name;
    }
    public String getRecepientName() {
        return r_name;
    }

    public void setRecepientMob(String r_mobno) {
        this.r_mobno = r_mobno;
    }
    public String getRecepientMob() { return r_mobno; }

    public void setRecepientGender(String r_gn) {
        this.r_gn = r_gn;
    }
    public String getRecepientGender() { return r_gn; }

    public void setRecepientcity(String r_city) {
        this.r_city = r_city;
    }
    public String getRecepientcity() {
        return r_city;
    }

    /**
     * The matching getter, getRecepientdst, comes later, after the Customer accessors.
     */
    public void setRecepientdst(String r_dst) {
        this.r_dst = r_dst;
    }
    public String getCustomerMoNo() { return c_mo; }

    public void setCustomerMoNo(String c_mo) {
        this.c_mo = c_mo;
    }
    public String getCustomerName() { return c_nm; }

    public void setCustomerName(String c_nm) {
        this.c_nm = c_nm;
    }
    public String getCustomerGen() { return c_gn; }
    public void setCustomerGen(String c_gn) {
        this.c_gn = c_gn;
    }

    public String getCustomerdob() { return c_dob; }
    /**
     * The setter is named setgetCustomerdob; callers must use that exact name to fill c_dob, which
     * getCustomerdob reads back.
     */
    public void setgetCustomerdob(String c_dob) {
        this.c_dob = c_dob;
    }

    public String getCustomeradd() { return c_add; }
    public void setCustomeradd(String c_add) {
        this.c_add = c_add;
    }

    public String getCustomercity() { return c_city; }
    public void setCustomercity(String c_city) {
        this.c_city = c_city;
    }

    public String getCustomerdist() { return c_dist; }
    public void setCustomerdist(String c_dist) {
        this.c_dist = c_dist;
    }
    public String getCustomerscd() { return c_scd; }
    public void setCustomerscd(String c_scd) {
        this.c_scd = c_scd;
    }
    public String getCustomercnt() { return c_cnt; }
    public void setCustomercnt(String c_cnt) {
        this.c_cnt = c_cnt;
    }
    public String getCustomeremp() { return c_emp; }
    public void setCustomeremp(String c_emp) {
        this.c_emp = c_emp;
    }
    public String getCustomercidt() { return c_idt; }
    public void setCustomercidt(String c_idt) {
        this.c_idt = c_idt;
    }
    public String getCustomercidn() { return c_idn; }
    public void setCustomercidn(String c_idn) {
        this.c_idn = c_idn;
    }
    public String getCustomercided() { return c_ided; }
    public void setCustomercided(String c_ided) {
        this.c_ided = c_ided;
    }
    public String getCustomercidip() { return c_idip; }
    public void setCustomercidip(String c_idip) {
        this.c_idip = c_idip;
    }
    public String getRecepientdst() {
        return r_dst;
    }

    public void setRecepientstt(String r_stt) {
        this.r_stt = r_stt;
    }
    public String getRecepientstt() {
        return r_stt;
    }

    /**
     * Builds one line from r_no, r_id, r_name, r_mobno, r_acno, r_bank and r_ifsc only; no c_
     * field and no r_api_status appears in it. On a new instance after setRecepientNo("7") and
     * setRecepientName("A") it returns Student{recp No='7', recp id='', recp Name='A', recp
     * mob='', recp acno='', recp bank='', recp ifsc=''}.
     */
    @Override
    public String toString()
    {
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
