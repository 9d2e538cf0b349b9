/*
 * Static helpers for Android playback and image loading: dp-to-pixel conversion, Glide image
 * header probing, double mantissa extraction, coroutine start-up, and applying decoder, scale and
 * render settings to a LiveVideoView. The stream-probing methods wrap a stream that can't mark,
 * mark it, ask each parser in list order and reset after each attempt, so every parser reads from
 * the same start. applyPlayerSettings resolves values from Hawk storage, the channel group and the
 * config JSON, writes them into LiveMenuController's static fields, then configures the view.
 */
package app.player.util;

import app.epg.AppSettings;

import app.live.menu.LiveMenuController;
import app.live.player.CustomPlayerFactory;
import app.live.player.IjkmPlayerFactory;

import app.player.LiveVideoView;
import app.player.RenderViewFactories;

import android.content.Context;
import android.util.TypedValue;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.google.common.base.Preconditions;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;

public abstract class BaseDialog
{
    /**
     * Set to true only by initOnce, and never cleared by any method here.
     */
    public static boolean initialized;

    public static int dpToPx(Context context, float dp)
    {
        // The cast truncates, e.g. 10 dp at density 1.5 gives 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns first when it is non-null, else second; throws NullPointerException only when both
     * are null.
     */
    public static Object firstNonNull(Object first, Object second)
    {
        if(first != null) return first;
        if(second == null) throw new NullPointerException("Both parameters are null");
        return second;
    }

    public static int readOrientation(ArrayList parsers, InputStream inputstream, ArrayPool arrayPool) throws IOException
    {
        if(inputstream == null) return -1;

        // mark and reset below need a markable stream, so a plain stream is wrapped in a buffered
        // one that supports them.
        if(!inputstream.markSupported())
        {
            inputstream = new RecyclableBufferedInputStream(inputstream, arrayPool);
        }

        // The read limit is 0x500000 bytes (5 MiB); reset is only assured if a parser reads no
        // further past the mark than that.
        inputstream.mark(0x500000);
        int count = parsers.size();
        // The first parser giving an orientation other than -1 wins; an empty list, or no parser
        // finding one, gives -1.
        for(int j = 0; j < count; j++)
        {
            ImageHeaderParser parser = (ImageHeaderParser) parsers.get(j);
            try
            {
                int orientation = parser.getOrientation(inputstream, arrayPool);
                if(orientation != -1) return orientation;
            }
            finally
            {
                // The finally runs on return and on exception alike, so the stream is rewound to
                // the mark either way; an exception still propagates after the reset.
                inputstream.reset();
            }
        }

        return -1;
    }

    /**
     * Masks the low 52 bits and, for exponents other than -1023, adds the implicit leading bit
     * 2^52; for -1023 (zero and subnormals) it shifts left by one instead. E.g. 1.0 has exponent 0
     * and raw mantissa 0, giving 0x10000000000000.
     */
    public static long getMantissaBits(double d)
    {
        // Throws IllegalArgumentException for NaN and infinities.
        Preconditions.checkArgument(isNormal(d), "not a normal value");
        int exponent = Math.getExponent(d);
        long mantissa = Double.doubleToRawLongBits(d) & 0xfffffffffffffL;
        return exponent != -1023 ? mantissa | 0x10000000000000L : mantissa << 1;
    }

    public static ImageHeaderParser.ImageType getImageType(ArrayList parsers, InputStream inputstream, ArrayPool arrayPool) throws IOException
    {
        if(inputstream == null)
        return ImageHeaderParser.ImageType.UNKNOWN;

        if(!inputstream.markSupported())
        {
            inputstream = new RecyclableBufferedInputStream(inputstream, arrayPool);
        }

        inputstream.mark(0x500000);
        int count = parsers.size();
        for(int j = 0; j < count; j++)
        {
            ImageHeaderParser parser = (ImageHeaderParser) parsers.get(j);
            try
            {
                ImageHeaderParser.ImageType type = parser.getType(inputstream);
                if(type != ImageHeaderParser.ImageType.UNKNOWN) return type;
            }
            finally
            {
                inputstream.reset();
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType getImageTypeFromBuffer(ArrayList parsers, ByteBuffer bytebuffer) throws IOException
    {
        if(bytebuffer == null) return ImageHeaderParser.ImageType.UNKNOWN;

        int count = parsers.size();
        // No mark is used here; each parser sees the buffer from position 0, and it is left at 0
        // on return.
        for(int j = 0; j < count; j++)
        {
            ImageHeaderParser parser = (ImageHeaderParser) parsers.get(j);
            try
            {
                ImageHeaderParser.ImageType type = parser.getType(bytebuffer);
                if(type != ImageHeaderParser.ImageType.UNKNOWN) return type;
            }
            finally
            {
                // Rewind through Buffer so the call links on every runtime
                ((Buffer) bytebuffer).position(0);
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static boolean isNormal(double d)
    {
        // Math.getExponent gives 1024 only for NaN and infinities, so this is true for every
        // finite value, zero and subnormals included.
        return Math.getExponent(d) <= 1023;
    }

    // Starts the coroutine; if starting fails, the completion gets the failure and it is rethrown
    public static void runSuspending(Function2 block, Object receiver, Continuation completion)
    {
        try
        {
            // Builds the coroutine with receiver and completion, wraps it for the context's
            // dispatcher, and then resumes it with Unit to begin the body.
            Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            DispatchedContinuationKt.resumeCancellableWith(continuation, Unit.INSTANCE, null);
        }
        catch(Throwable e)
        {
            completion.resumeWith(ResultKt.createFailure(e));
            throw e;
        }
    }

    public static synchronized void initOnce()
    {
        // Synchronized so concurrent callers don't race on the flag; later calls change nothing.
        if(!initialized) initialized = true;
    }

    public static void applyPlayerSettings(LiveVideoView videoView, JSONObject playerConfig, String url, LiveChannelGroup targetGroup, boolean useConfigDecoder)
    {
        // A null group returns before any static field or view is touched.
        if (targetGroup == null) return;

        try {
            // getInt throws JSONException when "pl" is absent or not an int; the catch below then
            // ends the method with nothing applied.
            int playerType = useConfigDecoder ? playerConfig.getInt("pl") : 0;
            int scaleType = Hawk.get("画面比例", Integer.valueOf(AppSettings.instance().aspectRatio)).intValue();
            int renderType = Hawk.get("渲染类型", Integer.valueOf(AppSettings.instance().renderType)).intValue();
            // Decoder precedence: a group value other than -1 beats the stored setting
            // (useConfigDecoder false), which beats "pl" (useConfigDecoder true).
            if (!useConfigDecoder) {
                playerType = Hawk.get("解码方式", Integer.valueOf(AppSettings.instance().decoderType)).intValue();
            }
            if (targetGroup.getGroupPlayerDecode() != -1) {
                playerType = targetGroup.getGroupPlayerDecode();
            }
            if (targetGroup.getGroupPlayerScale() != -1) {
                scaleType = targetGroup.getGroupPlayerScale();
            }
            // Compared before the static field is overwritten on the next line, so the old decoder
            // is still visible.
            boolean playerChange = LiveMenuController.playerType != playerType;
            LiveMenuController.playerType = playerType;
            LiveMenuController.scaleType = scaleType;
            PlayerFactory playerFactory;
            // 1 and 2 pick IjkmPlayerFactory types 0 and 1, 3 and 4 the custom factory, and any
            // other value, 0 included, AndroidMediaPlayer.
            if (playerType == 1) {
                playerFactory = new IjkmPlayerFactory(url, targetGroup, 0);
            } else if (playerType == 2) {
                playerFactory = new IjkmPlayerFactory(url, targetGroup, 1);
            } else if (playerType == 3 || playerType == 4) {
                playerFactory = new CustomPlayerFactory();
            } else {
                playerFactory = AndroidMediaPlayerFactory.create();
            }
            // With no view, the static fields are already updated, but the new factory is dropped.
            if (videoView == null) return;
            videoView.setPlayerFactory(playerFactory);
            videoView.setScreenScaleType(scaleType);
            // The render view is rebuilt when the decoder changed or the screen-lock setting is
            // false; renderType 0 picks the texture view. initRenderView follows
            // setRenderViewFactory so that it uses the new factory.
            if (playerChange || !Hawk.get("画面锁定", Boolean.valueOf(AppSettings.instance().screenLocked)).booleanValue()) {
                videoView.setRenderViewFactory(renderType == 0 ? TextureRenderViewFactory.create() : new RenderViewFactories.AlternateRenderViewFactory());
                videoView.initRenderView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
