package com.wellato.adapter.exception;

/**
 * Checked exception of the data adapters. The error code is null unless a caller gives one.
 */
public class DataAdapterException extends Exception {
    private static final long serialVersionUID = 1L;
    private final String errorCode;

    public DataAdapterException(String message) {
        this(message, (Throwable) null);
    }

    public DataAdapterException(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = null;
    }

    public DataAdapterException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
