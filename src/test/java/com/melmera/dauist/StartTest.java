/*
 * Checks the app start against the stub server: the device activation and home screen after
 * launch, a saved token sent again once the Application is recreated, and an install referrer
 * broadcast that is saved and then sent as a header on later requests.
 */
package com.melmera.dauist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.wdjk.jrweidlib.utils.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends BaseTest {

    @Test
    public void launchReportsTheDeviceAndShowsTheHome() {
        assertTrue(server.activations.contains("device-1"));
        assertTrue(shown().contains("Cash 7"));
        // The progress view must already be hidden once the home content is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void savedTokenIsSentAgainAfterARestart() throws Exception {
        login("0861");
        // A second token the server knows is stored as if it were left over from an earlier run.
        server.tokens.put("restored-token", server.users.get("0861"));
        SpUtils.putString(activity, "token", "restored-token");
        // Running Application.onCreate again stands for a restart; it must pick up the saved token
        // for later requests.
        RuntimeEnvironment.getApplication().onCreate();
        activity.indexPresenter.IndexMe();
        waitFor(() -> shown().contains("\"profile\""));
        // The restored token must be sent as the Authorization header.
        assertEquals("restored-token", server.lastHeaders.getFirst("Authorization"));
    }

    @Test
    public void installReferrerIsSavedAndSentOnLaterRequests() throws Exception {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ads");
        // The broadcast is addressed to the app's own package so that its receiver gets it.
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
        waitFor(() -> "utm_source=ads".equals(pref("referrer")));
        activity.indexPresenter.checkVersion();
        waitFor(() -> shown().contains("newest_version"));
        // The referrer must reach the server as a header on a later, unrelated request.
        assertEquals("utm_source=ads", server.lastHeaders.getFirst("referrer"));
    }
}
