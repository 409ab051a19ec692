package no.fenrivex.jobapply.data.model

import androidx.annotation.StringRes

import no.fenrivex.android.jobapply.R

/**
 * Actions the AI application letter assistant offers. actionQuery is the action as sent to the
 * backend.
 */
enum class AiApplicationLetterQuickAction(@StringRes val textResId: Int, val actionQuery: String) {
    DEFAULT(R.string.ai_application_letter_action_default, "DEFAULT"),
    SHORTEN(R.string.ai_application_letter_action_shorten, "SHORTEN"),
    CHECK_GRAMMAR(R.string.ai_application_letter_action_check_grammar, "CHECK_GRAMMAR"),
    TRANSLATE_TO_NORWEGIAN(R.string.ai_application_letter_action_translate_to_norwegian, "TRANSLATE_TO_NORWEGIAN"),
    TRANSLATE_TO_ENGLISH(R.string.ai_application_letter_action_translate_to_english, "TRANSLATE_TO_ENGLISH"),
    MORE_CONFIDENT(R.string.ai_application_letter_action_more_confident, "MORE_CONFIDENT")
}
