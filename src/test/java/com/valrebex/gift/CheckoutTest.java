/*
 * Drives checkout from Main through the package details. It waits for the shipping cost from the
 * shop, picks the payment method, places the order, and then checks the stored order and the
 * payment page that opens. Other cases cover a failed shipping load, an order error reported by
 * the server, closing the screen mid-request, and the Paying screen.
 */
package com.valrebex.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valrebex.gift.Model.Order;
import com.valrebex.gift.Model.User;
import com.valrebex.gift.Utils.Utility;
import com.valrebex.gift.WebViews.PaymentForm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CheckoutTest extends AppTest {

    /**
     * Goes from Main to a Checkout for the first package through PackageTest's helpers.
     */
    static Checkout checkout(Main main) throws Exception {
        return PackageTest.checkout(PackageTest.details(main, 0));
    }

    static String shown(Checkout checkout, int id) {
        return ((TextView) checkout.findViewById(id)).getText().toString();
    }

    @Test
    public void checkoutCreatesTheOrderAndOpensItsSyberPayPage() throws Exception {
        // Each test signs in its own phone number, because the shop runs for the whole class.
        Checkout checkout = checkout(MainTest.launchMain("0940000001"));
        assertEquals("3 gifts", shown(checkout, R.id.checkout_items_count));
        // Shipping arrives by a separate request, so the total of 445.0 SDG is asserted only after
        // 50.0 SDG shows.
        waitFor(() -> shown(checkout, R.id.checkout_shipping).equals("50.0 SDG"));
        assertEquals("445.0 SDG", shown(checkout, R.id.checkout_total));

        // Tapping before a payment method is ticked sets an error on the method box and starts
        // nothing.
        checkout.findViewById(R.id.checkout_btn_checkout_now).performClick();
        assertEquals(text(R.string.error_select_payment_method), ((CheckBox) checkout.findViewById(R.id.checkout_payment_method)).getError());
        assertNull(shadowOf(checkout).getNextStartedActivity());

        payWithSyberPay(checkout);
        // Peeking leaves the intent queued so that next can still take it.
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        assertEquals(text(R.string.alert_will_be_redirect_to_syberpay), ShadowToast.getTextOfLatestToast());
        PaymentForm form = next(checkout, PaymentForm.class);
        // This user's only order, read straight from the shop, must be unpaid, and its id must
        // form the payment URL.
        Order order = Utility.retrofitClient().getUserOrders(User.getAuthUser(checkout).getId()).execute().body().getData().get(0);
        assertEquals("unpaid", order.getStatus());
        String url = form.getIntent().getStringExtra("PAYMENT_REDIRECT_URL_TAG");
        assertEquals(shopUrl + "pay/" + order.getId(), url);
        assertEquals(url, shadowOf((WebView) form.findViewById(R.id.payment_form_webview)).getLastLoadedUrl());
    }

    /** Ticks SyberPay and taps checkout. */
    static void payWithSyberPay(Checkout checkout) {
        checkout.findViewById(R.id.checkout_payment_method_syberpay).performClick();
        checkout.findViewById(R.id.checkout_btn_checkout_now).performClick();
    }

    @Test
    public void anUnsetShippingCostIsReportedAndLoadedAgain() throws Exception {
        Main main = MainTest.launchMain("0940000002");
        PackageDetails details = PackageTest.details(main, 0);
        // The shop goes down only after the details screen has loaded, so only Checkout's shipping
        // request fails.
        shopDown();
        Checkout checkout = PackageTest.checkout(details);
        waitForToast(text(R.string.alert_connection_failed));
        // With the shop back, the first checkout tap refuses the order because shipping is unset
        // and asks for the cost again, which then loads as 50.0.
        System.setProperty("BASE_URL", shopUrl);
        payWithSyberPay(checkout);
        assertEquals(text(R.string.error_shipping_cost_not_set), ShadowToast.getTextOfLatestToast());
        waitFor(() -> shown(checkout, R.id.checkout_shipping).equals("50.0 SDG"));
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }

    @Test
    public void theServersOrderMessageIsToasted() throws Exception {
        Main main = MainTest.launchMain("0940000003");
        // The stored user is replaced with an id the shop does not know, so the order request
        // fails and the server's message is toasted.
        User.setAuthUser(new User("999", "Nobody", "0940000003"), main);
        Checkout checkout = checkout(main);
        waitFor(() -> shown(checkout, R.id.checkout_shipping).equals("50.0 SDG"));
        payWithSyberPay(checkout);
        waitForToast("No user has that id");
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }

    @Test
    public void closingCheckoutWhileItOrdersDropsTheDialogAndTheOrdersAnswer() throws Exception {
        PackageDetails details = PackageTest.details(MainTest.launchMain("0940000004"), 0);
        PackageTest.receiver(details, "Mona", "0915555555", "Khartoum", 3);
        // Built through a controller instead of next, so the test can destroy the activity while
        // the order request is pending.
        ActivityController<Checkout> controller = Robolectric.buildActivity(Checkout.class,
                shadowOf(details).getNextStartedActivity()).setup();
        Checkout checkout = controller.get();
        waitFor(() -> shown(checkout, R.id.checkout_shipping).equals("50.0 SDG"));
        payWithSyberPay(checkout);
        // Destroying the activity must dismiss the progress dialog, and the order's late answer
        // must start nothing afterwards.
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        runLooperAWhile();
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }

    @Test
    public void payingShowsItsLayoutAndUpClosesIt() {
        // Paying is built with no intent extras; its action bar must show and Up must finish it.
        Paying paying = Robolectric.buildActivity(Paying.class).setup().get();
        assertTrue(paying.getSupportActionBar().isShowing());
        paying.onSupportNavigateUp();
        assertTrue(paying.isFinishing());
    }
}
