/*
 * Holds the settings of one ActiveMQ broker and turns them into a JmsManager on demand. getManager
 * first checks the provider URL and the destination type and name. It then builds an
 * ActiveMQConnectionFactory from the credentials and URL and tags the manager APACHE_ACTIVE_MQ.
 */
package com.wellato.adapter.jms;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * Connection settings of an Apache ActiveMQ broker.
 */
public class ActiveMqConnectionProperties extends JmsConnectionProperties {
    private final String providerUrl;
    private final String username;
    private final String password;
    private final String destinationType;
    private final String destination;
    private final long timeout;

    public ActiveMqConnectionProperties(String providerUrl, String username, String password,
            String destinationType, String destination, long timeout) {
        this.providerUrl = providerUrl;
        this.username = username;
        this.password = password;
        this.destinationType = destinationType;
        this.destination = destination;
        this.timeout = timeout;
    }

    @Override
    public JmsManager getManager() throws JmsAdapterException {
        // The checks run before the factory is built, so bad settings fail here with a
        // JmsAdapterException. No connection is opened: JmsManagerTest shows a manager for a
        // closed port is created, and only its send fails.
        throwIfBlank(DisplayNames.PROVIDER_URL, providerUrl);
        validateDestination(destinationType, destination);
        return new JmsManager(new ActiveMQConnectionFactory(username, password, providerUrl), destinationType,
                destination, timeout, QueueType.APACHE_ACTIVE_MQ);
    }
}
