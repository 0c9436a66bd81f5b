/*
 * A read-only order whose fields are all text; with no constructor or setters, reflection fills
 * them, and being Serializable lets a list of orders travel in fragment arguments.
 */
package com.valrebex.gift.Model;

import java.io.Serializable;

/**
 * Order Model
 * Contain id, receiver name, event date and payment status
 *
 */

public class Order implements Serializable {
    private String id;
    private String receiver_name;
    private String event_date;
    private String status;

    public String getId() {
        return id;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getEvent_date() {
        return event_date;
    }

    public String getStatus() {
        return status;
    }
}
