/*
 * Holds two stored composable lambdas for the notification bottom sheet; the second wraps the
 * first in a Surface painted with the theme's default background.
 */
package no.fenrivex.android.notifications.ui.permission

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpTheme

@Suppress("ktlint")
internal object `ComposableSingletons$NotificationPermissionBottomSheetKt` {
    /**
     * Both callbacks passed here are empty, so the sheet's actions do nothing.
     */
    val `lambda-1`: @Composable () -> Unit =
        {
            NotificationBottomSheetContent({}, {})
        }

    val `lambda-2`: @Composable () -> Unit =
        {
            Surface(
                color = WarpTheme.colors.background.default,
                content = `lambda-1`,
            )
        }
}
