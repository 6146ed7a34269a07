/*
 * Holds one url string, read through its getter only.
 */
package com.melmera.dauist.model;

public class ImageUploadResult {

    private String url;

    public String getUrl() {
        return url;
    }
}
