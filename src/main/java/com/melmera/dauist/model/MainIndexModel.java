/*
 * The home-page answer: a product list and the current order, each null when absent.
 */
package com.melmera.dauist.model;

import java.util.List;

public class MainIndexModel {

    private List<LoanInfo> products;
    private LoanProgressModel order;

    public List<LoanInfo> getProducts() {
        return products;
    }

    public LoanProgressModel getOrder() {
        return order;
    }
}
