/*
 * Tests the home screen: reaching it through Splash, the package list and its retry after a
 * failure, the orders tab, loads dropped by a tab switch or a pause, the one-time tutorial, and
 * the menu's profile, logout and about entries. Helpers read the fragment in home_content, find
 * the tutorial overlay among the window's decor children, and tap its targets as a finger would.
 * Each test signs in its own phone number, as the shop stays up across the class.
 */
package com.valrebex.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.accountkit.AccountKit;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.valrebex.gift.Fragments.EmptyPackagesFragment;
import com.valrebex.gift.Fragments.FailOrErrorFragment;
import com.valrebex.gift.Fragments.MyEmptyOrdersFragment;
import com.valrebex.gift.Fragments.MyOrdersFragment;
import com.valrebex.gift.Fragments.PackagesFragment;
import com.valrebex.gift.Model.User;
import com.valrebex.gift.Utils.Constant;
import com.valrebex.gift.Utils.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class MainTest extends AppTest {

    /**
     * Returns whatever fragment fills home_content, or null before one is added.
     */
    static Fragment shown(Main main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    static TapTargetView tapTarget(Main main) {
        // Only the decor view's direct children are searched; null means no tutorial overlay is
        // showing.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                return (TapTargetView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the tutorial's circle over the view, as a finger would. */
    static void tap(Main main, int viewId) {
        // Two idle seconds before and after the tap let pending animations and callbacks settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TapTargetView target = tapTarget(main);
        View view = main.findViewById(viewId);
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        target.getLocationOnScreen(origin);
        // Converts the view's screen position into overlay coordinates and aims at its centre. For
        // example, a 40×40 view at screen (100, 300) over an overlay at (0, 50) gives (120, 270).
        float x = at[0] - origin[0] + view.getWidth() / 2f, y = at[1] - origin[1] + view.getHeight() / 2f;
        // The down event hands the overlay the touch position, which performClick then acts on.
        target.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        target.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Main as a signed-in user with a profile reaches it from the start. */
    static Main launchMain(String phone) throws Exception {
        // The full user is stored before Splash starts, so Splash is expected to go on to Main.
        signedInUser(phone);
        return fromStart();
    }

    static Main fromStart() throws Exception {
        Splash splash = StartTest.launch();
        // Three seconds of looper time pass before Splash must have started Main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(splash, Main.class);
    }

    @Test
    public void aStoredUserWithoutAnIdIsSentToProfile() throws Exception {
        // Only Account Kit is signed in and no user is stored, so Main finds no id, toasts, and
        // sends the user to Profile.
        AccountKit.logIn("0920000000");
        Main main = fromStart();
        assertEquals(text(R.string.alert_complete_profile), ShadowToast.getTextOfLatestToast());
        next(main, Profile.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void thePackagesAreListedAndAFailureOffersARetry() throws Exception {
        signedInUser("0920000001");
        // The shop is down only for the first load; the URL is restored before Retry is tapped.
        shopDown();
        Main main = fromStart();
        waitFor(() -> shown(main) instanceof FailOrErrorFragment);
        System.setProperty("BASE_URL", shopUrl);
        main.findViewById(R.id.fail_or_error_btn_retry).performClick();
        waitFor(() -> shown(main) instanceof PackagesFragment);
        ListView list = main.findViewById(R.id.packages_list);
        // The catalogue gives two packages, and the rows are their Arabic names, with the first
        // checked literally.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("هدية عيد ميلاد", list.getAdapter().getItem(0));
    }

    @Test
    public void aLoadCancelledByATabSwitchOrAPauseShowsNoErrorAndResumeLoadsItAgain() throws Exception {
        signedInUser("0920000006");
        // The silent port keeps both tab loads pending, so the spinner stays visible and each tab
        // keeps its empty fragment.
        try (ServerSocket silent = shopSilent()) {
            ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
            Main main = controller.get();
            View progress = main.findViewById(R.id.main_progress);
            BottomNavigationView navigation = main.findViewById(R.id.main_navigation);
            // Running the looper after each switch shows that the dropped load brings no failure
            // fragment.
            navigation.setSelectedItemId(R.id.navigation_dashboard);
            runLooperAWhile();
            assertTrue(shown(main) instanceof MyEmptyOrdersFragment);
            assertEquals(View.VISIBLE, progress.getVisibility());
            navigation.setSelectedItemId(R.id.navigation_home);
            runLooperAWhile();
            assertTrue(shown(main) instanceof EmptyPackagesFragment);
            assertEquals(View.VISIBLE, progress.getVisibility());

            // Pausing and stopping must drop the pending load quietly; once the URL is restored,
            // resuming must load the packages again.
            controller.pause().saveInstanceState(new Bundle()).stop();
            runLooperAWhile();
            System.setProperty("BASE_URL", shopUrl);
            controller.restart().resume();
            waitFor(() -> shown(main) instanceof PackagesFragment);
        }
    }

    @Test
    public void theTutorialRunsOnceAfterThePackagesShow() throws Exception {
        Main main = launchMain("0920000002");
        waitFor(() -> shown(main) instanceof PackagesFragment);
        // The tutorial starts shortly after the packages show, so a second passes before the first
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(main, R.id.home_content);
        tap(main, R.id.main_fab_add_package);
        // The first two taps leave the flag unset; only the last tap, on the dashboard tab, saves
        // it and removes the overlay.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("FLAG_TUTORIAL_SHOW_STATUS", false));
        tap(main, R.id.navigation_dashboard);
        assertNull(tapTarget(main));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("FLAG_TUTORIAL_SHOW_STATUS", false));

        // A new Main reached through Splash reads the saved flag and shows no tutorial.
        Main again = fromStart();
        waitFor(() -> shown(again) instanceof PackagesFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(tapTarget(again));
    }

    @Test
    public void myOrdersListsTheUsersOrdersOrTheEmptyScreenAndRetriesAFailure() throws Exception {
        Main main = launchMain("0920000003");
        BottomNavigationView navigation = main.findViewById(R.id.main_navigation);
        navigation.setSelectedItemId(R.id.navigation_dashboard);
        // The tab shows the empty screen before it asks; wait for the answer, which hides the spinner.
        waitFor(() -> main.findViewById(R.id.main_progress).getVisibility() == View.GONE);
        assertTrue(shown(main) instanceof MyEmptyOrdersFragment);

        // Places an order directly on the shop for this user, so the orders tab has one row to
        // list later.
        Map<String, String> order = new HashMap<>();
        order.put("receiver_name", "Mona");
        order.put("receiver_phone", "0915555555");
        order.put("receiver_address", "Khartoum");
        order.put("event", "Eid");
        order.put("event_date", "1/1/2030");
        order.put("auth_id", User.getAuthUser(main).getId());
        order.put("package_type", "current");
        order.put("package_id", "2");
        Utility.retrofitClient().newOrder(order).execute();
        // The shop goes down before the tabs switch away and back, so the reload fails and offers
        // Retry.
        shopDown();
        navigation.setSelectedItemId(R.id.navigation_home);
        navigation.setSelectedItemId(R.id.navigation_dashboard);
        waitFor(() -> shown(main) instanceof FailOrErrorFragment);
        System.setProperty("BASE_URL", shopUrl);
        main.findViewById(R.id.fail_or_error_btn_retry).performClick();
        waitFor(() -> shown(main) instanceof MyOrdersFragment);
        ListView list = main.findViewById(R.id.my_orders_list);
        assertEquals(1, list.getAdapter().getCount());
        // The row joins receiver, event date and status, and the shop reports the new order as
        // unpaid.
        assertEquals("Mona - 1/1/2030 - unpaid", list.getAdapter().getItem(0));
    }

    @Test
    public void theMenuOpensProfileAndLogsOut() throws Exception {
        Main main = launchMain("0920000004");
        // Profile is filled from the user that signedInUser stored.
        shadowOf(main).clickMenuItem(R.id.action_profile);
        Profile profile = next(main, Profile.class);
        assertEquals("Sender", ((EditText) profile.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("0920000004", ((EditText) profile.findViewById(R.id.profile_phone)).getText().toString());

        // Logout must clear the Account Kit token and the stored user's id, and finish Main.
        shadowOf(main).clickMenuItem(R.id.action_logout);
        assertNull(AccountKit.getCurrentAccessToken());
        assertNull(User.getAuthUser(main).getId());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutShowsTheContactsAndUpClosesIt() throws Exception {
        Main main = launchMain("0920000005");
        shadowOf(main).clickMenuItem(R.id.action_about);
        About about = next(main, About.class);
        String contacts = ((TextView) about.findViewById(R.id.about_contacts)).getText().toString();
        // Each contact is checked by containment, so their order and separators are not tested.
        assertTrue(contacts.contains(Constant.CUSTOMER_SERVICE_NUMBER) && contacts.contains(Constant.CUSTOMER_FEEDBACK_EMAIL)
                && contacts.contains(Constant.DEVELOPER_WEBSITE_URL));
        about.onSupportNavigateUp();
        assertTrue(about.isFinishing());
    }
}
