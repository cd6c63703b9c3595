package com.weldalix.kbnuts.utility;

/**
 * The rounding of NumberFormatCustom, as a number to compute with.
 */
public class NumberFormatCustom2 {

    public static Double toBigDecimal(double value) {
        return Double.valueOf(NumberFormatCustom.toBigDecimal(value));
    }
}
