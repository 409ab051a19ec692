/*
 * Builds an OkHttp disk LRU cache in an "imagecache" folder under the app's external cache
 * directory.
 */
package no.fenrivex.android.networking;

import android.app.Application;

import java.io.File;

import no.fenrivex.android.appversion.AppVersion;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.io.FileSystem;

public class CacheProvider {
    public static DiskLruCache getDiskLruCache(Application application) {
        // Using the version code as the cache version drops entries from older app builds; each
        // entry holds one value, capped at 50 MiB in total.
        return new DiskLruCache(FileSystem.SYSTEM, new File(application.getExternalCacheDir(), "imagecache"), AppVersion.getVersionCode(), 1, 50 * 1024 * 1024, TaskRunner.INSTANCE);
    }
}
