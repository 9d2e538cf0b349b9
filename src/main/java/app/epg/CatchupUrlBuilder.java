/*
 * Builds catchup (time-shifted) playback URLs for the current live channel, and provides the
 * symmetric-cipher, RC4-keystream XOR, digest, hex and time-formatting helpers used by this code
 * and by script callers. buildCatchupUrl gets the focused group from ChannelUtils using
 * LiveChannelPanel's indexes, and the current channel from LivePlayActivity.liveState. It shifts
 * the start time, then either fills a template through applyCatchupPlaceholders and
 * formatCatchupTime or appends time parameters chosen by which substring the URL contains. The
 * result is also stored in LiveInfoDialog.seekBackUrl. encrypt and decrypt share createCipher,
 * while xorCrypt combines rc4's keystream with hexToBytes and toHex.
 */
package app.epg;

import app.live.progress.HawkKeyStrings;
import app.live.menu.StringCrypt;
import app.live.channel.ChannelUtils;
import app.live.progress.ObjectAccessors;

import app.live.menu.LiveChannelPanel;
import app.live.menu.LiveInfoDialog;
import app.live.menu.CastHelper;

import app.compat.LiveViewUtils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 回看（catchup）地址构建工具，附带对称加解密、RC4 异或及时间格式化等辅助方法。
 */
public abstract class CatchupUrlBuilder implements CatchupConstants {

    public static boolean enabled = false;

    /**
     * Shared source for the separators, patterns, formats and messages used below. Every use
     * passes this array to a helper decoder together with a start index, a length and a number, so
     * editing or reordering entries changes the text at every call that covers that index range.
     */
    private static final short[] encodedTable = new short[]{
        1244, 1225, 1227, 1153, 1235, 1222, 1220, 1166, 1326, 1326, 1372, 1291, 1291,
        1372, 1301, 1301, 28120, 23316, 27192, 28107, 28465, 24594, 22305, -25289, -31807, 2062, 1958, 3116, 3083,
        3091, 3076, 3081, 3084, 3073, 3141, 3108, 3104, 3126, 3141, 3086, 3072, 3100, 3141, 3081, 3072, 3083, 3074,
        3089, 3085, 3145, 3141, 3084, 3089, 3141, 3094, 3085, 3082, 3088, 3081, 3073, 3141, 3079, 3072, 3141, 3156,
        3159, 3165, 3145, 3141, 3156, 3164, 3159, 3145, 3141, 3082, 3095, 3141, 3159, 3152, 3155, 3141, 3079, 3084,
        3089, 3094, 3147, 1889, 1783, 1672, 1683, 1691, 1675, 1775, 1672, 1721, 1724, 1724, 1713, 1718, 1727, 2625,
        2631, 2630, 1187, 1165, 1169, 1224, 1156, 1165, 1158, 1167, 1180, 1152, 1224, 1153, 1179, 1224, 1180, 1159,
        1159, 1224, 1179, 1152, 1159, 1178, 1180, 1220, 1224, 1153, 1180, 1224, 1179, 1152, 1159, 1181, 1156, 1164,
        1224, 1162, 1165, 1224, 2330, 2392, 2371, 2382, 2399, 2377, 2324, 693, 658, 650, 669, 656, 661, 664, 732,
        669, 656, 667, 659, 654, 661, 648, 660, 657, 732, 666, 659, 654, 657, 669, 648, 720, 732, 665, 644, 652,
        665, 671, 648, 665, 664, 732, 666, 659, 654, 657, 669, 648, 732, 656, 661, 663, 665, 732, 949, 973, 949,
        914, 949, 961, 961, 907, 917, 908, 960, 949, 960, 961, 967, 963, 982, 960, 949, 916, 987, 952, 920, 1041,
        1040, 3071, 3070, 3052, 2951, 2962, 2393, 2405, 2408, 2349, 2402, 2424, 2425, 2429, 2424, 2425, 2349, 2427,
        2412, 2401, 2424, 2408, 2349, 2400, 2424, 2430, 2425, 2349, 2415, 2408, 2349, 2365, 2349, 2402, 2431, 2349,
        2364, 1832, 1812, 1817, 1884, 1813, 1810, 1804, 1801, 1800, 1884, 1802, 1821, 1808, 1801, 1817, 1884, 1809,
        1801, 1807, 1800, 1884, 1822, 1817, 1884, 1868, 1884, 1811, 1806, 1884, 1869, 2581, 2564, 2643, 2631, 2594,
        2581, 2581, 2568, 2581, -2691, 1436, 1454, 1460, 1468, 1522, 1422, 1461, 1468, 1459, 1466, 1461, 1468, 1460,
        2744, 2744, 2744, 2744, 2700, 2700, 2725, 2725, 2697, 2697, 2732, 2732, 2738, 2738, 2228, 2250, 2453, 2436,
        2436, 2449, 2458, 2448, 2511, 2439, 2441, 2452, 2454, 2495, 2444, 2441, 2454, 2437, 2511, 2622, 2685, 2678,
        2684, 2597, 1712, 1719, 1698, 1713, 1719, 1790, 1066, 1122, 1132, 1137, 1139, 1066, 568, 571, 571, 575, 566,
        565, 567, 575, 2830, 1428, 1416, 1413, 1437, 1431, 1409, 1409, 1423, 1497, 2222, 2219, 2228, 2215, 2291,
        960, 988, 964, 966, 978, 976, 969, 962, 985, 922, 927, 896, 915, 985, 902, 900, 921, 913, 900, 919, 923,
        985, 922, 927, 896, 915, 985, 664, 731, 720, 730, 714, 727, 723, 731, 643, 3188, 3187, 3174, 3189, 3187,
        3187, 3182, 3178, 3170, 3130, 2722, 2807, 2806, 2791, 2796, 2795, 2807, 2800, 2745, 2803, 2803, 2803, 2730,
        2807, 2801, 2793, 2789, 2730, 2791, 2795, 2793, 2722, 2797, 2807, 2775, 2801, 2793, 2789, 2745, 2741, 991,
        981, 978, 963, 968, 907, 964, 979, 981, 975, 968, 963, 981, 981, 971, 969, 964, 975, 970, 963, 2159, 2154,
        2165, 2150, 2222, 2212, 2211, 2226, 2233, 2298, 2229, 2210, 2212, 2238, 2233, 2226, 2212, 2212, 2014, 1987,
        1985, 1945, 2004, 2010, 1985, 2014, 2003, 2002, 2008, 1945, 2004, 2009, 2264, 2264, 2264, 2264, 2284, 2284,
        2245, 2245, 2182, 2293, 2182, 2281, 2281, 2252, 2252, 2258, 2258, 2182, 2191, 2193, 2193, 2299, 2182, 1887,
        1876, 1885, 1874, 1874, 1881, 1872, 1809, 1877, 1880, 1793, 306, 314, 288, 315, 306, 317, 308, 381, 304,
        295, 319, 304, 311, 317, 2699, 2693, 2456, 2462, 2440, 2463, 2436, 2441, 2512, 2442, 2443, 2525, 2525, 2524,
        319, 318, 297, 274, 275, 260, 279, 277, 264, 256, 277, 262, 266, 261, 258, 256, 270, 265, 346, 743, 692,
        693, 674, 689, 691, 686, 678, 691, 672, 684, 676, 687, 677, 764, 2994, 2996, 2995, 2992, 490, 478, 479, 451,
        482, 453, 461, 452, 406, 1064, 1124, 1130, 1140, 1079, 1079, 1078, 1064, 3218, 3288, 3293, 3266, 3281, 3289,
        3291, 3280, 3281, 3209, 3205, 2579, 2649, 2652, 2627, 2640, 2648, 2650, 2641, 2640, 2568, 2561, 1760, 1760,
        1606, 2309, 2426, 2406, 2430, 2428, 2309, 1100, 1079, 1077, 1068, 1063, 1100
    };

