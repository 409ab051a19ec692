package com.oblera.nmp.foundation.search.actions.feedback.searchfeature

/**
 * The texts and image of a vertical's search feature feedback cell.
 */
interface SearchFeatureProvider {
    val promptTitle: String
    val thanksTitle: String
    val thanksMessage: String
    val feedbackButtonText: String
    val promptImageResource: Int?
}
