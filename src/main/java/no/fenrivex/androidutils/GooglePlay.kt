package no.fenrivex.androidutils

import android.content.Context
import android.content.Intent
import android.net.Uri

object GooglePlay {
    /** The package name the app is listed under in Google Play. */
    @JvmStatic
    fun getPackageName(context: Context): String = context.packageName

    /**
     * Opens the app's listing in the Play Store app, or on the web when that app is missing.
     * [onFailure] runs when neither can be opened.
     */
    @JvmStatic
    @JvmOverloads
    fun goToAppListing(context: Context, onFailure: () -> Unit = {}) {
        val packageName = getPackageName(context)
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (ActivityUtils.safeStartActivity(context, market)) return
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (!ActivityUtils.safeStartActivity(context, web)) {
            onFailure()
        }
    }
}
