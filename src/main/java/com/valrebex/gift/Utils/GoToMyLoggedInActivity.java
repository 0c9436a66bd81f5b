package com.valrebex.gift.Utils;

import android.app.Activity;

import com.facebook.accountkit.AccountKitError;

/**
 * Sign in interface that used in AuthOTP class to show
 * next activity after logged in correctly
 *
 */

public interface GoToMyLoggedInActivity {

    /**
     * @param activity - to switch to after logged in correctly
     */
    void goToMyLoggedInActivity(Activity activity);

    /**
     * To show the Account Kit errors
     *
     * @param error - errors
     */
    void showErrorActivity(AccountKitError error);

}
