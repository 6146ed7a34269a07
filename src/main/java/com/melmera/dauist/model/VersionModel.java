/*
 * Holds the newest version string and an update flag, which is false when absent.
 */
package com.melmera.dauist.model;

public class VersionModel {

    private String newest_version;
    private boolean update;

    public String getNewest_version() {
        return newest_version;
    }

    public boolean isUpdate() {
        return update;
    }
}
