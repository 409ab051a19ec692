/*
 * Holds three composable content blocks as properties of one object, so each lambda is built once
 * and the same instance is returned on every reference. The first lays out an upload row of icon
 * box and label, the second draws a small vertical-dots icon labelled with the delete-file action
 * string, and the third calls CVUploadSection with a fixed file name and two empty callbacks.
 * Padding, sizes, colours and text style are read from the theme during composition, so they
 * follow whichever theme is active.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.items

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import no.fenrivex.android.candidateprofile.R

import theme.FinnTheme

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object `ComposableSingletons$CVUploadKt` {
    /**
     * The ColumnScope receiver means this block can only be invoked from inside a Column-like
     * parent that supplies that scope.
     */
    internal val lambda_1: @Composable ColumnScope.() -> Unit =
        {
            Row(
                modifier =
                    Modifier.padding(
                        FinnTheme.dimensions.paddingMedium,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RoundedIconBox(
                    R.drawable.ic_upload,
                )
                // Only start padding is added here, which puts a medium gap after the icon box
                // while the row's own padding handles the outer edges.
                Text(
                    modifier =
                        Modifier.padding(
                            start = FinnTheme.dimensions.paddingMedium,
                        ),
                    text = stringResource(R.string.upload_cv),
                    color = FinnTheme.warpColors.text.default,
                    style = FinnTheme.typography.body,
                )
            }
        }

    internal val lambda_2: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(com.oblera.nmp.warp.R.drawable.dotsvertical),
                contentDescription = stringResource(R.string.profile_delete_file_action_title),
                modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
                tint = FinnTheme.warpColors.icon.default,
            )
        }

    /**
     * Both callbacks are empty, so any action CVUploadSection triggers through them does nothing
     * in this block.
     */
    internal val lambda_3: @Composable () -> Unit =
        {
            CVUploadSection(
                "CV.pdf",
                {},
                {},
            )
        }
}
