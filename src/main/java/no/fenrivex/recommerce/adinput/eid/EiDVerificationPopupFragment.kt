/*
 * Shows the eID verification prompt for an ad and reports to the screen that opened it whether the
 * user verified. The two buttons call the view model, which emits navigation events that the
 * fragment collects and handles. One event opens the profile verify-user screen; the other reports
 * false. When the verify-user screen returns is_verified true, the fragment reports true,
 * navigates back and passes true to EidResultHandler.
 */
package no.fenrivex.recommerce.adinput.eid

import no.fenrivex.android.navigation.set
import no.fenrivex.android.navigation.goBack
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.eid.EidResultHandler
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import org.koin.androidx.viewmodel.ext.android.viewModel

class EiDVerificationPopupFragment : Fragment() {

    private val args: EiDVerificationPopupFragmentArgs by navArgs()
    private val viewModel: EiDVerificationPopupViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    Box(
                        Modifier
                            .background(WarpTheme.colors.background.default)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Keyed on the view model instance, which stays the same for the fragment,
                        // so collection starts once per composition and stops when the composition
                        // is disposed.
                        LaunchedEffect(viewModel) {
                            viewModel.navigationEvents.collect { handleNavigationEvent(it) }
                        }
                        EiDVerificationPopupScreen(
                            onEidVerification = {
                                viewModel.startEiDVerification(adId = args.adId)
                            },
                            onLater = {
                                viewModel.goBack(adId = args.adId)
                            },
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added to the view lifecycle rather than the fragment lifecycle, so a new observer is
        // registered each time the view is created.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(fragment = this))
        // Logged from onViewCreated, so it is sent once per view creation rather than once per
        // fragment instance.
        viewModel.logEidVerificationConfirmationLaunchEvent(args.adId)

        // Only a bundle whose is_verified is true is acted on; false or a missing key leaves the
        // popup shown.
        setFragmentResultListener("verify_user_fragment_screen") { _, bundle ->
            if (bundle.getBoolean("is_verified", false)) {
                // The result is set before navigating back, so the opener receives true; the
                // literal key matches BUNDLE_KEY_VERIFIED.
                setFragmentResult(FRAGMENT_REQUEST_KEY, bundleOf("is_verified" to true))
                requireContext().apply { getNavigator(this).goBack(this) }
                EidResultHandler.handleResult(true)
            }
        }
    }

    /**
     * StartEiDVerification only opens the verify-user screen, and its outcome comes back through
     * the listener in onViewCreated. GoBack reports false and does no navigation here.
     */
    private fun handleNavigationEvent(navigationEvent: EiDVerificationPopupViewModel.NavigationEvent) {
        when (navigationEvent) {
            is EiDVerificationPopupViewModel.NavigationEvent.StartEiDVerification -> {
                requireContext().apply { getNavigator(this).set(this, ProfileScreens.VerifyUser()) }
            }
            is EiDVerificationPopupViewModel.NavigationEvent.GoBack -> {
                requireContext().apply {
                    // The result is set before navigating back, so the caller receives false when
                    // the user picks later; the caller's cancel pops this popup.
                    setFragmentResult(FRAGMENT_REQUEST_KEY, bundleOf("is_verified" to false))
                    // Both the fragment result and EidResultHandler receive false, in the same
                    // order as the verified path: the result first, then the handler.
                    EidResultHandler.handleResult(false)
                }
            }
        }
    }

    companion object {
        /**
         * The request key that the opener listens on for this popup's result. BUNDLE_KEY_VERIFIED
         * names the boolean inside that bundle, which the code above writes as the literal
         * is_verified.
         */
        const val FRAGMENT_REQUEST_KEY = "eid_verification_popup_fragment_screen"
        const val BUNDLE_KEY_VERIFIED = "is_verified"
    }
}
