/*
 * Builds the OkHttp disk LRU cache in an "imagecache" folder under the app's external cache
 * directory, holding one value per entry and capped at 52428800 bytes (50 × 1024 × 1024, i.e. 50
 * MiB).
 */
package no.fenrivex.android.injection;

import android.app.Application;

import java.io.File;

import no.fenrivex.android.appversion.AppVersion;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.io.FileSystem;

public class CacheProvider {
    public static DiskLruCache getDiskLruCache(Application application) {
        // The app version code is the cache version, so a cache written under a different version
        // code is discarded when opened.
        return new DiskLruCache(
                FileSystem.SYSTEM,
                new File(application.getExternalCacheDir(), "imagecache"),
                AppVersion.getVersionCode(),
                1,
                52428800L,
                TaskRunner.INSTANCE
        );
    }
}
