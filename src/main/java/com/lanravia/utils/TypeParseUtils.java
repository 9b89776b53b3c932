package com.lanravia.utils;

/**
 * Number parsing that never throws.
 */
public class TypeParseUtils {

    /**
     * The int value of text (surrounding spaces ignored), or 0 for null, empty or non-numeric text.
     */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
