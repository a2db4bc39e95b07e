package com.calranix.g98.utils;

import com.calranix.g98.bean.ShopBrand;

import java.util.Comparator;

/**
 * Orders brands by their index letter (as CharacterParser reads it), A to Z, with the "#" group
 * (dining and entertainment) last. Brands of one letter keep their order.
 */
public class PinyinComparator implements Comparator<ShopBrand> {
    private final CharacterParser characterParser = CharacterParser.getInstance();

    @Override
    public int compare(ShopBrand o1, ShopBrand o2) {
        String l1 = characterParser.getFirstLetter(o1.getLetter());
        String l2 = characterParser.getFirstLetter(o2.getLetter());
        if (l1.equals(l2)) {
            return 0;
        } else if (l1.equals("#")) {
            return 1;
        } else if (l2.equals("#")) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
