/*
 * Holds one mini statement transaction as eleven strings and passes it between Android components
 * as a Parcelable. writeToParcel writes the fields in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The two lists must
 * stay aligned whenever a field is added, removed or reordered. The setters and getters only store
 * and return values without checking them.
 */
package com.Seltelin.puf.Beans;

import android.os.Parcel;
import android.os.Parcelable;

public class MinistatementGeSe implements Parcelable {
    /**
     * Every value, including amount and both discounts, is a String, so any arithmetic or date
     * handling is left to the caller.
     */
    private String status,trndate,service,trnno,amount,custNo,discount_p
            ,discount_R,operatorId,service_type,serviceId;
    /**
     * Reads in the order trnno, service, custNo, amount, status, trndate, discount_p, discount_R,
     * operatorId, service_type, serviceId. Swapping two reads would silently put, say, the amount
     * into the customer number.
     */
    private MinistatementGeSe(Parcel in) {
        trnno=in.readString();
        service=in.readString();
        custNo=in.readString();
        amount=in.readString();
        status=in.readString();
        trndate=in.readString();
        discount_p=in.readString();
        discount_R=in.readString();
        operatorId=in.readString();
        service_type=in.readString();
        serviceId=in.readString();
    }
    /**
     * Android uses this to rebuild objects from a Parcel; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<MinistatementGeSe> CREATOR = new Creator<MinistatementGeSe>() {
        @Override
        public MinistatementGeSe createFromParcel(Parcel in) {
            return new MinistatementGeSe(in);
        }
        @Override
        public MinistatementGeSe[] newArray(int size) {
            return new MinistatementGeSe[size];
        }
    };
    /**
     * Leaves every field null until the setters fill it.
     */
    public MinistatementGeSe() {
    }
    public void setTrnNo(String trnNo)
    {
        this.trnno=trnNo;
    }
    public String getTrnNo()
    {
        return this.trnno;
    }
    public void setLTrnDate(String trnDate)
    {
        this.trndate=trnDate;
    }
    public String getLTrnDate()
    {
        return this.trndate;
    }
    public void setServiceName(String trnserivce)
    {
        this.service=trnserivce;
    }
    public String getServiceName()
    {
        return this.service;
    }
    public void setCustomerno(String custno)
    {
        this.custNo=custno;
    }
    public String getCustomerno()
    {
        return this.custNo;
    }
    public void setAmount(String amt)
    {
        this.amount=amt;
    }
    public String getAmount()
    {
        return this.amount;
    }
    public void setStatus(String status)
    {
        this.status=status;
    }
    public String getStatus()
    {
        return this.status;
    }
    public void setOperatorId(String operatorid)
    {
        this.operatorId=operatorid;
    }
    public String getOperatorId()
    {
        return this.operatorId;
    }
    public void setRTDiscountP(String discountP)
    {
        this.discount_p=discountP;
    }
    public String getRTDiscountP()
    {
        return this.discount_p;
    }
    public void setRTDiscountR(String discountR)
    {
        this.discount_R=discountR;
    }
    public String getRTDiscountR()
    {
        return this.discount_R;
    }
    public void setServiceType(String servicetype)
    {
        this.service_type=servicetype;
    }
    public String getServiceType()
    {
        return this.service_type;
    }
    public void setServiceId(String serviceId)
    {
        this.serviceId=serviceId;
    }
    public String getServiceId()
    {
        return this.serviceId;
    }
    @Override
    public int describeContents() {
        // Zero says the object carries no file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so unset fields survive the round trip as null.
        dest.writeString(trnno);
        dest.writeString(service);
        dest.writeString(custNo);
        dest.writeString(amount);
        dest.writeString(status);
        dest.writeString(trndate);
        dest.writeString(discount_p);
        dest.writeString(discount_R);
        dest.writeString(operatorId);
        dest.writeString(service_type);
        dest.writeString(serviceId);
    }
}
