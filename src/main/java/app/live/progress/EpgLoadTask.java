/*
 * A Runnable that runs one of several jobs picked by mode. Mode 0 requests a channel's EPG on the
 * activity. Mode 1 stores DNS overrides in DnsCache. Mode 2 replaces and saves the address list
 * behind a BackupDialog. Any other mode runs an EngineTask and hands its result to a waiting
 * thread. That last path needs host to be an Object[] with at least two slots and extra a
 * RuntimeException[]. Failures while parsing or storing DNS entries are printed and shown as a
 * toast rather than thrown.
 */
package app.live.progress;

import app.live.menu.StringCrypt;
import app.live.cache.LivePlayHost;

import app.live.controller.DnsCache;

import app.live.menu.BackupDialog;

import app.epg.AppSettings;
import app.epg.AppLog;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.quickjs.EngineTask;

import java.util.Objects;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONObject;

/**
 * Runnable whose host, payload and extra fields are cast to different types per mode. Each mode
 * must be built with matching argument types, or the casts throw ClassCastException.
 */
public final class EpgLoadTask implements Runnable {
    /**
     * The table holds two message slices: entries 0 to 9 for the backup success toast and 10 to 17
     * for the DNS error toast, each decoded with its own key.
     */
    private static final short[] encodedTable = {23337, 22451, -27085, 27424, 21627, -30936, -29319, -28450, 21708, -29005, 2840, 2879, 2851, 2852, -32530, 29758, 21089, -31115};
    public final int mode;
    public final Object host;
    public final Object payload;
    public final Object extra;

    public EpgLoadTask(Object host, int mode, Object payload, Object extra) {
        this.mode = mode;
        this.host = host;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Mode 0 passes the channel from payload and the Date from extra to the activity, with
            // 3 passed through unchanged.
            case 0:
                ((LivePlayActivity) this.host).requestEpg((LiveChannelItem) this.payload, 3, (Date) this.extra);
                return;
            case 1:
                String domain = (String) this.payload;
                // payload is the domain used for a single-IP value; extra is the raw value, either
                // one IP or a JSON object.
                String dnsValue = (String) this.extra;
                // A null host throws NullPointerException here; the activity is not used after
                // this check.
                Objects.requireNonNull((LivePlayActivity) this.host);
                Throwable error;
                // This parse is only a probe. Anything that is not a JSON object is taken as a
                // single IP for the domain in payload.
                try {
                    // The parsed object is discarded; a valid JSON object is parsed again below.
                    new JSONObject(dnsValue);
                } catch (Exception notJson) {
                    // Not a JSON object: the value is a single IP for the given domain
                    try {
                        // For example, a bare IP string fails the probe and is stored for the
                        // domain in payload.
                        DnsCache.instance.setDomainIp(domain, dnsValue);
                        return;
                    } catch (Exception e) {
                        error = e;
                        error.printStackTrace();
                        // Same toast as the JSON branch: the DNS error message from entries 10 to
                        // 17.
                        AppLog.showToast(AppLog.typeError, HawkKeyStrings.decodeShorts(encodedTable, 10, 8, 2896));
                        return;
                    }
                }
                // For a JSON object, each key is a domain and its string value is the IP. If an
                // entry fails, entries already set stay in the cache, the rest are skipped, and
                // the same error toast is shown.
                try {
                    // In this branch the domains come from the JSON keys, so the domain in payload
                    // is ignored.
                    JSONObject domainIps = new JSONObject(dnsValue);
                    Iterator keys = domainIps.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        // Entries are stored one by one in iteration order, so an exception stops
                        // the loop with the earlier entries already cached.
                        String ip = domainIps.getString(key);
                        DnsCache.instance.setDomainIp(key, ip);
                    }
                    return;
                } catch (Exception e) {
                    error = e;
                }
                error.printStackTrace();
                AppLog.showToast(AppLog.typeError, HawkKeyStrings.decodeShorts(encodedTable, 10, 8, 2896));
                return;
            case 2:
                BackupDialog backupDialog = (BackupDialog) this.host;
                Objects.requireNonNull(backupDialog);
                LinkedHashSet addressSet = (LinkedHashSet) this.payload;
                // Copying the LinkedHashSet keeps its insertion order and carries no duplicates
                // into the list.
                ArrayList addresses = new ArrayList(addressSet);
                LivePlayHost addressHost = (LivePlayHost) this.extra;
                // The list is replaced in place and the adapter is notified only after the
                // mutation is complete.
                addressHost.options.clear();
                addressHost.options.addAll(addresses);
                addressHost.notifyDataSetChanged();
                AppSettings.instance();
                // The same list that is shown is persisted, as the start's and the address dialog's list.
                AppSettings.setItems(addresses);
                // The same list is stored a second time through ChannelAdapter, so both stores
                // hold the identical entries.
                app.live.cache.ChannelAdapter.store(addresses);
                // The success toast uses the first ten table entries.
                AppLog.showToast(0, StringCrypt.decodeShorts(encodedTable, 0, 10, 1755));
                // The dialog is dismissed only after both the update and the save.
                backupDialog.dismiss();
                return;
            default:
                // Runs the task, stores its result or error and wakes the waiting thread
                Object[] resultBox = (Object[]) this.host;
                EngineTask task = (EngineTask) this.payload;
                RuntimeException[] errorBox = (RuntimeException[]) this.extra;
                try {
                    // Only a RuntimeException is captured into errorBox; on success errorBox is
                    // left as it was.
                    resultBox[0] = task.run();
                } catch (RuntimeException e) {
                    errorBox[0] = e;
                }
                // The result or error is written before the lock is taken. Releasing the monitor
                // publishes it to a thread that waits on the same array and then sees resultBox[1] set.
                synchronized (resultBox) {
                    // TRUE in [1] is set before notifyAll, which wakes every thread waiting on
                    // this array, not just one.
                    resultBox[1] = Boolean.TRUE;
                    resultBox.notifyAll();
                    return;
                }
        }
    }
}
