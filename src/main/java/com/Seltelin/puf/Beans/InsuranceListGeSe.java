/*
 * Holds one record of fifteen String fields: Custname, Custmono, Insure, Policyno, Nop, Refid,
 * Pwrefid, Trid, Rtdn, Rtdr, Rttds, Amount, Trdate, Status and Remarks. Each field is set on its
 * own, so a record can be partly filled, and any field that was never set reads as null. Setters
 * store the reference they are given without trimming, parsing or validation, so numeric and date
 * fields are exactly the text supplied.
 */
package com.Seltelin.puf.Beans;

public class InsuranceListGeSe {

    /**
     * Amount is a String, so a caller adding amounts across records has to parse each one and
     * handle null for records whose amount was never set.
     */
    private String Amount;
    private String Custmono;
    private String Custname;
    private String Insure;
    private String Nop;
    private String Policyno;
    private String Pwrefid;
    private String Refid;
    private String Remarks;
    private String Rtdn;
    private String Rtdr;
    private String Rttds;
    /**
     * Status is free text taken as given. Branching on it needs equals, and this class enforces no
     * set of allowed values.
     */
    private String Status;
    private String Trdate;
    private String Trid;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public String getCustmono() {
        return Custmono;
    }

    public void setCustmono(String custmono) {
        this.Custmono = custmono;
    }

    public String getCustname() {
        return Custname;
    }

    public void setCustname(String custname) {
        this.Custname = custname;
    }

    public String getInsure() {
        return Insure;
    }

    public void setInsure(String insure) {
        this.Insure = insure;
    }

    public void setNop(String nop) {
        this.Nop = nop;
    }

    public String getPolicyno() {
        return Policyno;
    }

    public void setPolicyno(String policyno) {
        this.Policyno = policyno;
    }

    public void setPwrefid(String pwrefid) {
        this.Pwrefid = pwrefid;
    }

    public String getRefid() {
        return Refid;
    }

    public void setRefid(String refid) {
        this.Refid = refid;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }

    public void setRtdn(String rtdn) {
        this.Rtdn = rtdn;
    }

    public String getRtdr() {
        return Rtdr;
    }

    public void setRtdr(String rtdr) {
        this.Rtdr = rtdr;
    }

    public void setRttds(String rttds) {
        this.Rttds = rttds;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getTrdate() {
        return Trdate;
    }

    public void setTrdate(String trdate) {
        this.Trdate = trdate;
    }

    public String getTrid() {
        return Trid;
    }

    public void setTrid(String trid) {
        this.Trid = trid;
    }
}
