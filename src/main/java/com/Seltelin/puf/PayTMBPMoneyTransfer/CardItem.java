/*
 * Holds one money-transfer record as display strings plus a numeric record number, filled once
 * through the constructor and read back through getters by the card pager adapter.
 */
package com.Seltelin.puf.PayTMBPMoneyTransfer;

public class CardItem {

    /**
     * Every text field starts as an empty string, but the constructor overwrites each one with
     * whatever is passed in, null included.
     */
    private String TransactionID = "", TransactionDate = "", CustomerName = "", RecipientName = "", CustomerMobileNo = "", BankName = "", AccountNo = "", TransactionFee = "", Channel = "", Status = "", Remarks = "", Amount = "", BankRefNo = "", RecipientMobileNo = "";
    private long recNo;

    /**
     * Parameters map by position, not by name: mTitle becomes the transaction ID, mText the
     * transaction date, and staus the status. The customer mobile number comes before the
     * recipient mobile number, so swapping those two arguments would swap the fields silently.
     */
    public CardItem(String mTitle, String mText, String mCustName, String mRecName, String bankName, String accountNo, String transactionFee, String channel, String staus,
                    String remarks, String amount, String bankRefNo, String mCustMobNo, String mRecMobNo, long recNo) {
        TransactionID = mTitle;
        TransactionDate = mText;
        CustomerName = mCustName;
        RecipientName = mRecName;
        BankName = bankName;
        AccountNo = accountNo;
        TransactionFee = transactionFee;
        Channel = channel;
        Status = staus;
        Remarks = remarks;
        Amount = amount;
        BankRefNo = bankRefNo;
        this.recNo = recNo;
        RecipientMobileNo = mRecMobNo;
        CustomerMobileNo = mCustMobNo;
    }

    public String getTransactionID() {return TransactionID;}

    public String getTransactionDate() {return TransactionDate;}

    public String getCustomerName() {return CustomerName;}

    public String getRecipientName() {return RecipientName;}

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

    /**
     * Returns the recNo passed to the constructor.
     */
    public long getRecipientNo() {
        return recNo;
    }

    public String getAmount() {return Amount;}

    public String getBankRefNo() {
        return BankRefNo;
    }

    public String getCustomerMobileNo() {return CustomerMobileNo;}

    public String getRecipientMobileNo() {return RecipientMobileNo;}
}
