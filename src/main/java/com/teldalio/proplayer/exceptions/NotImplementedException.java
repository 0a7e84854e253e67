package com.teldalio.proplayer.exceptions;

/**
 * Thrown when a feature is not implemented
 */
public class NotImplementedException extends RuntimeException {
}
