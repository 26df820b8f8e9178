/*
 * Plain holder for one complaint status row: ID, date, type, description, status and reply, each a
 * string with its own getter and setter. ComplaintStatusReport shows a list of these rows through
 * its adapter.
 */
package com.Seltelin.puf.register;

class ComplaintStatusGeSe {
    String cid;
    String cdate;
    String ctype;
    String description;
    String cstatus;
    String reply;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return this.cid;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getCdate() {
        return this.cdate;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getCtype() {
        return this.ctype;
    }

    /**
     * The accessors are named Cdescription while the field is named description; both refer to the
     * same value.
     */
    public void setCdescription(String cdescription) {
        this.description = cdescription;
    }

    public String getCdescription() {
        return this.description;
    }

    public void setCstatus(String cstatus) {
        this.cstatus = cstatus;
    }

    public String getCstatus() {
        return this.cstatus;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReply() {
        return this.reply;
    }
}
