/*
 * A read-only answer with no constructor or setters, so its three text fields are filled only by
 * reflection, as by the Gson converter behind the API client.
 */
package com.valrebex.gift.Model;

/**
 * SyberPay answer to a payment request
 * Contain responseCode, responseMessage and the paymentUrl of the payment page
 *
 */

public class SyberRequest {
    private String responseCode;
    private String responseMessage;
    private String paymentUrl;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }
}
