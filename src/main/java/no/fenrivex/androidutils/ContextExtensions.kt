package no.fenrivex.androidutils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun Context.getColorStateListCompat(@ColorRes id: Int): ColorStateList? = ContextCompat.getColorStateList(this, id)

fun Context.toast(@StringRes message: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

fun Context.toast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

/** The app's name as the launcher shows it. */
fun Context.getAppName(): String = applicationInfo.loadLabel(packageManager).toString()

@JvmName("getAppNameOf")
fun getAppName(context: Context): String = context.getAppName()

/** The colour [colorRes] as six hex digits, RRGGBB, without alpha or "#". */
fun getHexFromColors(context: Context, @ColorRes colorRes: Int): String =
    String.format("%06X", 0xFFFFFF and context.getColorCompat(colorRes))

/**
 * Opens this app's page in the system settings, where the user can grant a permission that was
 * denied for good. The result comes back to the activity with [requestCode].
 */
fun Activity.goToAppSettings(requestCode: Int) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
    startActivityForResult(intent, requestCode)
}

@JvmName("goToAppSettingsOf")
fun goToAppSettings(activity: Activity, requestCode: Int) = activity.goToAppSettings(requestCode)
