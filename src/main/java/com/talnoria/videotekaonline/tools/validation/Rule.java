package com.talnoria.videotekaonline.tools.validation;

/**
 * One check of a value (for the annotations here: a field's text) with the message shown when it
 * fails.
 */
public abstract class Rule<T> {

    private final String failureMessage;

    protected Rule(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public abstract boolean isValid(T value);
}
