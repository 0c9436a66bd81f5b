/*
 * Shows the items of one package passed in the launching intent, their summed price and a share
 * button, then collects receiver details and hands everything to Checkout. Tapping send hides that
 * button and places a ReceiverInfo fragment, whose callback stores the receiver and event fields
 * and builds the checkout intent. onCreate must fill mItems, mPackageID, mPackageName and
 * mPackageType first, because prepareAndGoToCheckout reads them all. A missing or empty item list
 * shows a toast and goes back instead.
 */
package com.valrebex.gift;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrebex.gift.Adapters.PackageDetailsAdapter;
import com.valrebex.gift.Fragments.ReceiverInfo;
import com.valrebex.gift.Utils.Constant;
import com.valrebex.gift.Utils.Utility;

import java.util.Arrays;
import java.util.List;

public class PackageDetails extends AppCompatActivity implements ReceiverInfo.OnReceiverInfoFragmentInteractionListener {

    private List<com.valrebex.gift.Model.Item> mItems;

    private ListView mListView;
    private TextView mTotalPrice;
    private Button mSendTo;
    ProgressDialog mDialog;
    private String mPackageName;
    private String mPackageID;
    private String mReceiverName;
    private String mReceiverPhone;
    private String mReceiverAddress;
    private String mEvent;
    private String mEventDate;
    private String mPackageType;
    private String TAG = "__DEBUG__";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FloatingActionButton fab = findViewById(R.id.package_details_fab_share);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareWithOther();
            }
        });

        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.alert_loading));
        mDialog.setCancelable(false);

        Intent i = getIntent();

        // Main puts this extra as a Serializable list; the cast is unchecked, and the result is
        // null when the extra is absent.
        mItems = (List<com.valrebex.gift.Model.Item>) i.getSerializableExtra(Constant.FAVORITE_ITEMS_LIST_TAG);
        mPackageID = i.getStringExtra(Constant.PACKAGE_ID_TAG);
        mPackageType = i.getStringExtra(Constant.PACKAGE_TYPE_TAG);

        // On a null or empty list, none of the views below are wired and the total is never
        // computed, so calculateTotalPrice never iterates an empty or null list from here.
        if (mItems != null && mItems.size() > 0) {
            mPackageName = i.getExtras().getString(Constant.FAVORITE_PACKAGE_NAME_TAG);
            getSupportActionBar().setTitle(mPackageName);

            mListView = findViewById(R.id.package_details_list);
            mListView.setAdapter(new PackageDetailsAdapter(this, mItems));

            Utility.setListViewHeightBasedOnChildren(mListView);

            mTotalPrice = findViewById(R.id.package_details_total_price);
            // The double is printed as is, so items priced "10" and "2.5" show "12.5" followed by
            // the currency string.
            mTotalPrice.setText(String.valueOf(calculateTotalPrice()) + " " + getString(R.string.sdg));
            mSendTo = findViewById(R.id.package_details_btn_send);
            mSendTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hiding the button stops a second tap from placing the receiver form again.
                    view.setVisibility(View.GONE);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.receiver_info_placeholder, new ReceiverInfo())
                            .commit();

                }
            });
        } else {

            Toast.makeText(this, R.string.alert_package_empty, Toast.LENGTH_LONG).show();
            // onBackPressed finishes the activity, but onCreate still runs to its end first.
            onBackPressed();
        }
    }

    private void shareWithOther() {
        Intent wantToShare = new Intent()
                .setType("text/plain")
                .setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) +
                        ", " + getString(R.string.app_bio) + " \n" +
                        "https://play.google.com/store/apps/details?id=com.valrebex.gift.app");
        startActivity(Intent.createChooser(wantToShare, getString(R.string.title_share_using)));
    }

    /**
     * Each price string is parsed with Double.valueOf, so a non-numeric price throws
     * NumberFormatException and a null price throws NullPointerException; an empty list sums to
     * 0.0.
     */
    private double calculateTotalPrice() {

        double total = 0.0;
        for (com.valrebex.gift.Model.Item i : mItems) {
            total += Double.valueOf(i.getPrice());
        }
        return total;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onReceiverInfoFragmentInteraction(
            String receiver_name, String receiver_phone,
            String receiver_address, String event, String event_date) {
        // The fields are set before prepareAndGoToCheckout because it reads them; any exception
        // while building the intent is only logged, and the user stays on this screen.
        try {
            mReceiverName = receiver_name;
            mReceiverPhone = receiver_phone;
            mReceiverAddress = receiver_address;
            mEvent = event;
            mEventDate = event_date;

            prepareAndGoToCheckout();
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getMessage());
        }


    }

    private void prepareAndGoToCheckout() {
        Intent i = new Intent(this, Checkout.class);


        i.putExtra(Constant.PACKAGE_ID_TAG, mPackageID);
        i.putExtra(Constant.FAVORITE_PACKAGE_NAME_TAG, mPackageName);
        // Checkout receives the item ids as one comma-joined string, not as the list itself, and
        // the total as a string.
        i.putExtra(Constant.FAVORITE_ITEMS_LIST_TAG, joinListIDs(mItems));
        i.putExtra(Constant.PACKAGE_TOTAL_PRICE_TAG, String.valueOf(calculateTotalPrice()));

        i.putExtra(Constant.PACKAGE_RECEIVER_NAME_TAG, mReceiverName);
        i.putExtra(Constant.PACKAGE_RECEIVER_PHONE_TAG, mReceiverPhone);
        i.putExtra(Constant.PACKAGE_RECEIVER_ADDRESS_TAG, mReceiverAddress);
        i.putExtra(Constant.PACKAGE_EVENT_TAG, mEvent);
        i.putExtra(Constant.PACKAGE_EVENT_DATE_TAG, mEventDate);
        i.putExtra(Constant.PACKAGE_TYPE_TAG, mPackageType);

        startActivity(i);
    }

    // Joins the item ids as "id1, id2, ..." without the surrounding brackets
    private String joinListIDs(List<com.valrebex.gift.Model.Item> mItems) {
        int size = mItems.size();
        String[] IDs = new String[size];

        for (int i = 0; i < size; i++) {
            IDs[i] = mItems.get(i).getId();
        }

        // Arrays.toString gives "[a, b]" for ids "a" and "b", and stripping the brackets leaves
        // "a, b"; an empty list gives "[]" and so an empty string. The brackets are stripped
        // wherever they occur, including inside an id.
        String IDsString = Arrays.toString(IDs);

        return IDsString.replaceAll("\\[", "").replaceAll("\\]", "");
    }
}
