/*
 * Holds the readable labels for the adapter's connection settings. Validation messages use them to
 * name the offending field, and two of them are the only destination-type values that
 * JmsConnectionProperties accepts.
 */
package com.wellato.adapter.jms;

public final class DisplayNames {

    public static final String TIMEOUT = "Consumer Timeout (milliseconds)";
    public static final String DESTINATION_TYPE = "Destination Type";
    /**
     * Compared case-insensitively in validateDestination, so 'QUEUE' or 'Topic' also pass.
     */
    public static final String DESTINATION_TYPE_QUEUE = "queue";
    public static final String DESTINATION_TYPE_TOPIC = "topic";
    public static final String DESTINATION = "Destination";
    public static final String USERNAME = "User ID";
    public static final String PASSWORD = "Secret";
    public static final String CONNECTIONMODE = "Connection Mode";
    public static final String PROVIDER_URL = "Provider URL";
    public static final String HOST_NAME = "Host Name";
    public static final String PORT = "Port Number";
    public static final String CHANNEL = "Channel";
    public static final String QUEUE_MANAGER = "Queue Manager";

    private DisplayNames() {

    }
}
