/*
 * Holds the display fields of one transaction record as strings, plus a numeric record number. The
 * constructor sets every field except the reference number, which has its own setter.
 * CardPagerAdapter reads these getters to fill a card's text views, and it uses the transaction ID
 * for its OTP and refund requests.
 */
package com.Seltelin.puf.ntddmr;

public class CardItem {

    private String TransactionID = "";
    private String TransactionDate = "";
    private String CustomerName = "";
    private String RecipientName = "";
    private String CustomerMobileNo = "";
    private String BankName = "";
    private String AccountNo = "";
    private String TransactionFee = "";
    private String Channel = "";
    private String Status = "";
    private String Remarks = "";
    private String Amount = "";
    private String BankRefNo = "";
    private String RecipientMobileNo = "";
    /**
     * RefNo is not a constructor argument, so it stays empty until setRefNo is called.
     */
    private String RefNo = "";
    private long recNo;

    /**
     * The parameter order differs from the field order: CustomerMobileNo and RecipientMobileNo
     * come after BankRefNo, and recNo comes last. Callers must follow this signature rather than
     * the field list, because same-typed string arguments in the wrong order compile without
     * error.
     */
    public CardItem(String TransactionID, String TransactionDate, String CustomerName, String RecipientName,
                    String BankName, String AccountNo, String TransactionFee, String Channel, String Status,
                    String Remarks, String Amount, String BankRefNo, String CustomerMobileNo, String RecipientMobileNo, long recNo)

    {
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
        this.BankRefNo = BankRefNo;
        this.recNo = recNo;
        this.RecipientMobileNo = RecipientMobileNo;
        this.CustomerMobileNo = CustomerMobileNo;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setRefNo(String refNo) {
        RefNo = refNo;
    }

    public String getRefNo() {
        return RefNo;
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

    /**
     * Returns the recNo passed to the constructor; the class has no separate recipient-number
     * field.
     */
    public long getRecipientNo() {
        return recNo;
    }

    public String getAmount() {
        return Amount;
    }

    public String getBankRefNo() {
        return BankRefNo;
    }

    public String getCustomerMobileNo() {
        return CustomerMobileNo;
    }

    public String getRecipientMobileNo() {
        return RecipientMobileNo;
    }
}
