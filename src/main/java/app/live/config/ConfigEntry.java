package app.live.config;

/**
 * One entry of a live source's configuration.
 */
public class ConfigEntry {
}
