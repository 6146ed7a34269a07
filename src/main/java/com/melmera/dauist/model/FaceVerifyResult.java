/*
 * Holds a single passed flag, which is false when the answer lacks it.
 */
package com.melmera.dauist.model;

public class FaceVerifyResult {

    private boolean passed;

    public boolean isPassed() {
        return passed;
    }
}
