/*
 * Room entity for the ServiceList table, one row per service, whose eight fields map to columns of
 * the same names. ServiceListDao_Impl reads and writes those columns by name through these getters
 * and setters. Renaming a field therefore renames its column, and that code must be kept in step.
 */
package com.Seltelin.puf.Beans;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "ServiceList")
public class ServiceListGeSe {

    /**
     * SERVICEID is the primary key, so it must be non-null and unique; inserting an id that is
     * already stored aborts that insert.
     */
    @ColumnInfo
    @PrimaryKey
    @NonNull
    private String SERVICEID;
    @ColumnInfo
    private String SERVICENAME;
    @ColumnInfo
    private String SMSCODE;
    /**
     * Primitive int columns cannot hold null in this object; a value that is never set stays 0 and
     * is written as 0.
     */
    @ColumnInfo
    private int SERVICETYPE;
    @ColumnInfo
    private int SERVICEMODE;
    @ColumnInfo
    private int OPERATORID;
    @ColumnInfo
    private String LINK;
    @ColumnInfo
    private int UB;

    @NonNull
    public String getSERVICEID() {
        return SERVICEID;
    }

    public void setSERVICEID(@NonNull String SERVICEID) {
        this.SERVICEID = SERVICEID;
    }

    public String getSERVICENAME() {
        return SERVICENAME;
    }

    public void setSERVICENAME(String SERVICENAME) {
        this.SERVICENAME = SERVICENAME;
    }

    public String getSMSCODE() {
        return SMSCODE;
    }

    public void setSMSCODE(String SMSCODE) {
        this.SMSCODE = SMSCODE;
    }

    public int getSERVICETYPE() {
        return SERVICETYPE;
    }

    public void setSERVICETYPE(int SERVICETYPE) {
        this.SERVICETYPE = SERVICETYPE;
    }

    public int getSERVICEMODE() {
        return SERVICEMODE;
    }

    public void setSERVICEMODE(int SERVICEMODE) {
        this.SERVICEMODE = SERVICEMODE;
    }

    public int getOPERATORID() {
        return OPERATORID;
    }

    public void setOPERATORID(int OPERATORID) {
        this.OPERATORID = OPERATORID;
    }

    public String getLINK() {
        return LINK;
    }

    public void setLINK(String LINK) {
        this.LINK = LINK;
    }

    public int getUB() {
        return UB;
    }

    public void setUB(int UB) {
        this.UB = UB;
    }
}
