/*
 * Shows the splash layout and, three seconds later, checks for an Account Kit access token. With a
 * token it opens Main; without one it reveals the get-started button, which starts the OTP login
 * through AuthOTP. Login results arrive in onActivityResult and go to that AuthOTP, which was
 * built with this activity and a Profile instance.
 */
package com.valrebex.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.valrebex.gift.Utils.AuthOTP;
import com.valrebex.gift.Utils.GoToMyLoggedInActivity;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;

public class Splash extends AppCompatActivity  implements GoToMyLoggedInActivity {

    private AuthOTP mAuth;
    private Button mGetStarted;
    private final Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mAuth = new AuthOTP(this, new Profile());

        mGetStarted = findViewById(R.id.splash_btn_get_started);

        // The delayed check is cancelled in onDestroy.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AccessToken accessToken = AccountKit.getCurrentAccessToken();
                if (accessToken != null) {
                    // Main is instantiated only to supply its class to goToMyLoggedInActivity.
                    goToMyLoggedInActivity(new Main());
                } else {
                    mGetStarted.setVisibility(View.VISIBLE);
                    mGetStarted.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAuth.startLogin();
                        }
                    });
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // A user who leaves before the check runs is not sent on.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the auth request code are handed on.
        if (requestCode == AuthOTP.AUTH_REQUEST_CODE) {
            mAuth.handleResponse(data);
        }

    }

    @Override
    public void goToMyLoggedInActivity(Activity activity) {
        // Only the class of the passed activity is used. The splash finishes so Back does not
        // return to it.
        final Intent intent = new Intent(this, activity.getClass());
        startActivity(intent);
        finish();
    }

    @Override
    public void showErrorActivity(AccountKitError error) {

    }
}
