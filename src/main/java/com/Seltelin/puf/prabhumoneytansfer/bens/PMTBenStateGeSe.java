/*
 * Room entity for table PMTBenStateList, keyed by the non-null StateId with StateName as a plain
 * column. toString returns StateName, which an ArrayAdapter shows as item text, and it gives null
 * until setStateName is called.
 */
package com.Seltelin.puf.prabhumoneytansfer.bens;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "PMTBenStateList")
public class PMTBenStateGeSe
{
    @NonNull
    @ColumnInfo
    @PrimaryKey
    private String StateId;

    @ColumnInfo
    private String StateName;

    public void setStateId(String StateId) {
        this.StateId = StateId;
    }
    public String getStateId() {
        return StateId;
    }

    public void setStateName(String StateName) {
        this.StateName = StateName;
    }
    public String getStateName() {
        return StateName;
    }

    @Override
    public String toString() {
        return StateName;
    }
}
