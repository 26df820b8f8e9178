/*
 * A plain holder pairing a numeric service ID with its name, set and read through accessors
 * without any checks.
 */
package com.Seltelin.puf.base;

public class ServiceMasterGeSe {

    int ServiceID;
    private String ServiceName;

    public void setServiceID(int serviceID) {
        this.ServiceID = serviceID;
    }

    public int getServiceID() {
        return ServiceID;
    }

    public void setServiceName(String serviceName) {
        this.ServiceName = serviceName;
    }

    public String getServiceName() {
        return ServiceName;
    }
}
