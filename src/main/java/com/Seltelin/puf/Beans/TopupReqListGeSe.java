/*
 * Holds one top-up request row: ten string fields (bank and firm names, member code, order amount,
 * date and id, payment mode, reference number, top-up amount and WTN) plus the numeric DISCPER,
 * DISCRS and WT. Getters and setters pass values straight through with no checks or derived
 * values, so nothing here ties the amounts to one another.
 */
package com.Seltelin.puf.Beans;

public class TopupReqListGeSe {

    private String BANKNAME;
    private String FIRMNAME;
    private String MEMBERCODE;
    /**
     * Amounts and the order id are strings, so sorting or comparing them orders them as text:
     * "100" sorts before "20".
     */
    private String ORDERAMT;
    private String ORDERDATE;
    private String ORDERID;
    private String PAYMENTMODE;
    private String REFNO;
    private String TOPUPAMT;
    private String WTN;
    /**
     * The two doubles default to 0.0 and WT defaults to 0 when they are never set.
     */
    private double DISCPER;
    private double DISCRS;
    private int WT;

    public String getBANKNAME() {
        return BANKNAME;
    }

    public void setBANKNAME(String bANKNAME) {
        this.BANKNAME = bANKNAME;
    }

    public String getFIRMNAME() {
        return FIRMNAME;
    }

    public void setFIRMNAME(String fIRMNAME) {
        this.FIRMNAME = fIRMNAME;
    }

    public String getMEMBERCODE() {
        return MEMBERCODE;
    }

    public void setMEMBERCODE(String mEMBERCODE) {
        this.MEMBERCODE = mEMBERCODE;
    }

    public String getORDERAMT() {
        return ORDERAMT;
    }

    public void setORDERAMT(String oRDERAMT) {
        this.ORDERAMT = oRDERAMT;
    }

    public String getORDERDATE() {
        return ORDERDATE;
    }

    public void setORDERDATE(String oRDERDATE) {
        this.ORDERDATE = oRDERDATE;
    }

    public String getORDERID() {
        return ORDERID;
    }

    public void setORDERID(String oRDERID) {
        this.ORDERID = oRDERID;
    }

    public String getPAYMENTMODE() {
        return PAYMENTMODE;
    }

    public void setPAYMENTMODE(String pAYMENTMODE) {
        this.PAYMENTMODE = pAYMENTMODE;
    }

    public String getREFNO() {
        return REFNO;
    }

    public void setREFNO(String rEFNO) {
        this.REFNO = rEFNO;
    }

    public String getTOPUPAMT() {
        return TOPUPAMT;
    }

    public void setTOPUPAMT(String tOPUPAMT) {
        this.TOPUPAMT = tOPUPAMT;
    }

    public String getWTN() {
        return WTN;
    }

    public void setWTN(String wTN) {
        this.WTN = wTN;
    }

    public double getDISCPER() {
        return DISCPER;
    }

    public void setDISCPER(double dISCPER) {
        this.DISCPER = dISCPER;
    }

    public double getDISCRS() {
        return DISCRS;
    }

    public void setDISCRS(double dISCRS) {
        this.DISCRS = dISCRS;
    }

    public int getWT() {
        return WT;
    }

    public void setWT(int wT) {
        this.WT = wT;
    }
}
