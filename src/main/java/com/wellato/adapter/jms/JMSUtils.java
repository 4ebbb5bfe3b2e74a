/*
 * Rewrites message selectors that filter on JMSCorrelationID into a hex-encoded 'ID:' form, using
 * a byte-to-hex helper; other selectors pass through unchanged.
 */
package com.wellato.adapter.jms;

import com.wellato.adapter.exception.DataAdapterException;

public final class JMSUtils {
    private static final int BYTE_MASK = 0xFF;
    private static final int THREE_DIGIT_OFFSET = 0x100;
    private static final int HEX_RADIX = 0x10;

    private JMSUtils() {

    }

    public static String processSelector(String selector) throws DataAdapterException {
        if (selector.contains("JMSCorrelationID")) {
            return processCorrelationId(selector);
        } else {
            return selector;
        }
    }

    private static String processCorrelationId(String selector) throws DataAdapterException {
        // The value is the text between the first and second '=', encoded with the platform
        // default charset, so any quotes in it are hex-encoded too. For example,
        // JMSCorrelationID=ab gives bytes 0x61 0x62 and JMSCorrelationID='ID:6162'.
        String uuidToHexCode = getHexString(getSelectorValue(selector).getBytes());
        return buildCorrelationID(uuidToHexCode);
    }

    public static String buildCorrelationID(String hexCode) {
        return "JMSCorrelationID='ID:" + hexCode + "'";
    }

    private static String getSelectorValue(String selector) throws DataAdapterException {
        String[] headers = selector.split("=");
        if (headers.length < 2)
            throw new DataAdapterException("Invalid Header Format");
        return headers[1];
    }

    public static String getHexString(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++)
            result += Integer.toString((bytes[i] & BYTE_MASK) + THREE_DIGIT_OFFSET, HEX_RADIX).substring(1);
        return result;
    }
}
