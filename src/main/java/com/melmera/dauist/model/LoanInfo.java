/*
 * One product entry, as listed by MainIndexModel and ProductList.
 */
package com.melmera.dauist.model;

public class LoanInfo {

    private String product_id;
    private String name;
    /**
     * The amount and the number of days are ints, so a missing key reads as 0 rather than null.
     */
    private int loan_amount;
    private int loan_days;
    private String order_id;
    private String status;

    public String getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public int getLoan_amount() {
        return loan_amount;
    }

    public int getLoan_days() {
        return loan_days;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getStatus() {
        return status;
    }
}
