package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.oblera.nmp.mobility.tjm.shared.R
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun ModalLayout(
    content: @Composable () -> Unit,
) {
    // Padding sits before verticalScroll, so the insets stay fixed while the handle and content
    // scroll together inside them.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = WarpTheme.dimensions.space3,
                    vertical = WarpTheme.dimensions.space2,
                ).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Decorative drag handle; the null description keeps screen readers from announcing it.
        Icon(
            painter = painterResource(id = R.drawable.handle_new),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            tint = WarpTheme.colors.icon.subtle,
        )

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        content()
    }
}

@Composable
internal fun TjmModalContent(
    modifier: Modifier = Modifier,
    section: TjmItemModel.TjmSection,
    onButtonClick: (TjmItemModel.Button) -> Unit,
    onExternalUrlClick: (String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space3),
        horizontalAlignment = Alignment.Start,
    ) {
        // Paragraphs always render before items, whatever order the model lists them in. A null
        // list renders nothing.
        section.paragraphs?.forEach { paragraph ->
            TjmParagraph(
                paragraphModel = paragraph,
                onLinkClicked = onExternalUrlClick,
            )
        }
        section.items?.forEach { item ->
            when (item) {
                is TjmItemModel.Button -> {
                    // Link buttons keep their text width, so only the text is tappable. Every
                    // other type stretches across the column.
                    val buttonModifier =
                        if (item.type == TjmItemModel.Button.Type.Link) {
                            Modifier
                        } else {
                            Modifier.fillMaxWidth()
                        }

                    // isExternalLink follows whether externalUrl is set. The callback gets the
                    // whole item, so the caller decides what the click does.
                    TjmButton(
                        modifier = buttonModifier,
                        button = item,
                        isExternalLink = item.externalUrl != null,
                        onClick = { onButtonClick(item) },
                    )
                }

                is TjmItemModel.ExpandableBox -> {
                    TjmExpandable(
                        expandable = item,
                        onExternalUrlClick = onExternalUrlClick,
                    )
                }

                is TjmItemModel.Image -> {
                    // Images alone override the column's start alignment.
                    TjmImage(modifier = Modifier.align(Alignment.CenterHorizontally), image = item)
                }

                is TjmItemModel.TjmList -> {
                    TjmList(list = item)
                }

                is TjmItemModel.PricingInfo -> {
                    TjmPricingInfo(item, onExternalUrlClick)
                }

                is TjmItemModel.Unknown -> {}
                is TjmItemModel.ExpandableSection -> {
                    // Expandable and selectable sections call back into this function with the
                    // same callbacks, so clicks at any depth reach the same handlers.
                    TjmExpandableSection(sectionData = item) { expandedSection ->
                        TjmModalContent(
                            section = expandedSection,
                            onButtonClick = onButtonClick,
                            onExternalUrlClick = onExternalUrlClick,
                        )
                    }
                }

                is TjmItemModel.SelectableOptions -> {
                    TjmSelectableOptions(
                        sectionData = item,
                    ) { sectionData ->
                        TjmModalContent(
                            section = sectionData,
                            onButtonClick = onButtonClick,
                            onExternalUrlClick = onExternalUrlClick,
                        )
                    }
                }

                is TjmItemModel.TjmSection -> {
                    // A nested section gets extra vertical padding on top of the parent's spacing
                    // gap.
                    TjmModalContent(
                        modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                        section = item,
                        onButtonClick = onButtonClick,
                        onExternalUrlClick = onExternalUrlClick,
                    )
                }
            }
        }
    }
}
