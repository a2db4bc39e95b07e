/*
 * Checks SaveTwoDecimal.KeepTwoDecimal on strings and on floats, including a negative value,
 * exponent notation and whole numbers.
 */
package com.calranix.g98.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Prices are shown with two decimals, rounded half up, from text and from floats. */
public class SaveTwoDecimalTest {

    @Test
    public void roundsTextHalfUpToTwoDecimals() {
        assertEquals("12.35", SaveTwoDecimal.KeepTwoDecimal("12.345"));
        assertEquals("12.34", SaveTwoDecimal.KeepTwoDecimal("12.3449"));
        assertEquals("20.00", SaveTwoDecimal.KeepTwoDecimal("20"));
        // Half up works on the magnitude here: -1.005 becomes -1.01, away from zero.
        assertEquals("-1.01", SaveTwoDecimal.KeepTwoDecimal("-1.005"));
        assertEquals("0.00", SaveTwoDecimal.KeepTwoDecimal("1.2E-5"));
    }

    @Test
    public void roundsFloatsAsTheirDecimalTextReads() {
        // 1.005f is held slightly below 1.005 in binary, yet the result is 1.01, matching the
        // float's decimal text rather than its exact value.
        assertEquals("1.01", SaveTwoDecimal.KeepTwoDecimal(1.005f));
        assertEquals("99.00", SaveTwoDecimal.KeepTwoDecimal(99f));
        assertEquals("0.13", SaveTwoDecimal.KeepTwoDecimal(0.125f));
        assertEquals(SaveTwoDecimal.KeepTwoDecimal("19.9"), SaveTwoDecimal.KeepTwoDecimal(Float.valueOf("19.9")));
    }
}