    /**
     * Twenty-eight public NativeFunctions instances, one for each integer from 0 to 27, created
     * once when the class is initialised. The declarations are not in numeric order (ACTION_11 and
     * ACTION_1 to ACTION_10 come later), but each name matches its constructor argument.
     */
    public static final NativeFunctions ACTION_0 = new NativeFunctions(0);
    public static final NativeFunctions ACTION_2 = new NativeFunctions(2);
    public static final NativeFunctions ACTION_12 = new NativeFunctions(12);
    public static final NativeFunctions ACTION_13 = new NativeFunctions(13);
    public static final NativeFunctions ACTION_14 = new NativeFunctions(14);
    public static final NativeFunctions ACTION_15 = new NativeFunctions(15);
    public static final NativeFunctions ACTION_16 = new NativeFunctions(16);
    public static final NativeFunctions ACTION_17 = new NativeFunctions(17);
    public static final NativeFunctions ACTION_18 = new NativeFunctions(18);
    public static final NativeFunctions ACTION_19 = new NativeFunctions(19);
    public static final NativeFunctions ACTION_11 = new NativeFunctions(11);
    public static final NativeFunctions ACTION_20 = new NativeFunctions(20);
    public static final NativeFunctions ACTION_21 = new NativeFunctions(21);
    public static final NativeFunctions ACTION_22 = new NativeFunctions(22);
    public static final NativeFunctions ACTION_23 = new NativeFunctions(23);
    public static final NativeFunctions ACTION_24 = new NativeFunctions(24);
    public static final NativeFunctions ACTION_25 = new NativeFunctions(25);
    public static final NativeFunctions ACTION_26 = new NativeFunctions(26);
    public static final NativeFunctions ACTION_27 = new NativeFunctions(27);
    public static final NativeFunctions ACTION_1 = new NativeFunctions(1);
    public static final NativeFunctions ACTION_3 = new NativeFunctions(3);
    public static final NativeFunctions ACTION_4 = new NativeFunctions(4);
    public static final NativeFunctions ACTION_5 = new NativeFunctions(5);
    public static final NativeFunctions ACTION_6 = new NativeFunctions(6);
    public static final NativeFunctions ACTION_7 = new NativeFunctions(7);
    public static final NativeFunctions ACTION_8 = new NativeFunctions(8);
    public static final NativeFunctions ACTION_9 = new NativeFunctions(9);
    public static final NativeFunctions ACTION_10 = new NativeFunctions(10);

