package com.facebook.accountkit;

/**
 * Stand-in for Account Kit's access token: the token of a signed-in phone.
 */
public class AccessToken {

    final String token;

    AccessToken(String token) {
        this.token = token;
    }
}
