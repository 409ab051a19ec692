/*
 * Renders a full-width, bordered card with an icon and a tappable three-part message, and passes
 * the help-center link string to the caller's callback instead of opening it here.
 * createAnnotatedString builds the styled message shown inside the button, and the preview shows
 * the box inside FinnTheme with a no-op callback.
 */
package no.fenrivex.bap.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.TextButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.bap.R
import theme.FinnTheme

@Composable
fun BapFraudInfoBox(
    onLinkClicked: (String) -> Unit,
) {
    // Read here during composition because stringResource is composable and cannot be called
    // inside the non-composable onClick lambda; the click then hands over this already-resolved
    // value.
    val helpCenterUrl = stringResource(R.string.bap_fraud_info_link)
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = FinnTheme.dimensions.paddingMedium,
                vertical = FinnTheme.dimensions.paddingSmall,
            ),
        shape = RoundedCornerShape(FinnTheme.dimensions.cornerSmall),
        backgroundColor = FinnTheme.colors.bgSearchFieldOnPrimary,
        border = BorderStroke(
            width = FinnTheme.dimensions.strokeMedium,
            color = FinnTheme.colors.decorationSubtle,
        ),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null contentDescription makes accessibility services skip the icon, so the
                // button text alone describes this row.
                Icon(
                    painter = painterResource(R.drawable.earpods_remove),
                    contentDescription = null,
                    modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium),
                    tint = FinnTheme.colors.textPrimary,
                )
                // Padding comes before defaultMinSize, so the minimum width and height apply to
                // the area inside the padding, and the touch area keeps at least the theme's
                // minimum size.
                TextButton(
                    onClick = { onLinkClicked(helpCenterUrl) },
                    modifier = Modifier
                        .padding(FinnTheme.dimensions.paddingSmall)
                        .defaultMinSize(
                            minWidth = FinnTheme.dimensions.minTouchTarget,
                            minHeight = FinnTheme.dimensions.btnSmallMinHeight,
                        ),
                    content = { Text(createAnnotatedString()) },
                )
            }
        }
    }
}

/**
 * Must stay composable because it reads string resources and FinnTheme colors, so it can only be
 * called during composition. The three spans are bold primary text, normal primary text and a bold
 * action-colored link label. The first two get a trailing space so that parts "A", "B" and "C"
 * join as "A B C".
 */
@Composable
internal fun createAnnotatedString() = buildAnnotatedString {
    withStyle(
        style = SpanStyle(
            color = FinnTheme.colors.textPrimary,
            fontWeight = FontWeight.Bold,
        ),
    ) {
        append(stringResource(R.string.bap_fraud_info_bold) + " ")
    }
    withStyle(
        style = SpanStyle(
            color = FinnTheme.colors.textPrimary,
            fontWeight = FontWeight.Normal,
        ),
    ) {
        append(stringResource(R.string.bap_fraud_info_normal) + " ")
    }
    withStyle(
        style = SpanStyle(
            color = FinnTheme.colors.textAction,
            fontWeight = FontWeight.Bold,
        ),
    ) {
        append(stringResource(R.string.bap_fraud_info_link_label))
    }
}

@Preview
@Composable
fun BapFraudInfoBoxPreview() {
    // Wraps the box in FinnTheme so the preview shows it in that theme.
    FinnTheme {
        BapFraudInfoBox(
            onLinkClicked = { },
        )
    }
}
