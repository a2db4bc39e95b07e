/*
 * Holds one swipe-menu button's settings; by default the title is opaque white at size 16 on an
 * opaque light grey background, and the width is 0.
 */
package com.calranix.g98.method;

/**
 * One button of a SwipeMenu: its title, colours and width in pixels.
 */
public class SwipeMenuItem {

    private String title;
    private int titleColor = 0xffffffff;
    private int titleSize = 16;
    private int background = 0xffcccccc;
    /**
     * Used in pixels as the button's layout width and summed into the menu's width; while every
     * item is 0 wide, the row's canSwipe stays false.
     */
    private int width;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** In sp. */
    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    /** A colour. */
    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
