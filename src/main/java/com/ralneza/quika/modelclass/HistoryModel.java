/*
 * A plain holder filled through setters. Only id, the two points, category, total_distance and
 * reg_datetime can be read back. weight, pickup_time, description, payable_amount, paid and
 * transaction_id can be set but have no getter here.
 */
package com.ralneza.quika.modelclass;

/**
 * One booking of the user's history, as the backend lists it.
 */
public class HistoryModel {
    /**
     * All twelve fields are null until set. Values such as total_distance and payable_amount are
     * kept as text, so a caller that needs numbers must parse them.
     */
    private String id, pickup_lat_log, delivery_lat_log, weight, pickup_time, category, description,
            total_distance, payable_amount, paid, transaction_id, reg_datetime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPickup_lat_log() {
        return pickup_lat_log;
    }

    public void setPickup_lat_log(String pickup_lat_log) {
        this.pickup_lat_log = pickup_lat_log;
    }

    public String getDelivery_lat_log() {
        return delivery_lat_log;
    }

    public void setDelivery_lat_log(String delivery_lat_log) {
        this.delivery_lat_log = delivery_lat_log;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTotal_distance() {
        return total_distance;
    }

    public void setTotal_distance(String total_distance) {
        this.total_distance = total_distance;
    }

    public void setPayable_amount(String payable_amount) {
        this.payable_amount = payable_amount;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getReg_datetime() {
        return reg_datetime;
    }

    public void setReg_datetime(String reg_datetime) {
        this.reg_datetime = reg_datetime;
    }
}
