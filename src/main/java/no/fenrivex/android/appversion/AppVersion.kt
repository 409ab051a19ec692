package no.fenrivex.android.appversion

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * The installed app's package name, version name and version code, read once in init.
 */
object AppVersion {
    var packageName: String = ""
        @JvmName("packageNameValue") get
        private set

    var versionName: String = ""
        @JvmName("versionNameValue") get
        private set

    var versionCode: Int = 0
        @JvmName("versionCodeValue") get
        private set

    @JvmStatic
    fun init(context: Context) {
        packageName = context.packageName
        try {
            val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            versionName = packageInfo.versionName ?: ""
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Our own package is always installed; the defaults stay if it cannot be read.
        }
    }

    @JvmStatic
    fun getPackageName(): String = packageName

    @JvmStatic
    fun getVersionName(): String = versionName

    @JvmStatic
    fun getVersionCode(): Int = versionCode
}
