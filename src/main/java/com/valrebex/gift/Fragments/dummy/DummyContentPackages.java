/*
 * Builds a shared list of 25 sample packages once, when the class is first loaded. The static
 * block calls createDummyPackage for positions 1 to COUNT and appends each result to PACKAGES.
 * Each package gets its own fresh item list of random length, and each item's price is its
 * position times 333.
 */
package com.valrebex.gift.Fragments.dummy;

import com.valrebex.gift.Model.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A dummy content packages for testing
 * <p>
 */
public class DummyContentPackages {

    /**
     * A list of sample (dummy) packages.
     */
    public static final List<com.valrebex.gift.Model.Package> PACKAGES = new ArrayList<com.valrebex.gift.Model.Package>();
    public static final int COUNT = 25;

    static {
        // Add some sample packages.

        for (int i = 1; i <= COUNT; i++) {
            addPackages(createDummyPackage(i));

        }
    }

    public static void addPackages(com.valrebex.gift.Model.Package item) {
        PACKAGES.add(item);
    }

    public static com.valrebex.gift.Model.Package createDummyPackage(int position) {
        return new com.valrebex.gift.Model.Package("Product Ipsum Dular " + position,"en",addItems());
    }

    public static List<Item> addItems() {

        List<Item> list = new ArrayList<>();
        int size = randomItemSize();
        for (int i = 1; i <= size; i++) {
            Item item = createDummyItem(i);
            list.add(item);
        }

        return list;

    }

    private static int randomItemSize() {

        Random random = new Random();
        // nextInt(10) gives 0 to 9, and a zero draws again, so every list holds 1 to 9 items.
        int size = random.nextInt(10);
        if (size > 0) {
            return size;
        } else {
            return randomItemSize();
        }
    }
    public static Item createDummyItem(int position) {

        return new Item("Item Ipsum Dular " + position,"en",makePrcie(position));
    }


    public static String makePrcie(int position) {

        // Position 3 yields 999, returned as the string "999".
        int price = position * 333;

        return String.valueOf(price);

    }
}
