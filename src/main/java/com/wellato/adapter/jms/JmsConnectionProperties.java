/*
 * Base for connection settings that build a JmsManager, with shared checks that reject blank
 * values and destination types other than topic or queue.
 */
package com.wellato.adapter.jms;

import org.apache.commons.lang3.StringUtils;

public abstract class JmsConnectionProperties {

    public abstract JmsManager getManager() throws JmsAdapterException;

    protected static void validateDestination(String destinationType, String destination)
            throws JmsAdapterException {
        // Blank checks run first, so a missing value is reported by its display name before the
        // type is compared; for example, ' ' gives 'Destination Type cannot be blank.'
        throwIfBlank(DisplayNames.DESTINATION_TYPE, destinationType);
        throwIfBlank(DisplayNames.DESTINATION, destination);
        if (!(DisplayNames.DESTINATION_TYPE_TOPIC.equalsIgnoreCase(destinationType)
                || DisplayNames.DESTINATION_TYPE_QUEUE.equalsIgnoreCase(destinationType))) {
            throw new JmsAdapterException(String.format("%s should be either %s or %s",
                    DisplayNames.DESTINATION_TYPE, DisplayNames.DESTINATION_TYPE_TOPIC, DisplayNames.DESTINATION_TYPE_QUEUE));
        }
    }    

    protected static void throwIfBlank(String paramName, String paramValue)
            throws JmsAdapterException {
        if (StringUtils.isBlank(paramValue)) {
            throw new JmsAdapterException(paramName + " cannot be blank.");
        }
    }

}
