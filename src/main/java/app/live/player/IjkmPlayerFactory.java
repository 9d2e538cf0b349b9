/*
 * Builds the player a video view asks for. Each new IjkmPlayer gets the stored stream URL and
 * channel group, along with a mode picked from the player type.
 */
package app.live.player;

import android.content.Context;

import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.player.IjkmPlayer;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * 创建 IjkmPlayer 的播放器工厂
 */
public final class IjkmPlayerFactory extends PlayerFactory {
    public final String url;
    public final LiveChannelGroup channelGroup;
    public final int playerType;

    public IjkmPlayerFactory(String url, LiveChannelGroup channelGroup, int playerType){
        super();
        this.playerType = playerType;
        this.url = url;
        this.channelGroup = channelGroup;
    }

    @Override
    public final AbstractPlayer createPlayer(Context context) {
        // 类型 0 对应播放器模式 1，其余类型对应模式 0
        switch (playerType){
            case 0:
                return new IjkmPlayer(context, 1, url, channelGroup);
            default:
                return new IjkmPlayer(context, 0, url, channelGroup);
        }
    }
}
