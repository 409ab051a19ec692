/*
 * Defines blank placeholder records for an employment, an education and a language entry, plus a
 * composable card shown when a section has no entries yet. The card stacks an icon, a bold title,
 * a subtle subtitle and a small secondary button with a plus icon, all centred in a bordered,
 * rounded card. Callers pass only resource ids and two callbacks: one for a tap on the card and
 * one for the button.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.items

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.EmploymentSector
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LanguageLevel
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig

import theme.FinnTheme

/**
 * Blank employment entry: title and isCurrent are null, the description is empty, and the sector
 * falls back to PRIVATE because it takes a concrete value.
 */
val EMPTY_EMPLOYMENT = LastEmployment(
    title = null,
    description = "",
    sector = EmploymentSector.PRIVATE,
    isCurrent = null
)

/**
 * Blank education entry with all four fields null.
 */
val EMPTY_EDUCATION = Education(
    degree = null,
    from = null,
    to = null,
    isCurrent = null,
)

/**
 * Blank language entry with no name; the level uses UNKNOWN rather than null.
 */
val EMPTY_LANGUAGE = LanguageItem(
    name = null,
    level = LanguageLevel.UNKNOWN,
)

/**
 * Every text and the icon come from resource ids that are resolved during composition, so an id
 * that does not exist fails when the card is drawn, not when it is called.
 */
@Composable
fun EmptyStateCard(
    @DrawableRes iconResId: Int,
    @StringRes titleResId: Int,
    @StringRes subtitleResId: Int,
    @StringRes buttonTextResId: Int,
    onClickCard: () -> Unit,
    onClickButton: () -> Unit,
) {
    // The padding comes before clickable, so the bottom gap that separates stacked cards is
    // outside the tappable area.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = FinnTheme.dimensions.paddingSmall)
            .clickable(
                onClick = onClickCard
            ),
        shape = RoundedCornerShape(FinnTheme.dimensions.cornerMedium),
        colors = CardDefaults.cardColors(containerColor = FinnTheme.warpColors.background.default),
        border = BorderStroke(FinnTheme.dimensions.borderWidth, FinnTheme.warpColors.icon.invertedHover),

        ) {
        // Children are stacked from the top and centred horizontally within the padded card width.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = iconResId),
                contentDescription = "",
                modifier = Modifier.size(FinnTheme.dimensions.iconSizeXXLarge)
            )
            // The vertical padding puts space between the title and both the icon above and the
            // subtitle below.
            Text(
                text = stringResource(id = titleResId),
                modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall),
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.bodyStrong
            )
            Text(
                text = stringResource(id = subtitleResId),
                color = FinnTheme.warpColors.text.subtle,
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.body
            )
            // wrapContentSize keeps the button at its own width instead of stretching it across
            // the column, and the top padding separates it from the subtitle.
            FinnButton(
                Modifier
                    .wrapContentSize()
                    .padding(top = FinnTheme.dimensions.paddingSmall),
                text = stringResource(id = buttonTextResId),
                iconConfig = IconConfig(R.drawable.ic_plus),
                onClick = onClickButton,
                style = ButtonStyle.Secondary(ButtonSize.Small)
            )
        }
    }
}
