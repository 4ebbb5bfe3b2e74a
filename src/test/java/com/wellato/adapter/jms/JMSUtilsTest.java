/*
 * Checks the selector rewriting and hex formatting of JMSUtils directly, with no broker.
 */
package com.wellato.adapter.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.wellato.adapter.exception.DataAdapterException;

import org.junit.Test;

public class JMSUtilsTest {

    @Test
    public void correlationSelectorBecomesHexIdForm() throws Exception {
        // A correlation selector's value becomes the hex of its bytes, quoted and prefixed with
        // ID:, so ab gives ID:6162. Any other selector comes back unchanged.
        assertEquals("JMSCorrelationID='ID:6162'", JMSUtils.processSelector("JMSCorrelationID=ab"));
        assertEquals("JMSType = 'x'", JMSUtils.processSelector("JMSType = 'x'"));
    }

    @Test
    public void hexStringPadsEachByteToTwoDigits() {
        // Each byte gives two lowercase digits, so 0x0A keeps its leading zero and 0xFF is read as
        // unsigned.
        assertEquals("0aff00", JMSUtils.getHexString(new byte[] {0x0A, (byte) 0xFF, 0}));
    }

    @Test
    public void correlationSelectorWithoutValueIsRejected() {
        // A correlation selector with no = and no value is rejected.
        DataAdapterException e = assertThrows(DataAdapterException.class,
                () -> JMSUtils.processSelector("JMSCorrelationID"));
        assertEquals("Invalid Header Format", e.getMessage());
    }
}
