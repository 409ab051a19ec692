package com.oblera.nmp.frontpage.ui.components.topbar

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Provides every combination of two boolean flags as preview parameters
 * for [FrontPageCollapsibleTopBar].
 */
public class FrontPageCollapsibleTopBarPreviewProvider : PreviewParameterProvider<Pair<Boolean, Boolean>> {
    /**
     * The getter builds a new sequence on each read, yielding all four flag combinations in a
     * fixed order.
     */
    override val values: Sequence<Pair<Boolean, Boolean>>
        get() =
            sequenceOf(
                Pair(false, false),
                Pair(false, true),
                Pair(true, false),
                Pair(true, true),
            )
}
