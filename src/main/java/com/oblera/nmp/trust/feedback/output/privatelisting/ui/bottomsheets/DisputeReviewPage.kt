package com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets

/** The pages of the dispute sheet; index orders the slide animation. */
enum class DisputeReviewPage(val index: Int) {
    LandingPage(0),
    SelectionPage(1),
    Feedback(2),
    Claim(3),
}
