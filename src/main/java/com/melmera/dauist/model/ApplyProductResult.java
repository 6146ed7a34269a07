/*
 * Order id and status, filled through private fields, with getters only.
 */
package com.melmera.dauist.model;

public class ApplyProductResult {

    private String order_id;
    private String status;

    public String getOrder_id() {
        return order_id;
    }

    public String getStatus() {
        return status;
    }
}
