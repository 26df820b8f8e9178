/*
 * Immutable value object for one money-transfer transaction card. The constructor takes all
 * thirteen values in a fixed order and every field is final, so a card cannot change after it is
 * created.
 */
package com.Seltelin.puf.mtcard;

public class CardItem {

    /**
     * Amounts, fees and dates are kept as the text supplied, not parsed, so any formatting or
     * arithmetic is left to the caller.
     */
    private final String TransactionID;
    private final String TransactionDate;
    private final String CustomerName;
    private final String RecipientName;
    private final String BankName;
    private final String AccountNo;
    private final String TransactionFee;
    private final String Channel;
    private final String Status;
    private final String Remarks;
    private final String Amount;
    private final int StatusCode;
    private final String RefNo;

    /**
     * The arguments are positional and mostly Strings, so swapping two of them (for example
     * BankName and AccountNo) still compiles. Callers must keep this exact order; values are
     * stored as given, including null.
     */
    public CardItem(String TransactionID, String TransactionDate, String CustomerName, String RecipientName, String BankName, String AccountNo,
                    String TransactionFee, String Channel, String Status, String Remarks, String Amount,
                    int StatusCode, String RefNo) {
        this.TransactionID = TransactionID;
        this.TransactionDate = TransactionDate;
        this.CustomerName = CustomerName;
        this.RecipientName = RecipientName;
        this.BankName = BankName;
        this.AccountNo = AccountNo;
        this.TransactionFee = TransactionFee;
        this.Channel = Channel;
        this.Status = Status;
        this.Remarks = Remarks;
        this.Amount = Amount;
        this.StatusCode = StatusCode;
        this.RefNo = RefNo;
    }

    /**
     * Each getter returns the stored reference unchanged.
     */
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

    public String getBankName() {
        return BankName;
    }

    public String getAccountNo() {
        return AccountNo;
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

    public String getAmount() {
        return Amount;
    }

    public String getRefNo() {
        return RefNo;
    }
}
