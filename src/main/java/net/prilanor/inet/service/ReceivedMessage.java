/*
 * Holds one received raw text payload, which LocationResponse.from parses.
 */
package net.prilanor.inet.service;

public class ReceivedMessage {

    public String payload;
}
