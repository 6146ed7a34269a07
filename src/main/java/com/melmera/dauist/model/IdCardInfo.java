/*
 * Holds two image URLs, front_url and face_url, with getters only.
 */
package com.melmera.dauist.model;

public class IdCardInfo {

    private String front_url;
    private String face_url;

    public String getFront_url() {
        return front_url;
    }

    public String getFace_url() {
        return face_url;
    }
}
