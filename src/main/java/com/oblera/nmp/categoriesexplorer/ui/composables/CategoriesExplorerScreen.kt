/*
 * Draws the categories explorer page: a top bar with a back button, then a body picked from the
 * current view state. The back button's label is built from two string resources. The body is a
 * loading view, the success content, or one error view reused with three different messages. Every
 * user action leaves through the callbacks passed in, so the screen keeps no state of its own and
 * redraws from whatever state the caller supplies.
 */
package com.oblera.nmp.categoriesexplorer.ui.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowForward
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.categoriesexplorer.R
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerTracking
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNode
import com.oblera.nmp.categoriesexplorer.ui.CategoriesExplorerViewState
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.components.WarpTopAppBar

/**
 * onRetry is shared by all three error-like branches, while onViewSuccess and onClickItem reach
 * only the success content.
 */
@Composable
internal fun CategoriesExplorerScreen(
    screenViewState: CategoriesExplorerViewState,
    onViewSuccess: (trackingItem: CategoriesExplorerTracking) -> Unit,
    onClickItem: (destination: CategoryNode) -> Unit,
    onRetry: () -> Unit,
    onBack: () -> Unit,
) {
    val homeScreen = stringResource(no.fenrivex.android.navigation.R.string.tab_homescreen)
    val goBackToString = stringResource(R.string.go_back_to)
    // If the strings resolve to "Go back to" and "Home", the spoken label is "Go back to Home";
    // the icon's description reuses the same text.
    val goBackLinkDescription = "$goBackToString $homeScreen"

    Column {
        WarpTopAppBar(
            title = stringResource(id = no.fenrivex.dna.R.string.back),
            navigationIcon = {
                IconButton(
                    modifier = Modifier.semantics {
                        // This only attaches a spoken label to the click action; the click itself
                        // still runs onBack through the IconButton.
                        onClick(label = goBackLinkDescription, action = null)
                        role = Role.Button
                    },
                    onClick = onBack,
                    content = {
                        WarpIcon(
                            icon = WarpIconResource(Icons.Outlined.ArrowForward, goBackLinkDescription),
                            tint = Color.Black,
                            modifier = Modifier.rotate(180F),
                        )
                    },
                )
            },
        )
        // An empty result is shown through the same error view with a retry, not as an empty list.
        when (screenViewState) {
            CategoriesExplorerViewState.CategoriesExplorerLoadingState -> CategoriesExplorerLoading()
            is CategoriesExplorerViewState.CategoriesExplorerErrorState -> {
                CategoriesExplorerError(errorMessageToDisplay = stringResource(id = no.fenrivex.dna.R.string.server_error_message), onRetry = onRetry)
            }
            is CategoriesExplorerViewState.CategoriesExplorerEmptyState -> {
                CategoriesExplorerError(errorMessageToDisplay = stringResource(id = no.fenrivex.dna.R.string.cant_load_page), onRetry = onRetry)
            }
            is CategoriesExplorerViewState.CategoriesExplorerSuccessState -> {
                CategoriesExplorerNominal(
                    screenViewState = screenViewState,
                    onViewSuccess = onViewSuccess,
                    onClickItem = onClickItem,
                )
            }
            // Network failures get their own message but share the error view and the retry
            // callback with server errors.
            CategoriesExplorerViewState.CategoriesExplorerIoErrorState -> {
                CategoriesExplorerError(errorMessageToDisplay = stringResource(id = no.fenrivex.dna.R.string.network_error_message), onRetry = onRetry)
            }
        }
    }
}
