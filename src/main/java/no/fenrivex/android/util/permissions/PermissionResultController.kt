/*
 * Keeps the latest grant result per permission in memory, seeded from a private SharedPreferences
 * file when constructed and written back with apply on every change. Results arrive through
 * onRequestPermissionsResult. Two prompt flags share the same map and file, stored as 1 or 0 and
 * read back through the local Int?/Boolean extensions.
 */
package no.fenrivex.android.util.permissions

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager

import com.birkett.controllers.Controller

/**
 * This class receives results of permission-requests and keeps the latest result per permission,
 * persisted in SharedPreferences.
 */
class PermissionResultController(val context: Context) : Controller() {

    private val enableLocationPrompt: String = "EnableLocationPrompt"
    private val showLocationRejected: String = "ShowLocationRejected"

    private val preferences: SharedPreferences = context.getSharedPreferences(
        context.packageName + ".permissionResults",
        Context.MODE_PRIVATE
    )

    /**
     * Only Int entries are loaded; values of any other type in the file are skipped.
     */
    private val latestPermissionResult = mutableMapOf<String, Int>().apply {
        preferences.all.forEach {
            (it.value as? Int)?.let { value -> this[it.key] = value }
        }
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val edit = preferences.edit()
        // grantResults is read at each permission's index, so it must be at least as long as
        // permissions.
        permissions.forEachIndexed { index, permission ->
            latestPermissionResult[permission] = grantResults[index]
            edit.putInt(permission, grantResults[index])
        }
        // A single apply persists the whole batch asynchronously.
        edit.apply()
    }

    fun hasAlreadyRejected(permission: String): Boolean {
        val result = latestPermissionResult[permission]
        // A permission with no recorded result counts as not rejected.
        return result != null && result == PackageManager.PERMISSION_DENIED
    }

    fun userHasRejectedEnableLocation(): Boolean =
        latestPermissionResult[enableLocationPrompt].toBoolean()

    fun shouldShowLocationRejected(): Boolean =
        latestPermissionResult[showLocationRejected].toBoolean()

    fun setShouldShowLocationRejected(shouldShow: Boolean) {
        val result = shouldShow.toInt()
        latestPermissionResult[showLocationRejected] = result
        preferences.edit().putInt(showLocationRejected, result).apply()
    }

    fun setEnableGpsRejected(shown: Boolean) {
        val result = shown.toInt()
        latestPermissionResult[enableLocationPrompt] = result
        preferences.edit().putInt(enableLocationPrompt, result).apply()
    }

    /**
     * Null or any value other than 1 reads as false, so an unset flag is false.
     */
    fun Int?.toBoolean() = this != null && this == 1

    fun Boolean.toInt() = if (this) 1 else 0
}
