/*
 * A read-only category with no constructor and no setters, so only reflection, such as a JSON
 * converter, can fill its name and items.
 */
package com.valrebex.gift.Model;

import java.util.List;

/**
 * Category Model
 * Contain name and the items of the category
 *
 */

public class Category {
    private String name_ar;
    private List<Item> items;

    public String getName_ar() {
        return name_ar;
    }

    public List<Item> getItems() {
        return items;
    }
}
