/*
 * Has no assertion of its own; only the base launch wait can fail it, after which the title and
 * result text are printed.
 */
package com.melmera.dauist;

import org.junit.Test;

/** The start: mvn -q test -Dtest=Launch runs the app against the stub server and prints what its screen shows. */
public class Launch extends BaseTest {

    @Test
    public void start() {
        System.out.println("Screen of " + activity.getTitle() + ":\n" + shown());
    }
}
