/*
 * Tests the package screens: a listed package with its total, share and receiver form, the order
 * in which the form reports faults, a package built from ticked catalogue items, and the
 * categories' retry after an error. The static helpers chain for other tests: details opens a row,
 * receiver fills and submits the form, and checkout submits valid data and returns the Checkout
 * that follows.
 */
package com.valrebex.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrebex.gift.Fragments.PackagesFragment;
import com.valrebex.gift.Model.Category;
import com.valrebex.gift.Model.Package;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

public class PackageTest extends AppTest {

    /** Main's list row of the package, opened. */
    static PackageDetails details(Main main, int row) throws Exception {
        waitFor(() -> MainTest.shown(main) instanceof PackagesFragment);
        shadowOf((ListView) main.findViewById(R.id.packages_list)).performItemClick(row);
        return next(main, PackageDetails.class);
    }

    /** Fills the receiver form with the event this many days ahead, picked in its date picker, and taps checkout. */
    static void receiver(PackageDetails details, String name, String phone, String address, Integer daysAhead) {
        // The form's fields exist only after send is tapped, so only the first call on a screen
        // taps it. Later calls just refill the form, which lets one test resubmit it several
        // times.
        if (details.findViewById(R.id.receiver_info_receiver_name) == null) {
            details.findViewById(R.id.package_details_btn_send).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) details.findViewById(R.id.receiver_info_receiver_name)).setText(name);
        ((EditText) details.findViewById(R.id.receiver_info_receiver_phone)).setText(phone);
        ((EditText) details.findViewById(R.id.receiver_info_receiver_address)).setText(address);
        // A null daysAhead leaves the event date unset, which is how the fault test reaches the
        // missing-date toast.
        if (daysAhead != null) {
            details.findViewById(R.id.receiver_info_event_date).performClick();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, daysAhead);
            // Tapping the date field is expected to open a DatePickerDialog, and the cast fails if
            // the latest dialog is anything else.
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            // Only the positive button hands the date to the dialog's listener; updateDate alone
            // just moves the picker.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checkout is tapped even for an invalid form, and callers read the field errors or the
        // toast it leaves.
        details.findViewById(R.id.receiver_info_btn_checkout_now).performClick();
    }

    /**
     * Three days ahead is the nearest date the form accepts, since the fault test shows two days
     * being refused.
     */
    static Checkout checkout(PackageDetails details) {
        receiver(details, "Mona", "0915555555", "Khartoum", 3);
        return next(details, Checkout.class);
    }

    @Test
    public void detailsListTheItemsWithTheirTotalShareAndSendTo() throws Exception {
        PackageDetails details = details(MainTest.launchMain("0930000001"), 0);
        assertEquals(3, ((ListView) details.findViewById(R.id.package_details_list)).getAdapter().getCount());
        // The total shows one decimal and an SDG suffix.
        assertEquals("395.0 SDG", ((TextView) details.findViewById(R.id.package_details_total_price)).getText().toString());

        details.findViewById(R.id.package_details_fab_share).performClick();
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        details.findViewById(R.id.package_details_btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Send stays on this screen: it hides itself and shows the receiver form in its place.
        assertEquals(View.GONE, details.findViewById(R.id.package_details_btn_send).getVisibility());
        assertTrue(details.findViewById(R.id.receiver_info_receiver_name).isShown());
    }

    @Test
    public void anEmptyPackageIsToastedAndClosed() throws Exception {
        Main main = MainTest.launchMain("0930000002");
        // Main's row handler is called with a package built here with no items, so no served row
        // is needed.
        main.onPackagesListItemClicked(new Package("Empty", "en", new ArrayList<>()));
        PackageDetails details = next(main, PackageDetails.class);
        // PackageDetails toasts alert_package_empty and finishes itself instead of showing an
        // empty list.
        assertEquals(text(R.string.alert_package_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
    }

    @Test
    public void theReceiverFormReportsTheFirstFaultAndWantsThreeDaysAhead() throws Exception {
        PackageDetails details = details(MainTest.launchMain("0930000003"), 1);
        String required = text(R.string.error_field_required);
        // Fields are checked in the order name, phone, address, and only the first empty one is
        // marked. Each call fills one more field, and the field after it must still have no error.
        receiver(details, "", "", "", null);
        assertEquals(required, ((EditText) details.findViewById(R.id.receiver_info_receiver_name)).getError());
        assertNull(((EditText) details.findViewById(R.id.receiver_info_receiver_phone)).getError());
        receiver(details, "Mona", "", "", null);
        assertEquals(required, ((EditText) details.findViewById(R.id.receiver_info_receiver_phone)).getError());
        assertNull(((EditText) details.findViewById(R.id.receiver_info_receiver_address)).getError());
        receiver(details, "Mona", "0915555555", "", null);
        assertEquals(required, ((EditText) details.findViewById(R.id.receiver_info_receiver_address)).getError());
        // With all three fields filled but no event date, the fault is toasted with the same
        // required text rather than set on a field.
        receiver(details, "Mona", "0915555555", "Khartoum", null);
        assertEquals(required, ShadowToast.getTextOfLatestToast());
        receiver(details, "Mona", "0915555555", "Khartoum", 2);
        assertEquals(text(R.string.error_date_too_close), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());

        Checkout checkout = checkout(details);
        // Checkout gets the form and the package as string extras: item ids joined by a comma and
        // space, the total as a bare number, and an existing package typed current with its id.
        Intent sent = checkout.getIntent();
        assertEquals("Mona", sent.getStringExtra("PACKAGE_RECEIVER_NAME_TAG"));
        assertEquals("Birthday", sent.getStringExtra("PACKAGE_EVENT_TAG"));
        assertEquals("2, 5", sent.getStringExtra("FAVORITE_ITEMS_LIST_TAG"));
        assertEquals("440.5", sent.getStringExtra("PACKAGE_TOTAL_PRICE_TAG"));
        assertEquals("current", sent.getStringExtra("PACKAGE_TYPE_TAG"));
        assertEquals("2", sent.getStringExtra("PACKAGE_ID_TAG"));
    }

    @Test
    public void creatingAPackageCountsTheTickedItemsAndNeedsAName() throws Exception {
        Main main = MainTest.launchMain("0930000004");
        main.findViewById(R.id.main_fab_add_package).performClick();
        CreatePackage create = next(main, CreatePackage.class);
        ExpandableListView categories = create.findViewById(R.id.lvExp);
        // The adapter is set only once the categories are loaded, so groups are read after it
        // appears.
        waitFor(() -> categories.getExpandableListAdapter() != null);
        assertEquals("ورود", ((Category) categories.getExpandableListAdapter().getGroup(0)).getName_ar());
        TextView createButton = create.findViewById(R.id.create_package_create_button);
        assertEquals(View.GONE, createButton.getVisibility());
        // The button's text is the count of ticked items. Ticking the first item of groups 0, 1
        // and 2 makes 3, and ticking group 2's item again unticks it, leaving 2.
        tick(categories, 0, 0);
        tick(categories, 1, 0);
        tick(categories, 2, 0);
        assertEquals("3", createButton.getText().toString());
        tick(categories, 2, 0);
        assertEquals("2", createButton.getText().toString());
        assertEquals(View.VISIBLE, createButton.getVisibility());

        // With items ticked but no name, create marks the name field and starts nothing.
        createButton.performClick();
        EditText name = create.findViewById(R.id.create_package_package_name);
        assertEquals(text(R.string.error_field_required), name.getError());
        assertNull(shadowOf(create).getNextStartedActivity());
        name.setText("Mine");
        createButton.performClick();
        PackageDetails details = next(create, PackageDetails.class);
        assertEquals("195.0 SDG", ((TextView) details.findViewById(R.id.package_details_total_price)).getText().toString());
        Checkout checkout = checkout(details);
        Intent sent = checkout.getIntent();
        // A new package sends its own item ids, here those of the first items of groups 0 and 1,
        // typed new along with its name.
        assertEquals("1, 3", sent.getStringExtra("FAVORITE_ITEMS_LIST_TAG"));
        assertEquals("new", sent.getStringExtra("PACKAGE_TYPE_TAG"));
        assertEquals("Mine", sent.getStringExtra("FAVORITE_PACKAGE_NAME_TAG"));
        // The shop takes the new package's items by those ids.
        waitFor(() -> CheckoutTest.shown(checkout, R.id.checkout_shipping).length() > 0);
        CheckoutTest.payWithSyberPay(checkout);
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
    }

    @Test
    public void anErrorStatusForTheCategoriesOffersARetry() throws Exception {
        // This is a path under the shop's base that no route matches, so the categories request
        // gets a 404. It is set before the activity is built.
        System.setProperty("BASE_URL", shopUrl + "missing/");
        CreatePackage create = Robolectric.buildActivity(CreatePackage.class).setup().get();
        waitFor(() -> create.findViewById(R.id.create_package_progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, create.findViewById(R.id.create_package_message).getVisibility());
        System.setProperty("BASE_URL", shopUrl);
        create.findViewById(R.id.create_package_btn_retry).performClick();
        waitFor(() -> ((ExpandableListView) create.findViewById(R.id.lvExp)).getExpandableListAdapter() != null);
    }

    /** Taps the item's check box in its row of the list. */
    static void tick(ExpandableListView categories, int category, int item) {
        // Builds the row from the adapter instead of finding it on screen, so items of collapsed
        // groups can be ticked too.
        View row = categories.getExpandableListAdapter().getChildView(category, item, false, null, categories);
        ((CheckBox) row.findViewById(R.id.create_package_total_item_name)).performClick();
    }
}
