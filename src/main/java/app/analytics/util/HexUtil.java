package app.analytics.util;

public class HexUtil {

    /**
     * Lower-case hex, two digits a byte; null gives an empty string.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // Example: byte -1 gives "ff"; the masks drop the sign bits of the shift.
                builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
        }
        return builder.toString();
    }
}
