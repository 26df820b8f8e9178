/*
 * Holds one transaction's details as strings plus a numeric record number, set once by the
 * constructor and only read back afterwards, as there are no setters. The pager adapter reads the
 * ID, date, names, amount, bank, account, channel, status, fee and remarks when it binds a card.
 */
package com.Seltelin.puf.prabhumoneytansfer.PMTMTCardsClass;

/**
 * Card item POJO containing data to be set in the card views
 */

public class PMTCardItem {
    /**
     * The constructor assigns every one of these fields, so the empty defaults are always replaced
     * by the passed values, null included.
     */
    private String TransactionID ="";
    private String TransactionDate ="";
    private String CustomerName ="";
    private String RecipientName ="";
    private String CustomerMobileNo ="";
    private String BankName ="";
    private String AccountNo ="";
    private String TransactionFee ="";
    private String Channel ="";
    private String Status ="";
    private String Remarks ="";
    private String Amount ="";
    private String BankRefNo ="";
    private String RecipientMobileNo ="";

    public String getCustomerMobileNo() {
        return CustomerMobileNo;
    }

    public String getRecipientMobileNo() {
        return RecipientMobileNo;
    }

    /**
     * Returned by getRecipientNo; it is filled from the constructor's last argument.
     */
    private long recNo;

    /**
     * Almost all parameters are Strings, so argument order is not checked by the compiler. The
     * bank reference comes before the customer and then recipient mobile numbers, and the final
     * long becomes recNo. Swapping two strings compiles but shows them in the wrong card fields.
     */
    public PMTCardItem(String transactionID, String transactionDate, String customerName, String recipientName, String bankName, String accountNo, String transactionFee, String channel, String status, String remarks, String amount, String bankRefNo, String CustomerMObileNo, String RecipientMobileNo, long recipientNo
    ) {
        TransactionID = transactionID;
        TransactionDate = transactionDate;
        CustomerName = customerName;
        RecipientName = recipientName;
        BankName = bankName;
        AccountNo = accountNo;
        TransactionFee = transactionFee;
        Channel = channel;
        Status = status;
        Remarks = remarks;
        Amount = amount;
        BankRefNo = bankRefNo;
        recNo = recipientNo;
        this.RecipientMobileNo = RecipientMobileNo;
        this.CustomerMobileNo = CustomerMObileNo;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public String getBankName() {
        return BankName;
    }

    public String getTransactionFee() {
        return TransactionFee;
    }

    public String getChannel() {
        return Channel;
    }

    public String getStatus() {
        return Status;
    }

    public String getRemarks() {
        return Remarks;
    }

    public long getRecipientNo() {
        return recNo;
    }

    public String getAmount() {
        return Amount;
    }

    public String getBankRefNo() {
        return BankRefNo;
    }


}
