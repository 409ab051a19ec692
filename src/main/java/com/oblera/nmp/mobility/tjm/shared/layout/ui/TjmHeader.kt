/*
 * Draws a paragraph heading as a single WarpText, with the text style chosen from the header's
 * type.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.runtime.Composable

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmParagraphHeaderModel
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle

@Composable
fun TjmHeader(
    header: TjmParagraphHeaderModel,
) {
    // The when must cover every type, so any new type has to be mapped here. Unknown falls back to
    // Title6, the same style as H6.
    val style = when (header.type) {
        TjmParagraphHeaderModel.Type.H1 -> WarpTextStyle.Title1
        TjmParagraphHeaderModel.Type.H2 -> WarpTextStyle.Title2
        TjmParagraphHeaderModel.Type.H3 -> WarpTextStyle.Title3
        TjmParagraphHeaderModel.Type.H4 -> WarpTextStyle.Title4
        TjmParagraphHeaderModel.Type.H5 -> WarpTextStyle.Title5
        TjmParagraphHeaderModel.Type.H6 -> WarpTextStyle.Title6
        TjmParagraphHeaderModel.Type.Preabmle -> WarpTextStyle.Preamble
        TjmParagraphHeaderModel.Type.BodyStrong -> WarpTextStyle.BodyStrong
        TjmParagraphHeaderModel.Type.Unknown -> WarpTextStyle.Title6
    }
    WarpText(text = header.text, style = style)
}
