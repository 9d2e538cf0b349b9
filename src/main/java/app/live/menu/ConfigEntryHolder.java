/*
 * Mutable holder for one ConfigEntry; null until a caller sets it.
 */
package app.live.menu;

import app.live.config.ConfigEntry;

/**
 * Holds the configuration entry of a list row.
 */
public class ConfigEntryHolder {
    public ConfigEntry configEntry;
}
