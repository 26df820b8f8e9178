/*
 * Plain holder for one voucher row, with each value kept as a string and set or read through its
 * own accessor. Nothing is parsed, validated or formatted here.
 */
package com.Seltelin.puf.Beans;

public class VoucherGeSe {

    /**
     * Amount and VoucherDate are strings too, so callers must pass them already formatted for
     * display or sending.
     */
    private String Amount;
    private String FirmName;
    private String Refno;
    private String Remarks;
    private String VoucheNo;
    private String VoucherDate;
    private String mcode;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public String getFirmName() {
        return FirmName;
    }

    public void setFirmName(String firmName) {
        this.FirmName = firmName;
    }

    public String getRefno() {
        return Refno;
    }

    public void setRefno(String refno) {
        this.Refno = refno;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }

    public String getVoucheNo() {
        return VoucheNo;
    }

    public void setVoucheNo(String voucheNo) {
        this.VoucheNo = voucheNo;
    }

    public String getVoucherDate() {
        return VoucherDate;
    }

    public void setVoucherDate(String voucherDate) {
        this.VoucherDate = voucherDate;
    }

    public void setmcode(String mcodeValue) {
        this.mcode = mcodeValue;
    }
}
