/*
 * Pairs one Setting with its Metadata; neither field has a setter, so both stay null unless the
 * response deserializer fills them.
 */
package com.valrebex.gift.Model.Pojo;

import com.valrebex.gift.Model.Metadata;
import com.valrebex.gift.Model.Setting;

/**
 * POJO ( Plain Old Java Object ) that used in retrofit API
 * This Object store settings get from REST API server
 *
 */

public class PojoSetting {

    private Setting data;
    private Metadata meta;

    public Setting getData() {
        return this.data;
    }

    public Metadata getMeta() {
        return meta;
    }


}
