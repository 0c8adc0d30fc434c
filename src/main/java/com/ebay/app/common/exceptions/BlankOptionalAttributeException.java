package com.ebay.app.common.exceptions;

/**
 * Thrown when an attribute has no value to send: an optional attribute left at its placeholder,
 * an empty value, or a date range missing an end. Callers leave such an attribute out.
 */
public class BlankOptionalAttributeException extends RuntimeException {
}
