/*
 * Tests sign-in from the start screen: a phone opens Profile with that phone, while Back or an
 * empty number toasts and stays put. signIn drives AccountKitActivity itself and hands its result
 * to Splash, since Robolectric does not pass results between activities on its own.
 */
package com.valrebex.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.accountkit.ui.AccountKitActivity;

import org.junit.Test;

import java.time.Duration;

public class SignInTest extends AppTest {

    /** From the start, taps Get started and answers the Account Kit stand-in's screen with the phone. */
    static Splash signIn(String phone) throws Exception {
        Splash splash = StartTest.launch();
        // Get started appears only after three seconds, as StartTest checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        splash.findViewById(R.id.splash_btn_get_started).performClick();
        AccountKitActivity accountKit = next(splash, AccountKitActivity.class);
        // AccountKitActivity's content is one layout holding the phone field, then the button.
        ViewGroup form = (ViewGroup) ((ViewGroup) accountKit.findViewById(android.R.id.content)).getChildAt(0);
        // Back gives a cancelled result. An empty string taps sign-in with no text, which gives
        // the NO_PHONE_NUMBER error.
        if (phone == null) {
            accountKit.onBackPressed();
        } else {
            ((EditText) form.getChildAt(0)).setText(phone);
            form.getChildAt(1).performClick();
        }
        // The request intent lets Splash's onActivityResult get its own request code along with
        // the result AccountKitActivity set.
        shadowOf(splash).receiveResult(accountKit.getIntent(), shadowOf(accountKit).getResultCode(),
                shadowOf(accountKit).getResultIntent());
        return splash;
    }

    @Test
    public void aPhoneSignsInAndOpensProfileWithThatPhone() throws Exception {
        Splash splash = signIn("0912345678");
        waitForToast(text(R.string.alert_success));
        Profile profile = next(splash, Profile.class);
        assertEquals("0912345678", ((EditText) profile.findViewById(R.id.profile_phone)).getText().toString());
    }

    @Test
    public void cancelAndErrorToastTheirMessageAndStayOnTheStart() throws Exception {
        Splash splash = signIn(null);
        waitForToast(text(R.string.alert_login_cancelled));
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash = signIn("");
        waitForToast("Enter a phone number");
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
