/*
 * Pairs an amount name with its value, both Strings that stay null until set. The value is text,
 * so a caller must parse it before doing arithmetic.
 */
package com.Seltelin.puf.Beans;

public class BillAvenueGeSe {

    private String Amtname;
    private String Amtvalue;

    public String getAmtname() {
        return Amtname;
    }

    public void setAmtname(String amtname) {
        this.Amtname = amtname;
    }

    public String getAmtvalue() {
        return Amtvalue;
    }

    public void setAmtvalue(String amtvalue) {
        this.Amtvalue = amtvalue;
    }
}
