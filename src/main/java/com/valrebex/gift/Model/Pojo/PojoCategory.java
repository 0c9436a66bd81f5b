/*
 * Pairs a category list with its Metadata; with no constructor or setters, both fields stay null
 * unless a reflective converter fills them from the response.
 */
package com.valrebex.gift.Model.Pojo;

import com.valrebex.gift.Model.Category;
import com.valrebex.gift.Model.Metadata;

import java.util.List;

/**
 * POJO ( Plain Old Java Object ) that used in retrofit API
 * This Object store categories list get from REST API server
 *
 */

public class PojoCategory {

    private List<Category> data;
    private Metadata meta;

    public List<Category> getData() {
        return this.data;
    }

    public Metadata getMeta() {
        return meta;
    }


}
