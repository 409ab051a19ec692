package no.fenrivex.android.favorites

/**
 * The create-folder dialog: whether it shows, and the error it shows.
 */
data class DialogState(
    val isActive: Boolean = false,
    val error: String? = null,
)
