package com.wellato.adapter.jms;

/**
 * The kinds of JMS destination, named by their DisplayNames values.
 */
public enum DestinationType {
    QUEUE(DisplayNames.DESTINATION_TYPE_QUEUE), TOPIC(DisplayNames.DESTINATION_TYPE_TOPIC);

    private final String displayName;

    DestinationType(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Matches ignoring case, as JmsConnectionProperties validates. Any other value, null included,
     * gives null.
     */
    public static DestinationType fromDisplayName(String displayName) {
        for (DestinationType type : values()) {
            if (type.displayName.equalsIgnoreCase(displayName)) {
                return type;
            }
        }
        return null;
    }
}
