/*
 * The order state held by MainIndexModel. product and period are ints and read 0 when absent,
 * while order_id and status stay null.
 */
package com.melmera.dauist.model;

public class LoanProgressModel {

    private String order_id;
    private int product;
    private int period;
    private String status;

    public String getOrder_id() {
        return order_id;
    }

    public int getProduct() {
        return product;
    }

    public int getPeriod() {
        return period;
    }

    public String getStatus() {
        return status;
    }
}
