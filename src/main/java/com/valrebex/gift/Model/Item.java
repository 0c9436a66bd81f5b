/*
 * Holds one item: an id, Arabic and English names, a price kept as text, and a checked flag that
 * screens toggle. The constructor leaves id null and checked false. Being Serializable lets items
 * travel inside a serialized Package.
 */
package com.valrebex.gift.Model;

import java.io.Serializable;

/**
 * Item Model
 * Contain id, name, price and whether the user ticked it
 *
 */

public class Item implements Serializable {
    private String id;
    private String name_ar;
    private String name_en;
    private String price;
    private boolean checked;

    public Item(String name_ar, String name_en, String price) {
        this.name_ar = name_ar;
        this.name_en = name_en;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getName_ar() {
        return name_ar;
    }

    public String getPrice() {
        return price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
