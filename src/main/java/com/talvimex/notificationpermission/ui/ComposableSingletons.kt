/*
 * Holds composable lambdas as fields of nested objects, created once and grouped by the UI file
 * they belong to, so callers reuse the same instances. The bottom sheet group renders the sheet
 * content with empty click handlers, either bare or inside a default-background Surface. The view
 * group supplies a small, subtle close icon and one sample that stacks every permission state.
 */
package com.talvimex.notificationpermission.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

object ComposableSingletons {
    object NotificationPermissionBottomSheetKt {
        /**
         * Empty handlers let the content render without wiring any real actions.
         */
        internal val sheetContentSample: @Composable () -> Unit = {
            NotificationBottomSheetContent(onNotNowClick = {}, onAllowClick = {})
        }

        // Bottom sheet content on the default background surface
        internal val sheetContentSampleOnBackground: @Composable () -> Unit = {
            Surface(
                color = WarpTheme.colors.background.default,
                content = sheetContentSample,
            )
        }
    }

    object NotificationPermissionViewKt {
        internal val closeIcon: @Composable () -> Unit = {
            WarpIcon(
                icon = WarpIconResources.close,
                size = WarpTheme.dimensions.icon.small,
                tint = WarpTheme.colors.icon.subtle,
            )
        }

        // All notification permission states stacked in one column
        internal val allStatesSample: @Composable () -> Unit = {
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier,
            ) {
                // States appear top to bottom as request, granted and denied; SpaceBetween only
                // spreads them when the column gets extra height.
                NotificationPermission(onClose = {})
                NotificationPermissionGranted()
                NotificationPermissionDenied(onSettings = {}, onClose = {})
            }
        }
    }
}
