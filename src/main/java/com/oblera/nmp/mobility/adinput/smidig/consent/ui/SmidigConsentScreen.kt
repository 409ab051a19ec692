/*
 * Renders the consent flow as a top app bar above one of three bodies, chosen by the
 * ConsentUiState it receives: a centered spinner while loading, the screen's sections for a page,
 * or a BankID web view for an external URL. Every user action and the screen-view report leave
 * through the callback parameters, so the composable keeps no state of its own and the caller
 * decides what happens next.
 */
package com.oblera.nmp.mobility.adinput.smidig.consent.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.mobility.adinput.smidig.consent.model.ConsentUiState
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmScreenModel
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.kotlinext.isNotNullOrEmpty

@Composable
fun SmidigConsentScreen(
    state: ConsentUiState,
    onNavigateBack: () -> Unit,
    onButtonClick: (TjmItemModel.Button) -> Unit,
    onExternalLinkClick: (deeplink: String) -> Unit,
    onWebviewOverrideRedirect: (deeplink: String) -> Unit,
    onWebviewError: () -> Unit,
    onScreenView: (TjmScreenModel) -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The bar has an empty title and only a back arrow, which stays visible in all three
        // states.
        WarpTopAppBar(
            title = "",
            navigationIcon = {
                IconButton(onClick = { onNavigateBack() }) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "go back")
                }
            }
        )

        when (state) {
            is ConsentUiState.Loading -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = WarpTheme.colors.icon.active)
            }

            is ConsentUiState.Page -> {
                // A Page whose sections are null or empty shows nothing under the app bar and
                // reports no screen view.
                if(state.screen.sections.isNotNullOrEmpty()) {
                SmidigScreenContent(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(WarpTheme.dimensions.space2),
                    screen = state.screen,
                    contentPadding = PaddingValues(),
                    onButtonClick = onButtonClick,
                    onExternalUrlClick = onExternalLinkClick
                )
                    // Keyed on the screen id, this effect calls onScreenView once when the page
                    // first appears, and again only when the id changes. Recomposing with the same
                    // id does not report again. For example, moving from screen "a" to screen "b"
                    // reports twice, once for each screen.
                    LaunchedEffect(key1 = state.screen.id, block = { onScreenView(state.screen)  })
                }
            }

            is ConsentUiState.ExternalUrl -> SmidigBankIdWebView(
                modifier = Modifier.fillMaxSize(),
                url = state.externalUrl,
                overrideRedirectPaths = state.overrideUrlPaths,
                onOverrideRedirect = { onWebviewOverrideRedirect(it) },
                onError = { onWebviewError() }
            )
        }
    }
}
