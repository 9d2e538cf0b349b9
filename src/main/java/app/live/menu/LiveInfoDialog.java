/*
 * Builds a read-only info dialog for the channel playing in LivePlayActivity, and lets the user
 * copy any shown value with a long press. The constructor inflates the layout, calls showInfo once
 * and then posts message 0 to its InfoHandler. showInfo fills fixed label texts from slices of the
 * shared short table. It fills values from the current channel, the activity's video view, this
 * class's static strings and LiveSourceHelper, and hides optional rows whose value is empty.
 * onLongClick copies the pressed view's text to the clipboard, then shows a toast chosen by the
 * view's id.
 */
package app.live.menu;

import app.live.progress.HawkKeyStrings;
import app.epg.ShortArrayStringDecoder8;
import app.live.progress.InfoHandler;
import app.live.progress.ObjectAccessors;
import app.live.channel.ChannelUtils;
import app.compat.LiveViewUtils;
import app.epg.LiveSourceHelper;
import app.epg.ShortArrayStringDecoder9;
import app.epg.AppLog;
import app.playback.PlaybackConfig;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.ku9mb.py1762.abc.R;

/**
 * 直播信息对话框
 */
public final class LiveInfoDialog extends BaseDialog implements View.OnLongClickListener  {

    // 编码后的字符串表
    private static final short[] encoded = {
        22251, 17194, 17304, 27670, -26095, -27949, 22157, 31600, 698, 672, 672,
        -24754, -26740, 22864, 21544, 2021, 2047, 2047, 21662, 31459, 21141, 32616, 1698, 1720, 1720, -26021,
        -28007, 22010, 21898, 752, 746, 746, 20869, 28752, 20587, 20507, 1889, 1915, 1915, -30178, -25783, -28944,
        -28137, 994, 1016, 1016, -32114, -27687, 21871, 30927, 2930, 2920, 2920, 24119, -26988, 18726, 26280, 1789,
        1767, 1767, 30622, 24705, 19541, 30384, 652, 662, 662, -31854, 25639, 23463, 27925, 2143, 2117, 2117, 23397,
        22711, 27290, 20670, 3200, 3226, 3226, -30742, 25052, 21245, 32512, 1738, 1744, 1744, -32383, 26164, 23878,
        23862, 2636, 2646, 2646, -30295, 20643, 22520, 24004, 1607, 1629, 1629, 23416, 29957, -26573, 30224, 2372,
        2398, 2398, 1789, 1326, 1336, 1339, 938, 971, 933, 3167, 3161, 1945, 1922, 1947, 1947, 2992, 3007, 3002,
        2979, 2993, 3004, 2994, 2977, 2999, 2950, 2967, 2954, 2950, 23792, 22475, 23756, -30504, -1295, -29174,
        -27600, 24653, 23792, 22475, 26603, -27600, 24653, 26542, 23293, 28849, -28001, 21616, 23792, 22475, -1295,
        -28444, -29166, 18972, 26002, -1305, -31775, -27978, 22561, -31345, 31136, 22485, 21290, 22545, 22551,
        22605, -30957, 27992, 29253, 25946, 18830, 29547, 23199, 24160, 21851, 21853, 21767, -30119, 24594, -31614,
        28910, 1621, 1618, 1612, 23538, 24333, 21558, 21552, 21610, -29900, 24959, 20772, 28913, 1967, 1960, 1974,
        23048, 24311, 21964, 21962, 21904, -30002, 24709, -32583, 29909, 23732, 20940, 24521, 23350, 20493, 20491,
        20561, -28913, 25924, -32720, 29788, 22207, 31554, 24384, 23487, 20612, 20610, 20696, -28794, 26061, -28758,
        26655, 21357, 21277, 22959, 23888, 22123, 22125, 22071, -30359, 25378, -31088, 24474, 22721, 21245, 21686,
        20553, 23410, 23412, 23342, -31632, 28219, -32650, 26176, 21857, 30876, 23710, 22625, 21338, 21340, 21254,
        -29608, 26131, 2551, 2544, 2540, 2539, 21613, 20626, 23465, 23471, 23541, -31573, 28384, -29130, 27011,
        22019, 24753, 22579, 23756, 22519, 22513, 22443, -30475, 25278, 23320, 30682, 23827, 28910, 21740, 20499,
        23336, 23342, 23412, -31702, 28257, -32475, -28558, 2213, 2227, 2224, 21777, 20974, 23253, 23251, 23177,
        -31273, 28572, 23333, -27770, 19508, 25530, 24103, 23256, 20963, 20965, 20927, -28959, 25770};
    /**
     * Static, so every dialog instance reads the same value; showInfo reads it only at display
     * time, and the seek-back row's visibility depends on PlaybackConfig rather than on this
     * value.
     */
    public static String seekBackUrl;
    /**
     * A null or empty user agent hides its row in showInfo, and null is shown as an empty string.
     */
    public static String userAgent;
    /**
     * The headers row is hidden when this is null, empty, or equal to one specific two-character
     * decoded value.
     */
    public static String headers;
    /**
     * A null or empty host hides its row, and null is shown as an empty string.
     */
    public static String host;
    /**
     * A null or empty script URL hides its row, and null is shown as an empty string.
     */
    public static String jsUrl;
    
