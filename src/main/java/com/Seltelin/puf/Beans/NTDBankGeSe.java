/*
 * Room entity mapped to the NTDBankList table, with one row per bank holding its name, IFSC code
 * and an account verification value stored as an int.
 */
package com.Seltelin.puf.Beans;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "NTDBankList")
public class NTDBankGeSe {

    @ColumnInfo
    @PrimaryKey
    @NonNull
    private long BankId;
    @ColumnInfo
    private String BankName;
    @ColumnInfo
    private String IFSCCode;

    @ColumnInfo
    private int AccountVerification;

    public void setBankId(long bankId) {
        this.BankId = bankId;
    }

    public long getBankId() {
        return BankId;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }

    public String getBankName() {
        return BankName;
    }

    public void setIFSCCode(String ifsc) {
        this.IFSCCode = ifsc;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public void setAccountVerification(int accountVerification) {
        this.AccountVerification = accountVerification;
    }

    public int getAccountVerification() {
        return AccountVerification;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns only the bank name, so anything that prints the object shows the name.
        return BankName;
    }
}
