package com.rs.clean.specialist.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class DataCleanManager {
    /** A byte count as B, KB, MB, GB or TB with 2 decimals, e.g. 1536 -> "1.50KB". */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Stops at TB, so bigger sizes stay in TB, e.g. 1024 TB gives "1024.00TB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // toPlainString keeps the plain decimal form, never an exponent.
        return BigDecimal.valueOf(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
