package no.fenrivex.android.data

import no.fenrivex.android.Feature

/**
 * The feature toggles received from the server, by key, and until when they are valid.
 */
interface ToggleStore {
    fun isValid(currentTimeMillis: Long): Boolean

    fun contains(feature: Feature): Boolean

    fun get(feature: Feature): Boolean

    fun getAll(): Map<String, Boolean>

    /**
     * Replaces all toggles; they count as valid until retainUntil.
     */
    fun setAll(toggles: Map<String, Boolean>, retainUntil: Long = Long.MAX_VALUE)
}
