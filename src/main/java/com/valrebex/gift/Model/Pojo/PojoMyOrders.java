/*
 * The fields are named data and meta because the Gson converter built in Utility.retrofitClient
 * fills them by field name; there are no setters.
 */
package com.valrebex.gift.Model.Pojo;

import com.valrebex.gift.Model.Metadata;
import com.valrebex.gift.Model.Order;

import java.util.List;

/**
 * POJO ( Plain Old Java Object ) that used in retrofit API
 * This Object store the user orders list get from REST API server
 *
 */

public class PojoMyOrders {

    private List<Order> data;
    private Metadata meta;

    public List<Order> getData() {
        return this.data;
    }

    public Metadata getMeta() {
        return meta;
    }


}
