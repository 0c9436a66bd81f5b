/*
 * Opens the URL passed in the starting intent in a web view and finishes the activity when the Up
 * arrow is pressed.
 */
package com.valrebex.gift.WebViews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.valrebex.gift.R;
import com.valrebex.gift.Utils.Constant;

/**
 * Loads the SyberPay payment page that Checkout passes under PAYMENT_REDIRECT_URL_TAG.
 */
public class PaymentForm extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_form);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = findViewById(R.id.payment_form_webview);
        // JavaScript is enabled before loadUrl so the page's scripts run from its first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra(Constant.PAYMENT_REDIRECT_URL_TAG));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
