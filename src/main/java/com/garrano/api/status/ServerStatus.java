package com.garrano.api.status;

/**
 * Result of a ServerAvailabilityChecker check.
 */
public enum ServerStatus {
    AVAILABLE, NOT_AVAILABLE, NO_INTERNET_CONNECTION
}
