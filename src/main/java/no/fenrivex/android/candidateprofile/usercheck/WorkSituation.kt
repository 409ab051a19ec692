/*
 * Work situations the user picks from; their names are saved as preferences.
 */
package no.fenrivex.android.candidateprofile.usercheck

enum class WorkSituation {
    EMPLOYED,
    STUDENT,
    UNEMPLOYED
}
