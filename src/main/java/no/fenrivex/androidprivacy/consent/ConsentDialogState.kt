package no.fenrivex.androidprivacy.consent

/**
 * Where the consent platform's dialog is: not shown yet, on screen, or closed.
 */
enum class ConsentDialogState {
    IDLE,
    UI_DISPLAYED,
    UI_REMOVED
}
