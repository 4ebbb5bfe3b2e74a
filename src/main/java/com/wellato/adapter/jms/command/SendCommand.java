/*
 * Sends one text message to the manager's destination after stamping it with a generated
 * correlation ID. It returns the sent message so callers can read its ID and headers, or use its
 * correlation ID to select the matching message.
 */
package com.wellato.adapter.jms.command;

import com.wellato.adapter.jms.JmsManager;

import java.util.UUID;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.log4j.Logger;

public class SendCommand extends JmsCommand {
    private static final Logger LOGGER = Logger.getLogger(SendCommand.class);
    private final String message;
    private final int startIndex = 0;
    /**
     * With startIndex 0, these bounds keep characters 0 to 22 of the 36-character UUID text: the
     * first four hyphen-separated groups, 8+1+4+1+4+1+4 = 23 characters.
     */
    private final int endIndex = 23;

    private MessageProducer producer;

    private TextMessage textMessage;

    public SendCommand(JmsManager manager, String message, boolean isTransacted) {
        super(manager, isTransacted);
        this.message = message;
    }

    @Override
    protected void createProducerOrConsumer(Session session, Destination destination) throws JMSException {
        producer = session.createProducer(destination);
        textMessage = session.createTextMessage(message);
        LOGGER.debug("MessageProducer created.");
    }

    @Override
    protected Message sendOrReceive() throws JMSException {
        try {
            setCorrelationID();
            // The provider assigns the message ID during send, so it is logged only afterwards.
            producer.send(textMessage);
            LOGGER.debug("Message sent: " + textMessage.getJMSMessageID());
        } catch (Exception e) {
            LOGGER.error("Check connection Properties. cause: Wrong [Queue|Queuemanager|Port]");
            throw e;
        }
        return textMessage;
    }

    private void setCorrelationID() throws JMSException {
        textMessage.setJMSCorrelationID(generateCorrelationID());
    }

    private String generateCorrelationID() {
        String systemNanoTime = String.valueOf(System.nanoTime());
        // Hashes the decimal text of System.nanoTime into a name-based UUID, which is then
        // truncated.
        String correlationID = UUID.nameUUIDFromBytes(systemNanoTime.getBytes()).toString();
        return correlationID.substring(startIndex, endIndex);
    }

    @Override
    protected void closeProducerOrConsumer() {
        try {
            if (producer != null) {
                producer.close();
            }
        } catch (JMSException e) {
            LOGGER.warn("Error while closing MessageProducer.", e);
        }
    }

}
