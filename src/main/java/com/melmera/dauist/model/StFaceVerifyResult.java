/*
 * Holds the same single passed flag as FaceVerifyResult, which is false if absent.
 */
package com.melmera.dauist.model;

public class StFaceVerifyResult {

    private boolean passed;

    public boolean isPassed() {
        return passed;
    }
}
