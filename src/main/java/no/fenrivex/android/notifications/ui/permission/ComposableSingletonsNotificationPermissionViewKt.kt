/*
 * Holds two stored composable lambdas: a small close icon in the theme's subtle colour, and a
 * column stacking the notification permission prompt with its granted and denied states. Being
 * fields of an object, each lambda is created once and the same instance is reused wherever it is
 * referenced.
 */
package no.fenrivex.android.notifications.ui.permission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Suppress("ktlint")
internal object `ComposableSingletons$NotificationPermissionViewKt` {
    val `lambda-1`: @Composable () -> Unit =
        {
            val icon = WarpIconResources.close

            WarpIcon(
                icon = icon,
                size = WarpTheme.dimensions.icon.small,
                color = WarpTheme.colors.icon.subtle,
            )
        }

    /**
     * SpaceBetween spreads the three states apart only when the column gets more height than they
     * need.
     */
    val `lambda-2`: @Composable () -> Unit =
        {
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                // All callbacks here are empty, so the rendered states do nothing when used.
                NotificationPermission({})
                NotificationPermissionGranted()
                NotificationPermissionDenied({}, {})
            }
        }
}
