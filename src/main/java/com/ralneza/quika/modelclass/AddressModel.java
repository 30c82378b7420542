/*
 * A plain holder filled through setters. Every field is text, and mobileno and reg_datetime can be
 * set but have no getter here.
 */
package com.ralneza.quika.modelclass;

/**
 * One saved contact address, as the backend lists it.
 */
public class AddressModel {
    /**
     * Each field stays null until its setter runs, and a getter returns null for a field never
     * set.
     */
    private String id, name, address, landmark, mobileno, reg_datetime, address_lat_log;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setReg_datetime(String reg_datetime) {
        this.reg_datetime = reg_datetime;
    }

    /**
     * The point is kept as one string, not as separate numbers.
     */
    public String getAddress_lat_log() {
        return address_lat_log;
    }

    public void setAddress_lat_log(String address_lat_log) {
        this.address_lat_log = address_lat_log;
    }
}
