/*
 * A PlayerFactory whose createPlayer returns a new EXOmPlayer for the caller's Context on every
 * call; it keeps no state.
 */
package app.live.player;

import android.content.Context;

import com.github.tvbox.osc.player.EXOmPlayer;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * Factory of the media3 based player.
 */
public final class CustomPlayerFactory extends PlayerFactory {
    @Override
    public final AbstractPlayer createPlayer(Context context) {
        return new EXOmPlayer(context);
    }
}
