/*
 * Tests the launch screen: without a sign-in, Get started shows after three seconds, and a
 * signed-in account goes straight to Main and closes the splash. launch starts the manifest's
 * launcher activity, which must be a Splash.
 */
package com.valrebex.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.accountkit.AccountKit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTest {

    /** Starts the app as Android does: the manifest's launcher activity. */
    static Splash launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Splash.class),
                launch).setup().get();
    }

    @Test
    public void withoutSignInTheGetStartedButtonShowsAfterThreeSeconds() throws Exception {
        Splash splash = launch();
        View getStarted = splash.findViewById(R.id.splash_btn_get_started);
        // 2900 ms keeps the button hidden and 100 ms more shows it, which pins the delay between
        // 2.9 and 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.GONE, getStarted.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, getStarted.getVisibility());
    }

    @Test
    public void aSignedInUserGoesToMain() throws Exception {
        // Signing in before launch lets the splash find an account.
        AccountKit.logIn("0911111111");
        Splash splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
