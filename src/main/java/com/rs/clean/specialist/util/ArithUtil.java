package com.rs.clean.specialist.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class ArithUtil {
    /** a / b, rounded half up to 2 decimals. */
    public static double div(double a, double b) {
        // b = 0 throws ArithmeticException; e.g. div(2, 3) = 0.67.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 2, RoundingMode.HALF_UP).doubleValue();
    }
}