    /**
     * Built with this dialog and the value 1; the constructor sends it message 0 only after the
     * views are filled.
     */
    public final InfoHandler handler = new InfoHandler(
            this, 1
    );
    /**
     * Used for the video view's size, frame rate and audio track, while channel fields are read
     * through LivePlayActivity.instance.
     */
    public final LivePlayActivity activity;

    /**
     * 构造直播信息对话框
     */
    public LiveInfoDialog(LivePlayActivity activity) {
        // The activity passed in serves as the dialog's context.
        super(activity);
        this.activity = activity;
        // Without a current channel the constructor stops here, so no layout is set, showInfo
        // never runs and the handler gets no message.
        if (LivePlayActivity.instance.currentChannel == null) return;
        setContentView(R.layout.dialog_play_messgae);
        // Lets a tap outside the dialog close it.
        setCanceledOnTouchOutside(true);
        showInfo();
        handler.sendEmptyMessage(0);
    }

    /**
     * 显示频道信息
     */
    public final void showInfo() {
        // Makes the scroll container visible before its rows are filled.
        findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
        ((TextView) findViewById(androidx.media.R.id.title)).setText(CompatUtils.decodeShorts(encoded, 0, 4, 3193));
        
        // 分组布局
        LinearLayout seekBackGroup = findViewById(R.id.seekbackurlGroup);
        // These row containers are shown or hidden below depending on whether their value is
        // present.
        LinearLayout userAgentGroup = findViewById(R.id.userAgentGroup);
        LinearLayout headersGroup = findViewById(R.id.headersGroup);
        LinearLayout jsNameGroup = findViewById(R.id.jsNameGroup);
        LinearLayout jsUrlGroup = findViewById(R.id.jsUrlGroup);
        LinearLayout jsReturnGroup = findViewById(R.id.jsReturnGroup);
        LinearLayout hostGroup = findViewById(R.id.hostGroup);
        
        // 标签设置
        ((TextView) findViewById(R.id.name)).setText(HawkKeyStrings.decodeShorts(encoded, 4, 7, 640));
        ((TextView) findViewById(R.id.num)).setText(HawkKeyStrings.decodeShorts(encoded, 11, 7, 2015));
        ((TextView) findViewById(R.id.grp)).setText(HawkKeyStrings.decodeShorts(encoded, 18, 7, 1688));
        ((TextView) findViewById(R.id.url)).setText(ShortArrayStringDecoder9.decodeChars(encoded, 25, 7, 714));
        ((TextView) findViewById(R.id.seekbackurl)).setText(ObjectAccessors.decodeChars(encoded, 32, 7, 1883));
        ((TextView) findViewById(R.id.videoResolution)).setText(LiveHelpersKt.decodeShortArray(encoded, 39, 7, 984));
        ((TextView) findViewById(R.id.fps)).setText(ObjectAccessors.decodeChars(encoded, 46, 7, 2888));
        ((TextView) findViewById(R.id.audioTrack)).setText(LiveViewUtils.decodeChars(encoded, 53, 7, 1735));
        ((TextView) findViewById(R.id.userAgent)).setText(LiveViewUtils.decodeChars(encoded, 60, 7, 694));
        ((TextView) findViewById(R.id.headers)).setText(ObjectAccessors.decodeChars(encoded, 67, 7, 2149));
        ((TextView) findViewById(R.id.host)).setText(ShortArrayStringDecoder8.decodeShorts(encoded, 74, 7, 3258));
        ((TextView) findViewById(R.id.jsName)).setText(HawkKeyStrings.decodeShorts(encoded, 81, 7, 1776));
        ((TextView) findViewById(R.id.jsUrl)).setText(ShortArrayStringDecoder8.decodeShorts(encoded, 88, 7, 2678));
        ((TextView) findViewById(R.id.jsReturn)).setText(ShortArrayStringDecoder8.decodeShorts(encoded, 95, 7, 1661));
        ((TextView) findViewById(R.id.groupConfiguration)).setText(HawkKeyStrings.decodeShorts(encoded, 102, 7, 2430));
        
        // 内容设置
        TextView nameText = findViewById(R.id.nameTxt);
        // Channel fields come from the static activity instance, which the constructor has already
        // checked for a current channel.
        nameText.setText(LivePlayActivity.instance.currentChannel.getChannelName());
        TextView numText = findViewById(R.id.numTxt);
        // Appending an empty string turns the channel number into text for setText.
        numText.setText(LivePlayActivity.instance.currentChannel.getChannelNum() + "");
        TextView groupText = findViewById(R.id.grpTxt);
        groupText.setText(LivePlayActivity.instance.currentChannel.getChannelGroupName());
        TextView urlText = findViewById(R.id.urlTxt);
        urlText.setText(LivePlayActivity.instance.currentChannel.getUrl());
        TextView resolutionText = findViewById(R.id.videoResolutionTxt);
        // The size is written only when the array has at least two entries; for example, 1920 and
        // 1080 give "1920", then the one-character slice at offset 109, then "1080". Otherwise the
        // text keeps the layout's default.
        if (activity.videoView.getVideoSize().length >= 2) {
            resolutionText.setText(activity.videoView.getVideoSize()[0] + LiveViewUtils.decodeChars(encoded, 109, 1, 1669) + activity.videoView.getVideoSize()[1]);

        }
        TextView seekBackText = findViewById(R.id.seekbackurlTxt);
        seekBackText.setText(seekBackUrl);
        // The seek-back row is shown purely from this flag, even if seekBackUrl is null and the
        // text is therefore empty.
        if (PlaybackConfig.supportsSeekBack) {
            seekBackGroup.setVisibility(View.VISIBLE);
        } else {
            seekBackGroup.setVisibility(View.GONE);
        }
        TextView fpsText = findViewById(R.id.fpsTxt);
        // The frame rate is followed by a three-character decoded suffix.
        fpsText.setText(activity.videoView.getVideoFps() + CompatUtils.decodeShorts(encoded, 110, 3, 1384));
        TextView audioTrackText = findViewById(R.id.audioTrackTxt);
        String audioTrack = activity.videoView.getAudioTrack();
        // When the video view reports no audio track, a fixed three-character decoded text is
        // shown instead.
        audioTrackText.setText(audioTrack == null ? CompatUtils.decodeShorts(encoded, 113, 3, 996) : audioTrack);
        TextView userAgentText = findViewById(R.id.userAgentTxt);
        userAgentText.setText(userAgent == null ? "" : userAgent);
        // isEmpty covers both null and the empty string, so either one hides the row.
        userAgentGroup.setVisibility(TextUtils.isEmpty(userAgent) ? View.GONE : View.VISIBLE);
        TextView headersText = findViewById(R.id.headersTxt);
        headersText.setText(headers == null ? "" : headers);
        // Besides null or empty, headers equal to the two-character slice at offset 116 also hide
        // the row.
        headersGroup.setVisibility(TextUtils.isEmpty(headers) || HawkKeyStrings.decodeShorts(encoded, 116, 2, 3108).equals(headers) ? View.GONE : View.VISIBLE);
        TextView hostText = findViewById(R.id.hostTxt);
        hostText.setText(host == null ? "" : host);
        hostGroup.setVisibility(TextUtils.isEmpty(host) ? View.GONE : View.VISIBLE);
        TextView jsNameText = findViewById(R.id.jsNameTxt);
        // The script name and tag are read from LiveSourceHelper's static fields rather than from
        // this class.
        jsNameText.setText(LiveSourceHelper.scriptName == null ? "" : LiveSourceHelper.scriptName);
        jsNameGroup.setVisibility(TextUtils.isEmpty(LiveSourceHelper.scriptName) ? View.GONE : View.VISIBLE);
        TextView jsUrlText = findViewById(R.id.jsUrlTxt);
        jsUrlText.setText(jsUrl == null ? "" : jsUrl);
        jsUrlGroup.setVisibility(TextUtils.isEmpty(jsUrl) ? View.GONE : View.VISIBLE);
        TextView jsReturnText = findViewById(R.id.jsReturnTxt);
        jsReturnText.setText(LiveSourceHelper.liveSourceTag == null ? "" : LiveSourceHelper.liveSourceTag);
        jsReturnGroup.setVisibility(TextUtils.isEmpty(LiveSourceHelper.liveSourceTag) ? View.GONE : View.VISIBLE);
        TextView groupConfigText = findViewById(R.id.groupConfigurationTxt);
        // The group is looked up by the channel panel's static large-group index and focus offset,
        // not by the current channel.
        LiveChannelGroup channelGroup = ChannelUtils.getInstance()
                .findGroup(LiveChannelPanel.largeGroupIndex, LiveChannelPanel.groupFocusOffset);
        // When no group is found or its configuration is empty, a fixed four-character decoded
        // text is shown.
        groupConfigText.setText((channelGroup != null && !TextUtils.isEmpty(channelGroup.getGroupConfiguration()))
                ? channelGroup.getGroupConfiguration() : LiveHelpersKt.decodeShortArray(encoded, 118, 4, 2039));
        
        // 长按事件
        nameText.setOnLongClickListener(this);
        numText.setOnLongClickListener(this);
        groupText.setOnLongClickListener(this);
        urlText.setOnLongClickListener(this);
        seekBackText.setOnLongClickListener(this);
        resolutionText.setOnLongClickListener(this);
        fpsText.setOnLongClickListener(this);
        audioTrackText.setOnLongClickListener(this);
        userAgentText.setOnLongClickListener(this);
        headersText.setOnLongClickListener(this);
        hostText.setOnLongClickListener(this);
        jsNameText.setOnLongClickListener(this);
        jsUrlText.setOnLongClickListener(this);
        jsReturnText.setOnLongClickListener(this);
    }

