/*
 * Holds the connection factory and destination settings that each send or receive command reads,
 * and maps each call to a fresh SendCommand or ReceiveCommand. ResultUtil turns the resulting
 * message into a string map. sendAndReceive chains the two, filtering the receive on the
 * correlation ID that SendCommand stamped on the sent message.
 */
package com.wellato.adapter.jms;

import com.wellato.adapter.jms.command.ReceiveCommand;
import com.wellato.adapter.jms.command.SendCommand;

import java.util.Map;

import javax.jms.ConnectionFactory;
import javax.jms.Message;

import org.apache.log4j.Logger;

public class JmsManager {

    private final static long DEFAULT_CONSUMER_TIMEOUT_IN_MS = 10000;
    private static final Logger LOGGER = Logger.getLogger(JmsManager.class);
    private final ConnectionFactory factory;
    private final DestinationType destinationType;
    private final String destinationName;
    private final long timeout;
    private QueueType queueType;

    public JmsManager(ConnectionFactory factory, String destinationType, String destinationName, long timeout,
            QueueType queueType)
            throws JmsAdapterException {
        this.factory = factory;
        // Zero or negative timeouts fall back to 10000 ms, the wait that ReceiveCommand passes to
        // MessageConsumer.receive.
        this.timeout = (timeout > 0) ? timeout : DEFAULT_CONSUMER_TIMEOUT_IN_MS;
        this.destinationType = DestinationType.fromDisplayName(destinationType);
        this.destinationName = destinationName;
        this.queueType = queueType;
    }

    public ConnectionFactory getFactory() {
        return factory;
    }

    public DestinationType getDestinationType() {
        return destinationType;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public long getTimeout() {
        return timeout;
    }

    public QueueType getQueueType() {
        return queueType;
    }

    public Map<String, String> send(String message, boolean isTransacted)
            throws JmsAdapterException {
        return ResultUtil.sendCommandAsResult(new SendCommand(this, message, isTransacted).execute());
    }

    public Map<String, String> receive(String selector, boolean isTransacted)
            throws JmsAdapterException {
        return ResultUtil.toResult(new ReceiveCommand(this, selector, isTransacted).execute());
    }

    public Map<String, String> sendAndReceive(String message, boolean isTransacted)
            throws JmsAdapterException {
        Message sentMsg = new SendCommand(this, message, isTransacted).execute();
        String selector = null;
        try {
            // WebSphere MQ selectors are left unquoted because ReceiveCommand rewrites them
            // through JMSUtils.processSelector, which takes the value after '=' and adds the
            // quoted 'ID:' hex form itself. ActiveMQ selectors are used verbatim and so need the
            // quotes.
            if (getQueueType() == QueueType.WEBSPHERE_MQ) {
                selector = JMSConstants.JMSCORRELATIONID_CC + "=" + sentMsg.getJMSCorrelationID();
            } else {
                selector = JMSConstants.JMSCORRELATIONID_CC + "='" + sentMsg.getJMSCorrelationID() + "'";
            }
        } catch (Exception e) {
            // If the ID cannot be read, selector stays null and receive creates a consumer with no
            // filter.
            LOGGER.error(e);
        }
        return receive(selector, isTransacted);
    }

}
