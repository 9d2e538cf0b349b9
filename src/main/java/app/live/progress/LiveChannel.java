package app.live.progress;

/**
 * Type of LivePlayActivity.liveChannel, which only uncalled accessors read; nothing shows any member.
 */
public class LiveChannel {
}
