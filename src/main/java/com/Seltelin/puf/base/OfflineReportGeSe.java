/*
 * Mutable record of one transaction report row: transaction number and date, customer details,
 * amount, status and bill text, service name, id and type, and an aadharno value. Each value with
 * an accessor is a string that is stored by its setter and read back unchanged. Any field never
 * set reads as null.
 */
package com.Seltelin.puf.base;

public class OfflineReportGeSe {
    private int receiptStatus = 0;
    private String trnno;
    private String trndate;
    private String custno;
    private String custname;
    private String custemail;
    private String custmob;
    private String oprid;
    /**
     * Kept as text with no parsing, so "100.00" comes back exactly as given and any arithmetic
     * needs a conversion by the caller.
     */
    private String amount;
    private String statustext;
    private String billno;
    private String service;
    private String service_id;
    private String service_type;
    private String aadharno;

    public void setTrnNo(String trnno) {
        this.trnno = trnno;
    }
    public String getTrnNo() {
        return trnno;
    }


    public void setTrnDate(String date) {
        this.trndate = date;
    }

    public String getTrnDate() {
        return trndate;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }

    /**
     * The service id is kept apart from the service name and type; setting one leaves the others
     * untouched.
     */
    public void setServiceId(String service_id) {
        this.service_id = service_id;
    }

    public String getServiceId() {
        return service_id;
    }

    public void setServiceType(String service_type) {
        this.service_type = service_type;
    }

    public String getServiceType() {
        return service_type;
    }


    /**
     * The mobile number is a separate field from the customer number set through setCustomerNo,
     * and the two are not linked.
     */
    public void setCustomerMob(String phoneno) {
        this.custmob = phoneno;
    }

    public String getCustomerMob() {
        return custmob;
    }

    public void setCustomerName(String name) {
        this.custname = name;
    }

    public String getCustomerName() {
        return custname;
    }

    public void setCustomerEmail(String email) {
        this.custemail = email;
    }

    public String getCustomerEmail() {
        return custemail;
    }

    public void setCustomerNo(String number) {
        this.custno = number;
    }

    public String getCustomerNo() {
        return custno;
    }

    public void setBillNo(String billno) {
        this.billno = billno;
    }

    public String getBillNo() {
        return billno;
    }

    /**
     * Status is stored as display text, not a code, so any check on it is a string comparison.
     */
    public void setStatusText(String status) {
        this.statustext = status;
    }

    public String getStatusText() {
        return statustext;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }



    public String getAadharno() {
        return aadharno;
    }

    public void setAadharno(String aadharno) {
        this.aadharno = aadharno;
    }
}
