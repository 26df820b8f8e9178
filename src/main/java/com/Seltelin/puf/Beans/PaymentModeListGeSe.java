/*
 * Room entity for the PayModeList table, with a caller-assigned long ID as primary key and a NAME
 * column. toString returns the name, so printing the object shows it.
 */
package com.Seltelin.puf.Beans;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "PayModeList")
public class PaymentModeListGeSe {

    @ColumnInfo
    @PrimaryKey
    @NonNull
    private long ID;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    @ColumnInfo
    private String NAME;

    @NonNull
    @Override
    public String toString() {
        return NAME;
    }
}
