/*
 * Holds sixteen shared shape backgrounds for the live and EPG screens and recolours them all at
 * once from a theme index. getInstance must run first: it loads every shape from drawableIds into
 * the static fields, and until then applyTheme has nothing to paint. applyTheme then sends every
 * shape through either applySolid, which uses one hex colour from themeColorPairs, or
 * applyGradient, which uses the two defaultColors. The static initializer decodes every colour and
 * label from ENCODED_STRINGS before any of this can run.
 */
package app.epg;

import app.compat.LiveViewUtils;
import app.live.progress.HawkKeyStrings;

import app.live.menu.StringCrypt;


import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.ThemeColorsItem;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.ku9mb.py1762.abc.R;

import java.util.ArrayList;

public final class ThemeDrawables {
    /**
     * Each shape field is loaded once by getInstance from the drawableIds slot of the same order,
     * and is painted in place by applyTheme, so the change reaches every view holding that
     * drawable.
     */
    public static GradientDrawable channelEpgGroupBg;
    public static GradientDrawable channelEpgTextBg;
    public static GradientDrawable channelGroupBg;
    public static GradientDrawable channelNameCloseRightBg;
    public static GradientDrawable channelNameLeftBg;
    public static GradientDrawable channelNameRightBg;
    public static GradientDrawable dialogBg;
    public static GradientDrawable divLeftBg;
    public static GradientDrawable divRightBg;
    /**
     * Read only by the static initializer, which passes each helper an offset, a length and a key.
     * Slices 0 to 13 feed defaultColors, 14 to 163 hold ten 15-long slices for themeColorItems,
     * and 164 to 389 alternate 17-long and 7-long slices for themeColorPairs.
     */
    private static final short[] ENCODED_STRINGS = {756, 743, 740, 737, 659, 751, 743, 3094, 3077, 3072, 3079, 3185, 3073, 3084, 2805, 2756, 2777, 2773, 2807, 2760, 2756, 2774, 2814, 2805, 2761, 2756, 2764, 2756, 2705, 1726, 1679, 1682, 1694, 1724, 1667, 1679, 1693, 1717, 1726, 1666, 1679, 1671, 1679, 1755, 920, 937, 948, 952, 922, 933, 937, 955, 915, 920, 932, 937, 929, 937, 1022, 2009, 2024, 2037, 2041, 2011, 2020, 2024, 2042, 2002, 2009, 2021, 2024, 2016, 2024, 1982, 2668, 2653, 2624, 2636, 2670, 2641, 2653, 2639, 2663, 2668, 2640, 2653, 2645, 2653, 2572, 1398, 1351, 1370, 1366, 1396, 1355, 1351, 1365, 1405, 1398, 1354, 1351, 1359, 1351, 1303, 597, 612, 633, 629, 599, 616, 612, 630, 606, 597, 617, 612, 620, 612, 567, 1602, 1651, 1646, 1634, 1600, 1663, 1651, 1633, 1609, 1602, 1662, 1651, 1659, 1651, 1569, 2402, 2387, 2382, 2370, 2400, 2399, 2387, 2369, 2409, 2402, 2398, 2387, 2395, 2387, 2318, 2075, 2090, 2103, 2107, 2073, 2086, 2090, 2104, 2064, 2075, 2087, 2090, 2082, 2090, 2166, 2095, 2060, 2062, 2054, 2090, 2079, 2050, 2072, 2051, 2057, 2098, 2105, 2053, 2056, 2048, 2056, 2141, 1395, 1377, 1297, 1377, 1300, 1379, 1376, 1912, 1883, 1881, 1873, 1917, 1864, 1877, 1871, 1876, 1886, 1893, 1902, 1874, 1887, 1879, 1887, 1803, 3292, 3327, 3325, 3317, 3289, 3308, 3313, 3307, 3312, 3322, 3265, 3274, 3318, 3323, 3315, 3323, 3244, 1127, 1092, 1094, 1102, 1122, 1111, 1098, 1104, 1099, 1089, 1146, 1137, 1101, 1088, 1096, 1088, 1046, 928, 944, 948, 944, 944, 944, 944, 1772, 1743, 1741, 1733, 1769, 1756, 1729, 1755, 1728, 1738, 1777, 1786, 1734, 1739, 1731, 1739, 1690, 2412, 2431, 2431, 2431, 2431, 2431, 2431, 1927, 1956, 1958, 1966, 1922, 1975, 1962, 1968, 1963, 1953, 1946, 1937, 1965, 1952, 1960, 1952, 2032, 2802, 2791, 2707, 2785, 2788, 2787, 2784, 454, 485, 487, 495, 451, 502, 491, 497, 490, 480, 475, 464, 492, 481, 489, 481, 434, 620, 638, 522, 638, 521, 637, 637, 1061, 1030, 1028, 1036, 1056, 1045, 1032, 1042, 1033, 1027, 1080, 1075, 1039, 1026, 1034, 1026, 1104, 650, 665, 744, 664, 748, 668, 656, 1809, 1842, 1840, 1848, 1812, 1825, 1852, 1830, 1853, 1847, 1804, 1799, 1851, 1846, 1854, 1846, 1899, 3151, 3166, 3162, 3164, 3166, 3165, 3118, 682, 649, 651, 643, 687, 666, 647, 669, 646, 652, 695, 700, 640, 653, 645, 653, 721, 2042, 1983, 1983, 2030, 2027, 2025, 2025};
    public static GradientDrawable epgShowChannelNameBg;
    public static GradientDrawable epgShowEpgTextBg;
    /**
     * Two entries, used three ways: as the gradient for theme 9, as the fallback set in
     * applyGradient, and as the hex values of themeColorPairs entries 1 and 2.
     */
    public static String[] defaultColors;
    /**
     * Set by getInstance only after all sixteen shapes have loaded, so a non-null value means the
     * shape fields are filled.
     */
    public static ThemeDrawables instance;
    public static GradientDrawable largeChannelGroupBg;
    public static GradientDrawable liveBgBottom;
    /**
     * Set to BL_TR in the static initializer and reapplied on every multi-colour gradient.
     */
    public static GradientDrawable.Orientation gradientOrientation;
    public static GradientDrawable setGroupLeftBg;
    public static GradientDrawable setGroupRightBg;
    public static GradientDrawable shortcutsMenuBg;
    /**
     * Ten entries, indexes 0 to 9, each pairing a decoded string with the TextView_Theme style of
     * the same number.
     */
    public static final ArrayList themeColorItems;
    /**
     * Ten entries, each a decoded 17-long label with a 7-long hex value; applyTheme reads the hex
     * value by theme index.
     */
    public static final ArrayList themeColorPairs;
    /**
     * Sixteen layout resource ids, in the slot order that getInstance uses to fill the shape
     * fields.
     */
    public static final int[] drawableIds;

