/*
 * Runs JmsManager against a non-persistent embedded ActiveMQ broker that is started once for the
 * class. It checks the send, receive, selector and transacted paths, as well as the wrapping and
 * logging of errors. Each test uses its own destination name, so messages left by one test stay
 * out of the others. Before each test the log4j root logger is pointed at a fresh StringWriter, so
 * tests can look for the lines that JmsManager logs on failure.
 */
package com.wellato.adapter.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.net.ServerSocket;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class JmsManagerTest {
    /**
     * Passed as the timeout of each manager that manager() builds.
     */
    private static final long TIMEOUT = 500;
    private static final String FAILED = "Error in send/receive of JMS message.";
    private static BrokerService broker;
    private static String url;
    /**
     * This is a per-instance field, so each test reads only the log output from its own run.
     */
    private final StringWriter log = new StringWriter();

    @BeforeClass
    public static void startBroker() throws Exception {
        broker = startBroker("main");
        url = broker.getTransportConnectors().get(0).getPublishableConnectString();
    }

    private static BrokerService startBroker(String name) throws Exception {
        BrokerService service = new BrokerService();
        service.setBrokerName(name);
        service.setPersistent(false);
        service.setUseJmx(false);
        // Port 0 lets the broker pick a free port, which startBroker reads back from the
        // publishable connect string. The 65536 frame limit makes the later 100000-character send
        // fail.
        service.addConnector("tcp://127.0.0.1:0?wireFormat.maxFrameSize=65536");
        service.start();
        service.waitUntilStarted();
        return service;
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        broker.stop();
    }

    @Before
    public void captureLog() {
        // Removing the other appenders first leaves the StringWriter as the root logger's only
        // appender.
        Logger.getRootLogger().removeAllAppenders();
        Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));
    }

    private static JmsManager manager(String destinationType, String destination) throws JmsAdapterException {
        return new ActiveMqConnectionProperties(url, null, null, destinationType, destination, TIMEOUT).getManager();
    }

    private static void assertNothingToReceive(JmsManager manager) {
        // With nothing queued, receive is expected to throw rather than return an empty map.
        assertThrows(JmsAdapterException.class, () -> manager.receive(null, false));
    }

    @Test
    public void sentMessageIsReceivedWithFullResult() throws Exception {
        JmsManager manager = manager("queue", "plain");
        Map<String, String> sent = manager.send("hello", false);
        // The destination is rendered with its type prefix. The send result has nine entries and a
        // correlation ID of 23 characters, and the received message carries the same correlation
        // ID.
        assertEquals("queue://plain", sent.get(JMSConstants.JMSDESTINATION));
        assertEquals("hello", sent.get(JMSConstants.MESSAGEBODY));
        assertEquals(23, sent.get(JMSConstants.JMSCORRELATIONID).length());
        assertEquals(9, sent.size());

        Map<String, String> received = manager.receive(null, false);
        assertEquals(sent.get(JMSConstants.JMSCORRELATIONID), received.get(JMSConstants.JMSCORRELATIONID));
        assertEquals("hello", received.get(JMSConstants.MESSAGEBODY));
        // A received message has twelve entries. A first delivery counts 1, and a missing reply-to
        // appears as the text null.
        assertEquals("1", received.get(JMSConstants.JMSXDELIVERYCOUNT));
        assertEquals("null", received.get(JMSConstants.JMSREPLYTO));
        assertEquals(12, received.size());
        // A message over the broker's frame limit fails with the generic message, and afterwards
        // nothing is left to receive.
        assertEquals(FAILED, assertThrows(JmsAdapterException.class,
                () -> manager.send("x".repeat(100000), true)).getMessage());
        assertNothingToReceive(manager);
    }

    @Test
    public void destinationTypeIsMatchedIgnoringCase() throws Exception {
        // Topic in mixed case is accepted and gives a topic destination.
        assertEquals("topic://news", manager("Topic", "news").send("hi", false).get(JMSConstants.JMSDESTINATION));
    }

    @Test
    public void selectorPicksTheMatchingMessage() throws Exception {
        JmsManager manager = manager("queue", "selected");
        manager.send("first", false);
        String second = manager.send("second", false).get(JMSConstants.JMSCORRELATIONID);
        // Selecting by the second message's correlation ID skips the first message, which a plain
        // receive then gets.
        assertEquals("second", manager.receive("JMSCorrelationID='" + second + "'", false)
                .get(JMSConstants.MESSAGEBODY));
        assertEquals("first", manager.receive(null, false).get(JMSConstants.MESSAGEBODY));
        // An incomplete correlation selector is reported with the generic send/receive message.
        assertEquals(FAILED, assertThrows(JmsAdapterException.class,
                () -> manager.receive("JMSCorrelationID=", false)).getMessage());
    }

    @Test
    public void sendAndReceiveGetsTheMessageWithItsCorrelationId() throws Exception {
        // The test runs once non-transacted and once transacted, each time on its own queue.
        for (boolean transacted : new boolean[] {false, true}) {
            JmsManager manager = manager("queue", "request" + transacted);
            manager.send("other", false);
            // The reply is the request itself, picked by its correlation ID ahead of the earlier
            // message. That earlier message stays queued for the next receive.
            Map<String, String> reply = manager.sendAndReceive("request", transacted);
            assertEquals("request", reply.get(JMSConstants.MESSAGEBODY));
            assertEquals("other", manager.receive(null, false).get(JMSConstants.MESSAGEBODY));
            assertNothingToReceive(manager);
        }
    }

    @Test
    public void transactedReceiveIsCommitted() throws Exception {
        JmsManager manager = manager("queue", "transacted");
        // A transacted receive takes the message for good, and after it the queue is empty.
        manager.send("once", true);
        assertEquals("once", manager.receive(null, true).get(JMSConstants.MESSAGEBODY));
        assertNothingToReceive(manager);
    }

    @Test
    public void webSphereMqSelectorIsRewrittenToHexId() throws Exception {
        // Puts a message whose correlation ID is already in the hex ID form on queue mq, closing
        // the connection in every case.
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(url);
        Connection connection = factory.createConnection();
        try {
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            TextMessage message = session.createTextMessage("from mq");
            message.setJMSCorrelationID("ID:616263");
            session.createProducer(session.createQueue("mq")).send(message);
        } finally {
            connection.close();
        }
        // Tagged WEBSPHERE_MQ, the manager rewrites JMSCorrelationID=abc into the hex ID form, so
        // it matches the stored message. A malformed selector gives a JmsAdapterException whose
        // cause carries the JMSUtils message.
        JmsManager manager = new JmsManager(factory, "queue", "mq", TIMEOUT, QueueType.WEBSPHERE_MQ);
        assertEquals("from mq", manager.receive("JMSCorrelationID=abc", false).get(JMSConstants.MESSAGEBODY));
        assertEquals("Invalid Header Format", assertThrows(JmsAdapterException.class,
                () -> manager.receive("JMSCorrelationID", false)).getCause().getMessage());
    }

    @Test
    public void unsetFactoryIsReported() throws Exception {
        // A null factory is reported with its own message instead of the generic send/receive one.
        JmsManager manager = new JmsManager(null, "queue", "none", TIMEOUT, QueueType.APACHE_ACTIVE_MQ);
        assertEquals("Factory not initialized",
                assertThrows(JmsAdapterException.class, () -> manager.send("x", false)).getMessage());
    }

    @Test
    public void failedConnectionIsWrappedAndItsCauseLogged() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Nothing listens on this port, so connecting fails. The JMSException is kept as the
        // cause, and a line starting JMS Inner Error: goes to the log.
        JmsManager manager = new ActiveMqConnectionProperties("tcp://127.0.0.1:" + port, null, null, "queue", "q",
                TIMEOUT).getManager();
        JmsAdapterException e = assertThrows(JmsAdapterException.class, () -> manager.send("x", false));
        assertEquals(FAILED, e.getMessage());
        assertTrue(e.getCause() instanceof JMSException);
        assertTrue(log.toString(), log.toString().contains("JMS Inner Error: "));
    }

    @Test
    public void asyncConnectionErrorIsLogged() throws Exception {
        // A second broker is stopped from another thread after one second, while the receive with
        // a 5000 ms timeout is still running.
        BrokerService failing = startBroker("failing");
        JmsManager manager = new JmsManager(new ActiveMQConnectionFactory(
                failing.getTransportConnectors().get(0).getPublishableConnectString()), "queue", "q", 5000,
                QueueType.APACHE_ACTIVE_MQ);
        new Thread(() -> {
            try {
                Thread.sleep(1000);
                failing.stop();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        assertEquals(FAILED, assertThrows(JmsAdapterException.class, () -> manager.receive(null, false)).getMessage());
        // The dropped connection is logged under JMS Error:, which is separate from the JMS Inner
        // Error: line of a failed connect.
        assertTrue(log.toString(), log.toString().contains("JMS Error: "));
    }
}
