/*
 * Tries each MakeToast validator on one or two accepted inputs and on near-misses: a ten-digit
 * number and one led by 2 fail as phones, an all-digit or five-character password fails, a
 * sixteen-character ID fails, and a plate with no leading character fails.
 */
package com.calranix.g98.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input checks of the login, register, membership and parking forms. */
public class MakeToastTest {

    @Test
    public void checksPhonePasswordIdAndPlate() {
        assertTrue(MakeToast.isMobileNO("13800000000"));
        assertFalse(MakeToast.isMobileNO("1380000000"));
        assertFalse(MakeToast.isMobileNO("23800000000"));

        assertTrue(MakeToast.isPasswordNO("abc123"));
        assertFalse(MakeToast.isPasswordNO("123456"));
        assertFalse(MakeToast.isPasswordNO("abc12"));

        assertTrue(MakeToast.isPersionIdNO("11010519491231002x"));
        assertTrue(MakeToast.isPersionIdNO("110105491231002"));
        assertFalse(MakeToast.isPersionIdNO("1101051949123100"));

        assertTrue(MakeToast.isPlaentNumber("粤B12345"));
        assertTrue(MakeToast.isPlaentNumber("京AD12345"));
        assertFalse(MakeToast.isPlaentNumber("B12345"));
    }
}
