/*
 * Accepts directories only, so plain files next to the per-day folders are left out of the
 * listing.
 */
package app.epg;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the per-day folders of the EPG cache (XmltvParser writes one folder per day).
 */
public final class CacheFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
