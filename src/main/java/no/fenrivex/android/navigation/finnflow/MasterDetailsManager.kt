package no.fenrivex.android.navigation.finnflow

/**
 * Tells whether lists and object pages are shown side by side (master/details) on this device.
 */
interface MasterDetailsManager {
    fun useMasterDetails(): Boolean
}
