/*
 * Holds one report record: customer and recipient names and mobile numbers, account number, bank
 * name, bank reference number, amount, fee, channel, status, date, transaction id and remarks. All
 * fields except one are Strings holding whatever text the setter received, and they read as null
 * until set. RecipientNo is a long, so it reads as 0 until set.
 */
package com.Seltelin.puf.Beans;

public class PaytmMTReportGeSe {

    private String AccountNo;
    /**
     * Amount and TransactionFee are text, so a total must parse both first. Amount 100.00 and fee
     * 5.00 give 105.0 through Double.parseDouble, whereas concatenating the Strings gives
     * 100.005.00.
     */
    private String Amount;
    private String BankName;
    private String BankRefNo;
    private String Channel;
    private String CustomerMobileNo;
    private String CustomerName;
    private String RecipientMobileNo;
    private String RecipientName;
    private String Remarks;
    private String Status;
    /**
     * TransactionDate is kept as the text supplied. Sorting by date must parse it, since string
     * order matches date order only for formats that put the year first.
     */
    private String TransactionDate;
    private String TransactionFee;
    private String TransactionID;
    /**
     * This is the only numeric field. The recipient detail class holds RecepientNo as a String, so
     * moving between the two needs Long.parseLong or String.valueOf.
     */
    private long RecipientNo;

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        this.AccountNo = accountNo;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }

    public String getBankRefNo() {
        return BankRefNo;
    }

    public void setBankRefNo(String bankRefNo) {
        this.BankRefNo = bankRefNo;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        this.Channel = channel;
    }

    public String getCustomerMobileNo() {
        return CustomerMobileNo;
    }

    public void setCustomerMobileNo(String customerMobileNo) {
        this.CustomerMobileNo = customerMobileNo;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        this.CustomerName = customerName;
    }

    public String getRecipientMobileNo() {
        return RecipientMobileNo;
    }

    public void setRecipientMobileNo(String recipientMobileNo) {
        this.RecipientMobileNo = recipientMobileNo;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientName(String recipientName) {
        this.RecipientName = recipientName;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.TransactionDate = transactionDate;
    }

    public String getTransactionFee() {
        return TransactionFee;
    }

    public void setTransactionFee(String transactionFee) {
        this.TransactionFee = transactionFee;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        this.TransactionID = transactionID;
    }

    public long getRecipientNo() {
        return RecipientNo;
    }

    public void setRecipientNo(long recipientNo) {
        this.RecipientNo = recipientNo;
    }
}
