/*
 * Handles a click on one row of a track list by moving the selection, storing positions under Hawk
 * keys and then acting on the clicked track's type. The selection state sits in the adapter
 * reached through adapter's ShortcutsSelectListener. The old and new rows, plus every stored
 * position, are redrawn. For two of the types the holder shows selectedText and the position is
 * stored. For the type in subtitleType, clicking the stored row again flips a stored flag. The
 * player, an IjkmPlayer or EXOmPlayer, is then told to select or deselect that track.
 */
package app.live.cache;

import app.live.menu.StringCrypt;
import app.epg.ShortArrayStringDecoder8;
import app.compat.LiveViewUtils;
import app.live.progress.ObjectAccessors;

import app.live.menu.ShortcutsSelectListener;



import app.epg.AdapterHolder;

import android.view.View;

import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.player.EXOmPlayer;
import com.github.tvbox.osc.player.IjkmPlayer;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.orhanobut.hawk.Hawk;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * 处理轨道列表项被点击后的切换行为
 */
public final class TrackSelectListener implements View.OnClickListener {

    /** 轨道列表适配器 */
    public final TrackAdapter2 adapter;
    /**
     * 被点击项的位置
     */
    public final int position;
    /**
     * 显示所选轨道的视图持有者
     */
    public final TrackHolder holder;

    /**
     * 选中轨道后显示的文字
     */
    public final String selectedText;
    /**
     * 再次点击已选中项时显示的文字
     */
    public final String deselectedText;