    // Out-of-range indexes fall back to theme 6; theme 9 paints the default gradient colors.
    public static void applyTheme(int themeIndex) {
        // For example, applyTheme(12) and applyTheme(-1) both become 6, while applyTheme(3) stays
        // 3.
        int indexToUse = (themeIndex < 0 || themeIndex > 9) ? 6 : themeIndex;
        if (indexToUse == 9) {
            String[] colors = defaultColors;
            // Each shape gets the same alpha in both branches, so switching between solid and
            // gradient themes never changes how see-through a shape is.
            applyGradient(shortcutsMenuBg, colors, 0.7f);
            applyGradient(largeChannelGroupBg, colors, 0.95f);
            applyGradient(channelGroupBg, colors, 0.9f);
            applyGradient(channelNameRightBg, colors, 0.8f);
            applyGradient(channelNameLeftBg, colors, 0.8f);
            applyGradient(divLeftBg, colors, 0.8f);
            applyGradient(channelEpgGroupBg, colors, 0.7f);
            applyGradient(channelEpgTextBg, colors, 0.6f);
            applyGradient(divRightBg, colors, 0.7f);
            applyGradient(liveBgBottom, colors, 0.8f);
            applyGradient(dialogBg, colors, 0.95f);
            applyGradient(channelNameCloseRightBg, colors, 0.8f);
            applyGradient(epgShowEpgTextBg, colors, 0.7f);
            applyGradient(epgShowChannelNameBg, colors, 0.9f);
            applyGradient(setGroupLeftBg, colors, 0.8f);
            applyGradient(setGroupRightBg, colors, 0.9f);
        } else {
            // The cast is needed because the list is a raw ArrayList; indexes reaching here run
            // from 0 to 8, and each is read with getHexValue.
            String themeHexColor = ((ThemeColorsItem) themeColorPairs.get(indexToUse)).getHexValue();
            applySolid(shortcutsMenuBg, themeHexColor, 0.7f);
            applySolid(largeChannelGroupBg, themeHexColor, 0.95f);
            applySolid(channelGroupBg, themeHexColor, 0.9f);
            applySolid(channelNameRightBg, themeHexColor, 0.8f);
            applySolid(channelNameLeftBg, themeHexColor, 0.8f);
            applySolid(divLeftBg, themeHexColor, 0.8f);
            applySolid(channelEpgGroupBg, themeHexColor, 0.7f);
            applySolid(channelEpgTextBg, themeHexColor, 0.6f);
            applySolid(divRightBg, themeHexColor, 0.7f);
            applySolid(liveBgBottom, themeHexColor, 0.8f);
            applySolid(dialogBg, themeHexColor, 0.95f);
            applySolid(channelNameCloseRightBg, themeHexColor, 0.8f);
            applySolid(epgShowEpgTextBg, themeHexColor, 0.7f);
            applySolid(epgShowChannelNameBg, themeHexColor, 0.9f);
            applySolid(setGroupLeftBg, themeHexColor, 0.8f);
            applySolid(setGroupRightBg, themeHexColor, 0.9f);
        }
    }

