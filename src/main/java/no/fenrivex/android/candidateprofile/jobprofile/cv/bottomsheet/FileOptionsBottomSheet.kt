/*
 * Shows two full-width text rows and forwards each tap to its callback. Nothing here closes the
 * sheet or asks for confirmation before a delete.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.candidateprofile.R
import theme.FinnTheme

/**
 * What can be done with the uploaded CV: download it or delete it.
 */
@Composable
fun FileOptionsBottomSheet(onDownloadClick: () -> Unit, onDeleteClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = FinnTheme.dimensions.paddingSmall)) {
        // clickable comes before padding, so the padded area is part of the touch target and the
        // ripple.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onDownloadClick)
                .padding(FinnTheme.dimensions.paddingMedium),
            text = stringResource(R.string.profile_download_file_action_title),
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body,
        )
        // The negative text colour sets the destructive delete apart from the download row.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onDeleteClick)
                .padding(FinnTheme.dimensions.paddingMedium),
            text = stringResource(R.string.profile_delete_file_action_title),
            color = FinnTheme.warpColors.text.negative,
            style = FinnTheme.typography.body,
        )
    }
}
