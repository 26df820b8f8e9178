/*
 * Holds one report record as thirteen String fields: AccountNo, Bankname, TrnId, TrnDate, TrnType,
 * TrnsAmount, DiscPer, DiscRs, ActionDate, ActionRem, StatusCode, StatusText and Remarks. Each
 * field has a plain getter and setter and no other logic. Fields start as null and keep whatever
 * reference their setter was last given, with no trimming, parsing or checks.
 */
package com.Seltelin.puf.Beans;

public class AePSSettlementReportStatusGeSe {

    private String AccountNo;
    private String ActionDate;
    private String ActionRem;
    private String Bankname;
    private String DiscPer;
    private String DiscRs;
    private String Remarks;
    /**
     * StatusCode is text, not an int, so code that branches on it must compare with equals. A code
     * that was never set is null and throws if it is used as the receiver of equals.
     */
    private String StatusCode;
    private String StatusText;
    private String TrnDate;
    private String TrnId;
    /**
     * TrnsAmount, DiscPer and DiscRs are Strings, so any sum or formatting must parse them first.
     * Double.parseDouble throws NumberFormatException on non-numeric text and NullPointerException
     * on a field that was never set.
     */
    private String TrnsAmount;
    private String TrnType;

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        this.AccountNo = accountNo;
    }

    public String getActionDate() {
        return ActionDate;
    }

    public void setActionDate(String actionDate) {
        this.ActionDate = actionDate;
    }

    public String getActionRem() {
        return ActionRem;
    }

    public void setActionRem(String actionRem) {
        this.ActionRem = actionRem;
    }

    public String getBankname() {
        return Bankname;
    }

    public void setBankname(String bankname) {
        this.Bankname = bankname;
    }

    public String getDiscPer() {
        return DiscPer;
    }

    public void setDiscPer(String discPer) {
        this.DiscPer = discPer;
    }

    public String getDiscRs() {
        return DiscRs;
    }

    public void setDiscRs(String discRs) {
        this.DiscRs = discRs;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        this.StatusCode = statusCode;
    }

    public String getStatusText() {
        return StatusText;
    }

    public void setStatusText(String statusText) {
        this.StatusText = statusText;
    }

    public String getTrnDate() {
        return TrnDate;
    }

    public void setTrnDate(String trnDate) {
        this.TrnDate = trnDate;
    }

    public String getTrnId() {
        return TrnId;
    }

    public void setTrnId(String trnId) {
        this.TrnId = trnId;
    }

    public String getTrnsAmount() {
        return TrnsAmount;
    }

    public void setTrnsAmount(String trnsAmount) {
        this.TrnsAmount = trnsAmount;
    }

    public String getTrnType() {
        return TrnType;
    }

    public void setTrnType(String trnType) {
        this.TrnType = trnType;
    }
}
