/*
 * Supplies composable lambdas for the image viewer: a back-arrow icon plus share and
 * save-to-gallery labels, each resolved from resources when composed.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.dna.R as DS_R
import no.fenrivex.nmpmessaging.R

/**
 * The content description reuses the design-system back string, so accessibility services read the
 * icon as back.
 */
internal val imageViewerBackIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = DS_R.drawable.ic_arrow_back_primary_24dp),
        contentDescription = stringResource(id = DS_R.string.back),
    )
}

internal val imageViewerShareLabel: @Composable () -> Unit = {
    Text(text = stringResource(id = DS_R.string.share))
}

internal val imageViewerSaveToGalleryLabel: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.image_viewer_save_to_gallery))
}
