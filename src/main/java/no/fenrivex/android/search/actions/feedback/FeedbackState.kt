/*
 * Lists the steps of a feedback prompt and resolves each step's prompt text and icon from app
 * resources. DISMISSED resolves to null for both, so callers must handle having nothing to show.
 */
package no.fenrivex.android.search.actions.feedback

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.appcompat.content.res.AppCompatResources

import no.fenrivex.android.search.R

enum class FeedbackState {
    PROMPT_LIKE,
    PROMPT_RATING,
    PROMPT_FEEDBACK,
    DISMISSED;

    fun getText(context: Context): String? = when (this) {
        PROMPT_LIKE -> context.getString(R.string.feedback_prompt_like)
        PROMPT_RATING -> context.getString(R.string.feedback_prompt_rating)
        PROMPT_FEEDBACK -> context.getString(R.string.feedback_prompt_feedback)
        DISMISSED -> null
    }

    /**
     * Only PROMPT_RATING maps to the like icon; PROMPT_LIKE and PROMPT_FEEDBACK fall through to
     * else and both get the dislike icon.
     */
    fun getImageResource(context: Context): Drawable? = when (this) {
        PROMPT_RATING -> AppCompatResources.getDrawable(context, R.drawable.ic_feedback_prompt_like)
        DISMISSED -> null
        else -> AppCompatResources.getDrawable(context, R.drawable.ic_feedback_prompt_dislike)
    }
}
