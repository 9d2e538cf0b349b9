package com.github.tvbox.osc.bean;

import java.util.ArrayList;

/**
 * An entry of the shortcuts menu: the function it stands for and whether the user picked it.
 * menuItems holds the shared entries; the numbered actions are what the entries run.
 */
public class ShortcutsMenuItem {
    public static final ArrayList<ShortcutsMenuItem> menuItems = new ArrayList<>();

    private String function;
    private boolean selected;

    public String getFunction() {
        return function;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static void runMenuAction3() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction4() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction5() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction6() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction7() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction8() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction9() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction10() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction11() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction12() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction13() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction14() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction15() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction16() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction17() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction18() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction19() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction20() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction21() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction22() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction23() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction24() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction25() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction26() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction27() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runMenuAction28() {
        throw new UnsupportedOperationException("issue 7");
    }

    public static void runDefaultMenuAction() {
        throw new UnsupportedOperationException("issue 7");
    }
}
