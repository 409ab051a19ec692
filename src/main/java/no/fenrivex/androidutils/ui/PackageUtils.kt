/*
 * Queries the package manager about installed apps: whether a URL scheme has a handler, and which
 * installer installed this app.
 */
package no.fenrivex.androidutils.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import no.fenrivex.android.AppEnvironment

@SuppressLint("QueryPermissionsNeeded")
fun PackageManager.canHandleScheme(scheme: String?): Boolean = scheme?.isNotEmpty() == true && Intent(
    Intent.ACTION_VIEW,
    Uri.parse("$scheme://")
).resolveActivity(this) != null

fun PackageManager.wasInstalledBy(
    context: Context,
    installerPackage: String
): Boolean {
    val packageName = context.applicationContext.packageName
    // API 30 and later use install source info, and older versions use the deprecated call on
    // context's package manager. A null installer never matches.
    val actualInstaller: String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getInstallSourceInfo(packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(packageName)
        }
    return actualInstaller == installerPackage
}

fun PackageManager.canHandleVippsScheme(): Boolean = canHandleScheme("vipps") ||
    AppEnvironment.environment == AppEnvironment.STAGE && canHandleScheme("vippsmt")
