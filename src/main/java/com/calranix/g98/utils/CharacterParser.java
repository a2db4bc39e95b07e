package com.calranix.g98.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母: the index letter of a brand or store name. Latin letters give themselves in
 * capitals; a Chinese character gives the first letter of its pinyin, found from its GB2312 code
 * (the first level of GB2312 is ordered by pinyin, and each letter starts at the code below);
 * anything else gives "#".
 */
public class CharacterParser {
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    /** The last character of GB2312's first level (座). */
    private static final int LAST = 0xD7F9;
    private static final CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    public String getFirstLetter(String name) {
        if (name == null || name.length() == 0) {
            return "#";
        }
        char c = name.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        byte[] gb = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (gb.length == 2) {
            int code = ((gb[0] & 0xff) << 8) | (gb[1] & 0xff);
            for (int i = STARTS.length - 1; i >= 0 && code <= LAST; i--) {
                if (code >= STARTS[i]) {
                    return String.valueOf(LETTERS.charAt(i));
                }
            }
        }
        return "#";
    }
}
