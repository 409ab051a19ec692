/*
 * Formats trust data for display: dates through a Koin-supplied TrustDateFormatter, comments with
 * a fallback, scores on a ten-point scale, and review counts as plural strings. Scores use a
 * Locale built from the trust_locale string resource.
 */
package no.fenrivex.trustcomponent.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.util.Date
import java.util.Locale
import kotlin.math.roundToLong
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.trustcomponent.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal object FormatUtils : KoinComponent {

    /**
     * This is resolved from Koin on the first formatDate call, so a TrustDateFormatter definition
     * must be registered by then.
     */
    private val dateFormatter: TrustDateFormatter by lazy() {
        get()
    }

    private const val MAX_RATING = 10

    enum class DateType {
        YEAR,
        FULL
    }

    fun formatDate(date: Date?, dateType: DateType = DateType.FULL) =
        dateFormatter.formatDate(date, dateType)

    fun formatComment(comment: String?, emptyComment: String? = null) =
        if (comment.isNullOrEmpty()) {
            emptyComment
        } else {
            comment
        }

    fun formatScore(resourceProvider: ResourceProvider, normalizedScore: Float?) =
        formatScore(getLocale(resourceProvider), normalizedScore)

    @Composable
    fun formatScore(normalizedScore: Float?) =
        formatScore(Locale(stringResource(R.string.trust_locale)), normalizedScore)

    /**
     * The score is rounded to two decimals first, so 0.996 becomes 1.0 and prints "10" instead of
     * "10.0". A score of 0.85 prints "8.5" with the locale's decimal mark, and null prints "0.0".
     */
    private fun formatScore(locale: Locale, normalizedScore: Float?): String =
        if ((normalizedScore?.times(100)?.roundToLong()?.div(100f) ?: 0f) == 1f) {
            "10"
        } else {
            String.format(locale, "%.1f", (normalizedScore ?: 0f) * 10)
        }

    fun formatNumberOfReviews(resourceProvider: ResourceProvider, numberOfReviews: Int?) =
        numberOfReviews?.takeIf { it > 0 }?.let {
            resourceProvider.getQuantityString(
                no.fenrivex.dna.R.plurals.number_of_reviews,
                it,
                it
            )
        } ?: resourceProvider.getString(R.string.trust_no_reviews)

    private fun getLocale(resourceProvider: ResourceProvider) =
        Locale(resourceProvider.getString(R.string.trust_locale))
}
