/*
 * Renders a screen model as one vertically scrolling lazy list, with an optional alert row first
 * and then one row per section. Both click callbacks are passed straight through to each section,
 * so this composable keeps no state and only maps the model to layout.
 */
package com.oblera.nmp.mobility.adinput.smidig.consent.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmAlertModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmScreenModel
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun SmidigScreenContent(
    modifier: Modifier = Modifier,
    screen: TjmScreenModel,
    contentPadding: PaddingValues,
    onButtonClick: (TjmItemModel.Button) -> Unit,
    onExternalUrlClick: (url: String) -> Unit,
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space2),
    ) {
        // The alert row is added only when screen.alert is non-null, so without it the list starts
        // directly with the sections.
        screen.alert?.let {
            item {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Error maps to Critical, and Unknown falls back to Info, so an unrecognized
                    // type still shows as an informational alert.
                    val alertType = when (it.type) {
                        TjmAlertModel.Type.Information -> WarpAlertType.Info
                        TjmAlertModel.Type.Warning -> WarpAlertType.Warning
                        TjmAlertModel.Type.Error -> WarpAlertType.Critical
                        TjmAlertModel.Type.Unknown -> WarpAlertType.Info
                    }

                    // The child's own align modifier takes precedence over the Box's TopStart
                    // contentAlignment, so the alert sits centered.
                    WarpAlert(
                        modifier = Modifier.align(Alignment.Center),
                        type = alertType,
                        title = it.title,
                        message = it.message
                    )
                }
            }
        }

        // Adds one row per section in list order, so an empty sections list leaves only the alert,
        // if there is one.
        items(
            items = screen.sections,
        ) { section ->
            SmidigConsentSection(
                modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space1),
                section = section,
                onButtonClick = onButtonClick,
                onExternalUrlClick = onExternalUrlClick
            )
        }
    }
}
