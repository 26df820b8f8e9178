/*
 * Holds one bank account record as plain mutable fields: holder name, account number, bank name, a
 * master IFSC code, a recipient id and a numeric bank id. Each setter stores its argument
 * unchanged and each getter returns the stored value, with no validation, so null or empty strings
 * pass through as given.
 */
package com.Seltelin.puf.Beans;

public class STACCGESE {

    private String Accountname;
    private String Accountno;
    private String BankName;
    private String MasterIFSC;
    private String RecipientID;
    /**
     * Primitive int, so an instance whose bank id is never set reads 0 rather than null.
     */
    private int BankId;

    public String getAccountname() {
        return Accountname;
    }

    public void setAccountname(String accountname) {
        this.Accountname = accountname;
    }

    public String getAccountno() {
        return Accountno;
    }

    public void setAccountno(String accountno) {
        this.Accountno = accountno;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }

    public String getMasterIFSC() {
        return MasterIFSC;
    }

    public void setMasterIFSC(String masterIFSC) {
        this.MasterIFSC = masterIFSC;
    }

    public void setRecipientID(String recipientID) {
        this.RecipientID = recipientID;
    }

    public int getBankId() {
        return BankId;
    }

    public void setBankId(int bankId) {
        this.BankId = bankId;
    }
}
