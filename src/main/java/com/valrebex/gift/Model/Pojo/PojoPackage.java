/*
 * Pairs a package list with its Metadata; getData returns the stored list itself, so a caller's
 * changes to it are shared with every other holder.
 */
package com.valrebex.gift.Model.Pojo;

import com.valrebex.gift.Model.Metadata;

import java.util.List;

/**
 * POJO ( Plain Old Java Object ) that used in retrofit API
 * This Object store packages list get from REST API server
 *
 */

public class PojoPackage {

    private List<com.valrebex.gift.Model.Package> data;
    private Metadata meta;

    public List<com.valrebex.gift.Model.Package> getData() {
        return this.data;
    }

    public Metadata getMeta() {
        return meta;
    }


}
