/*
 * Turns a JMS text message into a string map of header values and body, keyed by the lower-camel
 * JMSConstants names. Received messages get the common fields plus reply-to, type and delivery
 * count; sent messages get only the common fields.
 */
package com.wellato.adapter.jms;

import static com.wellato.adapter.jms.JMSConstants.JMSCORRELATIONID;
import static com.wellato.adapter.jms.JMSConstants.JMSDELIVERYMODE;
import static com.wellato.adapter.jms.JMSConstants.JMSDESTINATION;
import static com.wellato.adapter.jms.JMSConstants.JMSEXPIRATION;
import static com.wellato.adapter.jms.JMSConstants.JMSMESSAGEID;
import static com.wellato.adapter.jms.JMSConstants.JMSPRIORITY;
import static com.wellato.adapter.jms.JMSConstants.JMSREDELIVERED;
import static com.wellato.adapter.jms.JMSConstants.JMSREPLYTO;
import static com.wellato.adapter.jms.JMSConstants.JMSTIMESTAMP;
import static com.wellato.adapter.jms.JMSConstants.JMSTYPE;
import static com.wellato.adapter.jms.JMSConstants.JMSXDELIVERYCOUNT;
import static com.wellato.adapter.jms.JMSConstants.JMSXDELIVERYCOUNT_CC;
import static com.wellato.adapter.jms.JMSConstants.MESSAGEBODY;

import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

public final class ResultUtil {

    private ResultUtil() {

    }

    public static Map<String, String> toResult(Message message)
            throws JmsAdapterException {
        // A null message also fails this check, so a receive that timed out surfaces as this
        // exception rather than as an empty map.
        if (!(message instanceof TextMessage)) {
            throw new JmsAdapterException(
                    "Message is not text message. Only text messages are supported.");
        }
        Map<String, String> result = new HashMap<String, String>();
        try {
            result.putAll(generateCommonResult(message));
            // String.valueOf turns a missing reply-to destination into the text 'null', whereas
            // getJMSType may put a real null value into the map.
            result.put(JMSREPLYTO, String.valueOf(message.getJMSReplyTo()));
            result.put(JMSTYPE, message.getJMSType());
            // Delivery count is read as a string property; if the provider does not set it, the
            // entry holds null.
            result.put(JMSXDELIVERYCOUNT,
                    message.getStringProperty(JMSXDELIVERYCOUNT_CC));
        } catch (JMSException e) {
            throw new JmsAdapterException("Unable to extract details from Message.", e);
        }
        return result;
    }

    public static Map<String, String> sendCommandAsResult(Message message)
            throws JmsAdapterException {
        if (!(message instanceof TextMessage)) {
            throw new JmsAdapterException(
                    "Message is not text message. Only text messages are supported.");
        }
        return generateCommonResult(message);
    }

    /**
     * Requires a TextMessage because the body is read through a cast; both callers above check
     * this first. Numeric and boolean headers are stored via String.valueOf, so priority 4 becomes
     * '4', while correlation and message IDs may be null if unset.
     */
    public static Map<String, String> generateCommonResult(Message message)
            throws JmsAdapterException {
        Map<String, String> result = new HashMap<String, String>();
        try {
            result.put(JMSCORRELATIONID, message.getJMSCorrelationID());
            result.put(JMSDELIVERYMODE, String.valueOf(message.getJMSDeliveryMode()));
            result.put(JMSDESTINATION, String.valueOf(message.getJMSDestination()));
            result.put(JMSEXPIRATION, String.valueOf(message.getJMSExpiration()));
            result.put(JMSMESSAGEID, message.getJMSMessageID());
            result.put(JMSPRIORITY, String.valueOf(message.getJMSPriority()));
            result.put(JMSREDELIVERED, String.valueOf(message.getJMSRedelivered()));
            result.put(JMSTIMESTAMP, String.valueOf(message.getJMSTimestamp()));
            result.put(MESSAGEBODY, ((TextMessage) message).getText());
        } catch (JMSException e) {
            throw new JmsAdapterException("Unable to extract details from Message.", e);
        }
        return result;
    }

}
