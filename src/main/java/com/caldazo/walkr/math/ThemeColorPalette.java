/*
 * Picks a chart color for an index from one of five fixed palettes, chosen by the theme name that
 * ThemeManager reports. The palettes are filled once in the static block and only read afterwards,
 * so getThemeColor keeps no state of its own beyond them.
 */
package com.caldazo.walkr.math;

import com.caldazo.walkr.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class ThemeColorPalette {
    /**
     * Each palette list holds eight ARGB colors. The index arithmetic in getThemeColor only needs
     * the list to be non-empty.
     */
    private static final List<Integer> redColors = new ArrayList<>();
    private static final List<Integer> greenColors = new ArrayList<>();
    private static final List<Integer> blueColors = new ArrayList<>();
    private static final List<Integer> yellowColors = new ArrayList<>();
    private static final List<Integer> cyanColors = new ArrayList<>();

    static {

        redColors.add(0xfffe2542); //#fe2542
        redColors.add(0xffff9757); //#ff9757
        redColors.add(0xfffbd66f); //#fbd66f
        redColors.add(0xfff70a62); //#f70a62
        redColors.add(0xff7d3395); //#7d3395
        redColors.add(0xffa39391); //#a39391
        redColors.add(0xff334252); //#334252
        redColors.add(0xff248888); //#248888

        // 绿色
        greenColors.add(0xff0fd958); //#0fd958
        greenColors.add(0xff9bca3e); //#9bca3e
        greenColors.add(0xff3b8686); //#3b8686
        greenColors.add(0xff00c9e2); //#00c9e2
        greenColors.add(0xff368cbf); //#368cbf
        greenColors.add(0xff3b5998); //#3b5998
        greenColors.add(0xff93a8a9); //#93a8a9
        greenColors.add(0xffa199e9); //#a199e9

        // 蓝色
        blueColors.add(0xff239acd); //#239acd
        blueColors.add(0xff50e2a8); //#50e2a8
        blueColors.add(0xff69619b); //#69619b
        blueColors.add(0xff007462); //#007462
        blueColors.add(0xff0b9ba9); //#0b9ba9
        blueColors.add(0xff2e496e); //#2e496e
        blueColors.add(0xff6b4d6f); //#6b4d6f
        blueColors.add(0xff6981a7); //#6981a7

        // 黄色
        yellowColors.add(0xfffead23); //#fead23
        yellowColors.add(0xffffe762); //#ffe762
        yellowColors.add(0xfff96574); //#f96574
        yellowColors.add(0xffed524d); //#ed524d
        yellowColors.add(0xfff70a62); //#f70a62
        yellowColors.add(0xff8f2d56); //#8f2d56
        yellowColors.add(0xffb28440); //#b28440
        yellowColors.add(0xff9e4536); //#9e4536

        // 青色
        cyanColors.add(0xff65c3ac); //#65c3ac
        cyanColors.add(0xffcbef90); //#cbef90
        cyanColors.add(0xff98b0a9); //#98b0a9
        cyanColors.add(0xff81b7ef); //#81b7ef
        cyanColors.add(0xff4782b7); //#4782b7
        cyanColors.add(0xff797dd9); //#797dd9
        cyanColors.add(0xffc2a7e3); //#c2a7e3
        cyanColors.add(0xff8b73ab); //#8b73ab
    }


    /**
     * Negative indices are clamped to 0. The index is offset by how many full passes it has made
     * through the palette, so each later pass starts one color further along instead of repeating
     * the same order.
     */
    public static int getThemeColor(int pieIndex) {
        if (pieIndex < 0) {
            pieIndex = 0;
        }

        String theme = ThemeManager.getInstance().getTheme();
        switch (theme) {
            case "theme_red":
                // Example with eight colors: index 3 gives (0 + 3) % 8 = 3, and index 9 gives (1 +
                // 9) % 8 = 2. Index 8 gives (1 + 8) % 8 = 1, so the second pass runs 1..7 and then
                // 0.
                return redColors.get((pieIndex / redColors.size() + pieIndex) % redColors.size());
            case "theme_green":
                return greenColors.get((pieIndex / greenColors.size() + pieIndex) % greenColors.size());
            case "theme_blue":
                return blueColors.get((pieIndex / blueColors.size() + pieIndex) % blueColors.size());
            case "theme_yellow":
                return yellowColors.get((pieIndex / yellowColors.size() + pieIndex) % yellowColors.size());
            case "theme_cyan":
                return cyanColors.get((pieIndex / cyanColors.size() + pieIndex) % cyanColors.size());
            // Any theme name other than the five listed falls back to the red palette.
            default:
                return redColors.get((pieIndex / redColors.size() + pieIndex) % redColors.size());
        }
    }

}
