/*
 * Shows the external sales options for the given input as a column of sections, backed by a view
 * model that Koin supplies with that input as its parameter. Each section is drawn by
 * SalesOptionSection, which walks its items and calls itself for nested sections, selectable
 * options and expandable sections, passing the same two callbacks down. Paragraph and item links
 * go straight to onOpenExternalUrl, while button taps go to the view model. Events in the view
 * model's eventsState are handled one at a time: the first is acted on inside an effect and then
 * reported back as consumed, so the next can follow.
 */
package com.oblera.nmp.mobility.adinput.smidig.externalsalesoption

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.model.ExternalSalesOptionsEvents
import com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.ui.SalesOptionList
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmButton
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmExpandable
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmExpandableSection
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmImage
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmParagraph
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmPricingInfo
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmSelectableOptions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.androidx.compose.get
import org.koin.core.parameter.parametersOf

@Composable
fun ExternalSalesOptionContent(
    modifier: Modifier,
    input: String?,
    onOpenExternalUrl: (String) -> Unit,
) {
    // Koin resolves the view model with the input as its parameter; a null input is passed on
    // unchanged.
    val viewModel: ExternalSalesOptionViewModel = get { parametersOf(input) }
    // When the state value or its options are null, no column is drawn and the shown callback
    // below never fires.
    viewModel.externalMarketsState.value?.options?.let { options ->
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            options.forEach {
                SalesOptionSection(it, onOpenExternalUrl) { button ->
                    viewModel.onButtonClick(button)
                }
            }
        }

        // Keyed on Unit, so it runs once while this branch stays composed; if options turn null
        // and later return, the branch re-enters and it runs again.
        LaunchedEffect(Unit) {
            viewModel.onExternalSalesOptionsShown()
        }
    }

    // Handle the next pending event once, then mark it as consumed
    viewModel.eventsState.value.firstOrNull()?.run {
        // Keyed on the event itself, so each new head of the list starts a fresh effect, and an
        // unchanged head is not handled twice across recompositions.
        LaunchedEffect(this) {
            when(this@run) {
                is ExternalSalesOptionsEvents.OpenUrl -> onOpenExternalUrl(url)
            }.also {
                // Consuming only after the branch has run lets the next pending event reach the
                // head of the list and start its own effect.
                viewModel.onEventConsumed(this@run)
            }
        }
    }
}

/**
 * Draws one section and its items, recursing for every nested section type, so the depth drawn
 * follows the depth of the model.
 */
@Composable
fun SalesOptionSection(
    section: TjmItemModel.TjmSection,
    onExternalUrlClick: (String) -> Unit,
    onButtonClick: (TjmItemModel.Button) -> Unit,
) {
    val borderWidth = WarpTheme.dimensions.borderWidth1
    val borderColor = WarpTheme.colors.border.default
    val border = BorderStroke(borderWidth, borderColor)
    val borderShape = WarpTheme.shapes.roundedMedium
    val borderPadding = WarpTheme.dimensions.space2

    val defaultSpaceSize = WarpTheme.dimensions.space1
    Column(
        modifier = Modifier
            .thenIf(section.bordered == true) {
                Modifier.border(
                    border = border,
                    shape = borderShape
                )
                    .padding(borderPadding)
            }
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(defaultSpaceSize),
        horizontalAlignment = Alignment.Start,
    ) {
        if (section.paragraphs.isNotNullOrEmpty()) {
            // The second argument is an empty lambda, so that paragraph callback does nothing
            // here; only link taps are forwarded.
            section.paragraphs?.forEach { TjmParagraph(it, {}) { url -> onExternalUrlClick(url) } }
        }
        section.items?.forEach { item ->
            when (item) {
                is TjmItemModel.Button -> {
                    TjmButton(
                        Modifier.fillMaxWidth(),
                        item,
                        item.externalUrl != null,
                    ) {
                        onButtonClick(item)
                    }
                }

                is TjmItemModel.ExpandableBox -> {
                    TjmExpandable(item, onExternalUrlClick)
                }

                is TjmItemModel.Image -> TjmImage(Modifier.align(Alignment.Start), item)

                is TjmItemModel.SelectableOptions -> {
                    TjmSelectableOptions(
                        Modifier,
                        item,
                    ) {
                        SalesOptionSection(
                            it,
                            onExternalUrlClick,
                            onButtonClick,
                        )
                    }
                }

                is TjmItemModel.TjmList -> {
                    // Lists receive no callbacks, so they cannot forward link taps.
                    SalesOptionList(item)
                }

                is TjmItemModel.TjmSection -> {
                    SalesOptionSection(
                        item,
                        onExternalUrlClick,
                        onButtonClick,
                    )
                }

                is TjmItemModel.ExpandableSection -> {
                    // Content opened here is drawn through this same function; the Unknown items
                    // further down draw nothing at all.
                    TjmExpandableSection(item) {
                        SalesOptionSection(
                            it,
                            onExternalUrlClick,
                            onButtonClick,
                        )
                    }
                }

                is TjmItemModel.PricingInfo -> TjmPricingInfo(
                    item,
                    onExternalUrlClick
                )
                is TjmItemModel.Unknown -> Unit
            }
        }
    }
}
