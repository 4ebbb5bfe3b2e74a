/*
 * Names the two supported brokers, which decide how correlation selectors are built and applied.
 */
package com.wellato.adapter.jms;

public enum QueueType {
    APACHE_ACTIVE_MQ, WEBSPHERE_MQ;
}
