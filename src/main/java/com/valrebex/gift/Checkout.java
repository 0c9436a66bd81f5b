/*
 * Shows a summary of one gift order read from the launching Intent, fetches the shipping cost, and
 * turns a confirmed checkout into a payment request. A Checkout tap runs a chain of Retrofit calls
 * in a fixed order. The shipping settings must already have set a positive mShippingCost before
 * the new-order request runs, and only a returned order id starts the SyberPay initialisation,
 * whose payment URL opens PaymentForm. Each call shows the shared modal dialog while it is pending
 * and is kept in a field so onDestroy can cancel it. The total that is shown and sent as the
 * amount is always the package price plus the current shipping cost.
 */
package com.valrebex.gift;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrebex.gift.Model.Order;
import com.valrebex.gift.Model.Pojo.PojoOrder;
import com.valrebex.gift.Model.Pojo.PojoSetting;
import com.valrebex.gift.Model.SyberRequest;
import com.valrebex.gift.Model.User;
import com.valrebex.gift.Utils.Constant;
import com.valrebex.gift.Utils.Utility;
import com.valrebex.gift.WebViews.PaymentForm;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Checkout extends AppCompatActivity {

    private String TAG = "__DEBUG__";
    private TextView mPackageNameView;
    private TextView mReceverNameView;
    private TextView mItemsCountView;
    private TextView mReceverPhoneView;
    private TextView mReceiverAddressView;
    private TextView mEventView;
    private TextView mEventDateView;
    private TextView mShippingCostView;
    private TextView mTotalOrderPriceView;
    private CheckBox mPymentMethod;
    private Button mCheckout;

    //Data
    private String mPackageName;
    private String mReceiverName;
    private String mReceiverPhone;
    private String mReceiverAddress;
    private String mEvent;
    private String mEventDate;
    private String mItemsIDs;
    private String mPackageID;
    private String mPackageType;
    /**
     * Stays 0 until a settings response arrives. The checkout button treats 0 or less as not
     * loaded, so no order is created before the server has supplied a positive cost.
     */
    private double mShippingCost = 0;
    /**
     * Sent unchanged as payment_method and never reassigned here; the checkbox only records that
     * the user accepted it.
     */
    private String mPaymentMethod = "SyberPay";
    private String mTotalOrderPrice;
    /**
     * Kept as the String from the Intent and parsed on every total calculation, so it must hold a
     * number such as "150" or "150.5".
     */
    private String mTotalPacakgePrice;
    private ImageView mSyberLogo;
    /**
     * One non-cancelable dialog is shared by all three requests, so a tap cannot start a second
     * request while one is pending.
     */
    ProgressDialog mDialog;

    //Network
    private Call<PojoSetting> settingCaller;
    /**
     * orderCaller and paymentCaller stay null until the user checks out, which is why onDestroy
     * null-checks them but not settingCaller.
     */
    private Call<PojoOrder> orderCaller;
    private Call<SyberRequest> paymentCaller;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        // Up navigation is handled by onSupportNavigateUp, which just finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Prepare for progress
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.alert_loading));
        // Because the dialog is not cancelable, only isProgressing(false) or onDestroy can close
        // it.
        mDialog.setCancelable(false);

        //References
        mPackageNameView = findViewById(R.id.checkout_package_name);
        mReceverNameView = findViewById(R.id.checkout_receiver_name);
        mItemsCountView = findViewById(R.id.checkout_items_count);
        mReceverPhoneView = findViewById(R.id.checkout_receiver_phone);
        mReceiverAddressView = findViewById(R.id.checkout_receiver_address);
        mEventView = findViewById(R.id.checkout_package_event);
        mEventDateView = findViewById(R.id.checkout_package_event_date);
        mShippingCostView = findViewById(R.id.checkout_shipping);
        mTotalOrderPriceView = findViewById(R.id.checkout_total);
        mPymentMethod = findViewById(R.id.checkout_payment_method);

        //Read package data from intent
        Intent intent = getIntent();
        // Every extra is read as a String. mPackageID is sent only for existing packages, while
        // mPackageName and mItemsIDs are sent for new ones, as chosen in callToCreateNewOrder.
        mPackageID = intent.getStringExtra(Constant.PACKAGE_ID_TAG);
        mPackageName = intent.getStringExtra(Constant.FAVORITE_PACKAGE_NAME_TAG);
        mItemsIDs = intent.getStringExtra(Constant.FAVORITE_ITEMS_LIST_TAG);
        mTotalPacakgePrice = intent.getStringExtra(Constant.PACKAGE_TOTAL_PRICE_TAG);
        mReceiverName = intent.getStringExtra(Constant.PACKAGE_RECEIVER_NAME_TAG);
        mReceiverPhone = intent.getStringExtra(Constant.PACKAGE_RECEIVER_PHONE_TAG);
        mReceiverAddress = intent.getStringExtra(Constant.PACKAGE_RECEIVER_ADDRESS_TAG);
        mEvent = intent.getStringExtra(Constant.PACKAGE_EVENT_TAG);
        mEventDate = intent.getStringExtra(Constant.PACKAGE_EVENT_DATE_TAG);
        mPackageType = intent.getStringExtra(Constant.PACKAGE_TYPE_TAG);





        //Set data
        mPackageNameView.setText(mPackageName);
        mReceverNameView.setText(mReceiverName);
        // The item count is the number of comma-separated IDs; for example, "3,7,9" splits into
        // three parts and shows "3" followed by the gifts suffix.
        mItemsCountView.setText(String.valueOf(mItemsIDs.split(",").length)+" "+getString(R.string.suffix_gifts));
        mReceverPhoneView.setText(mReceiverPhone);
        mReceiverAddressView.setText(mReceiverAddress);
        mEventView.setText(mEvent);
        mEventDateView.setText(mEventDate);
        // mShippingCost is still 0 here, so this shows only the package price without the currency
        // suffix; refreshShippingCostAndTotalPriceView replaces it once the cost arrives.
        mTotalOrderPriceView.setText(String.valueOf(calculateTotalOrderPrice()));

        //Payment method logo
        mSyberLogo = findViewById(R.id.checkout_payment_method_syberpay);

        //hit logo
        mSyberLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logo acts as a second tap target for the checkbox by setting the opposite of
                // its current state.
                mPymentMethod.setChecked(toggleCheck());
            }
        });

        //Check out btn
        mCheckout = findViewById(R.id.checkout_btn_checkout_now);
        mCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Two conditions must hold before any order is created: the payment checkbox is
                // checked and a shipping cost has been loaded.
                if (isValidPaymentMethod()){

                    // If the earlier settings request failed or has not returned, the tap retries
                    // it and asks the user to try again rather than ordering with zero shipping.
                    if (mShippingCost > 0){

                        //Create new order
                        callToCreateNewOrder();

                    }else {
                        //Re-load shipping cost
                        loadShippingCostFromServer();

                        //Send message deatils of this problem
                        Toast.makeText(Checkout.this, getString(R.string.error_shipping_cost_not_set), Toast.LENGTH_LONG).show();
                    }


                }else {
                    //Show message for payment method
                    mPymentMethod.setError(getString(R.string.error_select_payment_method));
                    // setError marks the checkbox itself in addition to showing the toast.
                    Toast.makeText(Checkout.this, getString(R.string.error_select_payment_method), Toast.LENGTH_LONG).show();

                }
            }
        });

        //Load shipping cost
        loadShippingCostFromServer();

    }

    //Total Order price
    private double calculateTotalOrderPrice() {

        // Double.valueOf throws on a null or non-numeric price, and this runs from onCreate. For
        // example, price "150" with shipping 25.0 gives 175.0.
        double totalOrder = Double.valueOf(mTotalPacakgePrice)+mShippingCost;
        return totalOrder;
    }

    //Load shipping cost from server
    private void loadShippingCostFromServer() {
        // The dialog blocks input until onResponse or a non-cancelled onFailure dismisses it.
        isProgressing(true);
        settingCaller = Utility.retrofitClient().getShippingSettings();
        settingCaller.enqueue(new Callback<PojoSetting>() {
            @Override
            public void onResponse(Call<PojoSetting> call, Response<PojoSetting> response) {

                isProgressing(false);

                try {

                    PojoSetting setting = null;
                    if(response.body()!=null){
                        setting = response.body();
                    }

                    if (setting!=null){

                        //Calculate
                        mShippingCost = setting.getData().getShipping_cost();

                        // Both labels are redrawn because the total depends on the new shipping
                        // cost.
                        refreshShippingCostAndTotalPriceView();

                    }else {
                        Log.v(TAG,"setting null ...............................");
                    }

                }catch (Exception ex){
                    Log.e(TAG, "Exception: " + ex.getMessage());
                    Utility.toastMsg(Checkout.this, getString(R.string.alert_connection_failed));
                }

            }

            @Override
            public void onFailure(Call<PojoSetting> call, Throwable t) {
                // Calls are cancelled only in onDestroy, which dismisses the dialog itself, so a
                // closing screen gets no dismiss or toast from here.
                if (call.isCanceled()) {
                    return;
                }
                isProgressing(false);
                Log.e(TAG, "Fail: " + t.getMessage());
                Utility.toastMsg(Checkout.this, getString(R.string.alert_connection_failed));

            }
        });
    }

    private void refreshShippingCostAndTotalPriceView() {
        // Values print in Double's String form, so 25 shows as "25.0" followed by the currency
        // string.
        mShippingCostView.setText(String.valueOf(mShippingCost)+" "+getString(R.string.sdg));
        mTotalOrderPriceView.setText(String.valueOf(calculateTotalOrderPrice())+" "+getString(R.string.sdg));

    }

    //Check for valid payment method
    private boolean isValidPaymentMethod(){
        // The checkbox is the only payment choice, so a checked box means the fixed SyberPay
        // method.
        return mPymentMethod.isChecked();
    }

    //Create new order
    private void callToCreateNewOrder() {
        isProgressing(true);
        // Fields shared by both package types go in first; the branch below adds whatever
        // identifies the package itself.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("receiver_name", mReceiverName);
        parameters.put("receiver_phone", mReceiverPhone);
        parameters.put("receiver_address", mReceiverAddress);
        parameters.put("event", mEvent);
        parameters.put("event_date", mEventDate);
        parameters.put("payment_method", mPaymentMethod);
        parameters.put("auth_id", User.getAuthUser(this).getId());
        parameters.put("package_type", mPackageType);

        // A newly built package is sent by name and its comma-separated item IDs; any other type
        // refers to an existing package by mPackageID.
        if (mPackageType.equals(Constant.PACKAGE_TYPE_NEW_VALUE)){
            parameters.put("package_name", mPackageName);
            parameters.put("items", mItemsIDs);

            Log.d(TAG, "ITEMS: "+ mItemsIDs);

        }else {
            parameters.put("package_id", mPackageID);
        }



        orderCaller = Utility.retrofitClient().newOrder(parameters);
        orderCaller.enqueue(new Callback<PojoOrder>() {
            @Override
            public void onResponse(Call<PojoOrder> call, Response<PojoOrder> response) {

                isProgressing(false);

                try {

                    PojoOrder order = null;
                    if(response.body()!=null){
                        order = response.body();
                    }

                    // Only a response that carries an order id moves on to payment; a body without
                    // one shows the server's meta message instead.
                    if (order!=null && order.getData()!=null && order.getData().getId() != null){

                        Log.v(TAG,"OrderID: "+ order.getData().getId());

                        //Initial Syber-Pay Transaction
                        initialSyberPayTransaction(order.getData());

                    }else if (order!=null){
                        // A null getMeta() would throw here and be reported through the catch as a
                        // connection failure.
                        Utility.toastMsg(Checkout.this, order.getMeta().getMessage());

                    }else {
                        Log.v(TAG,"order null  ...............................");
                    }

                }catch (Exception ex){
                    Log.e(TAG, "Exception: " + ex.getMessage());
                    Utility.toastMsg(Checkout.this, getString(R.string.alert_connection_failed));
                }

            }

            @Override
            public void onFailure(Call<PojoOrder> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                isProgressing(false);
                Log.e(TAG, "Fail: " + t.getMessage());
                Utility.toastMsg(Checkout.this, getString(R.string.alert_connection_failed));

            }
        });
    }

    /**
     * Asks the server to start a SyberPay payment for the created order. It uses the current user
     * as customer reference and name, and the amount is the total recomputed at this moment.
     */
    private void initialSyberPayTransaction(Order order) {
        isProgressing(true);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("orderId", order.getId());
        parameters.put("customerRef", User.getAuthUser(this).getId());
        parameters.put("customerName", User.getAuthUser(this).getName());
        // Example: package "150" with shipping 25.0 sends "175.0".
        parameters.put("amount", String.valueOf(calculateTotalOrderPrice()));

        paymentCaller = Utility.retrofitClient().initialPayment(parameters);
        paymentCaller.enqueue(new Callback<SyberRequest>() {
            @Override
            public void onResponse(Call<SyberRequest> call, Response<SyberRequest> response) {

                isProgressing(false);

                try {

                    SyberRequest syber = null;
                    if(response.body()!=null){
                        syber = response.body();
                    }

                    // A response code of exactly "1" is the only success case; anything else falls
                    // through to showing the response message, if one exists.
                    if (syber!=null && syber.getResponseCode() != null && syber.getResponseCode().equals("1")){

                        Log.v(TAG,"PayURl: "+ syber.getPaymentUrl());

                        //Send user to payment form
                        Utility.toastMsg(Checkout.this, getString(R.string.alert_will_be_redirect_to_syberpay));
                        // The toast is posted before the screen change so the user sees why the
                        // app leaves checkout.
                        gotPaymentFormWebView(syber.getPaymentUrl());

                    }else if (syber!=null && syber.getResponseMessage() != null){
                        Utility.toastMsg(Checkout.this, syber.getResponseMessage());
                        Log.v(TAG,"meg: "+ syber.getResponseMessage());

                    }else {
                        Log.v(TAG,"order null  ...............................");
                    }

                }catch (Exception ex){
                    Log.e(TAG, "Exception: " + ex.getMessage());
                    Utility.toastMsg(Checkout.this, getString(R.string.alert_connection_failed));
                }

            }

            @Override
            public void onFailure(Call<SyberRequest> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                isProgressing(false);
                Log.e(TAG, "Fail: " + t.getMessage());
                Utility.toastMsg(Checkout.this, getString(R.string.alert_connection_failed));

            }
        });

    }

    private void gotPaymentFormWebView(String paymentUrl) {

        Intent intent = new Intent(this, PaymentForm.class);
        intent.putExtra(Constant.PAYMENT_REDIRECT_URL_TAG, paymentUrl);
        // NEW_TASK with CLEAR_TASK clears the current task before PaymentForm starts. Back from
        // the form therefore cannot return here, and this activity is destroyed, which runs the
        // cancellations in onDestroy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void isProgressing(boolean b) {
        // Every request shows the dialog when it starts, and each callback path except a cancelled
        // failure dismisses it.
        if (b){
            mDialog.show();

        }else {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        //Cancel pending requests, as their answers have no screen now
        settingCaller.cancel();
        // settingCaller needs no null check because onCreate always starts the settings request;
        // the other two calls exist only after a checkout tap.
        if (orderCaller != null) {
            orderCaller.cancel();
        }
        if (paymentCaller != null) {
            paymentCaller.cancel();
        }
        // Dismissing here keeps the dialog from outliving the activity's window, including when a
        // cancelled callback skipped its own dismiss.
        mDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    //Reverse check function
    private boolean toggleCheck(){
        // Returns the inverse of the checkbox state, so each logo tap flips it.
        if (mPymentMethod.isChecked()){
            return  false;
        }else {
            return true;
        }
    }
}
