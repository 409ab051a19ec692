/*
 * Draws an entry card for an active motor sales process, and only when the view model reports a
 * logged-in user. SalesProcessEntryView checks the login state first. ActiveSalesProcessEntryView
 * then reads the current process from the view model and flattens it into plain arguments.
 * ActiveSalesProcess builds the card from those values alone, so previews can render it without a
 * view model. Tapping the inner panel asks the view model to open the process at its redirect
 * target, and the view model is told when the entry is shown.
 */
package no.fenrivex.objectpage.motor

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.sdk.ImageCDNUtil
import no.fenrivex.transactionmotor.salesprocess.motorprocess.MotorProcessStepStyle
import no.fenrivex.transactionmotor.salesprocess.motorprocess.MotorProcessViewModel
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

import theme.FinnTheme

@Composable
fun SalesProcessEntryView(
    entryViewModel: MotorSalesProcessEntryViewModel
) {
    // When the login state holds false, nothing is composed and no shown event is sent, because
    // the LaunchedEffect lives inside ActiveSalesProcessEntryView.
    if (entryViewModel.isLoggedInState.value) {
        ActiveSalesProcessEntryView(entryViewModel)
    }
}

@Composable
fun ActiveSalesProcessEntryView(
    entryViewModel: MotorSalesProcessEntryViewModel
) {

    // A null entry means there is no process to show, and this composable then emits nothing.
    val salesProcessEntry: MotorProcessViewModel? =
        entryViewModel.salesProcessEntriesState.value

    if (salesProcessEntry != null) {
        // The context is read here, during composition, because the click lambda runs later,
        // outside composition, where LocalContext.current cannot be read.
        val context = LocalContext.current

        // A missing title falls back to an empty heading. WARNING and ERROR styles both become the
        // single isWarning flag, so the card draws them the same way. An image id, when present,
        // is turned into a path by ImageCDNUtil.imageIdToPath, and a null id is passed on as null.
        ActiveSalesProcess(
            salesProcessEntry.title ?: "",
            salesProcessEntry.entryStepTitle,
            salesProcessEntry.entryStepDescription,
            salesProcessEntry.entryStepStyle == MotorProcessStepStyle.WARNING || salesProcessEntry.entryStepStyle == MotorProcessStepStyle.ERROR,
            salesProcessEntry.isLastEntryStep,
            salesProcessEntry.imageUrl?.let { ImageCDNUtil.imageIdToPath(it, 0, 0) }) {
            // redirectTo is handed over unchanged; the view model decides how to open it with the
            // captured context.
            entryViewModel.openSalesProcess(context, salesProcessEntry.redirectTo)
        }

        // Keying on Unit runs the effect once each time this branch enters composition, not on
        // every recomposition. If the entry turns null and later non-null again, the branch
        // re-enters composition and onSalesProcessShown runs again.
        LaunchedEffect(
            key1 = Unit
        ) { entryViewModel.onSalesProcessShown() }
    }

}

/**
 * Stateless: every value and the click action come from the caller, which lets the previews below
 * pass fixed strings and an empty lambda.
 */
@Composable
fun ActiveSalesProcess(
    heading: String,
    entryStepTitle: String?,
    entryStepDescription: String?,
    isWarning: Boolean,
    isLastEntryStep: Boolean,
    imageUrl: String?,
    onClick: () -> Unit
) {
    // Modifier order matters here. The first padding leaves a margin outside the border, and the
    // second padding spaces the content inside it.
    Column(
        Modifier
            .padding(FinnTheme.dimensions.paddingMedium)
            .border(
                1.dp,
                SolidColor(FinnTheme.warpColors.border.default),
                shape = FinnTheme.shapes.roundedCornerSmall
            )
            .padding(FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = heading,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Left,
            style = FinnTheme.typography.title3Strong
        )
        // clickable sits after background and before the inner padding, so the whole tinted panel,
        // padding included, is the tap target.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = FinnTheme.dimensions.paddingMedium)
                .background(
                    FinnTheme.warpColors.background.infoSubtle,
                    shape = FinnTheme.shapes.roundedCornerSmall
                )
                .clickable {
                    onClick.invoke()
                }
                .padding(
                    FinnTheme.dimensions.paddingMedium
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the image is composed inside NMPTheme, and its size, border and clip read
                // WarpTheme values rather than FinnTheme ones.
                NMPTheme {
                    ImageWithNmpColorPlaceholder(
                        imageUrl,
                        Modifier
                            .size(56.dp)
                            .border(
                                WarpTheme.dimensions.borderWidth1,
                                WarpTheme.colors.border.default,
                                RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                            )
                            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                        true
                    )
                }
                // For the last entry step the connector drawable is turned upside down; all other
                // steps keep its normal orientation.
                val rotation = if (isLastEntryStep) 180f else 0f
                Image(
                    painter = painterResource(id = no.fenrivex.styles.R.drawable.ic_process_ellipse_line),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = FinnTheme.dimensions.paddingSmall)
                        .rotate(rotation)
                )
                // weight(1f) gives this text column the width left over in the row, which keeps
                // the chevron at the right edge.
                Column(
                    modifier = Modifier
                        .padding(
                            start = FinnTheme.dimensions.paddingSmall,
                            top = FinnTheme.dimensions.paddingSmall
                        )
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall)
                    ) {
                        // A null title or description is left out rather than drawn as empty text,
                        // so the warning icon can appear on its own.
                        entryStepTitle?.let {
                            Text(
                                text = it,
                                color = FinnTheme.warpColors.text.default,
                                style = FinnTheme.typography.captionStrong
                            )
                        }
                        // The warning icon gets a spoken description for accessibility, unlike the
                        // connector and chevron, which are decorative and have a null description.
                        if (isWarning) {
                            Icon(
                                painter = painterResource(id = no.fenrivex.styles.R.drawable.ic_warning),
                                tint = FinnTheme.warpColors.icon.subtle,
                                contentDescription = stringResource(id = no.fenrivex.transactionmotor.R.string.accessibility_warning_icon),
                                modifier = Modifier
                                    .size(16.dp)
                                    .alignByBaseline()
                            )
                        }
                    }
                    // The description is capped at three lines so long step texts cannot stretch
                    // the card.
                    entryStepDescription?.let {
                        Text(
                            text = it,
                            color = FinnTheme.warpColors.text.default,
                            style = FinnTheme.typography.detail,
                            maxLines = 3,
                            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall)
                        )
                    }
                }
                // The trailing chevron is purely visual. The click is handled by the enclosing
                // panel's clickable, not by this icon.
                Icon(
                    painter = painterResource(id = no.fenrivex.dna.R.drawable.finn_chevron_right),
                    contentDescription = null,
                    tint = FinnTheme.warpColors.icon.default,
                    modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMediumSmall)
                )
            }
        }
    }
}

/**
 * Each preview renders in light and dark mode, with no image and a click that does nothing.
 */
@Preview(name = "Light Mode", showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Dark Mode", showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun ActivePreview() {
    FinnTheme {
        ActiveSalesProcess("Aktive salgsprosesser", "Betaling", "Betal digitalt", false, false, null) { }
    }
}

/**
 * This preview differs from ActivePreview only in isWarning being true, which adds the warning
 * icon next to the step title.
 */
@Preview(name = "Light Mode", showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Dark Mode", showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun WarningPreview() {
    FinnTheme {
        ActiveSalesProcess("Aktive salgsprosesser", "Betaling", "Betal digitalt", true, false, null) { }
    }
}
