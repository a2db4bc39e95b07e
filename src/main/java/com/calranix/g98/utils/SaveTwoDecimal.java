package com.calranix.g98.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 保留两位小数: prices and amounts are shown with exactly two decimals, rounded half up
 * ("12.345" gives "12.35", "20" gives "20.00").
 */
public class SaveTwoDecimal {

    public static String KeepTwoDecimal(String s) {
        return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The float's shortest decimal form is rounded, so 1.005f gives "1.01" as its text reads.
     */
    public static String KeepTwoDecimal(float f) {
        return KeepTwoDecimal(String.valueOf(f));
    }
}
