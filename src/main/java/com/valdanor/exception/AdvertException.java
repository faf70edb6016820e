package com.valdanor.exception;

/**
 * An ad could not be had (no ad, server error, timeout).
 */
public class AdvertException extends Exception {
    public AdvertException(String message) {
        super(message);
    }
}
