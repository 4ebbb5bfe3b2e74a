/*
 * Receives a single message from the manager's destination, optionally filtered by a selector,
 * waiting up to the manager's timeout; JmsCommand.execute drives the steps and closes the consumer
 * afterwards.
 */
package com.wellato.adapter.jms.command;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.jms.JMSUtils;
import com.wellato.adapter.jms.JmsManager;
import com.wellato.adapter.jms.QueueType;

import javax.jms.Destination;
import javax.jms.InvalidSelectorException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ReceiveCommand extends JmsCommand {
    private static final Logger LOGGER = Logger.getLogger(ReceiveCommand.class);
    private final String selector;
    private MessageConsumer consumer;

    public ReceiveCommand(JmsManager manager, String selector, boolean isTransacted) {
        super(manager, isTransacted);
        this.selector = selector;
    }

    @Override
    protected void createProducerOrConsumer(Session session, Destination destination) throws JMSException {
        try {
            if (StringUtils.isNotBlank(selector)) {
                // ActiveMQ takes the selector verbatim; any other broker gets it rewritten by
                // JMSUtils.processSelector, which changes only selectors that mention
                // JMSCorrelationID.
                if (getManager().getQueueType() == QueueType.APACHE_ACTIVE_MQ) {
                    consumer = session.createConsumer(destination, selector);
                } else {
                    consumer = session.createConsumer(destination, JMSUtils.processSelector(selector));
                }
            } else {
                consumer = session.createConsumer(destination);
            }
        } catch (DataAdapterException e) {
            LOGGER.debug(e);
            // A malformed selector is rethrown as InvalidSelectorException, a JMSException, so
            // execute's handler rolls back and wraps it like any other provider error.
            throw new InvalidSelectorException(e.getMessage());
        }
        LOGGER.debug("MessageConsumer created.");
    }

    @Override
    protected Message sendOrReceive() throws JMSException {
        Message message = null;
        try {
            // Returns null when no message arrives within the timeout, and the null is passed back
            // to the caller unchanged.
            message = consumer.receive(getManager().getTimeout());
            LOGGER.debug(
                    message != null ? "Message received: " + message.getJMSMessageID() : "Message receive failed");
        } catch (Exception e) {
            LOGGER.error("Check connection Properties. cause: Wrong [Queue|Queuemanager|Port]");
            // Only JMSException can escape the try block, so rethrowing the caught Exception still
            // fits the method's throws clause.
            throw e;
        }
        return message;
    }

    @Override
    protected void closeProducerOrConsumer() {
        try {
            if (consumer != null) {
                consumer.close();
            }
        } catch (JMSException e) {
            LOGGER.warn("Error while closing MessageProducer.", e);
        }
    }

}
