package com.wellato.adapter.jms.example;

import com.wellato.adapter.jms.ActiveMqConnectionProperties;
import com.wellato.adapter.jms.JmsAdapterException;
import com.wellato.adapter.jms.JmsManager;

/**
 * Sends, receives, then sends and receives one message on an ActiveMQ broker, printing each result.
 * Arguments: provider URL, destination type, destination, message.
 */
public final class SendReceiveExample {

    private SendReceiveExample() {

    }

    public static void main(String[] args) throws JmsAdapterException {
        JmsManager manager = new ActiveMqConnectionProperties(args[0], null, null, args[1], args[2], 0).getManager();
        System.out.println("send: " + manager.send(args[3], false));
        System.out.println("receive: " + manager.receive(null, false));
        System.out.println("sendAndReceive: " + manager.sendAndReceive(args[3], true));
    }
}
