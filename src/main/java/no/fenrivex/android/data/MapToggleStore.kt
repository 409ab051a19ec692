/*
 * Holds the toggles in a map inside this object, so they last only as long as the object. setAll
 * replaces the whole map and the validity end together.
 */
package no.fenrivex.android.data

import no.fenrivex.android.Feature

/**
 * Keeps the toggles in memory only.
 */
class MapToggleStore(
    private val toggles: MutableMap<String, Boolean> = mutableMapOf(),
) : ToggleStore {
    private var retainUntil: Long = 0

    /**
     * retainUntil starts at 0, so the store counts as invalid until setAll gives a later time.
     */
    override fun isValid(currentTimeMillis: Long): Boolean = currentTimeMillis < retainUntil

    override fun contains(feature: Feature): Boolean = toggles.containsKey(feature.value)

    override fun get(feature: Feature): Boolean = toggles[feature.value] ?: feature.default

    override fun getAll(): Map<String, Boolean> = toggles.toMap()

    override fun setAll(toggles: Map<String, Boolean>, retainUntil: Long) {
        this.toggles.clear()
        this.toggles.putAll(toggles)
        this.retainUntil = retainUntil
    }
}
