/*
 * Draws the shipping screen as a column with a back-arrow top bar above a body picked from the
 * view model's current state. A success state shows the shipping content, with nearly every user
 * action routed back into the view model. A loading state shows a loading view, and an error state
 * shows an error view whose button calls proceed. The caller supplies only onboarding display and
 * external link opening.
 */
package no.fenrivex.recommerce.adinput.shipping.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.State
import com.talvimex.state.view.LoadingStateView

import no.fenrivex.recommerce.adinput.shipping.page.components.ErrorView
import no.fenrivex.transactiontorget.OnboardingModal

/**
 * The opt-in is required because the Material3 TopAppBar is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShippingPage(
    viewModel: ShippingViewModel,
    onShowOnboarding: (modal: OnboardingModal) -> Unit,
    openExternalLink: (url: String) -> Unit,
) {
    // Reading the collected value here makes the page recompose on each new state the view model
    // emits, so the when below always branches on the latest snapshot.
    val state = viewModel.state.collectAsState().value
    Column(
        modifier = Modifier.background(WarpTheme.colors.background.default),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The bar uses the same background colour as the column, so it sits flush with the page.
        // Its title text is fixed rather than taken from state.
        TopAppBar(
            navigationIcon = {
                IconButton(onClick = viewModel::goBack) {
                    Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = null)
                }
            },
            title = {
                Text(text = "Frakt")
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = WarpTheme.colors.background.default,
                titleContentColor = WarpTheme.colors.text.default
            )
        )
        // Any State subtype other than these three renders nothing below the bar. The onboarding
        // lambda passes along the modal from the current success data, so the caller never picks
        // one itself.
        when (state) {
            is State.Success -> ShippingPageSuccess(
                viewModel,
                state.data,
                viewModel::onEditAddress,
                viewModel::onSizeSelected,
                viewModel::onProceedClicked,
                viewModel::goBack,
                viewModel::onNoDeliveryAvailable,
                viewModel::onShippingProviderClicked,
                viewModel::onOptOutClicked,
                viewModel::onSellerPaysShippingClicked,
                viewModel::onBuyNowClicked,
                viewModel::onFreeShippingRewardClicked,
                viewModel::onEditNameAndPhoneNumber,
                viewModel::onFullNameChanged,
                onShowOnboarding = { onShowOnboarding(state.data.shipItInfo.onboardingModal) },
                openExternalLink = openExternalLink,
            )

            is State.Loading -> LoadingStateView()
            is State.Error -> ErrorView(isEditing = viewModel.editMode, onButtonClick = viewModel::proceed)
            else -> {}
        }
    }
}
