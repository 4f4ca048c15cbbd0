/*
 * Parses a decimal int and returns 0 for empty or malformed text, such as "12a" or "99999999999".
 */
package util;

public class SafeInts {
    public static int parseSafe(String str) {
        if (StringUtil.isNotEmpty(str)) {
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
