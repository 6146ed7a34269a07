/*
 * Robolectric base for the app's tests: every test gets a new StubServer, OkHttpUtils redirected
 * to it through the host property, a fixed ANDROID_ID, and a MainActivity that has already shown a
 * first answer containing "products". The helpers read the result view, the latest toast and saved
 * preferences. waitFor drives the main looper until a condition holds, because answers come back
 * on OkHttp threads and are posted to that looper. After each test, settle lets in-flight calls
 * and their callbacks finish before the server stops.
 */
package com.melmera.dauist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.jrwd.okhttputils.OkHttpUtils;
import com.wdjk.jrweidlib.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubserver.StubServer;

/** Starts the stub server, points the client at it and launches MainActivity; waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseTest {

    protected StubServer server;
    protected MainActivity activity;

    @Before
    public void launch() throws Exception {
        // Built on port 0 and the real port is read back through port(), so the host property can
        // only be set after this line.
        server = new StubServer(0);
        // resolve reads this property for every request, so it must be set before the activity
        // sends its first one.
        System.setProperty(OkHttpUtils.HOST_PROPERTY, "127.0.0.1:" + server.port());
        Context app = RuntimeEnvironment.getApplication();
        // Tests expect exactly this id in server.activations after launch.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() only runs the lifecycle; the home answer arrives later, so the looper is driven
        // until it is on screen.
        waitFor(() -> shown().contains("products"));
    }

    @After
    public void stopServer() throws Exception {
        // Lets calls still in flight finish against a live server, so their callbacks run inside
        // this test and not after the server is gone.
        settle();
        server.stop();
    }

    protected String shown() {
        return ((TextView) activity.findViewById(R.id.result)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A missing key gives "", which is why callers test with isEmpty().
     */
    protected String pref(String key) {
        return SpUtils.getString(activity, key, "");
    }

    /**
     * Runs up to 1000 rounds of idling the main looper and sleeping 10 ms, about ten seconds in
     * all. The sleep gives OkHttp threads time to post their answers. The last check runs once
     * more after the loop, and a failure message includes the current screen.
     */
    protected void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out; screen: " + shown(), done.getAsBoolean());
    }

    /** Waits until no request is under way and the main looper has handled every answer. */
    protected void settle() throws Exception {
        // The client field is private, so its dispatcher is reached by reflection.
        Field client = OkHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(OkHttpUtils.getInstance())).dispatcher();
        // In OkHttp 3 a call counts as running until its onResponse has returned, and the stub
        // posts the callback before that. Zero running calls plus an idle looper therefore means
        // every answer has been handled.
        waitFor(() -> dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Registers and logs in a fresh user, the way the app does; waits for the partner session. */
    protected void login(String mobile) throws Exception {
        // Registration must reach the server before login, so the wait on server.users keeps the
        // two requests in order.
        activity.accountPresenter.register(mobile, "secret1", "secret1");
        waitFor(() -> server.users.containsKey(mobile));
        activity.accountPresenter.login(mobile, "secret1");
        // The session_id preference is only non-empty once the login answer has been handled.
        waitFor(() -> !pref("session_id").isEmpty());
    }
}
