/*
 * An empty class, with no fields, methods or parsing logic.
 */
package net.prilanor.inet.api.parsers;

public class LocationParser {
}
