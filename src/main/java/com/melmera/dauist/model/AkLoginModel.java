/*
 * Token and mobile pair filled by fastjson through its private fields; it has getters only.
 */
package com.melmera.dauist.model;

public class AkLoginModel {

    private String token;
    private String mobile;

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }
}
