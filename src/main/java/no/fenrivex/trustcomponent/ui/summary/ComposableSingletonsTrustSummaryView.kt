/*
 * Supplies two reusable composable lambdas held as object properties. One draws a string as padded
 * white title text in the Warp theme, and the other draws a TrustSummary filled with fixed sample
 * values, with nothing passed in from outside.
 */
package no.fenrivex.trustcomponent.ui.summary

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.trustcomponent.R

object ComposableSingletonsTrustSummaryView {
    /**
     * Turning off includeFontPadding stops the platform from adding extra font padding, so the
     * 10dp padding alone sets the spacing. TextOverflow.Clip cuts overflowing text at the bounds
     * and adds no ellipsis.
     */
    internal val whiteTitleText: @Composable (String) -> Unit = { text: String ->
        Text(
            text = text,
            modifier = Modifier.padding(10.dp),
            style = WarpTheme.typography.title4.copy(
                color = Color.White,
                platformStyle = PlatformTextStyle(
                    includeFontPadding = false
                )
            ),
            overflow = TextOverflow.Clip
        )
    }

    /**
     * The review count 123 is passed twice: once to choose the plural form and once as the format
     * argument shown in the text. Each badge pairs a drawable with a label string resource.
     */
    internal val sampleTrustSummary: @Composable () -> Unit = {
        TrustSummary(
            onClick = {},
            totalScore = "4.5",
            scoreLevel = stringResource(R.string.trust_score_very_high),
            numberOfReviews = pluralStringResource(no.fenrivex.dna.R.plurals.number_of_reviews, 123, 123),
            badges = listOf(
                R.drawable.ic_score_category_communication to R.string.trust_badge_communication,
                R.drawable.ic_score_category_transaction to R.string.trust_badge_transaction,
                R.drawable.ic_score_category_as_advertised to R.string.trust_badge_description,
                R.drawable.ic_score_category_payment to R.string.trust_badge_payment,
            )
        )
    }
}
