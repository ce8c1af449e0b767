package cn.sylarel.xinangou.app.store.uitls;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic in exact decimals on the values as written, so that 0.29 * 100 gives 29 and not
 * 28.999999999999996.
 */
public final class PriceUtils {

    /** Digits kept after the point by div. */
    private static final int DIV_SCALE = 10;

    private PriceUtils() {
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double div(double a, double b) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
