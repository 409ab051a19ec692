/*
 * Draws the two ways to start a cover letter: a bordered, tappable card (icon, title and
 * description) above a full-width secondary upload button. Each tap goes straight to its
 * caller-supplied lambda, because the composable holds no state. All sizes, colors and text styles
 * come from FinnTheme.
 */
package no.fenrivex.jobapply.aiapplicationletter

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import no.fenrivex.android.jobapply.R
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig

import theme.FinnTheme

/**
 * The caller's modifier is applied only to the card, not to the outer Column or the upload button,
 * so anything passed in affects just the card.
 */
@Composable
fun AiApplicationLetterEntryButtons(
    modifier: Modifier = Modifier,
    onOpenAiApplicationLetterClick: () -> Unit,
    onUploadCoverLetterClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Modifier order matters here. Because clickable comes first, the tap area also covers the
        // top gap above the outline. The top padding comes before border, so that gap sits outside
        // the outline. The last vertical padding is inside the border and spaces the content from
        // it.
        Column(
            modifier = modifier
                .clickable(onClick = onOpenAiApplicationLetterClick)
                .padding(top = FinnTheme.dimensions.paddingMedium)
                .fillMaxWidth()
                .border(
                    BorderStroke(
                        width = FinnTheme.dimensions.borderWidth,
                        color = FinnTheme.warpColors.border.default,
                    ),
                    RoundedCornerShape(FinnTheme.dimensions.cornerSmall),
                ).padding(vertical = FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription makes the icon decorative for accessibility, so the title
            // text carries the meaning.
            Icon(
                painter = painterResource(id = R.drawable.ic_application_letter),
                contentDescription = null,
                modifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium),
                tint = FinnTheme.warpColors.icon.primary,
            )
            // Padding comes before background, so the rounded background fills only the text's own
            // bounds and not the inset around it.
            Text(
                text = stringResource(id = R.string.ai_application_letter_button_title),
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .padding(top = FinnTheme.dimensions.paddingMedium)
                    .background(
                        color = FinnTheme.warpColors.background.default,
                        shape = RoundedCornerShape(FinnTheme.dimensions.cornerSmall),
                    ),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong,
            )
            // The smaller top gap and caption style keep the description visually tied to the
            // title above it.
            Text(
                text = stringResource(id = R.string.ai_application_letter_button_description),
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .padding(top = FinnTheme.dimensions.paddingSmall)
                    .background(
                        color = FinnTheme.warpColors.background.default,
                        shape = RoundedCornerShape(FinnTheme.dimensions.cornerSmall),
                    ),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.caption,
            )
        }
        // fillMaxWidth comes before the top padding, so the button spans the full width and the
        // padding only adds space between it and the card.
        FinnButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = FinnTheme.dimensions.paddingMedium),
            text = stringResource(id = R.string.job_button_send_document),
            style = ButtonStyle.Secondary(),
            iconConfig = IconConfig(iconResource = R.drawable.ic_upload),
            onClick = onUploadCoverLetterClick,
        )
    }
}
