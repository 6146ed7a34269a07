/*
 * Drives IndexPresenter through the live activity against the stub server. Each test fires one
 * presenter call, then checks the result view, toasts and preferences, or what the server recorded
 * (users, tokens, orders, request paths, activations). Every test starts with a fresh server, so
 * the first order made in a test is always "O1".
 */
package com.melmera.dauist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.melmera.dauist.account.IndexPresenter;
import com.wdjk.jrweidlib.utils.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

public class IndexPresenterTest extends BaseTest {

    private IndexPresenter index() {
        return activity.indexPresenter;
    }

    @Test
    public void indexMeShowsTheUsersOwnData() throws Exception {
        login("0831");
        index().IndexMe();
        // The mobile field in the shown JSON ties the answer to the user who just logged in.
        waitFor(() -> shown().contains("\"mobile\":\"0831\""));
    }

    @Test
    public void accountKitLoginTurnsTheCodeIntoAUserAndToken() throws Exception {
        // No register or login step: accountKitLogin alone must create the user and store a token.
        index().accountKitLogin("0832");
        waitFor(() -> !pref("token").isEmpty());
        // The stored token must map on the server to the very user record created for this mobile.
        assertEquals(server.users.get("0832"), server.tokens.get(pref("token")));
        index().IndexMe();
        waitFor(() -> shown().contains("\"mobile\":\"0832\""));
    }

    @Test
    public void activeDeviceUploadsOnceAndOnlyFlagsCodeZero() throws Exception {
        // The launch itself already sent one activation for "device-1" and set the upload flag.
        assertEquals(Collections.singleton("device-1"), server.activations);
        assertTrue(SpUtils.getBoolean(activity, "is_upload_activation", false));
        // With the flag set, a second call sends nothing, so the path count stays at 1.
        index().activeDevice();
        settle();
        assertEquals(1, Collections.frequency(server.paths, "/up/new_activation"));
        SpUtils.remove(activity, "is_upload_activation");
        // With the flag cleared and an empty ANDROID_ID, the request goes out again (count 2), but
        // the answer for an empty id leaves the flag false.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        index().activeDevice();
        settle();
        assertEquals(2, Collections.frequency(server.paths, "/up/new_activation"));
        assertFalse(SpUtils.getBoolean(activity, "is_upload_activation", false));
    }

    @Test
    public void applyLoanCreatesOneOpenOrderAndLogsBothEvents() throws Exception {
        login("0833");
        // apply_source 2 must travel with the order and be reset to 0 afterwards.
        SpUtils.putInt(activity, "apply_source", 2);
        index().applyLoan(1, 7);
        waitFor(() -> shown().contains("\"order_id\":\"O1\""));
        assertEquals(2, server.orders.get("O1").getIntValue("apply_source"));
        assertEquals(0, SpUtils.getInt(activity, "apply_source", -1));
        // Index 0 is the first entry logged under each tag, so these events must be the first ones
        // logged.
        assertEquals("btn_apply", ShadowLog.getLogsForTag("EventLogger").get(0).msg);
        assertEquals("af_apply", ShadowLog.getLogsForTag("EventTracker").get(0).msg);
        // A second application while O1 is open is refused with a toast, and the server still
        // holds one order.
        index().applyLoan(2, 14);
        waitFor(() -> "You already have an open order".equals(toast()));
        assertEquals(1, server.orders.size());
    }

    @Test
    public void cancelOrderCancelsTheOpenOrderAndRefusesAnUnknownOne() throws Exception {
        login("0834");
        index().applyLoan(1, 7);
        waitFor(() -> server.orders.containsKey("O1"));
        // An unknown id must be refused before the real order is cancelled.
        index().cancleOrder("O9");
        waitFor(() -> "Unknown order".equals(toast()));
        index().cancleOrder("O1");
        waitFor(() -> "cancelled".equals(server.orders.get("O1").getString("status")));
    }

    @Test
    public void homeAndProgressShowTheUsersOrder() throws Exception {
        login("0835");
        index().getLoanProgress();
        settle();
        // Before any application, progress shows no order.
        assertFalse(shown().contains("order_id"));
        index().applyLoan(2, 14);
        waitFor(() -> shown().contains("O1"));
        // Shows an empty answer first, so the wait below can only match text that getIndex
        // produced.
        activity.loadSuccess("");
        index().getIndex(false);
        waitFor(() -> shown().contains("\"products\"") && shown().contains("\"order_id\":\"O1\""));
        index().getLoanProgress();
        // Progress must replace the home content: the order's status appears and the product list
        // is gone.
        waitFor(() -> shown().contains("\"status\":\"reviewing\"") && !shown().contains("products"));
    }

    @Test
    public void checkVersionComparesWithTheNewest() throws Exception {
        index().checkVersion();
        waitFor(() -> shown().contains("\"newest_version\":\"1.1\"") && shown().contains("\"update\":true"));
    }

    @Test
    public void configDataIsStoredBySection() throws Exception {
        index().getConfigData("3");
        waitFor(() -> "3".equals(pref("config_version")));
        // Each config section is stored as its own preference, and config_version records the
        // version asked for.
        assertEquals("[\"BCA\",\"BNI\",\"BRI\"]", pref("bank"));
        assertTrue(pref("user_info").contains("married"));
        assertTrue(pref("work").contains("employee"));
        assertTrue(pref("contact").contains("spouse"));
        assertEquals("[\"BCA\",\"BNI\"]", pref("pay_bank"));
        // With a config of JSON null, nothing is stored and the version stays "3".
        server.config = "null";
        index().getConfigData("4");
        settle();
        assertEquals("3", pref("config_version"));
    }
}
