/*
 * Common contract for turning a raw reply string into a typed result.
 */
package net.prilanor.inet.api.parsers;

public interface Parser<T> {
    T parse(String text);
}
