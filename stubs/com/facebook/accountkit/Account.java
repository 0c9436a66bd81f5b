package com.facebook.accountkit;

/**
 * Stand-in for Account Kit's account: the signed-in phone.
 */
public class Account {

    private final PhoneNumber phoneNumber;

    Account(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
