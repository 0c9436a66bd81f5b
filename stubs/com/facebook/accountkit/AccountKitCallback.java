package com.facebook.accountkit;

/**
 * Stand-in for Account Kit's callback.
 */
public interface AccountKitCallback<T> {

    void onSuccess(T result);

    void onError(AccountKitError error);
}
