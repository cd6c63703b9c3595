package com.weldalix.kbnuts.utility;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Quantities and amounts for display: rounded half up to two decimals, without trailing zeros.
 * 2000 / 1000 gives "2", 2500 / 1000 "2.5" and 800 / 1000 "0.8".
 */
public class NumberFormatCustom {

    public static String toBigDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
