package app.epg;

/** Marker interface of the catch-up URL builder. */
public interface CatchupConstants {
}
