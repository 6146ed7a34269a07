/*
 * Holds one biz_token string, read through its getter only.
 */
package com.melmera.dauist.model;

public class BizToken {

    private String biz_token;

    public String getBiz_token() {
        return biz_token;
    }
}
