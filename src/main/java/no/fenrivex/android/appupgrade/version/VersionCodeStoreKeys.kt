/*
 * Declares two integer preference keys for version codes and one preferences DataStore, always
 * reached through the application context.
 */
package no.fenrivex.android.appupgrade.version

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

internal val KEY_PREVIOUS_VC = intPreferencesKey("previous_version_code")

internal val KEY_LATEST_VC = intPreferencesKey("latest_version_code")

/**
 * A top-level delegate, so one DataStore exists for this file name in the process.
 */
private val Context.versionCodeDataStore: DataStore<Preferences> by preferencesDataStore(name = "version_codes")

/**
 * The one DataStore holding the version codes, shared by every VersionCodeStore.
 */
internal fun Context.getDataStore(): DataStore<Preferences> = applicationContext.versionCodeDataStore
