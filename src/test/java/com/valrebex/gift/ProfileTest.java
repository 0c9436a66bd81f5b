/*
 * Tests Profile: saving needs a name, stores the user the shop answers and opens Main, and toasts
 * the shop's refusal or a lost connection. Account Kit is asked for the phone repeatedly, but only
 * while the screen is open. The profile helper gets there through the whole sign-in path.
 */
package com.valrebex.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.facebook.accountkit.AccountKit;
import com.valrebex.gift.Model.Pojo.PojoUser;
import com.valrebex.gift.Model.User;
import com.valrebex.gift.Utils.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class ProfileTest extends AppTest {

    static Profile profile(String phone) throws Exception {
        return next(SignInTest.signIn(phone), Profile.class);
    }

    @Test
    public void saveChecksTheNameThenStoresTheServersUserAndOpensMain() throws Exception {
        Profile profile = profile("0913000001");
        EditText name = profile.findViewById(R.id.profile_name);
        // An empty name is marked on the field, and no activity starts.
        profile.findViewById(R.id.profile_save).performClick();
        assertEquals(text(R.string.error_field_required), name.getError());
        assertNull(shadowOf(profile).getNextStartedActivity());

        name.setText("Amna");
        profile.findViewById(R.id.profile_save).performClick();
        waitForToast(text(R.string.alert_changes_saved));
        next(profile, Main.class);
        User user = User.getAuthUser(profile);
        assertEquals("Amna", user.getName());
        assertEquals("0913000001", user.getPhone());
        // The stored id is the server's: the shop's profile call answers that user.
        PojoUser answer = Utility.retrofitClient().getUserProfile(user.getId()).execute().body();
        assertEquals("Amna", answer.getData().getName());
        // An unknown id answers with null data, since the shop's profile route fails when no user
        // matches.
        assertNull(Utility.retrofitClient().getUserProfile("unknown").execute().body().getData());
    }

    @Test
    public void theServersMessageAndAConnectionFailureAreToasted() throws Exception {
        Profile profile = profile("0913000002");
        ((EditText) profile.findViewById(R.id.profile_name)).setText(" ");
        profile.findViewById(R.id.profile_save).performClick();
        waitForToast("The name and the phone are required");

        // With the shop down, the save toasts alert_connection_failed and Main is not opened.
        shopDown();
        ((EditText) profile.findViewById(R.id.profile_name)).setText("Amna");
        profile.findViewById(R.id.profile_save).performClick();
        waitForToast(text(R.string.alert_connection_failed));
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void theAccountIsAskedAgainUntilItAnswersButNotOnceTheScreenCloses() {
        // Both screens are built before AccountKit.logIn, so their first asks find no account.
        // After one is destroyed and a phone signs in, three seconds of looper time let the open
        // one ask again and fill the phone, while the destroyed one's field stays empty.
        ActivityController<Profile> closed = Robolectric.buildActivity(Profile.class).setup();
        Profile open = Robolectric.buildActivity(Profile.class).setup().get();
        closed.pause().stop().destroy();
        AccountKit.logIn("0913000003");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0913000003", ((EditText) open.findViewById(R.id.profile_phone)).getText().toString());
        assertEquals("", ((EditText) closed.get().findViewById(R.id.profile_phone)).getText().toString());
    }
}
