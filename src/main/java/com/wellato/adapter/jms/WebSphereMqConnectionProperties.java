/*
 * Holds the settings of one WebSphere MQ queue manager and turns them into a JmsManager on demand.
 * getManager checks the host name, channel, queue manager and destination. It then fills an
 * MQConnectionFactory with host, port, channel, queue manager, transport type and credentials, and
 * hands it to a JmsManager tagged WEBSPHERE_MQ. JmsManagerTest shows that this tag makes the
 * manager rewrite correlation-ID selectors into the hex ID form.
 */
package com.wellato.adapter.jms;

import com.ibm.mq.jms.MQConnectionFactory;
import com.ibm.msg.client.wmq.WMQConstants;

import javax.jms.JMSException;

/**
 * Connection settings of a WebSphere MQ queue manager. The connection mode is the transport type
 * that MQConnectionFactory takes, such as WMQConstants.WMQ_CM_CLIENT.
 */
public class WebSphereMqConnectionProperties extends JmsConnectionProperties {
    private final String hostName;
    private final int port;
    private final String channel;
    private final String queueManager;
    private final int connectionMode;
    private final String username;
    private final String password;
    private final String destinationType;
    private final String destination;
    private final long timeout;

    public WebSphereMqConnectionProperties(String hostName, int port, String channel, String queueManager,
            int connectionMode, String username, String password, String destinationType, String destination,
            long timeout) {
        this.hostName = hostName;
        this.port = port;
        this.channel = channel;
        this.queueManager = queueManager;
        this.connectionMode = connectionMode;
        this.username = username;
        this.password = password;
        this.destinationType = destinationType;
        this.destination = destination;
        this.timeout = timeout;
    }

    @Override
    public JmsManager getManager() throws JmsAdapterException {
        // These are checked in this order, so the first blank one names the error. Port and
        // connection mode go to the factory unchecked.
        throwIfBlank(DisplayNames.HOST_NAME, hostName);
        throwIfBlank(DisplayNames.CHANNEL, channel);
        throwIfBlank(DisplayNames.QUEUE_MANAGER, queueManager);
        validateDestination(destinationType, destination);
        MQConnectionFactory factory = new MQConnectionFactory();
        // The factory setters declare JMSException; a failure is wrapped with its cause kept, so
        // callers deal only with JmsAdapterException.
        try {
            factory.setHostName(hostName);
            factory.setPort(port);
            factory.setChannel(channel);
            factory.setQueueManager(queueManager);
            factory.setTransportType(connectionMode);
            factory.setStringProperty(WMQConstants.USERID, username);
            factory.setStringProperty(WMQConstants.PASSWORD, password);
        } catch (JMSException e) {
            throw new JmsAdapterException("Unable to create WebSphere MQ connection factory.", e);
        }
        // No connection is made yet: JmsConnectionPropertiesTest shows getManager succeeding for a
        // port with no listener, while send fails.
        return new JmsManager(factory, destinationType, destination, timeout, QueueType.WEBSPHERE_MQ);
    }
}
