package com.garrano.api.status;

/**
 * Receives the server status before a request is made.
 */
public interface BeforeRequestListener {
    void beforeRequest(ServerStatus status);
}