    /**
     * 长按事件处理：复制文本并显示提示
     */
    @Override
    public final boolean onLongClick(View v) {
        // The cast and the clipboard calls sit in the try, so a failure in any of them becomes a
        // toast made of a decoded prefix and the exception message.
        try {
            // Only the TextViews registered in showInfo reach this handler, so the cast holds for
            // them.
            String text = ((TextView) v).getText().toString();
            
            // The system service name is a nine-character decoded slice, and the result is cast to
            // ClipboardManager.
            ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(LiveHelpersKt.decodeShortArray(encoded, 122, 9, 3027));
            // The clip is plain text under a four-character decoded label, and it replaces
            // whatever the clipboard held before.
            clipboard.setPrimaryClip(ClipData.newPlainText(LiveViewUtils.decodeChars(encoded, 131, 4, 3058), text));
        } catch (Exception e) {
            AppLog.showToast(0, ShortArrayStringDecoder8.decodeShorts(encoded, 135, 26, 1533) + e.getMessage());
        }
        // This runs whether or not the copy succeeded, so a failed copy shows both the error toast
        // and the field toast.
        switch (v.getId()) {
            // Each case shows its own decoded message; the table offsets are not in field order,
            // for example the name uses 219 and the number uses 208.
            case R.id.nameTxt:
                AppLog.showToast(0, ShortArrayStringDecoder8.decodeShorts(encoded, 219, 11, 690));
                break;
            case R.id.numTxt:
                AppLog.showToast(0, ShortArrayStringDecoder8.decodeShorts(encoded, 208, 11, 571));
                break;
            case R.id.grpTxt:
                AppLog.showToast(0, HawkKeyStrings.decodeShorts(encoded, 285, 11, 2334));
                break;
            case R.id.urlTxt:
                AppLog.showToast(0, HawkKeyStrings.decodeShorts(encoded, 184, 12, 1536));
                break;
            case R.id.seekbackurlTxt:
                AppLog.showToast(0, ShortArrayStringDecoder9.decodeChars(encoded, 196, 12, 2042));
                break;
            case R.id.videoResolutionTxt:
                AppLog.showToast(0, ShortArrayStringDecoder9.decodeChars(encoded, 161, 12, 2599));
                break;
            case R.id.fpsTxt:
                AppLog.showToast(0, HawkKeyStrings.decodeShorts(encoded, 296, 12, 2275));
                break;
            case R.id.audioTrackTxt:
                AppLog.showToast(0, ShortArrayStringDecoder9.decodeChars(encoded, 308, 11, 981));
                break;
            case R.id.userAgentTxt:
                AppLog.showToast(0, LiveViewUtils.decodeChars(encoded, 173, 11, 1901));
                break;
            case R.id.headersTxt:
                AppLog.showToast(0, ShortArrayStringDecoder9.decodeChars(encoded, 274, 11, 1473));
                break;
            case R.id.hostTxt:
                AppLog.showToast(0, LiveViewUtils.decodeChars(encoded, 263, 11, 2463));
                break;
            case R.id.jsNameTxt:
                AppLog.showToast(0, ShortArrayStringDecoder9.decodeChars(encoded, 252, 11, 364));
                break;
            case R.id.jsUrlTxt:
                AppLog.showToast(0, CompatUtils.decodeShorts(encoded, 230, 11, 1117));
                break;
            case R.id.jsReturnTxt:
                AppLog.showToast(0, LiveViewUtils.decodeChars(encoded, 241, 11, 2372));
                break;
            // Views without a matching id still get copied, but no field toast is shown.
            default:
                break;
        }
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
