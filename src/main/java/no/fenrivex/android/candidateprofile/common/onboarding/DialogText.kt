/*
 * Four string resource IDs that showConfirmationDialog resolves into dialog text.
 */
package no.fenrivex.android.candidateprofile.common.onboarding

data class DialogText(
    val message: Int,
    val title: Int,
    val positiveButtonText: Int,
    val negativeButtonText: Int,
)
