package app.epg;

import app.live.progress.HawkKeyStrings;
import app.compat.LiveViewUtils;
import app.live.progress.ObjectAccessors;
import app.live.progress.DispatchTask;


import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.tvbox.osc.base.App;
import com.ku9mb.py1762.abc.R;

public abstract class AppLog {
    // Encoded colour strings, decoded by offset, length and key
    private static final short[] encodedColors = {2722, 2791, 2791, 2788, 2743, 2784, 2739, 2738, 2786, 2795, 2734, 2734, 2734,
            2813, 2814, 2731, 2814, 2731, 2565, 2624, 2624, 2576, 2577, 2629, 2580, 2581, 2631};
    public static final App app = App.instance;
    public static final int typeError = 1;
    public static final int typeHint = 2;
    public static TextView toastText;
    public static ImageView toastStyle;
    public static LinearLayout toastLayout;
    public static Toast toast;
    /** The toast type of the messages shown through {@link #print}: the error style. */
    public static final int printType = typeError;
    /** Priority of the log lines written through {@link #log}. */
    public static final int level = Log.ERROR;

    /** Shows the message as a toast of the given type (the source loader's messages). */
    public static void print(int type, String message) {
        showToast(type, message);
    }

    /** Writes a line with the given priority under this class's tag. */
    public static void log(int priority, String message) {
        Log.println(priority, AppLog.class.getSimpleName(), String.valueOf(message));
    }

    public static void showToast(int type, String message) {
        // Every call replaces the static view fields, so they only ever refer to the most recent
        // toast.
        View view = LayoutInflater.from(app).inflate(R.layout.dialog_toast_stytle, null);
        toastText = view.findViewById(R.id.ToastText);
        toastStyle = view.findViewById(R.id.ToastStytle);
        toastLayout = view.findViewById(R.id.ToastDrawable);
        // Concatenation turns a null message into the text "null".
        toastText.setText(message + "");
        // Only 0, 1 (typeError) and 2 (typeHint) set any styling. Any other type keeps the
        // layout's default look.
        switch (type) {
            case 0:
                toastLayout.setBackgroundResource(R.drawable.shape_toast_success_drawable);
                // The three colours come from separate 9-entry slices (0–8, 9–17 and 18–26), each
                // with its own key.
                toastText.setTextColor(Color.parseColor(ObjectAccessors.decodeChars(encodedColors, 18, 9, 2598)));
                toastStyle.setImageResource(R.drawable.icon_toast_success);
                break;
            case typeHint:
                toastLayout.setBackgroundResource(R.drawable.shape_toast_hint_drawable);
                toastText.setTextColor(Color.parseColor(LiveViewUtils.decodeChars(encodedColors, 0, 9, 2689)));
                toastStyle.setImageResource(R.drawable.icon_toast_hint);
                break;
            case typeError:
                toastLayout.setBackgroundResource(R.drawable.shape_toast_erreo_drawable);
                toastText.setTextColor(Color.parseColor(HawkKeyStrings.decodeShorts(encodedColors, 9, 9, 2760)));
                toastStyle.setImageResource(R.drawable.icon_toast_error);
                break;
        }
        // The view is inflated on the calling thread but handed to DispatchTask on the main looper.
        // The 10 passed with it is kept as given.
        new Handler(Looper.getMainLooper()).post(new 
        DispatchTask(view, 10));
    }


}
