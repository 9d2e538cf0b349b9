/*
 * Adds a primary storage volume to Robolectric's StorageManager, backed by a new temp folder plus
 * a subfolder named from the marker table (offset 0, three shorts, key 613). It returns that
 * folder. App.instance must already exist.
 */
package com.github.tvbox.osc;

import static org.robolectric.Shadows.shadowOf;

import android.os.UserHandle;
import android.os.storage.StorageManager;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.CompatUtils;

import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;

/** A device's primary storage volume, which Robolectric lacks: the app keeps its folders there, not in the work tree. */
public final class PrimaryVolume {
    // BaseDialog's storage-volume marker, copied as it is.
    private static final short[] marker = {515, 516, 529};

    public static File register() throws Exception {
        // Each call creates a fresh temp folder, so separate calls never share files.
        File volume = new File(Files.createTempDirectory("vol").toFile(), CompatUtils.decodeShorts(marker, 0, 3, 613));
        volume.mkdirs();
        StorageManager sm = App.instance.getSystemService(StorageManager.class);
        // The volume is labelled "primary", has an empty description, belongs to user 0 and is in
        // state "mounted".
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("primary", volume, "", UserHandle.of(0), "mounted").build());
        return volume;
    }
}
