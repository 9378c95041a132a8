package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for the ironSource SDK: why a rewarded video could not be shown.
 */
public class IronSourceError {
    private final String message;

    public IronSourceError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
