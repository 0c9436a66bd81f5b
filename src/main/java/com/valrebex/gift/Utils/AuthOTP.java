/*
 * Runs a phone-number login through Account Kit and reports the outcome to the hosting activity.
 * The constructor uses the context both as the Activity that launches the login and as the
 * GoToMyLoggedInActivity listener. startLogin opens AccountKitActivity for a result under
 * AUTH_REQUEST_CODE. The host must then pass the returned Intent to handleResponse, which shows a
 * toast with the outcome and, on success, calls goToMyLoggedInActivity with the stored target
 * activity.
 */
package com.valrebex.gift.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.valrebex.gift.R;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;

/**
 * To enable the authentication in the applications
 * Use Facebook SDK Account Kit
 * SMS services
 *
 */

public class AuthOTP {
    public static int AUTH_REQUEST_CODE = 9999;
    GoToMyLoggedInActivity listener;
    private Context context;
    private Activity logedInActivity;

    /**
     * InputType - Phone Number
     * OutType   - Token is used to make a continuous interface
     *
     * @param context        - Current context
     * @param logedInActivity - Activity to go to after logged in
     */
    public AuthOTP(Context context, Activity logedInActivity) {
        this.context = context;
        // The context must implement GoToMyLoggedInActivity, or this cast throws
        // ClassCastException.
        listener = (GoToMyLoggedInActivity) this.context;
        this.logedInActivity = logedInActivity;

    }

    /**
     * Start activity that allow user to
     * use facebook account kit, which generate a token as result
     */

    public void startLogin() {

        final Intent intent = new Intent(context, AccountKitActivity.class);
        // TOKEN asks Account Kit for an access token rather than an authorization code.
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder
                = new AccountKitConfiguration.AccountKitConfigurationBuilder(
                LoginType.PHONE,
                AccountKitActivity.ResponseType.TOKEN);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        ((Activity) context).startActivityForResult(intent, AUTH_REQUEST_CODE);

    }

    /**
     * Start toast to notify the user about action result
     * and let the activity continue
     *
     * @param data intent data to fetch account kit token result
     */

    public void handleResponse(Intent data) {

        String toastMessage = "";
        // data must carry the login result under this key; a null data or a missing extra makes
        // the next line throw NullPointerException.
        AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
        // An error takes precedence over cancellation, and the login counts as successful only
        // when neither holds.
        if (loginResult.getError() != null) {

            toastMessage = loginResult.getError().getErrorType().getMessage();
            listener.showErrorActivity(loginResult.getError());

        } else if (loginResult.wasCancelled()) {
            toastMessage = context.getString(R.string.alert_login_cancelled);
        } else {
            if (loginResult.getAccessToken() != null) {
                toastMessage = context.getString(R.string.alert_success);
            } else {
                toastMessage = context.getString(R.string.alert_success);
            }

            // Success!Start your next Activity
            Log.v("__DEBUG__", "auth0: authorization code received");
            // Only success navigates; errors go to showErrorActivity and a cancel only shows a
            // toast.
            listener.goToMyLoggedInActivity(logedInActivity);

        }
        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
    }
}
