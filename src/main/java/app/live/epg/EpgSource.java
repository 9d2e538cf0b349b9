package app.live.epg;

/**
 * The EPG source the live screen uses (LivePlayActivity.epgParser).
 */
public class EpgSource {
}
