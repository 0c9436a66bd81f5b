/*
 * Holds a package's id, names and items. The constructor keeps the given list object itself and
 * leaves id null. Being Serializable lets PackagesFragment store packages in its arguments.
 */
package com.valrebex.gift.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Package Model
 * Contain id, name and the items of the package
 *
 */

public class Package implements Serializable {
    private String id;
    private String name_ar;
    private String name_en;
    private List<Item> items;

    public Package(String name_ar, String name_en, List<Item> items) {
        this.name_ar = name_ar;
        this.name_en = name_en;
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public String getName_ar() {
        return name_ar;
    }

    public List<Item> getItems() {
        return items;
    }
}
