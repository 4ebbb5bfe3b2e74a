/*
 * Defines two parallel sets of names for JMS message headers. The lower-camel keys are the map
 * keys under which ResultUtil stores extracted header values, and the second set uses the standard
 * JMS header and property spellings the provider understands.
 */
package com.wellato.adapter.jms;

public final class JMSConstants {
    public static final String JMSCORRELATIONID = "jmsCorrelationID";
    public static final String JMSDELIVERYMODE = "jmsDeliveryMode";
    public static final String JMSDESTINATION = "jmsDestination";
    public static final String JMSEXPIRATION = "jmsExpiration";
    public static final String JMSMESSAGEID = "jmsMessageID";
    public static final String JMSPRIORITY = "jmsPriority";
    public static final String JMSREDELIVERED = "jmsRedelivered";
    public static final String JMSTIMESTAMP = "jmsTimestamp";
    public static final String JMSREPLYTO = "jmsReplyTo";
    public static final String JMSTYPE = "jmsType";
    public static final String JMSXDELIVERYCOUNT = "jmsXDeliveryCount";
    public static final String MESSAGEBODY = "messageBody";

    /**
     * These match the JMS names. JmsManager puts JMSCorrelationID into message selectors, and
     * ResultUtil reads JMSXDeliveryCount with getStringProperty, so changing either breaks
     * filtering or the delivery-count entry.
     */
    public static final String JMSCORRELATIONID_CC = "JMSCorrelationID";
    public static final String JMSDELIVERYMODE_CC = "JMSDeliveryMode";
    public static final String JMSDESTINATION_CC = "JMSDestination";
    public static final String JMSEXPIRATION_CC = "JMSExpiration";
    public static final String JMSMESSAGEID_CC = "JMSMessageID";
    public static final String JMSPRIORITY_CC = "JMSPriority";
    public static final String JMSREDELIVERED_CC = "JMSRedelivered";
    public static final String JMSTIMESTAMP_CC = "JMSTimestamp";
    public static final String JMSREPLYTO_CC = "JMSReplyTo";
    public static final String JMSTYPE_CC = "JMSType";
    public static final String JMSXDELIVERYCOUNT_CC = "JMSXDeliveryCount";
    public static final String MESSAGEBODY_CC = "Message";


    private JMSConstants() {

    }
}
