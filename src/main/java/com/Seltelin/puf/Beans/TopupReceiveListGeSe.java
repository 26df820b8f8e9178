/*
 * Holds one top-up order record: a long order id, plus the order amount and date, pay method,
 * status, top-up amount, who topped up, top-up date and wallet name, all as strings. Accessors
 * store and return values unchanged, so amounts and dates keep whatever text form was supplied and
 * must be parsed before any arithmetic or date ordering.
 */
package com.Seltelin.puf.Beans;

public class TopupReceiveListGeSe {

    /**
     * Primitive long, so an order id that is never set reads 0; the string fields start null.
     */
    private long OrderID;
    private String OrderAmount;
    private String OrderDate;
    private String PayMethod;
    private String Status;
    private String TopupAmount;
    private String TopupBy;
    private String TopupDate;
    private String WalletName;

    public long getOrderID() {
        return OrderID;
    }

    public void setOrderID(long orderID) {
        this.OrderID = orderID;
    }

    public String getOrderAmount() {
        return OrderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.OrderAmount = orderAmount;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        this.OrderDate = orderDate;
    }

    public String getPayMethod() {
        return PayMethod;
    }

    public void setPayMethod(String payMethod) {
        this.PayMethod = payMethod;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getTopupAmount() {
        return TopupAmount;
    }

    public void setTopupAmount(String topupAmount) {
        this.TopupAmount = topupAmount;
    }

    public String getTopupBy() {
        return TopupBy;
    }

    public void setTopupBy(String topupBy) {
        this.TopupBy = topupBy;
    }

    public String getTopupDate() {
        return TopupDate;
    }

    public void setTopupDate(String topupDate) {
        this.TopupDate = topupDate;
    }

    public String getWalletName() {
        return WalletName;
    }

    public void setWalletName(String walletName) {
        this.WalletName = walletName;
    }
}
