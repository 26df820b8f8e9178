/*
 * Room entity mapped to the PaytmBankList table, one row per bank with its name, IFSC code and an
 * int account verification value. It has the same shape as NTDBankGeSe but lives in its own table.
 */
package com.Seltelin.puf.Beans;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "PaytmBankList")
public class PaytmBankGeSe {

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
        // Yields only the bank name when the object is printed.
        return BankName;
    }
}
