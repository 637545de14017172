/*
 * Wraps one outgoing text payload; the no-argument constructor leaves it null.
 */
package net.prilanor.inet.service;

public class SentMessage {

    public String payload;

    public SentMessage(String payload) {
        this.payload = payload;
    }

    public SentMessage() {
    }
}
