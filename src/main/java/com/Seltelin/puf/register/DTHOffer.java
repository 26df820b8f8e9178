/*
 * Plain holder for one offer's id, name, amount and discount, each stored and returned as a string
 * through paired accessors. Values are kept exactly as given, with no parsing, checks or defaults,
 * so null or empty input is returned unchanged.
 */
package com.Seltelin.puf.register;

public class DTHOffer {

    String oid;
    String oname;
    String oamount;
    String discount;

    public void setOfferId(String value) {
        oid = value;
    }

    public String getOfferId() {
        return oid;
    }

    public void setOfferName(String value) {
        oname = value;
    }

    public String getOfferName() {
        return oname;
    }

    public void setOfferAmount(String value) {
        oamount = value;
    }

    public String getOfferAmount() {
        return oamount;
    }

    public void setOfferDisc(String value) {
        discount = value;
    }

    public String getOfferDisc() {
        return discount;
    }

}
