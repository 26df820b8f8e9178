/*
 * Holds one transaction report line. Amount, customer mobile, OPRID, RTDiscountP, RTDiscountR,
 * service id, status text, transaction date and transaction number are strings, alongside an int
 * Icon and the ImageOpr and ServiceType strings. Values are stored exactly as given, with no
 * parsing, so numeric-looking fields keep their text form.
 */
package com.Seltelin.puf.Beans;

public class TrnReportStatusGeSe {

    /**
     * Kept as text, so a value such as "10.50" keeps its exact digits and needs parsing before any
     * sum or comparison.
     */
    private String Amount;
    private String CustomerMob;
    private String OPRID;
    private String RTDiscountP;
    private String RTDiscountR;
    private String ServiceId;
    private String StatusText;
    private String TrnDate;
    private String TrnNo;
    /**
     * Primitive int, so an icon that is never set is 0, while the string fields start null.
     */
    private int Icon;
    private String ImageOpr;
    private String ServiceType;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public String getCustomerMob() {
        return CustomerMob;
    }

    public void setCustomerMob(String customerMob) {
        this.CustomerMob = customerMob;
    }

    public String getOPRID() {
        return OPRID;
    }

    public void setOPRID(String oPRID) {
        this.OPRID = oPRID;
    }

    public String getRTDiscountP() {
        return RTDiscountP;
    }

    public void setRTDiscountP(String rTDiscountP) {
        this.RTDiscountP = rTDiscountP;
    }

    public String getRTDiscountR() {
        return RTDiscountR;
    }

    public void setRTDiscountR(String rTDiscountR) {
        this.RTDiscountR = rTDiscountR;
    }

    public String getServiceId() {
        return ServiceId;
    }

    public void setServiceId(String serviceId) {
        this.ServiceId = serviceId;
    }

    public String getStatusText() {
        return StatusText;
    }

    public void setStatusText(String statusText) {
        this.StatusText = statusText;
    }

    public String getTrnDate() {
        return TrnDate;
    }

    public void setTrnDate(String trnDate) {
        this.TrnDate = trnDate;
    }

    public String getTrnNo() {
        return TrnNo;
    }

    public void setTrnNo(String trnNo) {
        this.TrnNo = trnNo;
    }

    public void setIcon(int icon) {
        this.Icon = icon;
    }

    public void setImageOpr(String imageOpr) {
        this.ImageOpr = imageOpr;
    }

    public void setServiceType(String serviceType) {
        this.ServiceType = serviceType;
    }
}
