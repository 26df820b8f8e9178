/*
 * Defines the Room entity for the MemberList table, with one row per member keyed by MEMBERID.
 * Besides the key it has four text columns and seven nullable Double columns. The generated DAO
 * uses the plain accessors to bind and fill each column, and toString joins firm, mobile and
 * member code for display.
 */
package com.Seltelin.puf.Beans;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "MemberList")
public class MemberListGeSe {

    /**
     * MEMBERID is the primary key, so two members with the same id cannot both be inserted. As a
     * long it defaults to 0 if never set.
     */
    @ColumnInfo
    @PrimaryKey
    @NonNull
    private long MEMBERID;
    @ColumnInfo
    private String FIRMNAME;
    @ColumnInfo
    private String MEMBERNAME;
    @ColumnInfo
    private String MOBILENO;
    @ColumnInfo
    private String MEMBERCODE;
    /**
     * Boxed Double rather than double, so an unknown value is stored and read back as NULL instead
     * of 0.0.
     */
    @ColumnInfo
    private Double DMRBAL;
    @ColumnInfo
    private Double BALANCE;
    @ColumnInfo
    private Double COMMISSION;
    @ColumnInfo
    private Double REFILL;
    @ColumnInfo
    private Double RECEIVED;
    @ColumnInfo
    private Double DEBIT;
    @ColumnInfo
    private Double OUTSTANDING;

    public long getMEMBERID() {
        return MEMBERID;
    }

    public void setMEMBERID(long MEMBERID) {
        this.MEMBERID = MEMBERID;
    }

    public String getFIRMNAME() {
        return FIRMNAME;
    }

    public void setFIRMNAME(String FIRMNAME) {
        this.FIRMNAME = FIRMNAME;
    }

    public String getMEMBERNAME() {
        return MEMBERNAME;
    }

    public void setMEMBERNAME(String MEMBERNAME) {
        this.MEMBERNAME = MEMBERNAME;
    }

    public String getMOBILENO() {
        return MOBILENO;
    }

    public void setMOBILENO(String MOBILENO) {
        this.MOBILENO = MOBILENO;
    }

    public String getMEMBERCODE() {
        return MEMBERCODE;
    }

    public void setMEMBERCODE(String MEMBERCODE) {
        this.MEMBERCODE = MEMBERCODE;
    }

    public Double getDMRBAL() {
        return DMRBAL;
    }

    public void setDMRBAL(Double DMRBAL) {
        this.DMRBAL = DMRBAL;
    }

    public Double getBALANCE() {
        return BALANCE;
    }

    public void setBALANCE(Double BALANCE) {
        this.BALANCE = BALANCE;
    }

    public Double getCOMMISSION() {
        return COMMISSION;
    }

    public void setCOMMISSION(Double COMMISSION) {
        this.COMMISSION = COMMISSION;
    }

    public Double getREFILL() {
        return REFILL;
    }

    public void setREFILL(Double REFILL) {
        this.REFILL = REFILL;
    }

    public Double getRECEIVED() {
        return RECEIVED;
    }

    public void setRECEIVED(Double RECEIVED) {
        this.RECEIVED = RECEIVED;
    }

    public Double getDEBIT() {
        return DEBIT;
    }

    public void setDEBIT(Double DEBIT) {
        this.DEBIT = DEBIT;
    }

    public Double getOUTSTANDING() {
        return OUTSTANDING;
    }

    public void setOUTSTANDING(Double OUTSTANDING) {
        this.OUTSTANDING = OUTSTANDING;
    }

    /** The text a picked member leaves in the member field, as its suggestion row shows it. */
    @Override
    public String toString() {
        // Concatenation turns null parts into the text null. Firm Shop, mobile 123 and code M1
        // give Shop-123-M1, while a code that was never set gives Shop-123-null.
        return FIRMNAME + "-" + MOBILENO + "-" + MEMBERCODE;
    }
}
