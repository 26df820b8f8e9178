/*
 * Holds one ID document type as an id and a display name, which SPIDTypeAdapter reads through
 * getDocName.
 */
package com.Seltelin.puf.prabhumoneytansfer.bens;

public class IDTypeGeSe
{
    private String PDocID;
    private String PDocName;

    /**
     * The name starts as "" so the adapter never sets null text by default; PDocID stays null
     * until set.
     */
    public IDTypeGeSe() {
        PDocName="";
    }

    public String getDocID() {
        return PDocID;
    }

    public void setDocID(String PDocID) {
        this.PDocID = PDocID;
    }

    public String getDocName() {
        return PDocName;
    }

    public void setDocName(String PDocName) {
        this.PDocName = PDocName;
    }
}
