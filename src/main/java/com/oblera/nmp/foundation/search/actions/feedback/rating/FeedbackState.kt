/*
 * Lists the stages of a feedback prompt and maps each one to its prompt text and image, both
 * loaded from the given context's resources; DISMISSED maps to null for both, so callers must
 * handle a missing text or image.
 */
package com.oblera.nmp.foundation.search.actions.feedback.rating

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.appcompat.content.res.AppCompatResources

import com.oblera.nmp.foundation.search.R

enum class FeedbackState {
    PROMPT_LIKE,
    PROMPT_RATING,
    PROMPT_FEEDBACK,
    DISMISSED;

    /**
     * Returns null only for DISMISSED; every other state resolves a string resource through the
     * context.
     */
    fun getText(context: Context): String? = when (this) {
        PROMPT_LIKE -> context.getString(R.string.foundation_feedback_prompt_like)
        PROMPT_RATING -> context.getString(R.string.foundation_feedback_prompt_rating)
        PROMPT_FEEDBACK -> context.getString(R.string.foundation_feedback_prompt_feedback)
        DISMISSED -> null
    }

    fun getImageResource(context: Context): Drawable? = when (this) {
        PROMPT_LIKE -> AppCompatResources.getDrawable(context, R.drawable.ic_feedback_prompt_dislike)
        PROMPT_RATING -> AppCompatResources.getDrawable(context, R.drawable.ic_feedback_prompt_like)
        PROMPT_FEEDBACK -> AppCompatResources.getDrawable(context, R.drawable.ic_feedback_prompt_dislike)
        DISMISSED -> null
    }
}
