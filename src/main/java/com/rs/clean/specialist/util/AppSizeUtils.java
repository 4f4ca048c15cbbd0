package com.rs.clean.specialist.util;

public final class AppSizeUtils {
    /** True when the server version is newer than the current one, compared number by number ("1.10" > "1.9"). */
    public static boolean isUpdata(String current, String server) {
        String[] a = current.split("\\.");
        String[] b = server.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing parts count as 0, so "1.2" and "1.2.0" are equal and give false.
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return y > x;
            }
        }
        return false;
    }

    /**
     * Non-numeric text such as "beta" reads 0 instead of throwing.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
