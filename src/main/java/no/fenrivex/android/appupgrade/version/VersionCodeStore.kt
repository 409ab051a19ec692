package no.fenrivex.android.appupgrade.version

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * Stores the current and previous version codes of the app.
 * It can be used to determine if the app has been upgraded and which version it was upgraded from.
 */

class VersionCodeStore(
    context: Context,
    dataStoreOverride: DataStore<Preferences>? = null,
) {
    private val versionCodeStore = dataStoreOverride ?: context.getDataStore()

    /**
     * Updates the latest version code of the app.
     * Sets the previous version code to the currently latest version code
     * before updating the latest version code to the new updated version.
     * Skips updating anything if the updated version is less than or equal to the latest version on record
     */
    suspend fun applyVersionUpdate(updatedVersion: Int) {
        val latestVersionCode = getLatestVersionCode()
        // Equal or lower codes leave both keys unchanged, so repeated calls with the same version
        // never shift previous.
        if (updatedVersion <= latestVersionCode) {
            return
        }

        // On first run the latest code reads as -1, so previous becomes -1 rather than null. For
        // example, applying 100 to an empty store leaves previous at -1 and latest at 100. The two
        // writes are separate edits, so previous must be written before latest is overwritten.
        setPreviousVersionCode(latestVersionCode)
        setLatestVersionCode(updatedVersion)
    }
    /**
     * Sets the previous version code of the app.
     */
    suspend fun setPreviousVersionCode(code: Int) {
        versionCodeStore.edit { it[KEY_PREVIOUS_VC] = code }
    }

    /**
     * Gets the previous version code of the app if found, otherwise returns null.
     */
    suspend fun getPreviousVersionCode(): Int? {
        return versionCodeStore.data.map { it[KEY_PREVIOUS_VC] }.firstOrNull()
    }

    /**
     * Gets the latest version code of the app if found, otherwise returns -1
     */
    suspend fun getLatestVersionCode(): Int {
        return versionCodeStore.data.map { it[KEY_LATEST_VC] }.firstOrNull() ?: -1
    }

    /**
     * Sets the latest version code of the app.
     */
    suspend fun setLatestVersionCode(code: Int) {
        versionCodeStore.edit { it[KEY_LATEST_VC] = code }
    }

    /**
     * After clearing, the latest code reads as -1 and the previous code as null.
     */
    suspend fun clear() {
        versionCodeStore.edit { it.clear() }
    }
}
