package com.facebook.accountkit;

/**
 * Stand-in for Facebook Account Kit, the phone sign-in service, which can't be had here. It keeps
 * the signed-in phone in memory; the stand-in AccountKitActivity signs a phone in.
 */
public final class AccountKit {

    private static AccessToken currentAccessToken;
    private static Account currentAccount;

    private AccountKit() {
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Signs the phone number in and returns its new token.
     */
    public static AccessToken logIn(String phone) {
        currentAccount = new Account(new PhoneNumber(phone));
        currentAccessToken = new AccessToken(java.util.UUID.randomUUID().toString());
        return currentAccessToken;
    }

    public static void logOut() {
        currentAccessToken = null;
        currentAccount = null;
    }

    /**
     * Answers the signed-in account, or an error when nobody is signed in.
     */
    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        // This stub calls back at once on the calling thread, unlike Account Kit, which fetches
        // the account from its servers and calls back later.
        if (currentAccount != null) {
            callback.onSuccess(currentAccount);
        } else {
            callback.onError(new AccountKitError(AccountKitError.Type.NOT_SIGNED_IN));
        }
    }
}
