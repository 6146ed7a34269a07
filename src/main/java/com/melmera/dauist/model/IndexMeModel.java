/*
 * Mobile, a list of profile strings and an order id; profile is null when the answer omits it.
 */
package com.melmera.dauist.model;

import java.util.List;

public class IndexMeModel {

    private String mobile;
    private List<String> profile;
    private String order_id;

    public String getMobile() {
        return mobile;
    }

    public List<String> getProfile() {
        return profile;
    }

    public String getOrder_id() {
        return order_id;
    }
}
