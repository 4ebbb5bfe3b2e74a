/*
 * Runs one JMS operation from start to finish. execute opens a connection from the manager's
 * factory, creates a session and destination, lets the subclass build its producer or consumer and
 * send or receive, commits when transacted, and closes everything in the finally block. Subclasses
 * keep the producer or consumer in a field, so createProducerOrConsumer must run before
 * sendOrReceive and closeProducerOrConsumer, an order execute keeps. The command also serves as
 * the connection's ExceptionListener and logs asynchronous provider errors.
 */
package com.wellato.adapter.jms.command;

import com.wellato.adapter.jms.DestinationType;
import com.wellato.adapter.jms.JmsAdapterException;
import com.wellato.adapter.jms.JmsManager;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.apache.log4j.Logger;

public abstract class JmsCommand implements ExceptionListener {
    private static final Logger LOGGER = Logger.getLogger(JmsCommand.class);
    private final JmsManager manager;
    private final boolean isTransacted;

    public JmsCommand(JmsManager manager, boolean isTransacted) {
        this.manager = manager;
        this.isTransacted = isTransacted;
    }

    protected abstract void createProducerOrConsumer(Session session, Destination destination) throws JMSException;

    protected abstract Message sendOrReceive() throws JMSException;

    protected abstract void closeProducerOrConsumer();

    public JmsManager getManager() {
        return manager;
    }

    public Message execute() throws JmsAdapterException {
        Message message = null;
        Connection connection = null;
        Session session = null;
        try {
            // Checked before any resource exists; the finally block still runs, and every close
            // step tolerates nulls.
            if (manager.getFactory() == null) {
                throw new JmsAdapterException("Factory not initialized");
            }
            connection = manager.getFactory().createConnection();
            connection.setExceptionListener(this);
            connection.start();
            LOGGER.debug("Connection started");
            session = createSession(connection);
            LOGGER.debug("Session created");
            createProducerOrConsumer(session, createDestination(session));
            message = sendOrReceive();
            LOGGER.debug("Message sent/receive completed");
            commit(session);
            LOGGER.debug("Session committed");
        } catch (JMSException e) {
            processJMSException(e);
            // Rollback happens only for transacted sessions, and a failure while rolling back is
            // logged rather than replacing the original exception.
            rollback(session);
            throw new JmsAdapterException("Error in send/receive of JMS message.", e);
        } finally {
            // Closing order is producer or consumer, then session, then connection. Each failure
            // is only logged, so the remaining resources are still released.
            closeProducerOrConsumer();
            closeSession(session);
            closeConnection(connection);
        }
        return message;
    }

    private void processJMSException(JMSException ex) {
        // Logs the linked provider exception and each cause beneath it until the chain ends;
        // nothing is logged when there is no linked exception.
        Throwable innerException = ex.getLinkedException();

        if (innerException != null) {
            LOGGER.error("JMS Inner Error: ");
        }

        while (innerException != null) {
            LOGGER.error("JMS Inner Error: " + innerException.getMessage(), innerException);
            innerException = innerException.getCause();
        }
    }

    public void onException(JMSException exception) {
        LOGGER.error("JMS Error: " + exception.getMessage(), exception);
    }

    private Session createSession(Connection connection) throws JMSException {
        // Transacted sessions hold sends and acknowledgements until commit; otherwise messages are
        // acknowledged automatically on receipt.
        return isTransacted ? connection.createSession(true, Session.SESSION_TRANSACTED)
                : connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    }

    private Destination createDestination(Session session)
            throws JmsAdapterException {
        try {
            // Any destination type other than TOPIC, including null, produces a queue.
            if (DestinationType.TOPIC == manager.getDestinationType()) {
                return session.createTopic(manager.getDestinationName());
            } else {
                return session.createQueue(manager.getDestinationName());
            }
        } catch (JMSException e) {
            throw new JmsAdapterException("Unable to create JMS Destination.", e);
        }
    }

    private void rollback(Session session) {
        try {
            if ((session != null) && session.getTransacted()) {
                session.rollback();
            }
        } catch (JMSException e) {
            LOGGER.warn("Exception when rollbacking the JMS transaction", e);
        }
    }

    private void commit(Session session) throws JMSException {
        // Uses the command's flag rather than asking the session, matching how createSession chose
        // the mode.
        if (isTransacted) {
            session.commit();
            LOGGER.info("Transaction committed");
        }
    }

    private void closeSession(Session session) {
        if (session != null) {
            try {
                session.close();
            } catch (JMSException e) {
                LOGGER.warn("JMS Session could not be closed", e);
            }
        }
    }

    private void closeConnection(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (JMSException e) {
                LOGGER.warn("JMS Connection could not be closed", e);
            }
        }
    }

}
