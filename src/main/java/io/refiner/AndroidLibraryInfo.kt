package io.refiner

import android.os.Build
import io.refiner.shared.AppInfo
import io.refiner.shared.api.Environment

/**
 * [AppInfo] implementation for the Android SDK runtime.
 *
 * Exposes Android-specific platform and version metadata to the shared Refiner runtime.
 */
object AndroidLibraryInfo : AppInfo {
    override val appId: String get() = "io.refiner"
    override val environment: Environment get() = Environment.PROD
    override val platform: String get() = "android"
    /**
     * Getter reads Build.VERSION.RELEASE on every access instead of caching it when the object is
     * created.
     */
    override val osVersion: String get() = Build.VERSION.RELEASE

    override val sdkVersion: String get() = "1.5.4"
}
