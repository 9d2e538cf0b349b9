package app.live.menu;

import app.compat.ItemActionListener;
import app.compat.ItemSelectListener;
import app.compat.StringDecoderB;
import app.live.common.ChannelItem;
import app.epg.AdapterHolder;

import com.orhanobut.hawk.Hawk;

/**
 * Type 0 shows and stores the selected index. Any other type posts a channel switch to the host
 * handler.
 */
public final class ChannelSwitchListener implements ItemSelectListener, ItemActionListener {

    private static final short[] short_ = {
            28195, 24127, 23305, 30667
    };
    public final int type;
    public final ChannelListHost host;

    public ChannelSwitchListener(ChannelListHost channelListHost, int i) {
        this.type = i;
        this.host = channelListHost;
    }
    @Override
    public final void onItemAction(int i) {
        switch (this.type) {
            case 0:
                ChannelListHost channelListHost = host;
                channelListHost.host.setMode(i);
                AdapterHolder.instance().getClass();
                Hawk.put(StringDecoderB.decode(short_, 0, 4, 2319), i);
                break;
            default:
                ChannelListHost channelListHost1 = host;
                // Posting defers the switch until after this callback returns.
                channelListHost1.handler.post(new ChannelItem(channelListHost1, i, 9));
                break;
        }
    }
}
