package app.epg;

/**
 * The name most callers use for {@link AppLog}, the app's toast helper.
 */
public abstract class ToastHelper extends AppLog {
}
