/*
 * Holds one transaction report row as strings plus a numeric RecipientNo, filled through setters
 * and read back through getters. Amount, TransactionFee and TransactionDate are kept as the text
 * given, with no parsing or formatting here.
 */
package com.Seltelin.puf.prabhumoneytansfer.bens;

public class PMTReportGeSe
{
    private String TransactionID;
    private String TransactionDate;
    private String CustomerName;
    private String CustomerMobileNo;
    private String RecipientName;
    private String RecipientMobileNo;
    private String PaymentMode;
    private String AccountNo;
    private String TransactionFee;
    private String Channel;
    private String Status;
    private String StatusMsg;
    private String Amount;
    private String BankRefNo;
    private long RecipientNo;

    /**
     * Every String field starts as "" so a getter returns an empty string, not null, for anything
     * never set; a setter given null still stores null. RecipientNo keeps the Java default of 0
     * until setRecipientNo runs.
     */
    public PMTReportGeSe(){

        TransactionID="";
        TransactionDate="";
        CustomerName="";
        CustomerMobileNo="";
        RecipientName="";
        RecipientMobileNo="";
        PaymentMode = "";
        AccountNo="";
        TransactionFee= "";
        Status="";
        Channel= "";
        StatusMsg= "";
        Amount="";
        BankRefNo="";
    }

    /**
     * The parameter is named Id, so the field can be assigned without this.
     */
    public void setTransactionID(String Id) {
        TransactionID = Id;
    }
    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionDate(String TransactionDate) {
        this.TransactionDate = TransactionDate;
    }
    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }
    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerMobileNo(String CustomerMobileNo) {
        this.CustomerMobileNo = CustomerMobileNo;
    }
    public String getCustomerMobileNo() {
        return CustomerMobileNo;
    }


    public void setRecipientName(String RecipientName) {
        this.RecipientName = RecipientName;
    }
    public String getRecipientName() {
        return RecipientName;
    }
    public void setRecipientMobileNo(String RecipientMobileNo) {
        this.RecipientMobileNo = RecipientMobileNo;
    }
    public String getRecipientMobileNo() {
        return RecipientMobileNo;
    }

    /**
     * Unlike the other fields this is a long, not a String, and it reads 0 whether it was set to 0
     * or never set.
     */
    public void setRecipientNo(long RecipientNo) {
        this.RecipientNo = RecipientNo;
    }

    public long getRecipientNo() {
        return RecipientNo;
    }

    public void setPaymentMode(String PaymentMode) {
        this.PaymentMode = PaymentMode;
    }
    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setAccountNo(String AccountNo) {
        this.AccountNo = AccountNo;
    }
    public String getAccountNo() { return AccountNo; }

    public void setTransactionFee(String TransactionFee) {
        this.TransactionFee = TransactionFee;
    }
    public String getTransactionFee() {
        return TransactionFee;
    }

    public void setChannel(String Channel) {
        this.Channel = Channel;
    }
    public String getChannel() {
        return Channel;
    }

    /**
     * Status and StatusMsg are stored separately; nothing here checks that they agree or limits
     * Status to particular values.
     */
    public void setStatus(String Status) {
        this.Status = Status;
    }
    public String getStatus() {
        return Status;
    }

    public void setStatusMsg(String StatusMsg) {
        this.StatusMsg = StatusMsg;
    }
    public String getStatusMsg() {
        return StatusMsg;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }
    public String getAmount() {
        return Amount;
    }
    public void setBankRefNo(String BankRefNo) {
        this.BankRefNo = BankRefNo;
    }
    public String getBankRefNo() {
        return BankRefNo;
    }

}
