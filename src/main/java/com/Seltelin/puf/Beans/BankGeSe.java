/*
 * Carries one bank account's details as six Strings (ACName, ACType, Bankcode, BankName,
 * BranchName and MasterIFSC), each with a plain getter and setter. Every field is null until its
 * setter runs.
 */
package com.Seltelin.puf.Beans;

public class BankGeSe {

    private String ACName;
    private String ACType;
    /**
     * Bankcode is text, so a code with leading zeros keeps them. Converting it to a number would
     * drop them.
     */
    private String Bankcode;
    private String BankName;
    private String BranchName;
    private String MasterIFSC;

    public String getACName() {
        return ACName;
    }

    public void setACName(String aCName) {
        this.ACName = aCName;
    }

    public String getACType() {
        return ACType;
    }

    public void setACType(String aCType) {
        this.ACType = aCType;
    }

    public String getBankcode() {
        return Bankcode;
    }

    public void setBankcode(String bankcode) {
        this.Bankcode = bankcode;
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

    public String getMasterIFSC() {
        return MasterIFSC;
    }

    public void setMasterIFSC(String masterIFSC) {
        this.MasterIFSC = masterIFSC;
    }
}
