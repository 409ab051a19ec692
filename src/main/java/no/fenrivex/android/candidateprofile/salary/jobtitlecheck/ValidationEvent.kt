package no.fenrivex.android.candidateprofile.salary.jobtitlecheck

/**
 * Result of checking the structured title the user entered.
 */
sealed interface ValidationEvent {
    data class Success(val structuredTitle: String, val id: Long) : ValidationEvent
    data object Failure : ValidationEvent
}
