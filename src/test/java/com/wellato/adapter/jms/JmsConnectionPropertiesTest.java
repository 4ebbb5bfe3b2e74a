/*
 * Checks the validation that getManager does in both property classes. It also checks that a
 * WebSphere MQ manager built for a port with no listener fails only when it sends.
 */
package com.wellato.adapter.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ibm.msg.client.wmq.WMQConstants;

import java.net.ServerSocket;

import javax.jms.JMSException;

import org.junit.Test;

public class JmsConnectionPropertiesTest {

    /**
     * Runs getManager, requires it to throw JmsAdapterException and returns that exception's
     * message for comparison.
     */
    private static String error(JmsConnectionProperties properties) {
        return assertThrows(JmsAdapterException.class, properties::getManager).getMessage();
    }

    @Test
    public void blankSettingsAreRejectedByTheirLabel() {
        // A URL of spaces only counts as blank, and each error names the setting by its display
        // label.
        assertEquals("Provider URL cannot be blank.",
                error(new ActiveMqConnectionProperties(" ", null, null, "queue", "Q", 0)));
        assertEquals("Destination cannot be blank.",
                error(new ActiveMqConnectionProperties("tcp://localhost:1", null, null, "queue", "", 0)));
        // Host name and queue manager are set here, so the null channel is the first blank setting
        // the check meets.
        assertEquals("Channel cannot be blank.", error(new WebSphereMqConnectionProperties("localhost", 1414,
                null, "QM1", WMQConstants.WMQ_CM_CLIENT, null, null, "queue", "Q", 0)));
    }

    @Test
    public void destinationTypeMustBeQueueOrTopic() {
        // The destination type must be queue or topic, so table is refused.
        assertEquals("Destination Type should be either topic or queue",
                error(new ActiveMqConnectionProperties("tcp://localhost:1", null, null, "table", "Q", 0)));
    }

    @Test
    public void webSphereMqSendWithNoQueueManagerFailsWithTheConnectionError() throws Exception {
        int port;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        JmsManager manager = new WebSphereMqConnectionProperties("localhost", port, "DEV.APP.SVRCONN", "QM1",
                WMQConstants.WMQ_CM_CLIENT, "app", "secret", "queue", "DEV.QUEUE.1", 0).getManager();
        // The connection failure surfaces only on send, wrapped in the generic send/receive
        // message with the JMSException as its cause.
        JmsAdapterException e = assertThrows(JmsAdapterException.class, () -> manager.send("hello", false));
        assertEquals("Error in send/receive of JMS message.", e.getMessage());
        assertTrue(e.getCause() instanceof JMSException);
    }
}
