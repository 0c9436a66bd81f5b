/*
 * Gathers the shared string constants: SharedPreferences keys, fragment names, server and contact
 * addresses, and tag and value strings.
 */
package com.valrebex.gift.Utils;

public class Constant {


    /**
     * User writes and reads the logged-in user under these three keys; renaming one leaves earlier
     * saved values unreadable, so users would appear signed out.
     */
    public static final String AUTH_USER_ID = "AUTH_USER_ID";
    public static final String AUTH_USER_NAME = "AUTH_USER_NAME";
    public static final String AUTH_USER_PHONE = "AUTH_USER_PHONE";
    public static final String AUTH_USER_IS_CACHED_FLAG = "AUTH_USER_IS_CACHED_FLAG";
    public static final String AUTH_USER_AUTHORIZATION_CODE = "AUTH_USER_AUTHORIZATION_CODE";
    public static final String MYORDER_FRAGMENT_NAME = "MYORDER_FRAGMENT";
    public static final String PACKAGES_FRAGMENT_NAME = "PACKAGES_FRAGMENT";
    /**
     * Keep the trailing slash: Retrofit requires it of a base URL, and relative paths such as
     * categories resolve beneath it.
     */
    public static final String BASE_URL = "https://shop.example/api/v1/";
    public static final String DEVELOPER_WEBSITE_URL = "https://developer.example/";
    public static final String CUSTOMER_SERVICE_NUMBER = "0100000000";
    public static final String CUSTOMER_FEEDBACK_EMAIL = "support@shop.example";
    public static final String FLAG_TUTORIAL_SHOW_STATUS = "FLAG_TUTORIAL_SHOW_STATUS";
    /**
     * Unlike the constants around it, this one is neither final nor a String, and it holds a bare
     * host name with no scheme.
     */
    public static CharSequence Syber_baseURL = "syberpay.test.sybertechnology.com";
    public static final String PACKAGE_TYPE_TAG = "PACKAGE_TYPE_TAG";
    public static final String PACKAGE_RECEIVER_NAME_TAG = "PACKAGE_RECEIVER_NAME_TAG";
    public static final String PACKAGE_RECEIVER_PHONE_TAG = "PACKAGE_RECEIVER_PHONE_TAG";
    public static final String PACKAGE_RECEIVER_ADDRESS_TAG = "PACKAGE_RECEIVER_ADDRESS_TAG";
    public static final String PACKAGE_EVENT_TAG = "PACKAGE_EVENT_TAG";
    public static final String PACKAGE_TOTAL_PRICE_TAG = "PACKAGE_TOTAL_PRICE_TAG";
    public static final String PACKAGE_EVENT_DATE_TAG = "PACKAGE_EVENT_DATE_TAG";
    public static final String PAYMENT_REDIRECT_URL_TAG = "PAYMENT_REDIRECT_URL_TAG";
    public static final String PACKAGE_ID_TAG = "PACKAGE_ID_TAG";
    public static final String FAVORITE_ITEMS_LIST_TAG = "FAVORITE_ITEMS_LIST_TAG";
    public static final String FAVORITE_PACKAGE_NAME_TAG = "FAVORITE_PACKAGE_NAME_TAG";
    /**
     * These two are values, not keys, unlike the TAG constants around them.
     */
    public static final String PACKAGE_TYPE_NEW_VALUE = "new";
    public static final String PACKAGE_TYPE_CURRENT_VALUE = "current";

}
