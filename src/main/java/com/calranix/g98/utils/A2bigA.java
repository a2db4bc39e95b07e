package com.calranix.g98.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the letters typed into a field (a licence plate) as capitals.
 */
public class A2bigA extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
