package com.calranix.g98.utils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * Turns the %-escaped text of a clicked link (a category or brand name) back into characters. The
 * escaped bytes are UTF-8 as a rule; bytes that are not valid UTF-8 are read as GBK. Any other
 * text stays as it is.
 */
public class GBK2UTF8 {

    public static String recover(String str) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int i = 0;
        while (i < str.length()) {
            if (str.charAt(i) == '%' && i + 2 < str.length() && isHex(str.charAt(i + 1)) && isHex(str.charAt(i + 2))) {
                bytes.write(Integer.parseInt(str.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                int end = i + Character.charCount(str.codePointAt(i));
                byte[] b = str.substring(i, end).getBytes(Charset.forName("UTF-8"));
                bytes.write(b, 0, b.length);
                i = end;
            }
        }
        byte[] raw = bytes.toByteArray();
        try {
            return Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(raw)).toString();
        } catch (CharacterCodingException e) {
            return new String(raw, Charset.forName("GBK"));
        }
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
