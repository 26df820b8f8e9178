/*
 * Holds one service's commission entry: a name, a discount type and a list of discount strings,
 * with plain setters and getters.
 */
package com.Seltelin.puf.Beans;

import java.util.ArrayList;

public class MyCommissionGeSe {
    private String service_name;
    private String discount,dis_type;
    private ArrayList<String> discount_array;

    public void setServiceName(String serviceName){
        this.service_name=serviceName;
    }

    public String getServiceName(){
        return  this.service_name;
    }
    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getDiscount.
     */
    public void setDiscount(ArrayList<String> discount){
        this.discount_array=discount;
    }

    public ArrayList<String> getDiscount(){
        return  this.discount_array;
    }
    public void setDiscountType(String dis_type){
        this.dis_type=dis_type;
    }

    public String getDiscountType(){
        return  this.dis_type;
    }
}
