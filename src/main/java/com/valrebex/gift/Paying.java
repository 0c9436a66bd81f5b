/*
 * Shows the payment layout with an up arrow that finishes the activity; it keeps no state and
 * starts no work of its own.
 */
package com.valrebex.gift;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Paying extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paying);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
