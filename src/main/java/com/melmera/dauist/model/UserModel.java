/*
 * Token and mobile pair with getters only, filled by fastjson.
 */
package com.melmera.dauist.model;

public class UserModel {

    private String token;
    private String mobile;

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }
}
