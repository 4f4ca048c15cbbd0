/*
 * Emptiness checks for strings that accept null.
 */
package util;

public class StringUtil {

    public static boolean isEmpty(String str) {
        // Whitespace counts as content here; only null and length 0 are empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * False for null, empty and whitespace-only text.
     */
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }
}
