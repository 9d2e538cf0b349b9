package app.epg;

/**
 * The EPG part a {@link CanvasDrawer} holds (read by CastHelper.epgHolderOf).
 */
public class EpgHolder {
}
