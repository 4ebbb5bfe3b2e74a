/*
 * Checked adapter exception that logs its message, along with its cause or error code, at error
 * level as soon as it is constructed, so every instance is logged even if a caller later catches
 * it.
 */
package com.wellato.adapter.jms;

import com.wellato.adapter.exception.DataAdapterException;

import org.apache.log4j.Logger;

public class JmsAdapterException extends DataAdapterException {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(JmsAdapterException.class);

    public JmsAdapterException(String message) {
        super(message);
        LOGGER.error(message);
    }

    public JmsAdapterException(String message, Throwable cause) {
        super(message, cause);
        LOGGER.error(message, cause);
    }

    public JmsAdapterException(String errorCode, String message) {
        super(errorCode, message);
        LOGGER.error("[ErrorCode: " + errorCode + "] " + message);
    }

}
