/*
 * Shows the about screen, where one text view lists the customer service number, the feedback
 * email and the developer website from Constant, one per line; the action bar's Up arrow closes
 * the screen.
 */
package com.valrebex.gift;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valrebex.gift.Utils.Constant;

/**
 * The app's name and bio, and how to reach customer service and the developer.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.about_contacts)).setText(Constant.CUSTOMER_SERVICE_NUMBER + "\n"
                + Constant.CUSTOMER_FEEDBACK_EMAIL + "\n" + Constant.DEVELOPER_WEBSITE_URL);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this activity instead of navigating to a declared parent, so the user
        // returns to whichever screen started it.
        finish();
        return true;
    }
}
