/*
 * Provides two Compose building blocks for a job application's document step: a button that asks
 * for a new upload, and a row that shows an already attached file. Neither holds state of its own;
 * each reports taps only through the lambdas its caller passes in. The caller decides whether the
 * file can be downloaded and what happens on download or removal.
 */
package no.fenrivex.jobapply.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import no.fenrivex.android.jobapply.R
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig
import theme.FinnTheme

/**
 * Shows one small secondary button with an upload icon, centred across the full width it is given,
 * and calls onClick when tapped; the label falls back to a string resource when no title is
 * passed.
 */
@Composable
fun JobUploadButton(
    modifier: Modifier = Modifier,
    title: String = stringResource(id = R.string.job_button_send_document),
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The wrapContentWidth modifier keeps the button only as wide as its label and icon, so
        // the Row's centre arrangement places it in the middle rather than stretching it.
        FinnButton(
            text = title,
            iconConfig = IconConfig(R.drawable.ic_upload),
            style = ButtonStyle.Secondary(ButtonSize.Small),
            modifier = Modifier.wrapContentWidth(),
            onClick = onClick,
        )
    }
}

/**
 * Draws a bordered, sunken-coloured row that holds a check mark, an attachment icon, the file
 * name, an optional download icon and a delete icon.
 */
@Composable
fun JobExistingUploadButton(
    modifier: Modifier = Modifier,
    fileName: String,
    isDownloadAvailable: Boolean,
    onDownloadClick: () -> Unit,
    onRemoveCLick: () -> Unit,
) {
    // The outer Column takes a plain Modifier, so any modifier from the caller lands on the
    // bordered Row below and not on the Column.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .border(
                    width = FinnTheme.dimensions.borderWidth,
                    color = FinnTheme.warpColors.border.default,
                    shape = FinnTheme.shapes.roundedCornerSmall,
                )
                .background(color = FinnTheme.warpColors.surface.sunken),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier.padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingSmall,
                ),
            )

            Icon(
                painter = painterResource(
                    R.drawable.ic_attachment,
                ),
                contentDescription = null,
                tint = FinnTheme.warpColors.icon.default,
            )

            // The weight of 1f gives the name all width left over by the icons, which pushes the
            // download and delete icons to the right edge. A long name is cut to one line ending
            // in an ellipsis.
            Text(
                text = fileName,
                modifier = Modifier
                    .padding(start = FinnTheme.dimensions.paddingMedium)
                    .padding(vertical = FinnTheme.dimensions.paddingMediumLarge)
                    .weight(1f),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.body,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // The download icon and its click handler only exist while isDownloadAvailable is
            // true; when it is false no space is kept for them.
            if (isDownloadAvailable) {
                Icon(
                    painter = painterResource(R.drawable.ic_document_download),
                    contentDescription = null,
                    tint = FinnTheme.warpColors.icon.default,
                    modifier = Modifier
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .clickable {
                            onDownloadClick()
                        },
                )
            }

            // The delete icon is always present and carries the shared "delete" string as its
            // accessibility label.
            Icon(
                painter = painterResource(R.drawable.ic_bin),
                contentDescription = stringResource(id = no.fenrivex.dna.R.string.delete),
                tint = FinnTheme.warpColors.icon.default,
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .clickable { onRemoveCLick() },
            )
        }
    }
}
