/*
 * Room entity for table PMTBankList that holds only a bank name, and that name is the primary key,
 * so each name can be stored at most once.
 */
package com.Seltelin.puf.prabhumoneytansfer.bens;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "PMTBankList")
public class PMTBankGeSe
{
    @NonNull
    @ColumnInfo
    @PrimaryKey
    private String BankName;

    public void setBankName(@NonNull String BankName) {
        this.BankName = BankName;
    }
    @NonNull
    public String getBankName() {
        return BankName;
    }
}
