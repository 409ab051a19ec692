/*
 * Adds an onSave callback on top of ViewLifecycle and is marked deprecated.
 */
package no.fenrivex.android.navigation.finnflow

@Deprecated("onSave is not implemented in the NMP app")
interface DetailedViewLifeCycle: ViewLifecycle {
    fun onSave()
}
