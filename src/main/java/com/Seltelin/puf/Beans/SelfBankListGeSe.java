/*
 * Carries one saved bank account as nine string fields: account number, holder name, bank and
 * branch names, IFSC code, account type, and the Autono, Ua and Upiid values. Every accessor
 * copies its argument or field as is, without checks, so any field that is never set stays null.
 */
package com.Seltelin.puf.Beans;

public class SelfBankListGeSe {

    private String AccountNo;
    private String AccoutHoldName;
    private String Autono;
    private String BankName;
    private String BranchName;
    private String Ua;
    private String Upiid;
    private String IFSCCode;
    private String AccountType;

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        this.AccountNo = accountNo;
    }

    public String getAccoutHoldName() {
        return AccoutHoldName;
    }

    public void setAccoutHoldName(String accoutHoldName) {
        this.AccoutHoldName = accoutHoldName;
    }

    public String getAutono() {
        return Autono;
    }

    public void setAutono(String autono) {
        this.Autono = autono;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        this.BranchName = branchName;
    }

    public String getUa() {
        return Ua;
    }

    public void setUa(String ua) {
        this.Ua = ua;
    }

    public String getUpiid() {
        return Upiid;
    }

    public void setUpiid(String upiid) {
        this.Upiid = upiid;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    /**
     * Writes the IFSCCode field, which getIFSCCode reads back.
     */
    public void setIFSCode(String iFSCCode) {
        this.IFSCCode = iFSCCode;
    }

    public String getAccountType() {
        return AccountType;
    }

    /**
     * Writes the AccountType field, which getAccountType reads back.
     */
    public void setAccoutType(String accountType) {
        this.AccountType = accountType;
    }
}
