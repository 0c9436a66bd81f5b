/*
 * Carries the code, status, message and additional text of a server response's meta block; the
 * constructor sets them and they never change, since the class has getters but no setters.
 */
package com.valrebex.gift.Model;

/**
 * Metadata that
 * Contain code, status, message, additional, and common inforamtion
 *
 */

public class Metadata {
    private String code;
    private String status;
    private String message;
    private String additional;

    public Metadata(String code, String status, String message, String additional) {
        this.code = code;
        this.status = status;
        this.message = message;
        this.additional = additional;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAdditional() {
        return additional;
    }
}
