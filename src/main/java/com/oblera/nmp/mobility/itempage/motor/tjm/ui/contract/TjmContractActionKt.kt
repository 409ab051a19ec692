/*
 * Renders a contract action model as a vertical stack of sections, each of which may be bordered.
 * Each section draws its paragraphs first and then its items in list order. Nested sections,
 * expandable sections and selectable options draw their content by calling the same section
 * renderer again, so the model tree can nest to any depth. Both click callbacks are passed down
 * unchanged through every level, so the caller handles every button and link click.
 */
package com.oblera.nmp.mobility.itempage.motor.tjm.ui.contract

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmContractActionModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmButton
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmExpandable
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmExpandableSection
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmImage
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmList
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmParagraph
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmPricingInfo
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmSelectableOptions
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Entry point: wraps each top-level option section in its own Box and stacks the sections space2
 * apart.
 */
@Composable
fun TjmContractAction(
    modifier: Modifier = Modifier,
    model: TjmContractActionModel,
    onButtonClick: (click: TjmItemModel.Button) -> Unit,
    onExternalUrlClick: (externalUrl: String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.Start,
    ) {
        // A null options list renders an empty column. The caller's modifier is applied to the
        // outer Column.
        model.options?.forEach { section ->
            // Only bordered sections get a border and inset
            val modifier =
                if (section.bordered == true) {
                    // Border comes before padding, so the space2 inset sits inside the border
                    // line; swapping the order would draw the border inside the padding instead.
                    Modifier
                        .border(
                            WarpTheme.dimensions.borderWidth1,
                            SolidColor(WarpTheme.colors.border.default),
                            WarpTheme.shapes.roundedMedium,
                        ).padding(WarpTheme.dimensions.space2)
                } else {
                    // Unbordered sections get no inset, so their content lines up with the column
                    // edge.
                    Modifier
                }

            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopStart,
            ) {
                ContractSection(
                    section = section,
                    onButtonClick = onButtonClick,
                    onExternalUrlClick = onExternalUrlClick,
                )
            }
        }
    }
}

/**
 * Draws one section and calls itself for nested content. The modifier parameter is only set by the
 * nested-section branch below; other callers use the default.
 */
@Composable
private fun ContractSection(
    modifier: Modifier = Modifier,
    section: TjmItemModel.TjmSection,
    onButtonClick: (click: TjmItemModel.Button) -> Unit,
    onExternalUrlClick: (externalUrl: String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.Start,
    ) {
        // Paragraphs always come before items. Each paragraph spaces its own parts by space3.
        // Links in paragraphs go to onExternalUrlClick.
        section.paragraphs?.forEach { paragraph ->
            TjmParagraph(
                paragraph = paragraph,
                spacing = WarpTheme.dimensions.space3,
                onExternalUrlClick = onExternalUrlClick,
            )
        }

        // A null items list draws nothing after the paragraphs.
        for (item in section.items.orEmpty()) {
            // Each item type maps to one shared layout composable, and each item is drawn where it
            // appears in the list.
            when (item) {
                is TjmItemModel.TjmSection ->
                    ContractSection(
                        modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                        section = item,
                        onButtonClick = onButtonClick,
                        onExternalUrlClick = onExternalUrlClick,
                    )

                is TjmItemModel.TjmList -> TjmList(list = item)
                is TjmItemModel.Button -> {
                    // Link buttons keep their natural width; every other button type stretches
                    // across the section.
                    val modifier =
                        if (item.type == TjmItemModel.Button.Type.Link) {
                            Modifier
                        } else {
                            Modifier.fillMaxWidth()
                        }

                    // The external-link flag is true whenever externalUrl is non-null. The click
                    // still goes to onButtonClick with the whole item, not to onExternalUrlClick,
                    // so the caller decides what to do with the URL.
                    TjmButton(
                        modifier = modifier,
                        button = item,
                        isExternalLink = item.externalUrl != null,
                        onClick = { onButtonClick(item) },
                    )
                }

                is TjmItemModel.ExpandableBox -> TjmExpandable(item, onExternalUrlClick)
                is TjmItemModel.PricingInfo -> TjmPricingInfo(item, onExternalUrlClick)
                is TjmItemModel.ExpandableSection ->
                    TjmExpandableSection(item) { section ->
                        ContractSection(
                            section = section,
                            onButtonClick = onButtonClick,
                            onExternalUrlClick = onExternalUrlClick,
                        )
                    }

                is TjmItemModel.SelectableOptions ->
                    TjmSelectableOptions(model = item) { section ->
                        ContractSection(
                            section = section,
                            onButtonClick = onButtonClick,
                            onExternalUrlClick = onExternalUrlClick,
                        )
                    }

                is TjmItemModel.Image -> TjmImage(modifier = Modifier.align(Alignment.CenterHorizontally), image = item)
                is TjmItemModel.Unknown -> {}
            }
        }
    }
}
