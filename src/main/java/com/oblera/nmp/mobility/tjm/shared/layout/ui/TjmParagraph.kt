/*
 * Renders a paragraph model as one vertical column of optional sections: header, sub header, body
 * text with a clickable link, then a list handed to a caller-supplied slot. A section is skipped
 * when its model field is null, so an all-null paragraph gives an empty column. The body's colour
 * and text style are mapped from model enums onto theme values.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmClickableTextModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmParagraphModel
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * content defaults to drawing nothing, so a caller that omits it drops the paragraph's list;
 * onExternalUrlClick goes to the body's link text together with its url.
 */
@Composable
public fun TjmParagraph(
    paragraph: TjmParagraphModel,
    content: @Composable (TjmItemModel.TjmList) -> Unit = {},
    spacing: Dp = WarpTheme.dimensions.space1,
    onExternalUrlClick: (String) -> Unit,
) {
    // Spacing is placed only between sections that are present, because a null section emits
    // nothing.
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start,
    ) {
        // Header
        paragraph.header?.let {
            TjmHeader(it)
        }
        // Sub Header
        paragraph.subHeader?.let {
            TjmHeader(it)
        }
        // Body
        paragraph.body?.let {
            TjmClickableLinkText(
                it.text,
                it.clickableText,
                it.url,
                when (it.color) {
                    TjmClickableTextModel.TjmTextColor.Text -> WarpTheme.colors.text.default
                    TjmClickableTextModel.TjmTextColor.TextSubtle -> WarpTheme.colors.text.subtle
                    else -> WarpTheme.colors.text.default
                },
                when (it.type) {
                    TjmClickableTextModel.TextType.Body -> WarpTextStyle.Body
                    TjmClickableTextModel.TextType.BodyStrong -> WarpTextStyle.BodyStrong
                    TjmClickableTextModel.TextType.Caption -> WarpTextStyle.Caption
                    TjmClickableTextModel.TextType.CaptionStrong -> WarpTextStyle.CaptionStrong
                    TjmClickableTextModel.TextType.Detail -> WarpTextStyle.Detail
                    TjmClickableTextModel.TextType.DetailStrong -> WarpTextStyle.DetailStrong
                    else -> WarpTextStyle.Body
                },
                onExternalUrlClick,
            )
        }
        // List
        paragraph.list?.let { content(it) }
    }
}
