/*
 * Has the same shape as PojoMyOrders but holds a single Order under data; Gson sets both fields by
 * name, as no setters exist.
 */
package com.valrebex.gift.Model.Pojo;

import com.valrebex.gift.Model.Metadata;
import com.valrebex.gift.Model.Order;

/**
 * POJO ( Plain Old Java Object ) that used in retrofit API
 * This Object store an Order
 *
 */

public class PojoOrder {

    private Order data;
    private Metadata meta;

    public Order getData() {
        return this.data;
    }

    public Metadata getMeta() {
        return meta;
    }


}
