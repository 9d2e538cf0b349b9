package app.epg;

/**
 * Listener for the media addresses the web player sniffs (SimpleWebView.setSnifferListener).
 */
public interface SnifferListener {
}
