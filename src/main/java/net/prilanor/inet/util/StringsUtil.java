/*
 * Drops the first and last characters, so "[abc]" becomes "abc". Strings shorter than two
 * characters throw StringIndexOutOfBoundsException.
 */
package net.prilanor.inet.util;

public class StringsUtil {

    public static String stripMessage(String s) {
        return s.substring(1, s.length()-1);
    }
}
