/*
 * Reads an XMLTV guide from a stream with a pull parser, collects each channel's id and display
 * names, and groups programmes into lists keyed by channel id, a separator and the programme's
 * start day. parseEpg drives the event loop. It hands channel elements to parseChannel, which
 * fills the shared channels map, and builds programme entries inline. At the end of the document
 * it passes the grouped lists to buildEpgJson. That method writes one JSON file per display name
 * and day under the EPG cache directory, records each file path in EpgParser.epgMap, and reports
 * the result with a toast.
 */
package app.epg;

import app.live.progress.HawkKeyStrings;
import app.live.menu.StringCrypt;
import app.live.progress.ObjectAccessors;

import app.live.menu.CastHelper;

import app.compat.LiveViewUtils;

import android.util.Xml;

import com.github.tvbox.osc.bean.XmlTv;
import com.github.tvbox.osc.bean.XmlTv.XmlprogrammeEpgData;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmltvParser {
    /**
     * Holds the text constants for this class: tag and attribute names, date patterns, JSON keys,
     * separators and messages. Each one is read back by offset, length and key through the decoder
     * helpers.
     */
    private static final short[] encodedTable = {2530, 2530, 2530, 2530, 2518, 2518, 2559, 2559, 2515, 2515, 2550, 2550, 2536,
            2536, 2491, 2497, 2284, 2284, 2206, 2249, 2249, 3326, 3326, 3326, 3326, 3242, 3274, 3274, 3242, 3299, 3299,
            3114, 3111, 1045, 1048, 1026, 1025, 1053, 1040, 1032, 1116, 1055, 1040, 1052, 1044, 2615, 2562, 2563, 2619,
            2585, 2639, 2602, 2623, 2600, -31236, 23306, 26414, 17493, 28693, 1487, 1491, 1491, 1495, 1437, 1416, 1416,
            1503, 1482, 1483, 1495, 1490, 1483, 1483, 1417, 1480, 1493, 1472, 1416, 1489, 1430, 1416, 1475, 1480, 1476,
            1416, 1473, 1474, 1478, 1491, 1490, 1493, 1474, 1492, 1417, 1487, 1491, 1482, 1483, 1412, 1495, 1493, 1480,
            1476, 1474, 1492, 1492, 1418, 1481, 1478, 1482, 1474, 1492, 1495, 1478, 1476, 1474, 1492, 2394, 2395, 2377,
            2338, 2359, 1476, 1715, 1720, 1713, 1726, 1726, 1717, 1724, 2177, 2179, 2206, 2198, 2179, 2192, 2204, 2204,
            2196, 2777, 2782, 2763, 2776, 2782, 557, 554, 561, 558, 831, 778, 779, 819, 785, 839, 802, 823, 800, -30076,
            25847, 21149, -27010, 3036, 1368, 2756, 2767, 2758, 2761, 2761, 2754, 2763, 2808, 2761, 2758, 2762, 2754,
            1358, 1355, 1374, 1359, 1423, 1416, 1437, 1422, 1416, 976, 987, 977, 2150, 2171, 2150, 2174, 2167, 2068,
            2049, 2070, 2094, 2069, 2064, 2053, 2064, 1250, 1190, 1215, 1187, 1186, 1672, 1725, 1724, 1668, 1702, 1776,
            1685, 1664, 1687, -28877, 24896, 23900, 25792, -1572, 23330, 24612, 25440, 20389, -26338, -28196, 25855,
            25313, -32644, 26275, 22207, 2034, 1991, 1990, 2046, 2012, 1930, 2031, 2042, 2029, 18551, 23794, 22096,
            -27981};

    //用于XML中时间的处理
    public static final SimpleDateFormat xmltvTimeFormat = new SimpleDateFormat(LiveViewUtils.decodeChars(encodedTable, 0, 16, 2459), Locale.getDefault()); 
    /**
     * Used to format both the start and end time of every programme written to the JSON output.
     * The three formats are static, so all instances share them.
     */
    public static final SimpleDateFormat startTimeFormat = new SimpleDateFormat(ObjectAccessors.decodeChars(encodedTable, 16, 5, 2212), Locale.getDefault()); 
    /**
     * Formats a start date down to its day. The result is the grouping key in parseEpg and the
     * folder name in buildEpgJson.
     */
    public static final SimpleDateFormat dateOnlyFormat = new SimpleDateFormat(LiveViewUtils.decodeChars(encodedTable, 21, 10, 3207), Locale.getDefault()); 

    /**
     * Parser state kept between events and between calls. parseEpg never resets currentChannel or
     * currentStartTime, so a second call on the same instance begins with the last channel and day
     * of the previous call.
     */
    public String currentId = null, currentChannel = null, currentStartTime = null;
    public XmlTv currentTv = null;
    public XmlprogrammeEpgData currentProgramme = null;
    /**
     * Maps channel id to channel data. A repeated id replaces the earlier entry.
     */
    public final HashMap<String, XmlTv> channels = new HashMap<>();


    /**
     * Maps the stored setting 0..11 to -1 or an even number from 2 to 22; for example, setting 3
     * returns 6. Any other setting throws ArrayIndexOutOfBoundsException.
     */
    public static int getLineIndex() { 
        int lineIndex = AppSettings.getInstance().getLineIndex();
        int[] arr = {-1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22};
        return arr[lineIndex];
    }

    /**
     * 解析频道信息
     */
    public final void parseChannel(XmlPullParser parser) throws IOException, XmlPullParserException {
        List<String> displayNames = new ArrayList<>();
        // The variable first holds the attribute name and then that attribute's value; if the
        // attribute is absent, the id is null.
        currentId = StringCrypt.decodeShorts(encodedTable, 31, 2, 3139); 
        currentId = parser.getAttributeValue(null, currentId);
        currentTv = new XmlTv();
        currentTv.setId(currentId);

        // nextText consumes the closing tag of each matched child. The loop ends at the channel's
        // own closing tag (the END_TAG at the channel's depth), so other children such as an
        // empty icon element are skipped.
        final int depth = parser.getDepth();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            // getEventType here is the same event just returned by next; only display-name start
            // tags are read.
            if (parser.getEventType()==XmlPullParser.START_TAG && StringCrypt.decodeShorts(encodedTable, 33, 12, 1137).equals(parser.getName())) { 
                displayNames.add(parser.nextText());
            }
        }

        // Channels with no display-name children are still stored, with an empty list;
        // buildEpgJson later skips them.
        currentTv.setDisplayNames(displayNames);
        channels.put(currentId, currentTv);
    }

    /**
     * 解析XMLTV格式的EPG数据
     */
    public final void parseEpg(InputStream is) {
        // With no stream there is nothing to parse or close, so the method returns before the
        // finally block.
        if (is == null) {
            AppLog.showToast(AppLog.typeError, HawkKeyStrings.decodeShorts(encodedTable, 45, 14, 2671)); 
            return;
        }
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(HawkKeyStrings.decodeShorts(encodedTable, 59, 58, 1447), false); 
            parser.setInput(is, StringCrypt.decodeShorts(encodedTable, 117, 5, 2319)); 
            int eventType = parser.getEventType();
            List<XmlprogrammeEpgData> progs = new ArrayList<>();
            HashMap<String, List<XmlprogrammeEpgData>> channels_progs = new HashMap<>();
            // Reused for every group key to avoid building a new builder for each programme.
            StringBuilder keyBuilder = new StringBuilder(32);  
            // The separator joins channel id and day in every key of channels_progs.
            String separator = StringCrypt.decodeShorts(encodedTable, 122, 1, 1435); 
            final String channelTag = HawkKeyStrings.decodeShorts(encodedTable, 123, 7, 1744); 
            final String programmeTag = LiveHelpersKt.decodeShortArray(encodedTable, 130, 9, 2289); 

            // Advances one event per pass and stops only when END_DOCUMENT is reached or an
            // exception is thrown.
            while (true) {
                boolean shouldBreak = false;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // The hash code only preselects a case; the equals check inside confirms
                        // the name, since different strings can share a hash.
                        switch (tagName.hashCode()) {
                            // On return from parseChannel the parser sits on the channel's end
                            // tag, so the next call to next moves past the whole channel.
                            case 738950403: 
                                if (tagName.equals(channelTag)) {
                                    parseChannel(parser);
                                }
                                break;

                            case -968778980: 
                                if (tagName.equals(programmeTag)) {
                                    // 保存当前数据
                                    String previousStartTime = currentStartTime;
                                    String previousChannel = currentChannel;

                                    // 创建新节目对象
                                    currentProgramme = new XmlTv().new XmlprogrammeEpgData();
                                    // The programme's channel is read from an attribute with the
                                    // same name as the channel tag.
                                    currentChannel = parser.getAttributeValue(null, channelTag); 
                                    String startTime = parser.getAttributeValue(null, CastHelper.decodeShorts(encodedTable, 139, 5, 2730)
                                    ); 
                                    String finishTime = parser.getAttributeValue(null, HawkKeyStrings.decodeShorts(encodedTable, 144, 4, 606)
                                    ); 

                                    // 解析时间为 Date 对象
                                    Date startDate;
                                    Date endDate;
                                    try {
                                        // parse either returns a Date or throws. A missing or bad
                                        // time becomes the epoch, so startDate and endDate are
                                        // never null and the null checks below always pass.
                                        startDate = xmltvTimeFormat.parse(startTime);
                                    } catch (Exception e) {
                                        // A missing or unparsable time yields epoch zero. Such
                                        // programmes therefore group under the epoch's day.
                                        startDate = new Date();
                                        startDate.setTime(0L);
                                    }
                                    try {
                                        endDate = xmltvTimeFormat.parse(finishTime);
                                    } catch (Exception e) {
                                        endDate = new Date();
                                        endDate.setTime(0L);
                                    }

                                    // 提取日期部分用于判断
                                    if (startDate != null) {
                                        currentStartTime = dateOnlyFormat.format(startDate);
                                    }

                                    // 检查是否需要处理前一频道
                                    boolean needsNewChannel = previousStartTime == null || previousChannel == null || (!previousChannel.equals(currentChannel) || !previousStartTime.equals(currentStartTime));

                                    if (needsNewChannel) {
                                        // 如果前一频道有效，保存到map
                                        if (previousStartTime != null && previousChannel != null) {
                                            // Closes the old group by storing its list under the
                                            // old channel and day.
                                            keyBuilder.setLength(0);
                                            keyBuilder.append(previousChannel)
                                                    .append(separator)
                                                    .append(previousStartTime);
                                            // The list is stored by reference; a later run of the
                                            // same channel and day goes on with it.
                                            channels_progs.put(keyBuilder.toString(), progs);
                                        }
                                        // A new list, or the one already stored for this
                                        // channel and day.
                                        keyBuilder.setLength(0);
                                        // Example with one channel A over days D1, D1, D2, D1.
                                        // Programme 1 makes a new list L1 under A+sep+D1, and
                                        // programme 2 joins L1. Programme 3 stores L1 and starts
                                        // L2 under A+sep+D2. Programme 4 stores L2 and finds L1
                                        // again, so L1 ends with three entries.
                                        List<XmlprogrammeEpgData> stored = channels_progs.get(keyBuilder.append(currentChannel).append(separator).append(currentStartTime).toString());
                                        progs = stored != null ? stored : new ArrayList<>();
                                    }

                                    // 格式化时间为输出格式
                                    SimpleDateFormat outputFormat = startTimeFormat;
                                    if (startDate != null) {
                                        currentProgramme.setStartTime(outputFormat.format(startDate));
                                    }

                                    if (endDate != null) {
                                        currentProgramme.setEndTime(outputFormat.format(endDate));
                                    }

                                    // 提取标题元素
                                    parser.nextTag();
                                    String title = parser.nextText();
                                    currentProgramme.setTitle(title);
                                    // The programme goes into whichever list progs currently
                                    // points to, which may be a list already stored in the map.
                                    progs.add(currentProgramme);
                                }
                                break;
                        }
                        break;

                    case XmlPullParser.END_DOCUMENT:
                        // 处理最后一个频道
                        if (currentChannel != null && currentStartTime != null) {
                            if (!progs.isEmpty()) {
                                keyBuilder.setLength(0);
                                keyBuilder.append(currentChannel)
                                        .append(separator)
                                        .append(currentStartTime);
                                channels_progs.put(keyBuilder.toString(), progs);
                            }
                        }
                        // JSON files are written only when the end of the document is reached; a
                        // parse error leaves nothing written.
                        buildEpgJson(channels_progs);
                        shouldBreak = true;
                        break;
                }

                if (shouldBreak) {
                    break;
                }

                // next also reports text and end-tag events; the switch ignores them.
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Parse and read errors are shown as a toast that adds the exception message; other
            // exceptions propagate after the finally block.
            String errorMsg = LiveViewUtils.decodeChars(encodedTable, 148, 13, 871);  
            errorMsg = errorMsg + e.getMessage();
            AppLog.showToast(AppLog.typeError, errorMsg);
        } finally {
            try {
                // The stream is closed here on every path once parsing has started, whether the
                // parse succeeded or failed.
                is.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    // 将各频道每天的节目写入缓存并记录映射
    public final void buildEpgJson(HashMap<String, List<XmlprogrammeEpgData>> channels_progs) {
        // pathSeparator builds file paths; keySeparator splits group keys and builds the epgMap
        // keys.
        final String pathSeparator = ObjectAccessors.decodeChars(encodedTable, 161, 1, 3059); 
        final String keySeparator = LiveHelpersKt.decodeShortArray(encodedTable, 162, 1, 1287); 
        //检查输入参数 channels_progs 是否为空
        if (channels_progs.isEmpty()) return;

        try {
            // The loop looks channels up in a copy of the map rather than in the live field.
            HashMap<String, XmlTv> channelMap = new HashMap<>(channels);
            StringBuilder keyBuilder = new StringBuilder(64);
            StringBuilder typeKeyBuilder = new StringBuilder(32);

            for (Map.Entry<String, List<XmlprogrammeEpgData>> entry : channels_progs.entrySet()) {
                String key = entry.getKey();
                // split treats keySeparator as a regular expression. If an id contains it, the key
                // splits into more than two parts, and only the first two are used as channel and
                // day.
                String[] keyParts = key.split(keySeparator);
                if (keyParts.length < 2) continue;

                String channelKey = keyParts[0];
                String timeKey = keyParts[1];
                List<XmlprogrammeEpgData> progs = entry.getValue();

                XmlTv xmltv = channelMap.get(channelKey);
                // Programmes whose channel id was never declared in a channel element are dropped.
                if (xmltv == null) continue;

                List<String> displayNames = xmltv.getDisplayNames();
                if (displayNames == null || displayNames.isEmpty()) continue;

                keyBuilder.setLength(0);
                // Every file for the same day lands in one folder named after that day.
                keyBuilder.append(BaseDialog.epgCacheDir).append(pathSeparator).append(timeKey);
                String dayDir = keyBuilder.toString();

                // 迭代同一频道的所有名称
                for (String dis_name : displayNames) {
                    // Lower-casing uses the default locale. Two channels with names that
                    // lower-case alike on the same day write the same file and epgMap key, and the
                    // later one wins.
                    dis_name = dis_name.toLowerCase();
                    JSONObject epg = new JSONObject();
                    try {
                        
                        //添加到 JSON 对象
                        String nameKey =LiveViewUtils.decodeChars(encodedTable, 163, 12, 2727);
                        epg.put(nameKey, dis_name);
                        // Each file records its display name and day along with the programme
                        // list.
                        epg.put(ShortArrayStringDecoder8.decodeShorts(encodedTable, 175, 4, 1322), timeKey);

                        //把对应的epg逐条添加进去
                        JSONArray programmes = new JSONArray();
                        if (progs != null) {
                            for (XmlprogrammeEpgData prog : progs) {
                                // A failure on one programme drops only that entry; the rest of
                                // the list is still written.
                                try {
                                    JSONObject programme = new JSONObject();
                                    String startKey =CastHelper.decodeShorts(encodedTable, 179, 5, 1532);
                                    String endKey =StringCrypt.decodeShorts(encodedTable, 184, 3, 949);
                                    String titleKey =LiveHelpersKt.decodeShortArray(encodedTable, 187, 5, 2066);
                                    programme.put(startKey, prog.getStartTime());
                                    programme.put(endKey, prog.getEndTime());
                                    programme.put(titleKey, prog.getTitle());
                                    programmes.put(programme);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        String programmesKey =LiveViewUtils.decodeChars(encodedTable, 192, 8, 2161);
                        epg.put(programmesKey, programmes);

                        String fileSuffix =CastHelper.decodeShorts(encodedTable, 200, 5, 1228);
                        // Each display name gets its own file, so a channel with three names
                        // writes the same programmes three times.
                        String fileName = dis_name + fileSuffix;
                        // 存储到缓存
                        com.bumptech.glide.IoUtils.writeText(epg.toString(), dayDir, fileName);
                        
                        // 存储到最终模式映射
                        typeKeyBuilder.setLength(0);
                        // This key lets a lookup by lower-cased channel name and day find the file
                        // just written.
                        typeKeyBuilder.append(dis_name).append(keySeparator).append(timeKey);
                        // The key is the lower-cased name, the separator and the day. The value is
                        // dayDir, pathSeparator and fileName joined together.
                        EpgParser.epgMap.put(typeKeyBuilder.toString(), dayDir + pathSeparator + fileName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The count shown is the number of channel-day groups, including groups skipped for an
            // unknown channel or missing names.
            AppLog.showToast(0, LiveViewUtils.decodeChars(encodedTable, 205, 17, 1744) + channels_progs.size() + CompatUtils.decodeShorts(encodedTable, 222, 8, 399)); 
            // The channel cache is cleared only after every file and map entry has been written.
            LivePlayActivity.channelCache.clear();
        } catch (Exception e) {
            // Any non-JSON exception, such as one from writing a file, stops all remaining groups
            // and replaces the count toast with this error.
            String errorMsg = CompatUtils.decodeShorts(encodedTable, 230, 13, 1962) + e.getMessage(); 
            AppLog.showToast(AppLog.typeError, errorMsg);
        }
    }
}
