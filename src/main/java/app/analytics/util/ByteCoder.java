package app.analytics.util;

import android.util.Base64;

/**
 * Base64 coding; the flags are those of android.util.Base64 (2 = NO_WRAP).
 */
public class ByteCoder {

    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }

    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
