/*
 * A settings list adapter for the live player, with one instance per setting selected by
 * `settingType`. `getSelectedIndex` reads the current choice, usually from Hawk with a default
 * held by `AdapterHolder`. `onBindViewHolder` draws a marker beside the chosen row.
 * `onSettingChanged` saves a new choice and applies its side effects. Type 7 rows are drawn here,
 * and every other type is drawn by `BaseSettingAdapter`.
 */
package app.live.cache;

import app.live.progress.HawkKeyStrings;
import app.live.menu.StringCrypt;
import app.epg.ShortArrayStringDecoder8;
import android.graphics.Color;
import android.widget.TextView;

import app.live.menu.CastHelper;

import app.live.progress.ObjectAccessors;

import app.compat.BaseSettingAdapter;
import app.compat.SettingViewHolder;
import app.compat.LiveViewUtils;

import app.epg.AdapterHolder;
import app.epg.AppLog;

import app.live.controller.DnsCache;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.ku9mb.py1762.abc.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import okhttp3.HttpUrl;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class LivePlayTask2 extends BaseSettingAdapter {
    /**
     * Every Hawk key, label prefix and URL in this class is read from this array through a decoder
     * call that takes three integer arguments.
     */
    private static final short[] encodedStrings = {27694, -30551, 20708, 26969, -32513, -28248, 24894, 29255, 27426, 25283,
            31083, 21147, 21691, 28674, 32086, 22813, 23877, 21302, -24733, -26217, 25573, 22219, 22562, 21187, 1007,
            997, 1016, 23931, 25921, -31855, 22100, 27323, 28464, -30267, 32021, 24586, 31751, 31535, 25251, 24913,
            24770, -29118, 31378, 9701, 2015, 25948, 21824, 20598, 31924, -30258, 32030, 24450, 25732, 26441, -644,
            19579, 26961, 22111, 20696, 30575, 26424, 3017, 3036, 3019, 29855, 20692, -32718, 29922, 1954, 1975, 1952,
            1944, 1956, 1958, 1956, 1967, 1954, 1944, 1966, 1972, 1944, 1955, 1954, 1963, 1954, 1971, 1954, 2555, 2542,
            2553, 30381, 21222, 21580, -32256, 18308, 2462, 24010, 22315, 1543, 1549, 1552, 2732, 2736, 2736, 2740,
            2743, 2814, 2795, 2795, 2720, 2730, 2743, 2794, 2741, 2737, 2725, 2720, 2813, 2794, 2730, 2721, 2736, 2795,
            2720, 2730, 2743, 2793, 2741, 2737, 2721, 2742, 2749, 1787, 1767, 1767, 1763, 1760, 1705, 1724, 1724, 1783,
            1789, 1760, 1725, 1778, 1783, 1780, 1766, 1778, 1761, 1783, 1725, 1776, 1788, 1790, 1724, 1783, 1789, 1760,
            1726, 1762, 1766, 1782, 1761, 1770, 806, 826, 826, 830, 829, 884, 865, 865, 810, 800, 829, 864, 809, 801,
            801, 809, 802, 811, 865, 810, 800, 829, 867, 831, 827, 811, 828, 823, 2132, 2120, 2120, 2124, 2127, 2054,
            2067, 2067, 2136, 2131, 2132, 2066, 2063, 2058, 2060, 2066, 2143, 2130, 2067, 2136, 2130, 2127, 2065, 2125,
            2121, 2137, 2126, 2117, 2796, 2800, 2800, 2804, 2807, 2750, 2731, 2731, 2784, 2794, 2807, 2730, 2789, 2792,
            2797, 2784, 2794, 2807, 2730, 2791, 2795, 2793, 2731, 2784, 2794, 2807, 2729, 2805, 2801, 2785, 2806, 2813,
            2549, 2537, 2537, 2541, 2542, 2471, 2482, 2482, 2553, 2546, 2549, 2483, 2541, 2536, 2559, 2482, 2553, 2547,
            2542, 2480, 2540, 2536, 2552, 2543, 2532};

    /**
     * Fixed at construction and checked by every overridden method; values 0 to 12 have their own
     * branch in `getSelectedIndex`, and any other value falls to its default.
     */
    public final int settingType;

    public LivePlayTask2(ArrayList dataList, LivePlayActivity activity, int type) {
        super(activity, dataList);
        this.settingType = type;
    }

    @Override
    public final int getSelectedIndex() {
        // Half the cases read a Hawk entry and fall back to a field of `AdapterHolder` when the
        // entry is absent. The other cases ask `AdapterHolder` directly, so the stored value for
        // those lives outside this class.
        switch (settingType) {
            case 0:
                return Hawk.get(ObjectAccessors.decodeChars(encodedStrings, 27, 8, 635),
                        AdapterHolder.instance().dialogHelper);
            case 1:
                return Hawk.get(CompatUtils.decodeShorts(encodedStrings, 22, 5, 939),
                        AdapterHolder.instance().bottomPanel);
            case 2:
                return AdapterHolder.instance().cacheSetting();
            case 3:
                return AdapterHolder.instance().channelSwitchSetting();
            case 4:
                return Hawk.get(HawkKeyStrings.decodeShorts(encodedStrings, 18, 4, 2500),
                        AdapterHolder.instance().decodeMode);
            case 5:
                return AdapterHolder.instance().playerTypeSetting();
            case 6:
                return Hawk.get(ShortArrayStringDecoder8.decodeShorts(encodedStrings, 12, 6, 581),
                        AdapterHolder.instance().PageLoader);
            case 7:
                return AdapterHolder.instance().playbackSetting();
            case 8:
                return AdapterHolder.instance().restartType();
            case 9:
                return Hawk.get(LiveViewUtils.decodeChars(encodedStrings, 8, 4, 1296),
                        AdapterHolder.instance().renderType);
            case 10:
                return AdapterHolder.instance().decodeMode();
            case 11:
                return AdapterHolder.instance().epgSource();
            case 12:
                return Hawk.get(CompatUtils.decodeShorts(encodedStrings, 4, 4, 2361),
                        AdapterHolder.instance().settingAdapter);
            default:
                // Unknown types read one shared key and return 0 when it has never been written.
                return Hawk.get(ObjectAccessors.decodeChars(encodedStrings, 0, 4, 353), 0);
        }
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        switch (settingType) {
            case 7:
                String item = (String) items.get(position);
                // A second stored flag can mark row 2 as chosen in addition to the stored index.
                boolean disabled = Hawk.get(ShortArrayStringDecoder8.decodeShorts(encodedStrings, 35, 8, 1532),
                        AdapterHolder.instance().flagPref);
                TextView tv = holder.textView;
                // With a stored index of 0 and the flag set, rows 0 and 2 both get the prefix and
                // the normal text color, so two rows can look selected at once.
                if (getSelectedIndex() == position || (position == 2 && disabled)) {
                    tv.setText(HawkKeyStrings.decodeShorts(encodedStrings, 43, 2, 2047) + item);
                    tv.setTextColor(activity.getNormalTextColor());
                } else {
                    tv.setText(item);
                    tv.setTextColor(Color.WHITE);
                }
                // This runs after the selection colors on purpose, so a focused row always ends up
                // with white text even when it is also the selected row.
                if (focusedRow == position) {
                    tv.setTextColor(Color.WHITE);
                    holder.itemView.setBackgroundResource(R.drawable.shape_recycleview_item_selected);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.shape_recycleview_item_no_selected);
                }
                // The listener is rebuilt on every bind so that it carries the current adapter
                // position.
                holder.itemView.setOnClickListener(new DispatchTask(this, position, 2));
                break;
            default:
                // Every type except 7 keeps the base adapter's row rendering.
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    @Override
    public void onSettingChanged(int value) {
        // Nothing reassigns this, so the toggle at the end of case 1 receives true exactly when
        // `value` is positive.
        boolean isIjk = true;
        switch (settingType) {
            case 1:
                // The choice is saved before the URL is resolved, so it is stored even if the URL
                // parsing below throws.
                Hawk.put(HawkKeyStrings.decodeShorts(encodedStrings, 96, 5, 1603), value);
                String url = "";
                // Only values 1 to 6 select a URL. With 0 or any other value, `url` stays empty.
                switch (value) {
                    case 1:
                        url = HawkKeyStrings.decodeShorts(encodedStrings, 253, 25, 2461);
                        break;
                    case 2:
                        url = LiveViewUtils.decodeChars(encodedStrings, 221, 32, 2692);
                        break;
                    case 3:
                        url = LiveViewUtils.decodeChars(encodedStrings, 193, 28, 2108);
                        break;
                    case 4:
                        url = HawkKeyStrings.decodeShorts(encodedStrings, 165, 28, 846);
                        break;
                    case 5:
                        url = ShortArrayStringDecoder8.decodeShorts(encodedStrings, 132, 33, 1683);
                        break;
                    case 6:
                        url = LiveViewUtils.decodeChars(encodedStrings, 101, 31, 2756);
                        break;
                }
                // An empty URL clears the cache target with null. Otherwise OkHttp's `HttpUrl.get`
                // parses the text and throws `IllegalArgumentException` if it is malformed. For
                // example, value 0 gives null here and false for the toggle, while value 3 sets
                // the third URL and passes true.
                DnsCache.instance.setUrl(url.isEmpty() ? null : HttpUrl.get(url));
                IjkMediaPlayer.toggleDotPort(value > 0 ? isIjk : false);
                break;
            case 2:
                // The new index is saved and a second entry is forced to false before the cache
                // holder is reset, so the reset sees both values.
                Hawk.put(CastHelper.decodeShorts(encodedStrings, 61, 7, 2956), value);
                Hawk.put(StringCrypt.decodeShorts(encodedStrings, 68, 19, 1991), false);
                LivePlayActivity.PlayerHolder.CacheHolder.reset();
                // The toast text is a fixed prefix plus the row label, so `value` must be a valid
                // index into `items` or the list lookup throws.
                AppLog.showToast(0,
                        LiveViewUtils.decodeChars(encodedStrings, 87, 9, 2494) + items.get(value));
                break;
            // This type only shows a notice and saves nothing here. Types other than 1, 2 and 5 do
            // nothing in this method.
            case 5:
                AppLog.showToast(0,
                        HawkKeyStrings.decodeShorts(encodedStrings, 45, 16, 624));
                break;
        }
    }
}
