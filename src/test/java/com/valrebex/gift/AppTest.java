/*
 * Serves as the base of every app test. One shop server per test class serves the catalogue file.
 * Before each test, BASE_URL is aimed at that server and Account Kit is logged out. Because
 * retrofitClient reads BASE_URL on every call, a test can move the app mid-run with shopDown,
 * shopSilent or by restoring shopUrl. Retrofit answers on the main looper, so the wait helpers
 * idle that looper instead of blocking.
 */
package com.valrebex.gift;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.accountkit.AccountKit;
import com.valrebex.gift.Model.User;
import com.valrebex.gift.Utils.Utility;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

/**
 * Runs the app under Robolectric against the shop stand-in, started here on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The server is started once per class and shared by all its tests; it is not restarted
     * between them.
     */
    static ShopServer shop;
    static String shopUrl;

    @BeforeClass
    public static void startShop() throws Exception {
        shop = new ShopServer(Paths.get("stubs/shop/catalogue.json"));
        // Port 0 picks a free port. The returned string serves as the base URL, and CheckoutTest
        // appends "pay/" to it directly.
        shopUrl = shop.start(0);
    }

    @AfterClass
    public static void stopShop() {
        shop.stop();
    }

    @Before
    public void reset() {
        // System properties outlive a test, so any redirect left by the previous test is undone
        // here.
        System.setProperty("BASE_URL", shopUrl);
        AccountKit.logOut();
    }

    /** Points the app at a port where nothing answers. */
    static void shopDown() throws Exception {
        // Closing the freshly bound socket leaves its port with no listener, so connections are
        // refused and requests fail quickly.
        shopSilent().close();
    }

    /** Points the app at a port that takes requests and never answers them, so they stay pending. */
    static ServerSocket shopSilent() throws Exception {
        // The caller owns the socket and must close it, as the try-with-resources in MainTest
        // does.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("BASE_URL", "http://127.0.0.1:" + socket.getLocalPort() + "/api/v1/");
        return socket;
    }

    /** Runs the main looper for half a second, for answers that are not to come. */
    static void runLooperAWhile() throws InterruptedException {
        // The looper is idled every round, so any late callback runs and a test can then check
        // that nothing changed.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds, as Retrofit answers on it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 500 rounds of 10 ms, about five seconds; the final assertion turns a
        // timeout into a test failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Starts the activity that the given one started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The assertion message shows the started intent, or null, when a different activity or
        // none was started.
        assertTrue(String.valueOf(intent), intent != null && intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Signs a phone in and stores the user that the shop answers for it, as Profile does. */
    static void signedInUser(String phone) throws Exception {
        AccountKit.logIn(phone);
        // Calls the shop synchronously with execute, before any activity exists, and stores its
        // answer as the signed-in user.
        User user = Utility.retrofitClient().updateUserProfile(phone, "Sender").execute().body().getData();
        User.setAuthUser(user, RuntimeEnvironment.getApplication());
    }
}
