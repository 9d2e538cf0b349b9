package app.epg;

/** Told when the channel sources have been loaded. */
public interface LoadDoneListener {
}
