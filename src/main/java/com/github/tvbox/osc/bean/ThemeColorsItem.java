/*
 * An immutable theme entry built in one of two forms: with a style resource, which leaves hexValue
 * null, or with a hex colour, which leaves styleRes 0. Callers tell the forms apart by which of
 * the two is set.
 */
package com.github.tvbox.osc.bean;

/** A theme entry: its name and either a text style resource or a hex colour value. */
public class ThemeColorsItem {
    private final String name;
    private final int styleRes;
    private final String hexValue;

    public ThemeColorsItem(String name, int styleRes) {
        this.name = name;
        this.styleRes = styleRes;
        this.hexValue = null;
    }

    public ThemeColorsItem(String name, String hexValue) {
        this.name = name;
        this.styleRes = 0;
        this.hexValue = hexValue;
    }

    public String getName() {
        return name;
    }

    public int getStyleRes() {
        return styleRes;
    }

    public String getHexValue() {
        return hexValue;
    }
}
