package com.google.android.ump;

/** Stand-in (see UserMessagingPlatform): why a consent step failed. */
public final class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
