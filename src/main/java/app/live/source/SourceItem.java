package app.live.source;

/**
 * One live source shown in a source list.
 */
public class SourceItem {
}
