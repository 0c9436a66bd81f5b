/*
 * Lets the user view their phone number and edit their name, then save both to the server. On open
 * it fills the fields from the locally stored user. If that user has no id, it asks Account Kit
 * for the verified phone number instead, retrying every three seconds after an error. Saving sends
 * phone and name through Retrofit, with a blocking progress dialog that either callback dismisses.
 * A "success" status stores the returned user as the auth user and restarts Main as a fresh task;
 * otherwise the server message or a connection error is toasted.
 */
package com.valrebex.gift;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valrebex.gift.Model.Pojo.PojoUser;
import com.valrebex.gift.Model.User;
import com.valrebex.gift.Utils.Utility;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.PhoneNumber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profile extends AppCompatActivity {

    final String TAG = "__DEBUG__";

    private EditText mName, mPhone;
    private Button mSave;
    private User mUser;
    private String name, phone;
    private ProgressDialog mProgress;
    /**
     * Posts to the thread that builds the activity; onDestroy clears it so no pending retry runs
     * after the screen is gone.
     */
    private final Handler mRetryHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mName = findViewById(R.id.profile_name);
        mName.clearFocus();
        mPhone = findViewById(R.id.profile_phone);
        // TYPE_NULL stops keyboard input, so the phone is only set from stored data or Account
        // Kit.
        mPhone.setInputType(InputType.TYPE_NULL);

        mProgress = new ProgressDialog(this);
        mProgress.setMessage(getString(R.string.alert_loading));
        // Not cancelable, so the user cannot dismiss the dialog and act while the request is
        // pending.
        mProgress.setCancelable(false);

        mUser = User.getAuthUser(this);
        // A stored user without an id means no server profile has been loaded yet, so only the
        // phone is fetched.
        if (mUser.getId() != null) {
            displayUserInfo(mUser);
        } else {
            fetchOTPAccountInfoAndDisplayPhone();
        }

        mSave = findViewById(R.id.profile_save);

        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first empty field gets an error; the request is sent only when both
                // fields have text.
                if (!isValidName()) {
                    mName.setError(getString(R.string.error_field_required));
                } else if (!isValidPhone()) {
                    mPhone.setError(getString(R.string.error_field_required));
                } else {
                    // Copied into fields because the request in updateProfileOnServer reads them
                    // from there.
                    name = mName.getText().toString();
                    phone = mPhone.getText().toString();
                    updateProfileOnServer();
                }

            }
        });
    }

    private void displayUserInfo(User data) {
        mPhone.setText(data.getPhone());
        mName.setText(data.getName());
    }

    private void updateProfileOnServer() {
        mProgress.show();
        Call<PojoUser> caller = Utility.retrofitClient().updateUserProfile(phone, name);
        caller.enqueue(new Callback<PojoUser>() {
            @Override
            public void onResponse(Call<PojoUser> call, Response<PojoUser> response) {
                mProgress.dismiss();
                try {
                    PojoUser user = response.body();

                    // Only the exact status "success" counts. The returned data becomes the stored
                    // auth user before navigating away.
                    if (user != null && user.getMeta().getStatus().equals("success")) {
                        displayToastMessage(getString(R.string.alert_changes_saved));
                        User.setAuthUser(user.getData(), Profile.this);
                        gotToMainActivity();
                    } else {
                        // A null body, which Retrofit gives for non-2xx responses, shows no
                        // message.
                        if (user != null && user.getMeta() != null)
                            displayToastMessage(user.getMeta().getMessage());
                    }

                } catch (Exception e) {
                    Log.v(TAG, e.getMessage());
                    displayToastMessage(getString(R.string.alert_connection_failed));
                }
            }

            @Override
            public void onFailure(Call<PojoUser> call, Throwable t) {
                mProgress.dismiss();
                Log.v(TAG, t.getMessage());
                // Transport failures and exceptions inside onResponse end in the same
                // connection-failed toast.
                displayToastMessage(getString(R.string.alert_connection_failed));
            }
        });
    }

    private void displayToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void gotToMainActivity() {
        Intent in = new Intent(this, Main.class);
        // Clearing the task means Back from Main does not return to this profile screen.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
        finish();
    }

    private boolean isValidName() {
        if (TextUtils.isEmpty(mName.getText().toString())) {
            return false;
        }
        return true;
    }

    private boolean isValidPhone() {
        if (TextUtils.isEmpty(mPhone.getText().toString())) {
            return false;
        }
        return true;
    }

    public void fetchOTPAccountInfoAndDisplayPhone() {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {
                PhoneNumber phoneNumber = account.getPhoneNumber();
                if (phoneNumber != null) {
                    // If the account has no phone number the field stays as it was.
                    mPhone.setText(phoneNumber.toString());
                }
            }

            @Override
            public void onError(final AccountKitError error) {
                // There is no retry limit, so a lasting failure keeps calling Account Kit every 3
                // seconds until onDestroy drops the pending retry.
                Log.e("DEBUG", "Fail!, " + error.getErrorType().getMessage());
                // retry after a short delay
                mRetryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchOTPAccountInfoAndDisplayPhone();
                    }
                }, 3 * 1000);


            }
        });
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending retry posted by fetchOTPAccountInfoAndDisplayPhone.
        mRetryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back and does not save anything.
        finish();
        return true;
    }
}
