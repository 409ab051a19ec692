/*
 * Holds composable lambdas built once as vals, grouped in nested objects named after UI files.
 * Each lambda wraps a single component call with fixed or forwarded arguments. Callers can pass a
 * shared instance instead of creating a new lambda at every use.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.theme.WarpTheme

object ComposableSingletons {
    object TjmParagraphKt {
        /**
         * Forwards the given list unchanged to TjmList.
         */
        internal val lambda1: @Composable (TjmItemModel.TjmList) -> Unit = {
            TjmList(
                list = it,
            )
        }
    }

    object TjmButtonKt {
        /**
         * Renders a fixed secondary button marked as an external link, with a click handler that
         * does nothing.
         */
        internal val lambda1: @Composable () -> Unit = {
            TjmButton(
                button = TjmItemModel.Button(
                    text = "Contract button",
                    url = "https://some.url",
                    type = TjmItemModel.Button.Type.Secondary,
                ),
                isExternalLink = true,
                onClick = {},
            )
        }
    }

    object TjmBadgeKt {
        /**
         * The clip rounds only the bottom-start corner. The badge then draws its background inside
         * that clipped shape.
         */
        internal val lambda1: @Composable () -> Unit = {
            TjmBadge(
                modifier = Modifier
                    .clip(
                        shape = RoundedCornerShape(
                            bottomStart = WarpTheme.dimensions.borderRadius3,
                        ),
                    ),
                badge = TjmItemModel.Image.Badge(
                    text = "Smidig bilhandel",
                    color = TjmItemModel.Image.BadgeColor.PositiveSubtle,
                ),
            )
        }
    }

    object TjmSelectableOptionsKt {
        /**
         * Renders the given section as a consent section with no-op button and URL callbacks.
         */
        internal val lambda1: @Composable (TjmItemModel.TjmSection) -> Unit = {
            SmidigConsentSection(
                section = it,
                onButtonClick = {},
                onExternalUrlClick = {},
            )
        }
    }
}
