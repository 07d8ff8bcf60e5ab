/*
 * Holds one order's details as public mutable fields with matching getters and setters; no method
 * validates, converts or derives a value, so each getter returns exactly what its paired setter or
 * a direct field write stored last.
 */
package com.sydevan.me.data.model.oneclick;

public class OneClickDataInfo {
    /**
     * The bsp, mongo and sdm references and their statuses are independent strings; nothing here
     * keeps them consistent with each other or with oneClickStatus.
     */
    public String bspOrderRef;
    public String bspOrderStatus;
    public String country;
    public String mongoOrderRef;
    public String mongoOrderStatus;
    public String noonpayRedirectionUrl;
    public String oneclickMapLink;
    public String sdmOrderRef;
    /**
     * Primitive fields start at 0 until set, so a 0 status or readyStateTime cannot be told apart
     * from a value never assigned; object fields such as rider start as null.
     */
    public int oneClickStatus;
    public RiderInfo rider;
    public long readyStateTime;

    public String getBspOrderRef() {
        return bspOrderRef;
    }

    public String getBspOrderStatus() {
        return bspOrderStatus;
    }

    public String getCountry() {
        return country;
    }

    public String getMongoOrderRef() {
        return mongoOrderRef;
    }

    public String getMongoOrderStatus() {
        return mongoOrderStatus;
    }

    public String getNoonpayRedirectionUrl() {
        return noonpayRedirectionUrl;
    }

    public int getOneClickStatus() {
        return oneClickStatus;
    }

    public String getOneclickMapLink() {
        return oneclickMapLink;
    }

    public long getReadyStateTime() {
        return readyStateTime;
    }

    public RiderInfo getRider() {
        return rider;
    }

    public String getSdmOrderRef() {
        return sdmOrderRef;
    }

    public void setBspOrderRef(String bspOrderRef) {
        this.bspOrderRef = bspOrderRef;
    }

    public void setBspOrderStatus(String bspOrderStatus) {
        this.bspOrderStatus = bspOrderStatus;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMongoOrderRef(String mongoOrderRef) {
        this.mongoOrderRef = mongoOrderRef;
    }

    public void setMongoOrderStatus(String mongoOrderStatus) {
        this.mongoOrderStatus = mongoOrderStatus;
    }

    public void setNoonpayRedirectionUrl(String noonpayRedirectionUrl) {
        this.noonpayRedirectionUrl = noonpayRedirectionUrl;
    }

    public void setOneClickStatus(int oneClickStatus) {
        this.oneClickStatus = oneClickStatus;
    }

    public void setOneclickMapLink(String oneclickMapLink) {
        this.oneclickMapLink = oneclickMapLink;
    }

    public void setReadyStateTime(long readyStateTime) {
        this.readyStateTime = readyStateTime;
    }

    /**
     * Stores the given object in the rider field; passing null clears it.
     */
    public void setRider(RiderInfo riderInfo) {
        this.rider = riderInfo;
    }

    public void setSdmOrderRef(String sdmOrderRef) {
        this.sdmOrderRef = sdmOrderRef;
    }
}
