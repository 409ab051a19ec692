package no.fenrivex.android.navigation.finnflow

/**
 * Owns the dialog currently shown, and is told when it closes.
 */
interface DialogContainer {
    fun onDialogClosed()
}
