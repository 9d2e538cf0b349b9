package app.live.progress;

/**
 * Type of LivePlayActivity.rightDivider, which only uncalled accessors read; nothing shows any member.
 */
public class LiveDivider {
}
