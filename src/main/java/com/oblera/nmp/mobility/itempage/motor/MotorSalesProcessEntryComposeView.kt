/*
 * Shows a bordered card in Jetpack Compose for the signed-in user's current motor sales process
 * step. SalesProcessEntryView checks the entry view model's login flag and hands off to
 * ActiveSalesProcessEntryView. That function reads the current MotorProcessViewModel, maps its
 * fields to plain values and passes them to the stateless ActiveSalesProcess layout. Tapping the
 * tinted inner panel calls openSalesProcess with the process's redirect target. An effect tells
 * the view model once that the entry was shown.
 */
package com.oblera.nmp.mobility.itempage.motor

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
import androidx.compose.ui.unit.dp
import com.oblera.nmp.mobility.tjm.shared.R
import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy.MotorProcessStepStyle
import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy.MotorProcessViewModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.sdk.ImageCDNUtil
import no.fenrivex.dna.R as DnaR
import no.fenrivex.styles.R as StylesR
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import theme.FinnTheme

@Composable
fun SalesProcessEntryView(
    entryViewModel: MotorSalesProcessEntryViewModel,
) {
    // When the user is logged out, nothing is emitted. No card appears and onSalesProcessShown is
    // not called.
    if (entryViewModel.isLoggedInState.value) {
        ActiveSalesProcessEntryView(entryViewModel)
    }
}

@Composable
fun ActiveSalesProcessEntryView(entryViewModel: MotorSalesProcessEntryViewModel) {
    // A null process also renders nothing, so the card needs both a logged-in user and a process.
    val salesProcess: MotorProcessViewModel? = entryViewModel.salesProcessEntriesState.value

    if (salesProcess != null) {
        // LocalContext.current can only be read during composition. It is captured here so the
        // onClick lambda, which runs later outside composition, can pass it on.
        val context = LocalContext.current
        // The heading falls back to an empty string when the process has no title. isWarning is
        // true for both the WARNING and ERROR step styles. The image id is turned into a path only
        // when present, so a missing id passes null and the placeholder stays.
        ActiveSalesProcess(
            heading = salesProcess.title ?: "",
            title = salesProcess.entryStepTitle,
            description = salesProcess.entryStepDescription,
            isWarning = salesProcess.entryStepStyle in listOf(MotorProcessStepStyle.WARNING, MotorProcessStepStyle.ERROR),
            isLastEntryStep = salesProcess.isLastEntryStep,
            imageUrl = salesProcess.imageUrl?.let { ImageCDNUtil.imageIdToPath(it, 0, 0) },
            onClick = {
                entryViewModel.openSalesProcess(
                    context = context,
                    redirectUrl = salesProcess.redirectTo,
                )
            },
        )

        // The Unit key means the effect runs once when this branch enters composition, not on each
        // recomposition. If the process becomes null and then non-null again, the branch leaves
        // and re-enters composition, so the shown call fires again.
        LaunchedEffect(Unit) {
            entryViewModel.onSalesProcessShown()
        }
    }
}

/**
 * Takes only plain values and a callback, with no view model reference. The layout can therefore
 * be previewed or tested on its own.
 */
@Composable
internal fun ActiveSalesProcess(
    heading: String,
    title: String?,
    description: String?,
    isWarning: Boolean,
    isLastEntryStep: Boolean,
    imageUrl: String?,
    onClick: () -> Unit,
) {
    // Modifier order matters here. The first padding is spacing outside the border, and the second
    // padding is spacing between the border and the content.
    Column(
        modifier = Modifier
            .padding(FinnTheme.dimensions.paddingMedium)
            .border(1.dp, SolidColor(FinnTheme.warpColors.border.default), FinnTheme.shapes.roundedCornerSmall)
            .padding(FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = heading,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Left,
            style = FinnTheme.typography.title3Strong,
        )

        // clickable sits after background and before the inner padding. This makes the whole
        // tinted area, padding included, the tap target, while the outer heading stays inert.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = FinnTheme.dimensions.paddingMedium)
                .background(
                    FinnTheme.warpColors.background.infoSubtle,
                    FinnTheme.shapes.roundedCornerSmall,
                )
                .clickable(onClick = onClick)
                .padding(FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The image is wrapped in NMPTheme, and its size, border and clip read WarpTheme
                // values instead of the FinnTheme values used elsewhere in this card.
                NMPTheme {
                    // The border and the clip use the same rounded shape, so the image corners
                    // match its outline.
                    ImageWithNmpColorPlaceholder(
                        imageUrl,
                        modifier = Modifier
                            .size(56.dp)
                            .border(
                                WarpTheme.dimensions.borderWidth1,
                                WarpTheme.colors.border.default,
                                RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                            )
                            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                        showPlaceholder = true,
                    )
                }
                // For the last entry step, the ellipse-line drawable is turned upside down. Every
                // other step draws it unrotated, for example 0f.
                val rotation = if (isLastEntryStep) {
                    180f
                } else {
                    0f
                }
                Image(
                    painter = painterResource(StylesR.drawable.ic_process_ellipse_line),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = FinnTheme.dimensions.paddingSmall)
                        .rotate(rotation),
                )

                // weight(1f) gives this column whatever row width is left after the image, the
                // line drawable and the chevron. Long text wraps instead of pushing the chevron
                // out of view.
                Column(
                    modifier = Modifier
                        .padding(start = FinnTheme.dimensions.paddingSmall, top = FinnTheme.dimensions.paddingSmall)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        // A null title omits the text, so the warning icon can appear on its own.
                        if (title != null) {
                            Text(
                                text = title,
                                color = FinnTheme.warpColors.text.default,
                                style = FinnTheme.typography.captionStrong,
                            )
                        }
                        if (isWarning) {
                            // Unlike the decorative images here, the warning icon has a content
                            // description, so screen readers announce it.
                            Icon(
                                painter = painterResource(id = StylesR.drawable.ic_warning),
                                contentDescription = stringResource(id = R.string.accessibility_warning_icon),
                                modifier = Modifier
                                    .size(16.dp)
                                    .alignByBaseline(),
                                tint = FinnTheme.warpColors.icon.subtle,
                            )
                        }
                    }
                    // A long description is cut off at three lines to keep the card height
                    // bounded.
                    if (description != null) {
                        Text(
                            text = description,
                            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall),
                            color = FinnTheme.warpColors.text.default,
                            maxLines = 3,
                            style = FinnTheme.typography.detail,
                        )
                    }
                }
                // The chevron is decorative and has no content description; the tap is handled by
                // the enclosing clickable panel.
                Icon(
                    painter = painterResource(id = DnaR.drawable.finn_chevron_right),
                    contentDescription = null,
                    modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMediumSmall),
                    tint = FinnTheme.warpColors.icon.default,
                )
            }
        }
    }
}
