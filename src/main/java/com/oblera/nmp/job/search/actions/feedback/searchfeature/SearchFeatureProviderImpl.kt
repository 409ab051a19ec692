/*
 * Supplies the texts for a feedback prompt by reading string resources through the given Context,
 * looking each one up again on every property read rather than caching it.
 */
package com.oblera.nmp.job.search.actions.feedback.searchfeature

import android.content.Context
import com.oblera.nmp.foundation.search.actions.feedback.searchfeature.SearchFeatureProvider
import com.oblera.nmp.job.search.R

class SearchFeatureProviderImpl(private val context: Context) : SearchFeatureProvider {
    override val promptTitle: String
        get() = context.getString(R.string.job_promo_save_search_job_message)
    override val thanksTitle: String
        get() = context.getString(R.string.job_feature_feedback_prompt_thanks)
    override val thanksMessage: String
        get() = context.getString(R.string.job_promo_save_search_job_thanks_message)
    override val feedbackButtonText: String
        get() = context.getString(R.string.job_promo_save_search_job_button)
    /**
     * Always null, so this provider never supplies an image resource for the prompt.
     */
    override val promptImageResource: Int?
        get() = null
}
