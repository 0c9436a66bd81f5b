package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;

/**
 * Stand-in for Account Kit's phone sign-in screen: a phone field and a button. A phone number signs
 * in, an empty field answers an error and Back answers a cancel, each as a login result.
 */
public class AccountKitActivity extends Activity {

    /**
     * This stub never reads the configuration passed under this key, whereas Account Kit's screen
     * is set up by it.
     */
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitActivity.configuration";

    public enum ResponseType {
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText phone = new EditText(this);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setHint("Phone number");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phone.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    finishWith(RESULT_OK, new AccountKitLoginResult(null,
                            new AccountKitError(AccountKitError.Type.NO_PHONE_NUMBER), false));
                } else {
                    // Any non-empty text signs in at once, without the SMS code that Account Kit
                    // asks for.
                    finishWith(RESULT_OK, new AccountKitLoginResult(AccountKit.logIn(number), null, false));
                }
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(phone);
        layout.addView(signIn);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED, new AccountKitLoginResult(null, null, true));
    }

    private void finishWith(int resultCode, AccountKitLoginResult result) {
        setResult(resultCode, new Intent().putExtra("account_kit_log_in_result", result));
        finish();
    }
}
