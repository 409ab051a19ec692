/*
 * Shows a fraud warning card above or within an ad, but only for ads whose title passes a
 * similarity check against one fixed keyword. FraudInfo decides whether the card appears, then
 * hands the help-center URL to InfoBox, which draws a bordered card with an icon and a text
 * button. The button's label is a three-part styled string built by createAnnotatedString, and a
 * tap passes the URL back through onLinkClicked. Nothing is remembered, so the decision is made
 * again on every recomposition.
 */
package no.fenrivex.bap.composables.fraud

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.Feature
import no.fenrivex.bap.R
import no.fenrivex.bap.util.isAdTitleSimilarToFraudKeyword
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Shows a fraud warning box when the feature is enabled and the ad title resembles the fraud keyword.
 */
@Composable
fun FraudInfo(
    modifier: Modifier = Modifier,
    adTitle: String,
    onLinkClicked: (String) -> Unit,
) {
    // The URL is read from resources first because it is both a show condition and the value the
    // button hands back.
    val helpCenterUrl = stringResource(id = R.string.bap_fraud_info_link)
    // The checks short-circuit left to right, so the feature flag and the title comparison are
    // only evaluated once the URL resource passes isNotNullOrEmpty.
    if (
        helpCenterUrl.isNotNullOrEmpty() &&
        Feature.BET_AIRPODS_WARNING.isSupported() &&
        isAdTitleSimilarToFraudKeyword(adTitle, FRAUD_KEYWORD)
    ) {
        InfoBox(
            modifier = modifier,
            onLinkClicked = onLinkClicked,
            helpCenterUrl = helpCenterUrl,
        )
    }
}

/**
 * Performs no checks of its own and shows whatever URL it is given, so any caller other than
 * FraudInfo must apply the show conditions itself.
 */
@Composable
internal fun InfoBox(
    modifier: Modifier = Modifier,
    onLinkClicked: (String) -> Unit,
    helpCenterUrl: String,
) {
    // The padding follows fillMaxWidth in the chain, so the card spans the width minus space2 on
    // each side, with a smaller top inset of space05.
    Card(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space05,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space2,
                ),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        colors =
            CardDefaults.cardColors(
                containerColor = WarpTheme.colors.background.subtle,
                contentColor = WarpTheme.colors.text.default,
            ),
        border =
            BorderStroke(
                width = WarpTheme.dimensions.borderWidth2,
                color = WarpTheme.colors.border.default,
            ),
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative, so it has a null content description and the text carries
            // the message for accessibility.
            Icon(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                painter = painterResource(id = R.drawable.earpods_remove),
                tint = WarpTheme.colors.icon.default,
                contentDescription = null,
            )
            // The whole text is the button, so a tap anywhere on it opens the URL, not only on the
            // link-coloured label.
            TextButton(
                onClick = { onLinkClicked(helpCenterUrl) },
                modifier =
                    Modifier
                        .padding(WarpTheme.dimensions.space1)
                        .defaultMinSize(
                            minWidth = WarpTheme.dimensions.space6,
                            minHeight = WarpTheme.dimensions.space4,
                        ),
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                content = {
                    WarpText(
                        text = createAnnotatedString(),
                        style = WarpTextStyle.Body,
                    )
                },
            )
        }
    }
}

/**
 * It must be composable because it reads string resources and theme colours during composition.
 */
@Composable
private fun createAnnotatedString(): AnnotatedString {
    return buildAnnotatedString {
        withStyle(SpanStyle(color = WarpTheme.colors.text.default, fontWeight = FontWeight.Bold)) {
            // The trailing space separates this segment from the next, and the last segment needs
            // none.
            append(stringResource(id = R.string.bap_fraud_info_bold) + " ")
        }
        withStyle(
            SpanStyle(color = WarpTheme.colors.text.default, fontWeight = FontWeight.Normal),
        ) {
            append(stringResource(id = R.string.bap_fraud_info_normal) + " ")
        }
        // Only the colour marks the label as a link; it is not a separate clickable span.
        withStyle(SpanStyle(color = WarpTheme.colors.text.link, fontWeight = FontWeight.Bold)) {
            append(stringResource(id = R.string.bap_fraud_info_link_label))
        }
    }
}

@Composable
@Preview
private fun BapFraudInfoBoxPreview() {
    NMPTheme {
        // The preview calls InfoBox directly, so it renders without the feature flag or title
        // check, and its click does nothing.
        InfoBox(
            onLinkClicked = {},
            helpCenterUrl = "helpCenterUrl",
        )
    }
}

/**
 * The only keyword FraudInfo compares ad titles against, so changing it changes which ads show the
 * card.
 */
private const val FRAUD_KEYWORD = "airpods"
