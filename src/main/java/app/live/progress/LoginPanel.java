package app.live.progress;

/**
 * Type of LoginActivity.rightPanel, which only uncalled accessors read; nothing shows any member.
 */
public class LoginPanel {
}