    /**
     * 解密
     */
    public static String decrypt(String data, String iv, String key, String config, int hexInput) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Uses the same createCipher as encrypt, only in DECRYPT_MODE, so key, IV and config must
        // match the values used for encryption. The recovered bytes are read as UTF-8.
        Cipher cipher = createCipher(iv, key, config, Cipher.DECRYPT_MODE);
        // Only 1 selects hex parsing; any other value, 0 included, treats data as Base64. This
        // mirrors encrypt's type flag, so text produced with type n is read back with hexInput n.
        byte[] realEncrypted = hexInput == 1 ? hexToBytes(data) : Base64.decode(data, Base64.DEFAULT);
        return new String(cipher.doFinal(realEncrypted), StandardCharsets.UTF_8);
    }

    /**
     * 加密
     *
     * @param data        需要加密的数据
     * @param iv          偏移量
     * @param key         密钥
     * @param config      算法、密钥长度、模式三段组成的配置
     * @param type        输出格式：1 为十六进制，否则为 Base64
     */
    public static String encrypt(String data, String iv, String key, String config, int type) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = createCipher(iv, key, config, Cipher.ENCRYPT_MODE);
        // The plaintext is encoded as UTF-8 before ciphering, which matches the UTF-8 decoding in
        // decrypt.
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // Android's Base64.DEFAULT inserts line breaks and a trailing newline. decrypt's
        // Base64.decode with DEFAULT accepts that output.
        return type == 1 ? toHex(encrypted) : Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * Appends one String.format result per byte, using a format string taken from encodedTable, so
     * an empty array yields an empty string. encrypt and xorCrypt use it for their hex output.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format(CompatUtils.decodeShorts(encodedTable, 0, 4, 1273), b));
        }
        return hex.toString();
    }

    /**
     * Hashes the text's bytes in the platform default charset and renders each hash byte through a
     * per-byte format from encodedTable. This uses a different table slice from toHex. A null text
     * throws NullPointerException, which the catch below does not handle.
     */
    public static String digest(String text, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] hashBytes = digest.digest(text.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : hashBytes) {
                hexString.append(String.format(HawkKeyStrings.decodeShorts(encodedTable, 4, 4, 1270), b));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name is reported only as a stack trace, and the caller receives
            // null instead of an exception.
            e.printStackTrace();
            return null;
        }
    }

    // Script callers' name for digest.
    public static String getConfig(String text, String algorithm) {
        // Same null result as digest when the algorithm is unknown.
        return digest(text, algorithm);
    }

    // 将时间戳转换为日期
    public static String formatDate(long timestamp) {
        // 时间戳以秒为单位，需要乘以 1000
        Date date = new Date(timestamp * 1000L);
        // 定义日期格式
        SimpleDateFormat sdf = new SimpleDateFormat(ShortArrayStringDecoder8.decodeShorts(encodedTable, 8, 8, 1382), Locale.CHINESE);
        // 返回格式化后的日期字符串
        return sdf.format(date);
    }

    // The one-argument form is formatDate.
    public static String formatTime(long timestamp) {
        // formatDate multiplies seconds by 1000 and formats with a pattern from encodedTable in
        // the device's default zone. Unlike the three-argument overload, no zone is set and errors
        // are not caught.
        return formatDate(timestamp);
    }

    /**
     * Expects config to hold three parts: an algorithm name, a key size in bits and a block mode.
     * It validates the size, builds the transformation string, sizes the key, and initialises the
     * cipher with or without an IV depending on the mode.
     */
    public static Cipher createCipher(String iv, String key, String config, int mode) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // String.split treats the table-derived separator as a regular expression and drops
        // trailing empty strings. A config that ends with the separator therefore yields fewer
        // than three parts and is rejected with config appended to the message.
        String[] parts = config.split(CastHelper.decodeShorts(encodedTable, 26, 1, 1931));
        if (parts.length != 3) {
            throw new InvalidKeyException(ObjectAccessors.decodeChars(encodedTable, 148, 47, 764) + config);
        }
        String algorithm = parts[0];
        // A non-numeric size throws NumberFormatException. That exception is not wrapped into the
        // declared checked exceptions.
        int keySize = Integer.parseInt(parts[1]);
        String blockMode = parts[2];
        // 2. 参数校验
        if (keySize != 128 && keySize != 192 && keySize != 256) {
            throw new InvalidKeyException(LiveViewUtils.decodeChars(encodedTable, 27, 59, 3173));
        }
        // 3. 构建 Cipher
        String transformation = algorithm + HawkKeyStrings.decodeShorts(encodedTable, 86, 1, 1870) + blockMode + LiveHelpersKt.decodeShortArray(encodedTable, 87, 13, 1752);
        Cipher cipher = Cipher.getInstance(transformation);
        // 4. 判断模式
        boolean isECB = blockMode.equalsIgnoreCase(HawkKeyStrings.decodeShorts(encodedTable, 100, 3, 2564));
        IvParameterSpec ivSpec = null;
        if (!isECB) {
            byte[] ivBytes = iv.getBytes(StandardCharsets.UTF_8);
            ivSpec = new IvParameterSpec(ivBytes);
        }
        // 5. Key
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        // Converts bits to bytes. For example, 256 gives 32: a 40-byte key is cut to its first 32
        // bytes, while a 20-byte key is rejected. Length is counted in UTF-8 bytes, so a non-ASCII
        // character counts as two or more bytes.
        int keyLength = keySize / 8;
        if (keyBytes.length < keyLength) {
            throw new InvalidKeyException(app.live.cache.CatchupCache.formatMessage(keyLength, ShortArrayStringDecoder8.decodeShorts(encodedTable, 103, 38, 1256), CastHelper.decodeShorts(encodedTable, 141, 7, 2362)));
        }
        // Arrays.copyOf keeps only the leading keyLength bytes. Any extra key text has no effect
        // on the result.
        SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, keyLength), algorithm);
        // 6. 初始化
        if (isECB) {
            cipher.init(mode, keySpec);
        } else {
            cipher.init(mode, keySpec, ivSpec);
        }
        return cipher;
    }

    /**
     * 生成 RC4 密钥流
     */
    public static byte[] rc4(byte[] key, int length) {
        // Runs the RC4 key schedule and then the output generator, returning only the raw
        // keystream. The caller XORs it with its data, as xorCrypt does. A length of 0 returns an
        // empty array, a negative length throws NegativeArraySizeException, and an empty key
        // throws ArithmeticException from the modulo.
        int[] s = new int[256];
        byte[] keyBytes = new byte[256];
        byte[] result = new byte[length];

        // 初始化
        for (int i = 0; i < 256; i++) {
            s[i] = i;
            // The key is repeated cyclically to fill 256 entries. For example, a 5-byte key fills
            // positions 0 to 4, then 5 to 9 with the same bytes again, and so on.
            keyBytes[i] = key[i % key.length];
        }

        // KSA初始化排列
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // Masking turns a signed byte such as -1 into 255. Without the mask, j could become
            // negative (for example 0 + 0 - 128 gives -128 % 256 = -128) and the swap would index
            // out of bounds.
            j = (j + s[i] + (keyBytes[i] & 0xFF)) % 256;
            int temp = s[i];
            s[i] = s[j];
            s[j] = temp;
        }

        // PRGA生成密钥流
        int i = 0;
        j = 0;
        // Each output byte advances i and j once and swaps two entries. Because i starts at 0, the
        // first entry used is index 1, and the state carries over from one byte to the next.
        for (int k = 0; k < length; k++) {
            i = (i + 1) % 256;
            j = (j + s[i]) % 256;
            int temp = s[i];
            s[i] = s[j];
            s[j] = temp;
            // Entries lie in 0 to 255, so the sum is at most 510 and the modulo brings it back
            // into range. The byte cast turns 128 to 255 into negative values, which the XOR still
            // handles bit for bit.
            int K = s[(s[i] + s[j]) % 256];
            result[k] = (byte) K;
        }

        return result;
    }

    /**
     * Reads two characters per output byte, high nibble first. For example, "4f" gives (4 << 4) +
     * 15 = 79, and uppercase is accepted too. A non-hex character contributes Character.digit's -1
     * rather than raising an error. An odd length throws StringIndexOutOfBoundsException at the
     * final charAt(i + 1).
     */
    public static byte[] hexToBytes(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Finds each placeholder in template using a table regex. Group 1 picks start or end time, and
     * group 2 gives the format passed to formatCatchupTime.
     */
    public static String applyCatchupPlaceholders(String playURL, String template, long startTime, long endTime, boolean timeReplace) {
        String url = template;
        try {
            Pattern pattern = Pattern.compile(CastHelper.decodeShorts(encodedTable, 195, 20, 1001));
            // The matcher scans the original template while replacements go into url. Offsets
            // therefore never shift during the loop.
            Matcher matcher = pattern.matcher(template);
            while (matcher.find()) {
                String varName = matcher.group(0);
                String varType = matcher.group(1);
                String varFormat = matcher.group(2);
                // Only a group 1 equal to the table string uses startTime; any other value, null
                // included, uses endTime. A missing group 2 is null, which formatCatchupTime
                // treats like an empty format.
                String replacement = formatCatchupTime(varFormat, LiveViewUtils.decodeChars(encodedTable, 215, 1, 953).equals(varType) ? startTime : endTime);
                if (replacement != null) {
                    // String.replace substitutes every occurrence of this token at once. A
                    // repeated token is then already gone when the matcher reaches it again, and a
                    // null replacement leaves the token in the URL.
                    url = url.replace(varName, replacement);
                }
            }
            if (timeReplace) {
                // When timeReplace is set, the filled template is appended to playURL. Otherwise
                // the filled template alone becomes the result and playURL is discarded.
                url = playURL + url;
            }
        } catch (Exception ignored) {
        }

        // Any exception ends processing and returns url as it stood at that moment. An early
        // failure therefore returns the template with some placeholders unfilled and without the
        // playURL prefix.
        return url;
    }

    /**
     * 按占位符中的格式（可附带时区）格式化回看时间
     */
    public static String formatCatchupTime(String format, long timestamp) {
        // Timestamps arrive in seconds. An empty or null format hands the millisecond value and an
        // empty pattern to CatchupCache.formatDateTime.
        if (TextUtils.isEmpty(format)) {
            return app.live.cache.CatchupCache.formatDateTime(new StringBuilder(), timestamp * 1000L, "");
        }
        // The format may carry a zone after a table separator. One part means the default zone,
        // two parts mean pattern then zone, and any other count returns null, which leaves the
        // placeholder unreplaced.
        String[] parts = format.split(ShortArrayStringDecoder8.decodeShorts(encodedTable, 216, 2, 996));
        if (parts.length == 1) {
            if (CastHelper.decodeShorts(encodedTable, 218, 2, 1056).equals(parts[0])) {
                // The table keyword asks for the raw seconds value as decimal text, so 3600
                // becomes "3600" with no date formatting.
                return "" + timestamp;
            }
            // A null zone makes formatTime use the device's default time zone. A bad pattern
            // returns null there, and the placeholder then stays in the URL.
            return formatTime(timestamp, null, parts[0]);
        } else if (parts.length == 2) {
            return formatTime(timestamp, parts[1], parts[0]);
        }
        return null;
    }

    /**
     * Turns a live channel URL into a catchup URL for the window from startPosition (seconds) to
     * the programme end held in LiveChannelPanel.epgEndSeconds. The channel's own catchup_source
     * takes precedence, then the group's playback template, then the URL's substring markers.
     * epgTimeline keeps the plain EPG end instead of extending it.
     */
    public static String buildCatchupUrl(String channelUrl, long startPosition, boolean epgTimeline) {
        // 回看流地址
        String shiyi = channelUrl;
        // 获取回看相关数据
        LiveChannelGroup group = ChannelUtils.getInstance().findGroup(LiveChannelPanel.largeGroupIndex, LiveChannelPanel.groupFocusOffset);
        // With no focused group there are no offsets or templates. The URL is returned unchanged
        // and seekBackUrl keeps its previous value.
        if (group == null) {
            return channelUrl;
        }
        long playBackOffset = group.getGroupPlayBackOffset();
        long addShiYiTime = group.getGroupAddShiYiTime();
        String catchup = null;
        String catchup_source = null;
        LiveChannelItem channel = LivePlayActivity.liveState.currentChannel;
        // With no current channel, both catchup fields stay null, so only the group template or
        // the URL markers can shape the result.
        if (channel != null) {
            catchup = channel.getCatchup();
            catchup_source = channel.getCatchup_source();
        }
        // 计算时间值
        long endPosition = epgTimeline ? LiveChannelPanel.epgEndSeconds : LiveChannelPanel.epgEndSeconds + addShiYiTime;
        startPosition += playBackOffset;

        // Several branches share this default zone, pattern and the two formatted times. They are
        // computed before the empty-URL check, so formatting runs even when the URL is empty.
        String timeZone = LiveViewUtils.decodeChars(encodedTable, 296, 13, 1501);
        String formatPattern = ShortArrayStringDecoder8.decodeShorts(encodedTable, 309, 14, 2753);
        String startPositionTime = formatTime(startPosition, timeZone, formatPattern);
        String endPositionTime = formatTime(endPosition, timeZone, formatPattern);
        // An empty URL returns as-is and also leaves seekBackUrl untouched.
        if (TextUtils.isEmpty(channelUrl)) {
            return channelUrl;
        }
        Uri uri = Uri.parse(channelUrl);
        // Marks where parameters begin before anything is appended. A URL with a query goes
        // through CatchupCache.appendParam; otherwise a table suffix is added unless the URL
        // already ends with it, so the suffix is never doubled.
        if (!TextUtils.isEmpty(uri.getQuery())) {
            shiyi = app.live.cache.CatchupCache.appendParam(channelUrl, HawkKeyStrings.decodeShorts(encodedTable, 323, 1, 2194));
        } else if (!channelUrl.endsWith(LiveHelpersKt.decodeShortArray(encodedTable, 324, 1, 2293))) {
            shiyi = channelUrl + LiveHelpersKt.decodeShortArray(encodedTable, 324, 1, 2293);
        }
        if (catchup_source != null) {
            // timeReplace is true only when the channel's catchup value equals the table string.
            // In that case the filled source follows the prepared URL; otherwise the filled source
            // replaces the URL entirely.
            shiyi = applyCatchupPlaceholders(shiyi, catchup_source, startPosition, endPosition, LiveViewUtils.decodeChars(encodedTable, 325, 6, 2548).equals(catchup));
        } else {
            // 判断回看类型
            if (group.getGroupPlayBackConfiguration() != null) {
                // A group template is always appended to the prepared URL, never used on its own.
                shiyi = applyCatchupPlaceholders(shiyi, group.getGroupPlayBackConfiguration(), startPosition, endPosition, true);
            } else if (shiyi.contains(ShortArrayStringDecoder8.decodeShorts(encodedTable, 331, 11, 2528))) {
                // Appends the raw second values, not formatted times. This branch ignores
                // formatPattern.
                shiyi += ObjectAccessors.decodeChars(encodedTable, 347, 6, 1731) + startPosition + ObjectAccessors.decodeChars(encodedTable, 342, 5, 2584) + endPosition;
            } else if (shiyi.contains(LiveViewUtils.decodeChars(encodedTable, 353, 6, 1029))) {
                // Rewrites one table substring in the URL, then appends the start and end times
                // formatted with the default pattern and zone.
                shiyi = shiyi.replace(ObjectAccessors.decodeChars(encodedTable, 377, 5, 2242), LiveViewUtils.decodeChars(encodedTable, 359, 8, 596)) + LiveHelpersKt.decodeShortArray(encodedTable, 368, 9, 1508) + startPositionTime + ShortArrayStringDecoder8.decodeShorts(encodedTable, 367, 1, 2851) + endPositionTime;
            } else if (shiyi.contains(ObjectAccessors.decodeChars(encodedTable, 382, 4, 912)) || shiyi.contains(LiveViewUtils.decodeChars(encodedTable, 386, 4, 902))) {
                // The substring swap happens only if param is present; the formatted times are
                // appended either way.
                String param = LiveViewUtils.decodeChars(encodedTable, 652, 6, 2346);
                shiyi = (shiyi.contains(param) ? shiyi.replace(param, ShortArrayStringDecoder8.decodeShorts(encodedTable, 658, 6, 1123)) : shiyi) + LiveHelpersKt.decodeShortArray(encodedTable, 368, 9, 1508) + startPositionTime + ShortArrayStringDecoder8.decodeShorts(encodedTable, 367, 1, 2851) + endPositionTime;
            } else if (shiyi.contains(CastHelper.decodeShorts(encodedTable, 390, 19, 1014))) {
                // With epgTimeline, raw seconds are appended. Otherwise the end is derived from
                // the start alone: start 1030 gives end 11830, regardless of endPosition or the
                // extra time.
                if (epgTimeline) {
                    shiyi = shiyi + ObjectAccessors.decodeChars(encodedTable, 418, 10, 3079) + startPosition + LiveViewUtils.decodeChars(encodedTable, 409, 9, 702) + endPosition;
                } else {
                    // 结束时间取开始时间后 3 小时（秒）
                    long shiftedTime = startPosition + 10800L;
                    shiyi = app.live.cache.CatchupCache.formatDateTime(new StringBuilder(shiyi + ObjectAccessors.decodeChars(encodedTable, 418, 10, 3079) + startPosition + LiveViewUtils.decodeChars(encodedTable, 409, 9, 702)), shiftedTime, StringCrypt.decodeShorts(encodedTable, 428, 30, 2692));
                }
            } else if (shiyi.contains(LiveViewUtils.decodeChars(encodedTable, 458, 20, 934)) || shiyi.contains(LiveHelpersKt.decodeShortArray(encodedTable, 482, 14, 2263))) {
                String match = CastHelper.decodeShorts(encodedTable, 651, 1, 1641);
                // Everything after the last table delimiter is kept as endParam and re-attached
                // after the new times, so the times replace the segment just before it. If the
                // delimiter is absent, substring(0, -1) throws StringIndexOutOfBoundsException,
                // and nothing here catches it.
                int startIndex = shiyi.lastIndexOf(match);
                String endParam = shiyi.substring(startIndex + 1);
                String tmp = shiyi.replace(LiveHelpersKt.decodeShortArray(encodedTable, 478, 4, 2051), LiveViewUtils.decodeChars(encodedTable, 359, 8, 596));
                startIndex = tmp.lastIndexOf(match);
                String baseParam = tmp.substring(0, startIndex);
                shiyi = baseParam + match + startPositionTime + match + endPositionTime + match + endParam;
            } else if (shiyi.contains(LiveViewUtils.decodeChars(encodedTable, 496, 14, 1975)) || shiyi.contains(HawkKeyStrings.decodeShorts(encodedTable, 533, 11, 1852))) {
                // Two table substrings are rewritten, the second being removed, and both times use
                // a separate pattern from the table.
                String replace = shiyi.replace(HawkKeyStrings.decodeShorts(encodedTable, 627, 11, 3252), ObjectAccessors.decodeChars(encodedTable, 638, 11, 2613)).replace(StringCrypt.decodeShorts(encodedTable, 649, 2, 1757), "");
                String timeStart = formatTime(startPosition, timeZone, HawkKeyStrings.decodeShorts(encodedTable, 510, 23, 2209));
                String timeEnd = formatTime(endPosition, timeZone, HawkKeyStrings.decodeShorts(encodedTable, 510, 23, 2209));
                // 非 epgTimeline 时结束时间提前 60 秒
                shiyi = replace + ObjectAccessors.decodeChars(encodedTable, 418, 10, 3079) + timeStart + LiveViewUtils.decodeChars(encodedTable, 409, 9, 702) + (epgTimeline ? timeEnd : formatTime(endPosition - 60L, timeZone, HawkKeyStrings.decodeShorts(encodedTable, 510, 23, 2209)));
            } else if (shiyi.contains(ObjectAccessors.decodeChars(encodedTable, 544, 14, 339))) {
                // Rewrites one table substring, then appends the formatted times with the same
                // joiners the seconds-based branch uses.
                shiyi = shiyi.replace(LiveHelpersKt.decodeShortArray(encodedTable, 478, 4, 2051), ShortArrayStringDecoder8.decodeShorts(encodedTable, 558, 2, 2791));
                shiyi += ObjectAccessors.decodeChars(encodedTable, 347, 6, 1731) + startPositionTime + ObjectAccessors.decodeChars(encodedTable, 342, 5, 2584) + endPositionTime;
            } else if (shiyi.contains(ShortArrayStringDecoder8.decodeShorts(encodedTable, 560, 12, 2541))) {
                // This branch formats both times in a separate table zone but with the shared
                // pattern, so the same instant can print differently from the other branches.
                String tempTimeZone = StringCrypt.decodeShorts(encodedTable, 572, 3, 362);
                String timeStart = formatTime(startPosition, tempTimeZone, formatPattern);
                String timeEnd = formatTime(endPosition, tempTimeZone, formatPattern);
                shiyi = shiyi + LiveViewUtils.decodeChars(encodedTable, 575, 16, 359) + timeStart + ObjectAccessors.decodeChars(encodedTable, 591, 15, 705) + timeEnd;

            } else if (shiyi.contains(ObjectAccessors.decodeChars(encodedTable, 606, 4, 3008)) && shiyi.contains(StringCrypt.decodeShorts(encodedTable, 610, 9, 427))) {
                // Requires both markers to be present. The times use the separate zone from the
                // previous branch together with the shared pattern.
                shiyi = shiyi + LiveHelpersKt.decodeShortArray(encodedTable, 368, 9, 1508) + formatTime(startPosition, StringCrypt.decodeShorts(encodedTable, 572, 3, 362), formatPattern) + ShortArrayStringDecoder8.decodeShorts(encodedTable, 367, 1, 2851) + formatTime(endPosition, StringCrypt.decodeShorts(encodedTable, 572, 3, 362), formatPattern);
            } else if (shiyi.contains(StringCrypt.decodeShorts(encodedTable, 619, 8, 1031))) {
                // Uses the same long pattern as the branch above that removes a table substring,
                // but in the default table zone and without the 60-second adjustment.
                shiyi = shiyi + ObjectAccessors.decodeChars(encodedTable, 418, 10, 3079) + formatTime(startPosition, timeZone, HawkKeyStrings.decodeShorts(encodedTable, 510, 23, 2209)) + LiveViewUtils.decodeChars(encodedTable, 409, 9, 702) + formatTime(endPosition, timeZone, HawkKeyStrings.decodeShorts(encodedTable, 510, 23, 2209));
            } else {
                // 未匹配任何回看格式时保留原地址
                shiyi = channelUrl;
            }
        }
        // Every path past the empty-URL check stores its result here, including the fallback that
        // returns the original URL without the separator added above.
        LiveInfoDialog.seekBackUrl = shiyi;
        return shiyi;
    }

    /**
     * 将秒级时间戳转换为指定时区和格式的时间字符串
     *
     * @param timestamp 时间戳（秒）
     * @param timeZone  目标时区，如 "UTC", "Asia/Shanghai", "EST" 等，为空时使用系统时区
     * @param format    输出格式
     * @return 格式化时间字符串，出错时为 null
     */
    public static String formatTime(long timestamp, String timeZone, String format) {
        // Seconds are converted to milliseconds and formatted in the requested zone. For example,
        // 3600 in zone "UTC" with pattern "HH:mm" gives "01:00". A null format or an invalid
        // pattern is caught, logged and turned into null.
        try {
            // ① 获取目标时区
            TimeZone tz;
            if (timeZone == null || timeZone.isEmpty()) {
                // 默认使用系统时区
                tz = TimeZone.getDefault();
            } else {
                // 根据 ID 获取时区，如："Asia/Shanghai", "UTC"
                tz = TimeZone.getTimeZone(timeZone);
            }

            // 按指定格式输出
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINESE);
            // Without this call, the formatter would use the device zone and the timeZone argument
            // would have no effect.
            sdf.setTimeZone(tz);

            // The seconds-to-milliseconds multiplication wraps silently for values beyond
            // Long.MAX_VALUE / 1000.
            return sdf.format(new Date(timestamp * 1000L));
        } catch (Exception e) {
            // Logs a table prefix with the exception message, then falls through to return null.
            AppLog.log(AppLog.level, CompatUtils.decodeShorts(encodedTable, 16, 10, 2094) + e.getMessage());
        }
        return null;
    }

    /**
     * XORs the input with an RC4 keystream derived from key. mode picks text or hex input, and
     * outputFormat picks text or hex output. Running it twice with the same key restores the data:
     * text in with hex out, then hex in with text out.
     */
    public static String xorCrypt(int mode, int outputFormat, String input, String key, String charset) {
        try {
            if (charset == null) {
                // A null charset falls back to a table value, which is used both for the key bytes
                // and for text input and output.
                charset = LiveHelpersKt.decodeShortArray(encodedTable, 220, 5, 2986);
            }
            byte[] data;
            if (mode == 0) {
                data = input.getBytes(charset);
            } else if (mode == 1) {
                data = hexToBytes(input);
            } else {
                // An invalid mode or output format throws IllegalArgumentException to the caller.
                // Only UnsupportedEncodingException is caught below.
                throw new IllegalArgumentException(CastHelper.decodeShorts(encodedTable, 256, 30, 1916));
            }
            // The keystream is regenerated from a fresh state on each call, so the same key and
            // data always give the same output. An empty key fails inside rc4 with
            // ArithmeticException.
            byte[] rc4Key = rc4(key.getBytes(charset), data.length);
            byte[] result = new byte[data.length];
            for (int i = 0; i < data.length; i++) {
                // For example, 0x41 ^ 0x2A = 0x6B, and XORing 0x6B with 0x2A again gives 0x41
                // back.
                result[i] = (byte) (data[i] ^ rc4Key[i]);
            }
            if (outputFormat == 0) {
                // XOR output is arbitrary bytes, and decoding them as text can replace invalid
                // sequences. Hex output is therefore the form that survives a round trip.
                return new String(result, charset);
            } else if (outputFormat == 1) {
                return toHex(result);
            } else {
                throw new IllegalArgumentException(CastHelper.decodeShorts(encodedTable, 225, 31, 2317));
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown charset produces an ordinary returned string, a table prefix plus the
            // exception message, rather than an exception.
            return ShortArrayStringDecoder8.decodeShorts(encodedTable, 286, 10, 2663) + e.getMessage();
        }
    }

    // Script callers' name for xorCrypt.
    public static String cryptWithKey(int mode, int outputFormat, String input, String key, String charset) {
        // Same exceptions and the same returned-string error result as xorCrypt.
        return xorCrypt(mode, outputFormat, input, key, charset);
    }
}
