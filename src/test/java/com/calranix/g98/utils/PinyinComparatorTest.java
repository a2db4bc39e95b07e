/*
 * Sorts a mixed brand list with PinyinComparator and checks CharacterParser's initials for
 * Chinese, Latin, digit-led and empty text.
 */
package com.calranix.g98.utils;

import static org.junit.Assert.assertEquals;

import com.calranix.g98.bean.ShopBrand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The store's brand list: grouped by index letter, A to Z, the "#" group (dining) last. */
public class PinyinComparatorTest {

    /**
     * Builds a brand with only its index letter and name set, the two fields the expected order
     * depends on.
     */
    private static ShopBrand brand(String letter, String name) {
        ShopBrand brand = new ShopBrand();
        brand.setLetter(letter);
        brand.setName(name);
        return brand;
    }

    @Test
    public void sortsLettersThenHashKeepingOrderWithinALetter() {
        List<ShopBrand> brands = new ArrayList<ShopBrand>();
        brands.add(brand("#", "餐厅"));
        brands.add(brand("C", "Coach"));
        brands.add(brand("A", "Adidas"));
        brands.add(brand("#", "影院"));
        brands.add(brand("b", "Burberry"));
        brands.add(brand("A", "Armani"));
        brands.add(brand("银", "银泰"));
        // Collections.sort is stable, so brands with equal index letters stay in insertion order:
        // Adidas before Armani, 餐厅 before 影院.
        Collections.sort(brands, new PinyinComparator());

        StringBuilder names = new StringBuilder();
        for (ShopBrand brand : brands) {
            names.append(brand.getName()).append(' ');
        }
        // The lowercase "b" sorts with the capital letters, and the brand indexed by "银" falls
        // after C but still before the "#" group.
        assertEquals("Adidas Armani Burberry Coach 银泰 餐厅 影院 ", names.toString());
    }

    @Test
    public void characterParserGivesThePinyinInitial() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("A", parser.getFirstLetter("啊"));
        assertEquals("B", parser.getFirstLetter("北京"));
        assertEquals("H", parser.getFirstLetter("哈"));
        assertEquals("G", parser.getFirstLetter("过"));
        assertEquals("Z", parser.getFirstLetter("座"));
        assertEquals("M", parser.getFirstLetter("mango"));
        // A leading digit and an empty string both give "#", the group that sorts last.
        assertEquals("#", parser.getFirstLetter("1号店"));
        assertEquals("#", parser.getFirstLetter(""));
    }
}
