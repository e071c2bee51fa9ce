// Stand-in for the UNAD ad SDK (com.unad.sdk): the error handed to the failure callbacks.
package com.unad.sdk.dto;

/**
 * Carries only a message.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{" + message + "}";
    }
}
