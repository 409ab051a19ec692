/*
 * Shows why eID verification is needed, with buttons to verify or cancel, and reports the outcome
 * through EidResultHandler. Confirm opens ProfileScreens.VerifyUser through the app navigator.
 * When that screen posts its "verify_user_fragment_screen" result, the view model reloads the
 * profile, and the collector, which runs only while this screen is resumed, reports true once
 * isVerified turns true. Cancel and back report false.
 */
package com.oblera.nmp.mobility.adinput.eid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblera.nmp.foundation.adinput.eid.EidResultHandler
import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.set
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.androidutils.ui.addBackListener
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The eID step of mobility ad insertion. It reports to [EidResultHandler]: true once the user is seen verified
 * (at once for a verified user, or after verifying with BankID), false when the user cancels or goes back.
 */
class MobilityEidVerificationFragment : Fragment() {

    /**
     * Scoped to this fragment; its init already starts a lookup, so a verified user is reported
     * true on the first resume without pressing anything. isVerified is null until that lookup
     * returns.
     */
    private val viewModel: EidVerificationViewModel by viewModel()

    /**
     * The result listener is registered here, so it exists before the verify screen is opened, and
     * its result is delivered once this fragment is started again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The verify screen hands back its outcome; the profile is reloaded, so the view model sees it.
        setFragmentResultListener("verify_user_fragment_screen") { _, _ -> viewModel.refresh() }
        // Going back reports false, the same as the cancel button.
        addBackListener { EidResultHandler.handleResult(false) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // In onConfirm, this inside apply is the Context, which is passed to both
                    // getNavigator and set.
                    MobilityEidVerificationScreen(
                        onConfirm = {
                            requireContext().apply { getNavigator(this).set(this, ProfileScreens.VerifyUser()) }
                        },
                        onCancel = { EidResultHandler.handleResult(false) },
                    )
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed on the view lifecycle, so it follows this view's creation and destruction
        // rather than the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(fragment = this))
        viewLifecycleOwner.lifecycleScope.launch {
            // Only while shown: the result's listener pops this screen.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Only true is reported; null while loading and false, which includes a failed
                // lookup, leave the choice to the user.
                viewModel.isVerified.collect { if (it == true) EidResultHandler.handleResult(true) }
            }
        }
    }
}

/**
 * Stateless: both buttons only call the lambdas passed in.
 */
@Composable
private fun MobilityEidVerificationScreen(onConfirm: () -> Unit, onCancel: () -> Unit) {
    // Scrolls, so the buttons stay reachable when the content is taller than the screen. The
    // padding comes after verticalScroll, so it lies inside the scrolled content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(WarpTheme.colors.background.default)
            .verticalScroll(rememberScrollState())
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        Image(
            painter = painterResource(R.drawable.ic_mobility_eid_verification),
            contentDescription = stringResource(R.string.mobility_identity_icon),
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        WarpText(text = stringResource(R.string.mobility_confirm_identity_message), style = WarpTextStyle.Title3)
        WarpText(text = stringResource(R.string.mobility_bankid_verification_explanation))
        // Three explanation points, each a string resource with a bullet in front.
        listOf(
            R.string.mobility_eid_explanation_point_1,
            R.string.mobility_eid_explanation_point_2,
            R.string.mobility_eid_explanation_point_3,
        ).forEach { WarpText(text = "• " + stringResource(it)) }
        WarpButton(text = stringResource(R.string.mobility_confirm_with_bankid), onClick = onConfirm, fullWidth = true)
        WarpButton(
            text = stringResource(R.string.mobility_eid_cancel),
            onClick = onCancel,
            style = WarpButtonStyle.Secondary,
            fullWidth = true,
        )
    }
}
