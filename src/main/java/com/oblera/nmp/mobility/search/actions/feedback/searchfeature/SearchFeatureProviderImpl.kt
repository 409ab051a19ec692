/*
 * Supplies the texts and illustration for a search feature feedback prompt by resolving Android
 * string resources from the given context, under the SearchFeatureProvider contract.
 */
package com.oblera.nmp.mobility.search.actions.feedback.searchfeature

import android.content.Context
import com.oblera.nmp.foundation.search.actions.feedback.searchfeature.SearchFeatureProvider
import com.oblera.nmp.mobility.search.R

class SearchFeatureProviderImpl(val context: Context) : SearchFeatureProvider {
    /**
     * Each getter reads the string again on every access, so nothing is cached.
     */
    override val promptTitle: String
        get() = context.getString(R.string.mobility_motor_promo_message)
    override val thanksTitle: String
        get() = context.getString(R.string.mobility_feature_feedback_prompt_thanks)
    override val thanksMessage: String
        get() = context.getString(R.string.mobility_feature_feedback_prompt_thanks_message)
    override val feedbackButtonText: String
        get() = context.getString(R.string.mobility_motor_promo_button_text)

    /**
     * Returns the drawable id itself and leaves loading the image to the caller.
     */
    override val promptImageResource: Int
        get() = R.drawable.ic_illustration_cars
}
