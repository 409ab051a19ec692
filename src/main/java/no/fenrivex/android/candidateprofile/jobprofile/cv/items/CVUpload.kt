/*
 * Shows one of two rows, depending on whether a file name is known. A null or empty name means
 * there is no CV, and then the whole row starts the upload. Otherwise only the trailing button
 * responds, and tapping the name does nothing. Both rows use RoundedIconBox for the leading icon.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.items

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.candidateprofile.R
import theme.FinnTheme

/**
 * The CV row of the profile: without a file it offers the upload; with one it shows the file name
 * and a button for the file's options.
 */
@Composable
fun CVUploadSection(fileName: String?, onUploadClick: () -> Unit, onOptionsClick: () -> Unit) {
    // A name made only of spaces is not empty, so it still counts as a file.
    if (fileName.isNullOrEmpty()) {
        // clickable comes before padding, so the ripple and the touch area cover the padding as
        // well.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onUploadClick)
                .padding(FinnTheme.dimensions.paddingMedium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RoundedIconBox(R.drawable.ic_upload)
            Text(
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium),
                text = stringResource(R.string.upload_cv),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.body,
            )
        }
    } else {
        // The row has no end padding and is not clickable; the trailing IconButton provides its
        // own touch area at the end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = FinnTheme.dimensions.paddingMedium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RoundedIconBox(R.drawable.ic_upload)
            // weight(1f) gives the name the width left after the icon and the button, keeping the
            // button at the end.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = FinnTheme.dimensions.paddingMedium),
                text = fileName,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong,
            )
            IconButton(onClick = onOptionsClick) {
                Icon(
                    painter = painterResource(com.oblera.nmp.warp.R.drawable.dotsvertical),
                    contentDescription = stringResource(R.string.profile_delete_file_action_title),
                    modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
                    tint = FinnTheme.warpColors.icon.default,
                )
            }
        }
    }
}

/**
 * An icon on a small rounded tile in the subtle primary colour.
 */
@Composable
fun RoundedIconBox(@DrawableRes icon: Int) {
    // clip comes before background, so the fill takes the rounded corners.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(FinnTheme.dimensions.cornerSmall))
            .background(FinnTheme.warpColors.background.primarySubtle),
        contentAlignment = Alignment.Center,
    ) {
        // A null contentDescription marks the icon as decorative, so screen readers skip it and
        // read the text next to it.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingSmall)
                .size(FinnTheme.dimensions.iconSizeSmall),
            tint = FinnTheme.warpColors.icon.primary,
        )
    }
}
