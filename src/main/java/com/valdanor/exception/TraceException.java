package com.valdanor.exception;

/**
 * A tracking ping the server did not accept.
 */
public class TraceException extends Exception {
    public TraceException(String message) {
        super(message);
    }
}
