/*
 * Both inputs go through BigDecimal.valueOf, which takes each double's shortest decimal text, so
 * multiplyBig(0.1, 3) gives exactly 0.3. The add method needs non-null arguments.
 */
package cn.sylarel.xinangou.app.store.uitls;

import java.math.BigDecimal;

/**
 * Money arithmetic in exact decimals, so that 0.1 + 0.2 gives 0.3.
 */
public final class BigDecimalUtil {

    private BigDecimalUtil() {
    }

    public static BigDecimal multiplyBig(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b));
    }

    public static BigDecimal add(BigDecimal a, BigDecimal b) {
        return a.add(b);
    }
}
