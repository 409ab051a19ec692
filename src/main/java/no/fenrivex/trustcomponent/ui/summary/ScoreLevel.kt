package no.fenrivex.trustcomponent.ui.summary

import androidx.annotation.StringRes
import no.fenrivex.trustcomponent.R

/**
 * The word for a normalized score (0..1); scores below the lowest level get no word.
 */
enum class ScoreLevel(val minScore: Float, @StringRes val resId: Int) {
    VERY_HIGH(0.9f, R.string.trust_score_very_high),
    HIGH(0.8f, R.string.trust_score_high),
    GOOD(0.6f, R.string.trust_score_good),
    ;

    companion object {
        fun fromScore(score: Float?): ScoreLevel? =
            score?.let { value -> entries.firstOrNull { value >= it.minScore } }
    }
}
