package com.facebook.accountkit.ui;

/**
 * Stand-in for Account Kit's login types.
 */
public enum LoginType {
    /**
     * This stub has only PHONE, while Account Kit also has EMAIL.
     */
    PHONE
}
