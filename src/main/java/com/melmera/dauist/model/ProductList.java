/*
 * Wraps a list of LoanInfo entries read from the key list.
 */
package com.melmera.dauist.model;

import java.util.List;

public class ProductList {

    private List<LoanInfo> list;

    public List<LoanInfo> getList() {
        return list;
    }
}
