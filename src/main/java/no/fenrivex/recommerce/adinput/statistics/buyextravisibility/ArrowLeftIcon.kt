/*
 * Shows the Warp left-arrow icon as a composable with no parameters or styling of its own.
 */
package no.fenrivex.recommerce.adinput.statistics.buyextravisibility

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

@Composable
internal fun ArrowLeftIcon() {
    WarpIcon(icon = WarpIconResources.arrowLeft)
}
