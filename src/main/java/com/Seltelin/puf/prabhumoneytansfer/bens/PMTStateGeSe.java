/*
 * Room entity for table PMTStateList, shaped like PMTBenStateGeSe but stored in its own table,
 * keyed by the non-null StateId. toString returns StateName for adapter item text, or null before
 * it is set.
 */
package com.Seltelin.puf.prabhumoneytansfer.bens;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "PMTStateList")
public class PMTStateGeSe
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
