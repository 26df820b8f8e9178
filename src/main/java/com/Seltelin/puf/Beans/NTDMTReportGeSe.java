/*
 * Holds one money transfer report entry: ids, date, customer and recipient details, bank and
 * account, fee, channel, status, remarks, amount and bank reference. Every value except
 * RecipientNo is a string, and the class only stores and returns them.
 */
package com.Seltelin.puf.Beans;

public class NTDMTReportGeSe {
    /**
     * Amount and TransactionFee are text, so the caller must parse them before adding them.
     */
    private String TransactionID, TransactionDate,CustomerName, CustomerMobileNo, RecipientName, RecipientMobileNo,BankName,
                    AccountNo,TransactionFee,Channel,Status,Remarks,Amount,BankRefNo;
    /**
     * This is the only numeric field; unlike RecipientMobileNo, an unset value reads as 0 rather
     * than an empty string.
     */
    private long RecipientNo;

    /**
     * Starts every string at "" and RecipientNo at 0, so a report built from partial data returns
     * empty text instead of null. A setter called with null still stores null.
     */
    public NTDMTReportGeSe() {
        TransactionID = "";
        TransactionDate = "";
        CustomerName = "";
        CustomerMobileNo = "";
        RecipientName = "";
        RecipientMobileNo = "";
        RecipientNo = 0;
        BankName = "";
        AccountNo = "";
        TransactionFee = "";
        Channel = "";
        Status = "";
        Remarks = "";
        Amount = "";
        BankRefNo = "";
    }

    /**
     * Setters do no checks or trimming; for example, setAmount("100.50") stores exactly that text
     * for getAmount.
     */
    public void setTransactionID(String TransactionID) {
        this.TransactionID = TransactionID;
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

    public void setRecipientName(String RecepientName) {
        this.RecipientName = RecepientName;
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

    public void setRecipientNo(long RecipientNo) {
        this.RecipientNo = RecipientNo;
    }

    public long getRecipientNo() {
        return RecipientNo;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getBankName() {
        return BankName;
    }

    public void setAccountNo(String AccountNo) {
        this.AccountNo = AccountNo;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setTransactionFee(String TransactionFee) {
        this.TransactionFee = TransactionFee;
    }

    public String getTransactionFee() {
        return TransactionFee;
    }

    public void setChannel(String Channel) {
        this.Channel= Channel;
    }

    public String getChannel() {return Channel;}

    public void setStatus(String Status) {
        this.Status= Status;
    }

    public String getStatus() {return Status;}

    public void setRemarks(String Remarks) {
        this.Remarks= Remarks;
    }

    public String getRemarks() {return Remarks;}

    public void setAmount(String Amount) {
        this.Amount= Amount;
    }

    public String getAmount() {return Amount;}

    /**
     * Stored separately from TransactionID; setting one never changes the other.
     */
    public void setBankRefNo(String BankRefNo) {
        this.BankRefNo= BankRefNo;
    }

    public String getBankRefNo() {return BankRefNo;}
}