    // Any missing or malformed color makes the whole set fall back to the defaults.
    public static void applyGradient(GradientDrawable drawable, String[] colors, float alpha) {
        // With a null drawable, a null colour array or an empty one, nothing is changed and the
        // shape keeps its last theme.
        String[] finalColors = colors;
        if (drawable != null && colors != null && colors.length > 0) {
            // Clears the tint that applySolid sets, since a leftover tint would cover the gradient
            // with the previous solid colour.
            drawable.setTintList(null);
            for (String color : colors) {
                // A color counts only when it fully matches LoginActivity.colorPattern. The loop does
                // not stop early, and one failure switches the whole set to defaultColors.
                if (color == null || !LoginActivity.colorPattern.matcher(color).matches()) {
                    finalColors = defaultColors;
                }
            }
            // Only a caller's single valid colour reaches this branch; an invalid single colour
            // has already been swapped for the two-entry defaultColors and goes on to the gradient
            // path.
            if (finalColors.length == 1) {
                int parsedColor = Color.parseColor(finalColors[0]);
                // Only the red, green and blue of the parsed colour are kept, and the alpha is
                // replaced: 0.7f gives (int) 178.5, which is 178.
                drawable.setColor(Color.argb((int) (alpha * 255.0f), Color.red(parsedColor), Color.green(parsedColor), Color.blue(parsedColor)));
                return;
            }
            // Every colour gets the same alpha, so the whole gradient is equally see-through from
            // end to end.
            int[] intColors = new int[finalColors.length];
            for (int i = 0; i < finalColors.length; i++) {
                int parsedColor = Color.parseColor(finalColors[i]);
                intColors[i] = Color.argb((int) (alpha * 255.0f), Color.red(parsedColor), Color.green(parsedColor), Color.blue(parsedColor));
            }
            // The gradient is linear and runs along gradientOrientation; radius and centre are set
            // as well, and for a linear gradient the radius is not used.
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            drawable.setColors(intColors);
            drawable.setOrientation(gradientOrientation);
            drawable.setGradientRadius(100.0f);
            drawable.setGradientCenter(0.5f, 0.5f);
        }
    }

    /**
     * Unlike applyGradient, the colour is not checked against a pattern, so a string that
     * Color.parseColor cannot read throws IllegalArgumentException instead of falling back.
     */
    public static void applySolid(GradientDrawable drawable, String hexColor, float alpha) {
        if (drawable != null) {
            int color = Color.parseColor(hexColor);
            // For example, alpha 0.95f gives (int) 242.25, which is 242, and 0.6f gives 153, on
            // top of the parsed red, green and blue.
            drawable.setColor(Color.argb((int) (alpha * 255.0f), Color.red(color), Color.green(color), Color.blue(color)));
            // A shape once drawn as the gradient theme keeps its gradient's shader (a GradientDrawable
            // never drops it), so the colour is also its tint, drawn in its place.
            drawable.setTintMode(PorterDuff.Mode.SRC);
            // getColor returns the colour state list that setColor just built, so the tint is
            // exactly the fill colour with its alpha.
            drawable.setTintList(drawable.getColor());
        }
    }