    /**
     * Stores the arguments unchanged. The value of position becomes the new selection on every
     * click handled by this listener.
     */
    public TrackSelectListener(TrackAdapter2 adapter, int position, TrackHolder holder, String selectedText, String deselectedText) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.selectedText = selectedText;
        this.deselectedText = deselectedText;
    }

    @Override
    public final void onClick(View v) {

        TrackAdapter2 trackAdapter = adapter;
        // The cast throws ClassCastException if itemClickListener is not a ShortcutsSelectListener
        // or if its target is not a TrackAdapter2.
        TrackAdapter2 listenerAdapter = (TrackAdapter2) ((ShortcutsSelectListener) trackAdapter.itemClickListener).target;
        int previous = listenerAdapter.selectedPosition;

        // Each decoded value is reused later, so each key is read from the same slice of
        // encodedTable.
        String subtitleType = CompatUtils.decodeShorts(encodedTable, 0, 4, 1620);
        String previousSubtitleKey = CompatUtils.decodeShorts(encodedTable, 4, 15, 2847);
        String subtitleKey = CompatUtils.decodeShorts(encodedTable, 19, 11, 3141);



        // 记录切换前的选中位置
        if (previous != -1) {
            // If the old row's type is not subtitleType, nothing is written, and
            // previousSubtitleKey keeps whatever value it held before.
            String previousType = listenerAdapter.trackInfo.getTrackList().get(previous).type;
            if (subtitleType.equals(previousType)) {
                AdapterHolder.instance();
                Hawk.put(previousSubtitleKey, previous);
            }
        } else {
            AdapterHolder.instance();
            // With no selection yet, the stored subtitle position is copied into
            // previousSubtitleKey instead. If that key was never written, the copied value is -1.
            Integer storedSubtitle = Hawk.get(subtitleKey, -1);
            AdapterHolder.instance();
            Hawk.put(previousSubtitleKey, storedSubtitle);
        }
        // The previous position is already held in previous, so overwriting it here still lets both the
        // old and the new row be redrawn below.
        listenerAdapter.selectedPosition = position;
        // 刷新旧选中项和新选中项
        if (previous != -1) {
           listenerAdapter.notifyItemChanged(previous);
        }
        int current = listenerAdapter.selectedPosition;
        if (current != -1) {

            listenerAdapter.notifyItemChanged(current);
        }
        // 刷新已保存的各类型选中项
        AdapterHolder.instance();
        // A stored value of -1 means no position for that key, so no row is redrawn. A row can be
        // notified twice here when positions coincide.
        int videoPosition = Hawk.get(ShortArrayStringDecoder8.decodeShorts(encodedTable, 30, 13, 2877), -1);
        if (videoPosition != -1) {
           listenerAdapter.notifyItemChanged(videoPosition);
        }
        AdapterHolder.instance();
        int audioPosition = Hawk.get(LiveViewUtils.decodeChars(encodedTable, 43, 13, 2462), -1);
        if (audioPosition != -1) {
           listenerAdapter.notifyItemChanged(audioPosition);
        }
        AdapterHolder.instance();
        int subtitlePosition = Hawk.get(subtitleKey, -1);
        if (subtitlePosition != -1) {
            listenerAdapter.notifyItemChanged(subtitlePosition);
        }


        // Only three type strings are matched. A track of any other type changes neither the
        // holder nor storage.
        String type = trackAdapter.trackInfo.getTrackList().get(trackAdapter.selectedPosition).type;
        String videoType = ObjectAccessors.decodeChars(encodedTable, 56, 5, 873);
        if (videoType.equals(type)) {
            holder.textView.setText(selectedText);
            holder.textView.setTextColor(trackAdapter.activity.getSelectedTextColor());
            AdapterHolder.instance();
            Hawk.put(ShortArrayStringDecoder8.decodeShorts(encodedTable, 30, 13, 2877), trackAdapter.selectedPosition);
            if (trackAdapter.selectedPosition != -1) {
                trackAdapter.refreshSelection();
            }
        } else if (ObjectAccessors.decodeChars(encodedTable, 61, 5, 2490).equals(type)) {
            // 设置当前选中标题
            holder.textView.setText(selectedText);
            holder.textView.setTextColor(trackAdapter.activity.getSelectedTextColor());
            AdapterHolder.instance();
            Hawk.put(LiveViewUtils.decodeChars(encodedTable, 43, 13, 2462), trackAdapter.selectedPosition);
            if (trackAdapter.selectedPosition != -1) {
                trackAdapter.refreshSelection();
            }
        } else if (subtitleType.equals(type)) {
            AdapterHolder.instance();
            // The flag counts as on when it has never been stored.
            Boolean subtitleShown = Hawk.get(StringCrypt.decodeShorts(encodedTable, 66, 9, 2443), true);
            if (subtitleShown) {
                int selected = trackAdapter.selectedPosition;
                AdapterHolder.instance();
                // 再次点击已选中项时关闭该轨道
                if (selected != Hawk.get(previousSubtitleKey, -1)) {
                    holder.textView.setText(selectedText);
                    holder.textView.setTextColor(trackAdapter.activity.getSelectedTextColor());
                    AdapterHolder.instance();
                    Hawk.put(StringCrypt.decodeShorts(encodedTable, 66, 9, 2443), true);
                } else {
                    holder.textView.setText(deselectedText);
                    AdapterHolder.instance();
                    Hawk.put(StringCrypt.decodeShorts(encodedTable, 66, 9, 2443), false);
                }
            } else {
                // While the flag is off, clicking any row turns it back on and marks that row as
                // selected.
                holder.textView.setText(selectedText);
                holder.textView.setTextColor(trackAdapter.activity.getSelectedTextColor());
                AdapterHolder.instance();
                Hawk.put(StringCrypt.decodeShorts(encodedTable, 66, 9, 2443), true);
            }
            AdapterHolder.instance();
            Hawk.put(subtitleKey, trackAdapter.selectedPosition);
            AdapterHolder.instance();
            // The flag is read back right after being written above, so subtitleOn matches the
            // branch just taken.
            boolean subtitleOn = Hawk.get(StringCrypt.decodeShorts(encodedTable, 66, 9, 2443), true);
            if (trackAdapter.selectedPosition != -1) {
               // Only these two player classes are told about the change. With any other player,
               // only the stored values change.
               AbstractPlayer abstractPlayer = trackAdapter.player;
                if (abstractPlayer instanceof IjkmPlayer) {
                    IjkmPlayer ijkmPlayer = (IjkmPlayer) abstractPlayer;
                   TrackInfo trackInfo = trackAdapter.trackInfo;
                    int trackId = trackInfo.getTrackList().get(trackAdapter.selectedPosition).trackId;
                    // true applies the track. false deselects it and hides the panel.
                    if (subtitleOn) {
                        ijkmPlayer.selectTrack(trackId);
                    } else {
                        ijkmPlayer.deselectTrack(trackId);
                        // The panel is hidden only on the Ijkm deselect path. The EXO path below
                        // passes subtitleOn through instead.
                        LivePlayActivity.trackPanel.setVisibility(View.GONE);

                    }
                } else if (abstractPlayer instanceof EXOmPlayer) {
                    EXOmPlayer exoPlayer = (EXOmPlayer) abstractPlayer;
                   TrackInfo trackInfo2 = trackAdapter.trackInfo;
                    exoPlayer.selectTrack(trackInfo2.getTrackList().get(trackAdapter.selectedPosition), subtitleOn, true);
                }
            }
        }
    }

    /**
     * Each decode call reads one slice given by a start and a length. The slices sit back to back:
     * 0+4, 4+15, 19+11, 30+13, 43+13, 56+5, 61+5 and 66+9, ending at index 75.
     */
    private static final short[] encodedTable = new short[]{1536, 1553, 1548, 1536, 2931, 2942, 2924, 2923, 2892, 2922, 2941, 2892, 2938, 2931, 2938, 2940, 2923, 2938, 2939, 3126, 3120, 3111, 3094, 3104, 3113, 3104, 3110, 3121, 3104, 3105, 2891, 2900, 2905, 2904, 2898, 2926, 2904, 2897, 2904, 2910, 2889, 2904, 2905, 2559, 2539, 2554, 2551, 2545, 2509, 2555, 2546, 2555, 2557, 2538, 2555, 2554, 831, 800, 813, 812, 806, 2555, 2543, 2558, 2547, 2549, 2552, 2558, 2537, 2520, 2556, 2530, 2559, 2536, 2531};}
