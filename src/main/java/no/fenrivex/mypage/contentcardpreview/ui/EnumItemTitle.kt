/*
 * Renders a dropdown item's title string as plain WarpText.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpText

@Composable
internal fun EnumItemTitle(title: String) {
    WarpText(text = title)
}
