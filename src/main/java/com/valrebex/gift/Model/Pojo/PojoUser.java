/*
 * Pairs one User with its Metadata; either getter returns null if that field was never filled.
 */
package com.valrebex.gift.Model.Pojo;

import com.valrebex.gift.Model.Metadata;
import com.valrebex.gift.Model.User;

/**
 * POJO ( Plain Old Java Object ) that used in retrofit API
 * This Object store User
 *
 */

public class PojoUser {

    private User data;
    private Metadata meta;

    public User getData() {
        return this.data;
    }

    public Metadata getMeta() {
        return meta;
    }


}
