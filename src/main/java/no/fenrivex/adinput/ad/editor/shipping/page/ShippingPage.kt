/*
 * Renders the shipping editor screen as a column with a back-arrow top bar, then fills the area
 * below it according to the view model's current result state. Back navigation and error recovery
 * are handed to the view model's own methods.
 */
package no.fenrivex.adinput.ad.editor.shipping.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.shipping.data.ShippingPageData
import no.fenrivex.adinput.ad.editor.shipping.page.components.ErrorView
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.State
import theme.FinnTheme

@Composable
fun ShippingPage(viewModel: ShippingViewModel) {
    // The state flow is collected as Compose state, so each new emission recomposes this page and
    // the delegate always reads the latest value.
    val result by viewModel.state.collectAsState()
    Column(
        modifier = Modifier.background(FinnTheme.colors.bgPrimary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title is empty, and the bar shares the column's background with no elevation.
        TopAppBar(
            title = {},
            navigationIcon = {
                IconButton(onClick = viewModel::goBack) {
                    // The back arrow gets a string resource as its content description, so screen
                    // readers announce it.
                    Icon(
                        painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp),
                        contentDescription = stringResource(id = R.string.ad_editor_shipping_accessibility_back)
                    )
                }
            },
            backgroundColor = FinnTheme.colors.bgPrimary,
            contentColor = FinnTheme.colors.textPrimary,
            elevation = FinnTheme.dimensions.elevationNone
        )
        // Binding to a local val lets the branches smart-cast it, which a delegated property
        // doesn't allow; any other state shows nothing below the bar.
        when (val shippingData = result) {
            is State.Success -> ShippingPageSuccess(
                viewModel,
                shippingData.data as ShippingPageData
            )

            is State.Loading -> ComposeLoadingLayout()

            is State.Error -> ErrorView(viewModel.editMode, viewModel::proceed)

            else -> {}
        }
    }
}
