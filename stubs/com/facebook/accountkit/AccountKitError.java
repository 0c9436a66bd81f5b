package com.facebook.accountkit;

/**
 * Stand-in for Account Kit's error: a type with its message.
 */
public class AccountKitError {

    public enum Type {
        NOT_SIGNED_IN("Nobody is signed in"),
        NO_PHONE_NUMBER("Enter a phone number");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type type;

    public AccountKitError(Type type) {
        this.type = type;
    }

    public Type getErrorType() {
        return type;
    }
}