    /**
     * The static drawable fields stay null until the first call. Because both apply methods skip
     * null drawables without error, calling applyTheme first has no visible effect. Later calls
     * return the cached instance without reloading, even if App.instance has changed.
     */
    public static ThemeDrawables getInstance() {
        if (instance == null) {
            App context = App.instance;
            // The object has no instance state and only marks that loading is done; the real
            // results live in the static fields.
            ThemeDrawables themeDrawables = new ThemeDrawables();

            int[] ids = drawableIds;
            // Each cast throws ClassCastException if its resource does not inflate to a
            // GradientDrawable, and the slots loaded before it stay assigned.
            shortcutsMenuBg = (GradientDrawable) ContextCompat.getDrawable(context, ids[0]);
            largeChannelGroupBg = (GradientDrawable) ContextCompat.getDrawable(context, ids[1]);
            channelGroupBg = (GradientDrawable) ContextCompat.getDrawable(context, ids[2]);
            channelNameRightBg = (GradientDrawable) ContextCompat.getDrawable(context, ids[3]);
            channelNameLeftBg = (GradientDrawable) ContextCompat.getDrawable(context, ids[4]);
            divLeftBg = (GradientDrawable) ContextCompat.getDrawable(context, ids[5]);
            channelEpgGroupBg = (GradientDrawable) ContextCompat.getDrawable(context, ids[6]);
            channelEpgTextBg = (GradientDrawable) ContextCompat.getDrawable(context, ids[7]);
            divRightBg = (GradientDrawable) ContextCompat.getDrawable(context, ids[8]);
            liveBgBottom = (GradientDrawable) ContextCompat.getDrawable(context, ids[9]);
            dialogBg = (GradientDrawable) ContextCompat.getDrawable(context, ids[10]);
            channelNameCloseRightBg = (GradientDrawable) ContextCompat.getDrawable(context, ids[11]);
            epgShowEpgTextBg = (GradientDrawable) ContextCompat.getDrawable(context, ids[12]);
            epgShowChannelNameBg = (GradientDrawable) ContextCompat.getDrawable(context, ids[13]);
            setGroupLeftBg = (GradientDrawable) ContextCompat.getDrawable(context, ids[14]);
            setGroupRightBg = (GradientDrawable) ContextCompat.getDrawable(context, ids[15]);
            // Assigned last, so if any load throws, instance stays null and the next call reloads
            // all sixteen shapes.
            instance = themeDrawables;
        }
        return instance;
    }

