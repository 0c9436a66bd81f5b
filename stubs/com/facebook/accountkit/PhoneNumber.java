package com.facebook.accountkit;

/**
 * Stand-in for Account Kit's phone number.
 */
public class PhoneNumber {

    private final String number;

    PhoneNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return number;
    }
}
