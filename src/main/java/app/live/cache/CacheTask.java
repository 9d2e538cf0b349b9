/*
 * Runs one cache job for a live address on whatever thread executes it: mode 0 deletes that
 * address's cached file, and any other mode parses the address into a new JSON array. Both paths
 * may report to the owner's activity through updateCacheState(0).
 */
package app.live.cache;

import app.epg.BaseDialog;
import app.epg.LiveAddressParser;
import app.util.FileUtils;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.google.gson.JsonArray;

import java.io.File;

public final class CacheTask implements Runnable {

    public final AddressItem addressItem;
    /**
     * Encoded values; parts of this array are decoded at run time to build pieces of the cache
     * file path.
     */
    private static final short[] shortKeys = {2094, 1856, 1818, 1814, 1818};
    public final LivePlayHost owner;
    /**
     * Selects the job in run: 0 deletes, every other value parses.
     */
    public final int mode;

    public CacheTask(LivePlayHost owner,
                     AddressItem addressItem, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.addressItem = addressItem;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Removes the cached file of this address, if present
                LivePlayHost host = this.owner;
                // The path joins groupList, a decoded segment, the item id and a second decoded
                // segment, so each address id maps to its own file.
                File file = new File(BaseDialog.groupList +
                        LiveHelpersKt.decodeShortArray(shortKeys, 0, 1, 2049) +
                        addressItem.getItemId() + CompatUtils.decodeShorts(shortKeys, 1, 4, 1902));

                // State is reported only when a file was there; a missing file leaves the activity
                // untouched.
                if (file.exists()) {
                    FileUtils.delete(file);
                    host.activity.updateCacheState(0);
                }
                return;
            default:
                // Loads the channels of this address into a fresh array
                JsonArray array = new JsonArray();

                LivePlayActivity activity = owner.activity;
                LiveAddressParser.parseLiveAddress(addressItem, true, activity, array);

                // Called once parsing returns, regardless of what the parser added to the array.
                activity.updateCacheState(0);
        }
    }
}
