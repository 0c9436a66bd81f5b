package com.valrebex.gift.Fragments.dummy;

/**
 * A dummy content notifications for testing
 * <p>
 */
public class DummyContentNotification {

    /**
     * A dummy notification.
     */
    public static class DummyItem {
    }
}