    static {
        // Must come first, because themeColorPairs entries 1 and 2 below read defaultColors[0] and
        // defaultColors[1].
        defaultColors = new String[]{LiveHelpersKt.decodeShortArray(ENCODED_STRINGS, 0, 7, 727), StringCrypt.decodeShorts(ENCODED_STRINGS, 7, 7, 3125)};
        gradientOrientation = GradientDrawable.Orientation.BL_TR;
        themeColorItems = new ArrayList();
        themeColorPairs = new ArrayList();
        // Each list entry decodes its own 15-long slice starting 15 past the last, from offset 14
        // up to 149, with its own key; the style number matches the list index.
        themeColorItems.add(new ThemeColorsItem(LiveViewUtils.decodeChars(ENCODED_STRINGS, 14, 15, 2721), R.style.TextView_Theme0));
        themeColorItems.add(new ThemeColorsItem(LiveHelpersKt.decodeShortArray(ENCODED_STRINGS, 29, 15, 1770), R.style.TextView_Theme1));
        themeColorItems.add(new ThemeColorsItem(LiveViewUtils.decodeChars(ENCODED_STRINGS, 44, 15, 972), R.style.TextView_Theme2));
        themeColorItems.add(new ThemeColorsItem(CompatUtils.decodeShorts(ENCODED_STRINGS, 59, 15, 1933), R.style.TextView_Theme3));
        themeColorItems.add(new ThemeColorsItem(HawkKeyStrings.decodeShorts(ENCODED_STRINGS, 74, 15, 2616), R.style.TextView_Theme4));
        themeColorItems.add(new ThemeColorsItem(LiveViewUtils.decodeChars(ENCODED_STRINGS, 89, 15, 1314), R.style.TextView_Theme5));
        themeColorItems.add(new ThemeColorsItem(HawkKeyStrings.decodeShorts(ENCODED_STRINGS, 104, 15, 513), R.style.TextView_Theme6));
        themeColorItems.add(new ThemeColorsItem(HawkKeyStrings.decodeShorts(ENCODED_STRINGS, 119, 15, 1558), R.style.TextView_Theme7));
        themeColorItems.add(new ThemeColorsItem(StringCrypt.decodeShorts(ENCODED_STRINGS, 134, 15, 2358), R.style.TextView_Theme8));
        themeColorItems.add(new ThemeColorsItem(LiveHelpersKt.decodeShortArray(ENCODED_STRINGS, 149, 15, 2127), R.style.TextView_Theme9));
        // Each pair decodes a 17-long label followed by a 7-long hex value; the offsets step by 24
        // from 164 up to 366, except where a value is taken from defaultColors.
        themeColorPairs.add(new ThemeColorsItem(LiveViewUtils.decodeChars(ENCODED_STRINGS, 164, 17, 2157), HawkKeyStrings.decodeShorts(ENCODED_STRINGS, 181, 7, 1360)));
        // Pairs 1 and 2 store no hex slices of their own, so solid themes 1 and 2 use the two
        // gradient colours one at a time.
        themeColorPairs.add(new ThemeColorsItem(StringCrypt.decodeShorts(ENCODED_STRINGS, 188, 17, 1850), defaultColors[0]));
        themeColorPairs.add(new ThemeColorsItem(StringCrypt.decodeShorts(ENCODED_STRINGS, 205, 17, 3230), defaultColors[1]));
        themeColorPairs.add(new ThemeColorsItem(LiveViewUtils.decodeChars(ENCODED_STRINGS, 222, 17, 1061), ShortArrayStringDecoder8.decodeShorts(ENCODED_STRINGS, 239, 7, 899)));
        themeColorPairs.add(new ThemeColorsItem(StringCrypt.decodeShorts(ENCODED_STRINGS, 246, 17, 1710), LiveViewUtils.decodeChars(ENCODED_STRINGS, 263, 7, 2383)));
        themeColorPairs.add(new ThemeColorsItem(StringCrypt.decodeShorts(ENCODED_STRINGS, 270, 17, 1989), ShortArrayStringDecoder9.decodeChars(ENCODED_STRINGS, 287, 7, 2769)));
        themeColorPairs.add(new ThemeColorsItem(LiveViewUtils.decodeChars(ENCODED_STRINGS, 294, 17, 388), StringCrypt.decodeShorts(ENCODED_STRINGS, 311, 7, 591)));
        themeColorPairs.add(new ThemeColorsItem(CompatUtils.decodeShorts(ENCODED_STRINGS, 318, 17, 1127), StringCrypt.decodeShorts(ENCODED_STRINGS, 335, 7, 681)));
        themeColorPairs.add(new ThemeColorsItem(LiveViewUtils.decodeChars(ENCODED_STRINGS, 342, 17, 1875), ShortArrayStringDecoder8.decodeShorts(ENCODED_STRINGS, 359, 7, 3180)));
        themeColorPairs.add(new ThemeColorsItem(HawkKeyStrings.decodeShorts(ENCODED_STRINGS, 366, 17, 744), LiveHelpersKt.decodeShortArray(ENCODED_STRINGS, 383, 7, 2009)));
        // The slot order here must match the index that getInstance reads for each shape field, or
        // shapes would be loaded into the wrong fields.
        int[] ids = new int[16];
        ids[0] = R.drawable.shape_shortcutsmenu_layout_drawable;
        ids[1] = R.drawable.shape_large_channelgroup_layout_drawable;
        ids[2] = R.drawable.shape_channelgroup_layout_drawable;
        ids[3] = R.drawable.shape_channelname_rightlayout_drawable;
        ids[4] = R.drawable.shape_channelname_leftlayout_drawable;
        ids[5] = R.drawable.shape_divleft_drawable;
        ids[6] = R.drawable.shape_channel_epggroup_layout_drawable;
        ids[7] = R.drawable.shape_channel_epgtext_layout_drable;
        ids[8] = R.drawable.shape_divright_drawable;
        ids[9] = R.drawable.shape_live_bg_bottom;
        ids[10] = R.drawable.shape_dialog_drawable;
        ids[11] = R.drawable.shape_channelname_close_rightlayout_drawable;
        ids[12] = R.drawable.shape_epgshow_epgtextlayout_drawable;
        ids[13] = R.drawable.shape_epgshow_channelnamelayout_drawable;
        ids[14] = R.drawable.shape_setgroup_leftlayout_drawable;
        ids[15] = R.drawable.shape_setgroup_rightlayout_drawable;
        // Published only after all sixteen slots are filled, and read later by getInstance.
        drawableIds = ids;
    }
}
