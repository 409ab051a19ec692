/*
 * Ordered steps of the review flow; Feedback and Claim share index 2.
 */
package no.fenrivex.android.profile.feedback.dispute.ui

enum class DisputeReviewPage(val index: Int) {
    LandingPage(0),
    SelectionPage(1),
    Feedback(2),
    Claim(2),
}
