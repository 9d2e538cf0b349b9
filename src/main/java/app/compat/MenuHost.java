/*
 * Plain holder; controller stays null until a caller assigns it.
 */
package app.compat;

import app.live.menu.LiveMenuController;

/**
 * Holds the menu controller that a group list forwards its clicks to.
 */
public class MenuHost {
    public LiveMenuController controller;
}
