package com.valrebex.gift;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valrebex.gift.Fragments.EmptyPackagesFragment;
import com.valrebex.gift.Fragments.FailOrErrorFragment;
import com.valrebex.gift.Fragments.MyEmptyOrdersFragment;
import com.valrebex.gift.Fragments.MyOrdersFragment;
import com.valrebex.gift.Fragments.PackagesFragment;
import com.valrebex.gift.Fragments.UserNotificationFragment;
import com.valrebex.gift.Fragments.dummy.DummyContentNotification;
import com.valrebex.gift.Model.Order;
import com.valrebex.gift.Model.Pojo.PojoMyOrders;
import com.valrebex.gift.Model.Pojo.PojoPackage;
import com.valrebex.gift.Model.User;
import com.valrebex.gift.Utils.Constant;
import com.valrebex.gift.Utils.Utility;
import com.facebook.accountkit.AccountKit;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen. The bottom navigation switches R.id.home_content between the packages list and the
 * user's orders, each loaded from the server. It also receives item clicks and retry requests from
 * the fragments it hosts.
 */
public class Main extends AppCompatActivity
        implements PackagesFragment.OnPackagesListItemClickListener,
        UserNotificationFragment.OnUserNotificationsListItemClickListener,
        MyOrdersFragment.OnMyOrdersListItemClickListener,
        FailOrErrorFragment.OnFailOrErrorFragmentListener {
    private static final String TAG = "__DEBUG__";
    private ProgressBar mProgress;
    /**
     * At most one request of each kind is held here. resetRetrofitCallerAndProgressing cancels and
     * clears both.
     */
    private Call<PojoMyOrders> myOrdersCaller;
    private Call<PojoPackage> packagesCaller;
    /**
     * Retry key of the load that onPause cancelled, which onResume starts again.
     */
    private String loadCancelledOnPause;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each tab first cancels any pending request and hides the spinner, then shows an
            // empty placeholder, and only then fetches. This order leaves just the new request in
            // its field and lets the fetch switch the spinner back on.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    updateActionBarTitle(getString(R.string.main_title_packages));
                    resetRetrofitCallerAndProgressing();
                    updateMainDisplayedFragment(new EmptyPackagesFragment());
                    fetchPackageFromServer();
                    return true;
                case R.id.navigation_dashboard:
                    updateActionBarTitle(getString(R.string.main_title_my_orders));
                    resetRetrofitCallerAndProgressing();
                    updateMainDisplayedFragment(new MyEmptyOrdersFragment());
                    fetchMyOrdersFromServer();
                    return true;
            }
            // Returning true marks the item as selected, including ids not handled above.
            return true;
        }

    };

    /**
     * Cancels and forgets both requests and hides the progress bar. It is harmless when nothing is
     * pending, so it runs on every tab switch, pause and destroy.
     */
    private void resetRetrofitCallerAndProgressing() {
        if (packagesCaller != null) {
            packagesCaller.cancel();
            packagesCaller = null;
        }
        if (myOrdersCaller != null) {
            myOrdersCaller.cancel();
            myOrdersCaller = null;
        }
        isProgressing(false);
    }

    /**
     * getSupportActionBar() returns null when the theme has no action bar. The exception is then
     * logged and the title is left unchanged.
     */
    private void updateActionBarTitle(String title) {
        try {
            getSupportActionBar().setTitle(title);
        } catch (Exception ex) {
            Log.v(TAG, ex.getMessage());
        }
    }

    /**
     * Each call replaces whatever fragment sits in home_content, so exactly one fragment is shown
     * there. commit() applies the change asynchronously on the main thread.
     */
    private void updateMainDisplayedFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.home_content, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mProgress = findViewById(R.id.main_progress);

        FloatingActionButton fab = findViewById(R.id.main_fab_add_package);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Main.this, CreatePackage.class));
            }
        });

        BottomNavigationView navigation = findViewById(R.id.main_navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // At startup the packages tab is loaded without going through the navigation listener, so
        // no placeholder fragment is set first.
        updateActionBarTitle(getString(R.string.main_title_packages));
        fetchPackageFromServer();
    }

    /**
     * Shows the first-run tutorial: packages list, the create-package button and the orders tab.
     */
    private void runTapTargetAnimationSequence() {
        new TapTargetSequence(this)
                .targets(
                        TapTarget.forView(findViewById(R.id.home_content),
                                getString(R.string.main_title_packages),
                                getString(R.string.title_choose_package))
                                .outerCircleColor(R.color.light)      // Specify a color for the outer circle
                                .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                                .targetCircleColor(R.color.colorPrimaryDark)   // Specify a color for the target circle
                                .titleTextSize(34)                  // Specify the size (in sp) of the title text
                                .titleTextColor(R.color.colorAccent)      // Specify the color of the title text
                                .descriptionTextSize(18)            // Specify the size (in sp) of the description text
                                .descriptionTextColor(R.color.colorAccent)  // Specify the color of the description text
                                .textColor(R.color.colorPrimaryDark)            // Specify a color for both the title and description text
                                .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                                .dimColor(R.color.colorWhite)            // If set, will dim behind the view with 30% opacity of the given color
                                .drawShadow(true)                   // Whether to draw a drop shadow or not
                                .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                                .tintTarget(true)                   // Whether to tint the target view's color
                                .transparentTarget(false)           // Specify whether the target is transparent (displays the content underneath)
                                .icon(ContextCompat.getDrawable(
                                        this, R.drawable.ic_add_shopping_cart_white_24dp))
                                .targetRadius(100),
                        TapTarget.forView(findViewById(R.id.main_fab_add_package),
                                getString(R.string.title_activity_create_package),
                                getString(R.string.bio_create_package))
                                .outerCircleColor(R.color.colorPrimaryDark)      // Specify a color for the outer circle
                                .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                                .targetCircleColor(R.color.light_overlay)   // Specify a color for the target circle
                                .titleTextSize(34)                  // Specify the size (in sp) of the title text
                                .titleTextColor(R.color.colorAccent)      // Specify the color of the title text
                                .descriptionTextSize(20)            // Specify the size (in sp) of the description text
                                .descriptionTextColor(R.color.colorAccent)  // Specify the color of the description text
                                .textColor(R.color.light)            // Specify a color for both the title and description text
                                .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                                .dimColor(R.color.colorWhite)            // If set, will dim behind the view with 30% opacity of the given color
                                .drawShadow(true)                   // Whether to draw a drop shadow or not
                                .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                                .tintTarget(true)                   // Whether to tint the target view's color
                                .transparentTarget(false)           // Specify whether the target is transparent (displays the content underneath)
                                .icon(ContextCompat.getDrawable(
                                        this, R.drawable.ic_add_black_24dp))
                                .targetRadius(30),
                        TapTarget.forView(findViewById(R.id.navigation_dashboard),
                                getString(R.string.title_my_orders),
                                getString(R.string.my_empty_orders_message))
                                .dimColor(android.R.color.transparent)                // If set, will dim behind the view with 30% opacity of the given color
                                .outerCircleColor(R.color.colorWhite)      // Specify a color for the outer circle
                                .targetCircleColor(R.color.green)   // Specify a color for the target circle
                                .textColor(android.R.color.black)            // Specify a color for both the title and description text
                                .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                                .icon(ContextCompat.getDrawable(
                                        this, R.drawable.ic_loyalty_grey_800_24dp))
                )
                .listener(new TapTargetSequence.Listener() {
                    // This listener will tell us when interesting(tm) events happen in regards
                    // to the sequence
                    @Override
                    public void onSequenceFinish() {
                        // Finishing and cancelling both set the flag, so the sequence is shown
                        // only once until the preferences are cleared.
                        markTutorialAsFinished();
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                        markTutorialAsFinished();
                    }
                }).start();
    }

    /**
     * Highlights the create-package button on its own and leaves the tutorial flag untouched.
     */
    private void runTapTargetAnimation() {
        TapTargetView.showFor(this,
                TapTarget.forView(findViewById(R.id.main_fab_add_package),
                        getString(R.string.title_activity_create_package),
                        getString(R.string.bio_create_package))
                        .outerCircleColor(R.color.colorPrimaryDark)      // Specify a color for the outer circle
                        .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                        .targetCircleColor(R.color.light_overlay)   // Specify a color for the target circle
                        .titleTextSize(34)                  // Specify the size (in sp) of the title text
                        .titleTextColor(R.color.colorAccent)      // Specify the color of the title text
                        .descriptionTextSize(20)            // Specify the size (in sp) of the description text
                        .descriptionTextColor(R.color.colorAccent)  // Specify the color of the description text
                        .textColor(R.color.light)            // Specify a color for both the title and description text
                        .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                        .dimColor(R.color.colorWhite)            // If set, will dim behind the view with 30% opacity of the given color
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                        .tintTarget(true)                   // Whether to tint the target view's color
                        .transparentTarget(false)           // Specify whether the target is transparent (displays the content underneath)
                        .icon(ContextCompat.getDrawable(
                                this, R.drawable.ic_add_black_24dp))
                        .targetRadius(30),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);     // This call is optional
                    }
                });
    }

    /**
     * Highlights the orders tab; tapping the target opens the user's orders.
     */
    private void runTapTargetAnimationForMyOrders() {
        TapTargetView.showFor(this,                 // `this` is an Activity
                TapTarget.forView(findViewById(R.id.navigation_dashboard), "My Orders", "See your recent orders.")
                        // All options below are optional
                        .dimColor(android.R.color.transparent)                // If set, will dim behind the view with 30% opacity of the given color
                        .outerCircleColor(R.color.colorWhite)      // Specify a color for the outer circle
                        .targetCircleColor(R.color.colorAccent)   // Specify a color for the target circle
                        .textColor(android.R.color.black)            // Specify a color for both the title and description text
                        .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                        .icon(ContextCompat.getDrawable(
                                this, R.drawable.ic_loyalty_grey_800_24dp)),
                new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);      // This call is optional
                        // Same steps as selecting the orders tab, but the bottom navigation's
                        // selected item is not changed.
                        updateActionBarTitle(getString(R.string.main_title_my_orders));
                        resetRetrofitCallerAndProgressing();
                        updateMainDisplayedFragment(new MyEmptyOrdersFragment());
                        fetchMyOrdersFromServer();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_profile:

                startActivity(new Intent(Main.this, Profile.class));
                break;
            case R.id.action_about:
                startActivity(new Intent(Main.this, About.class));
                break;
            case R.id.action_logout:
                // Logs out of Account Kit, clears the locally stored user, then closes this
                // screen.
                AccountKit.logOut();
                User.logout(Main.this);
                finish();
                break;
            default:
                break;

        }

        // Every case, handled or not, ends here and returns whatever the superclass returns.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the packages. On success it shows them and may start the first-run tutorial. A null
     * body leaves the current fragment in place. A failure, or an exception while building the
     * list, shows the error screen with retry key "PACKAGES_FRAGMENT".
     */
    public void fetchPackageFromServer() {
        Log.v(TAG, "Calling server........................................");
        isProgressing(true);
        packagesCaller = Utility.retrofitClient().getPackagesWithItem();
        packagesCaller.enqueue(new Callback<PojoPackage>() {
            @Override
            public void onResponse(Call<PojoPackage> call, Response<PojoPackage> response) {
                // The spinner is hidden before parsing, so it also goes away on the null-body and
                // exception paths.
                isProgressing(false);
                try {
                    PojoPackage pp = null;
                    if (response.body() != null) {
                        pp = response.body();
                    }
                    if (pp != null) {
                        Log.v(TAG, response.body().getMeta().getMessage() + "........................................");
                        PackagesFragment fragment = PackagesFragment.newInstance(pp.getData());
                        updateMainDisplayedFragment(fragment);
                        // The tutorial starts only after the list is displayed, since its first
                        // target is home_content.
                        startTutorial();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Exception: " + ex.getMessage());
                    // This key must match a case in onRetry.
                    displayErrorOrFailFragment(Constant.PACKAGES_FRAGMENT_NAME);
                }
            }

            @Override
            public void onFailure(Call<PojoPackage> call, Throwable t) {
                if (call.isCanceled()) {
                    // Cancelled by a tab switch, a pause or destroy; the tab and onResume load again.
                    return;
                }
                isProgressing(false);
                Log.v(TAG, t.getMessage() + "........................................");
                displayErrorOrFailFragment(Constant.PACKAGES_FRAGMENT_NAME);
            }
        });
    }

    private void fetchMyOrdersFromServer() {
        Log.v(TAG, "Calling server for orders...............................");
        isProgressing(true);
        // Needs a stored user with an id. onResume sends users without an id to the profile
        // screen.
        String id = User.getAuthUser(this).getId();
        myOrdersCaller = Utility.retrofitClient().getUserOrders(id);
        myOrdersCaller.enqueue(new Callback<PojoMyOrders>() {
            @Override
            public void onResponse(Call<PojoMyOrders> call, Response<PojoMyOrders> response) {
                isProgressing(false);

                try {
                    PojoMyOrders orders = null;
                    if (response.body() != null) {
                        orders = response.body();
                    }
                    if (orders != null) {
                        // Zero orders shows the empty-orders fragment instead of an empty list.
                        if (orders.getData().size() > 0) {
                            MyOrdersFragment fragment = MyOrdersFragment.newInstance(orders.getData());
                            updateMainDisplayedFragment(fragment);
                        } else {
                            updateMainDisplayedFragment(new MyEmptyOrdersFragment());
                        }
                    } else {
                        // A null body leaves the current fragment in place: the empty-orders
                        // placeholder when reached from the tab.
                        Log.v(TAG, "order null  ...............................");
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Exception: " + ex.getMessage());
                    displayErrorOrFailFragment(Constant.MYORDER_FRAGMENT_NAME);
                }
            }

            @Override
            public void onFailure(Call<PojoMyOrders> call, Throwable t) {
                if (call.isCanceled()) {
                    // Cancelled by a tab switch, a pause or destroy; the tab and onResume load again.
                    return;
                }
                isProgressing(false);
                Log.v(TAG, t.getMessage() + "........................................");
                displayErrorOrFailFragment(Constant.MYORDER_FRAGMENT_NAME);
            }
        });
    }

    /**
     * The parameter is a boxed Boolean, so passing null would throw while unboxing. Callers pass
     * only literals.
     */
    private void isProgressing(Boolean progressing) {
        if (progressing) {
            mProgress.setVisibility(View.VISIBLE);
        } else {
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a connection-failed message. fragmentName comes back unchanged through onRetry.
     */
    private void displayErrorOrFailFragment(String fragmentName) {
        FailOrErrorFragment fragment = FailOrErrorFragment.newInstance(getString(R.string.alert_connection_failed), fragmentName);
        updateMainDisplayedFragment(fragment);
    }

    private void startTutorial() {
        // Same key as markTutorialAsFinished. An absent key reads as false, so the tutorial runs.
        boolean isAlreadyTrained = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(Constant.FLAG_TUTORIAL_SHOW_STATUS, false);
        if (!isAlreadyTrained) {
            runTapTargetAnimationSequence();
        }
    }

    private void markTutorialAsFinished() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(Constant.FLAG_TUTORIAL_SHOW_STATUS, true).apply();
    }

    @Override
    public void onPackagesListItemClicked(com.valrebex.gift.Model.Package aPackage) {
        Intent i = new Intent(this, PackageDetails.class);
        i.putExtra(Constant.FAVORITE_PACKAGE_NAME_TAG, aPackage.getName_ar());
        // The cast throws ClassCastException unless the list object is Serializable.
        // PackageDetails casts it back to List<Item>.
        i.putExtra(Constant.FAVORITE_ITEMS_LIST_TAG, (Serializable) aPackage.getItems());
        i.putExtra(Constant.PACKAGE_ID_TAG, aPackage.getId());
        // PackageDetails reads this and forwards it unchanged to Checkout.
        i.putExtra(Constant.PACKAGE_TYPE_TAG, Constant.PACKAGE_TYPE_CURRENT_VALUE);

        startActivity(i);
    }

    @Override
    public void OnMyOrdersListItemClicked(Order item) {

    }

    @Override
    public void onUserNotificationListItemClicked(DummyContentNotification.DummyItem item) {

    }

    /**
     * Keys must match those passed to displayErrorOrFailFragment. Unknown keys do nothing.
     */
    @Override
    public void onRetry(String fragmentName) {
        switch (fragmentName) {
            case Constant.PACKAGES_FRAGMENT_NAME:
                fetchPackageFromServer();
                break;
            case Constant.MYORDER_FRAGMENT_NAME:
                fetchMyOrdersFromServer();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        User user = User.getAuthUser(this);
        Log.v(TAG, "ID:" + user.getId() + " - Name:" + user.getName());
        // user has not completed the profile yet
        if (User.getAuthUser(this).getId() == null) {
            Toast.makeText(this, getString(R.string.alert_complete_profile),
                    Toast.LENGTH_LONG).show();
            // goto complete profile
            startActivity(new Intent(this, Profile.class));
            finish();
        } else if (loadCancelledOnPause != null) {
            onRetry(loadCancelledOnPause);
            loadCancelledOnPause = null;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // A pending load is cancelled on pause and started again by onResume. The fragment shown
        // before pausing stays until then.
        if (mProgress.getVisibility() == View.VISIBLE) {
            loadCancelledOnPause = packagesCaller != null ? Constant.PACKAGES_FRAGMENT_NAME : Constant.MYORDER_FRAGMENT_NAME;
        }
        resetRetrofitCallerAndProgressing();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        resetRetrofitCallerAndProgressing();
        super.onDestroy();
    }
}
