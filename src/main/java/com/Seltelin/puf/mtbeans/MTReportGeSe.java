/*
 * Carries one money-transfer report row per instance: transaction id, date, customer and recipient
 * details, bank, account, fee, channel, status text, remarks, amount, a reference number and a
 * numeric status code, each stored exactly as given. A single static list, shared by the whole
 * process, holds the current set of rows through setReportArray and getReportArray.
 */
package com.Seltelin.puf.mtbeans;

import java.util.ArrayList;

public class MTReportGeSe {
    /**
     * Unlike most fields, this one and RefNo start as null, so their getters return null until
     * set, while statusCode starts at 0.
     */
    String TransactionID;
    private String TransactionDate = "";
    private String CustomerName = "";
    private String CustomerMobileNo = "";
    private String RecipientName = "";
    private String RecipientMobileNo = "";
    private String BankName = "";
    private String AccountNo = "";
    private String TransactionFee = "";
    private String Channel = "";
    private String Status = "";
    private String Remarks = "";
    /**
     * Amount and fee are kept as strings, so callers must parse them before doing any arithmetic.
     */
    private String Amount = "";
    private String RefNo;
    private int statusCode;
    /**
     * Because this list is static, each new report replaces the previous one for every reader; it
     * is null until first set.
     */
    private static ArrayList<MTReportGeSe> reportArray;

    public void setTransactionID(String trnid) {
        TransactionID = trnid;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionDate(String trndate) {
        TransactionDate = trndate;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setCustomerName(String custName) {
        CustomerName = custName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerMobileNo(String custmob) {
        CustomerMobileNo = custmob;
    }

    public String getCustomerMobileNo() {
        return CustomerMobileNo;
    }

    public void setRecipientName(String recptname) {
        RecipientName = recptname;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientMobileNo(String recmob) {
        RecipientMobileNo = recmob;
    }

    public String getRecipientMobileNo() {
        return RecipientMobileNo;
    }

    public void setBankName(String bankname) {
        BankName = bankname;
    }

    public void setRefNo(String bankname) {
        RefNo = bankname;
    }

    public String getRefNo() {
        return RefNo;
    }

    public String getBankName() {
        return BankName;
    }

    public void setAccountNo(String accno) {
        AccountNo = accno;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setTransactionFee(String trnfee) {
        TransactionFee = trnfee;
    }

    public String getTransactionFee() {
        return TransactionFee;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public String getChannel() {
        return Channel;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatus() {
        return Status;
    }

    public void setRemarks(String rmks) {
        Remarks = rmks;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setAmount(String amt) {
        Amount = amt;
    }

    public String getAmount() {
        return Amount;
    }

    public void setStatusCode(int stcode) {
        statusCode = stcode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Stores the list reference itself, so later changes to the caller's list also show through
     * getReportArray.
     */
    public static void setReportArray(ArrayList<MTReportGeSe> repdtls) {
        reportArray = repdtls;
    }

    public static ArrayList<MTReportGeSe> getReportArray() {
        return reportArray;
    }
}
