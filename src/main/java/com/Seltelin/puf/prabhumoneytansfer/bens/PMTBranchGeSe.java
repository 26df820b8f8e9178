/*
 * Plain holder for a branch id and name, not a Room entity. branchid is 0 until set, and toString
 * returns branchname, null before it is set, so an adapter shows the name.
 */
package com.Seltelin.puf.prabhumoneytansfer.bens;

public class PMTBranchGeSe
{
    private int  branchid;

    private String branchname;

    public void setBranchId(int branchid) {
        this.branchid = branchid;
    }
    public int getBranchId() {
        return branchid;
    }

    public void setbranchName(String branchname) {
        this.branchname = branchname;
    }
    public String getbranchName() {
        return branchname;
    }

    @Override
    public String toString() {
        return branchname;
    }
}
