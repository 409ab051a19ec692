/*
 * Exposes one composable lambda that draws an info icon with a localized content description for
 * screen readers.
 */
package no.fenrivex.transactiontorget.compose

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import no.fenrivex.transactiontorget.R

/**
 * The drawable comes from the shared UI components module's resources, while the description comes
 * from this module's resources.
 */
val statusTimelineInfoIcon: @Composable () -> Unit =
    {
        Icon(
            imageVector =
            ImageVector.vectorResource(
                no.fenrivex.ui.components.R.drawable.ic_info_outline_black_24dp
            ),
            contentDescription = stringResource(R.string.info_icon_content_desc)
        )
    }
