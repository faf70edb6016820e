package com.valdanor.amiibo;

/**
 * How a reward ad's page ended: closed, or it could not show the ad.
 */
public enum CloseType {
    CLOSED,
    FAILED
}
