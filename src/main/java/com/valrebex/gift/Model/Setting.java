/*
 * Keeps shipping_cost as text and parses it to double on every read; null or non-numeric text
 * throws.
 */
package com.valrebex.gift.Model;

import java.io.Serializable;

/**
 * Setting Model
 * Contain shippingCost
 *
 */

public class Setting implements Serializable{
    private String shipping_cost;

    public double getShipping_cost() {
        return Double.valueOf(shipping_cost);
    }

}
