/*
 * Shows the onboarding content for the given OnboardingModal in a bottom sheet that opens fully
 * expanded. The Compose content gets two callbacks: one dismisses the sheet, and the other opens a
 * link through an Auth instance taken from Koin. The sheet is also dismissed whenever the fragment
 * pauses.
 */
package no.fenrivex.transactiontorget.objectpage.shipit

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.auth.Auth
import no.fenrivex.koinext.koinScope
import no.fenrivex.transactiontorget.OnboardingModal
import org.koin.mp.KoinPlatformTools

/**
 * The modal to display arrives only through the constructor and is not saved to arguments.
 */
class ShipItOnboardingDialogFragment(val onboardingModal: OnboardingModal) :
    BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog uses the shared BottomSheetDialog style so it matches the app's other bottom
        // sheets.
        return BottomSheetDialog(requireContext(), no.fenrivex.dna.R.style.BottomSheetDialog)
    }

    /**
     * Dismissing on pause means the sheet does not stay open after the user leaves the screen or
     * the app goes to the background.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // The sheet is set to expanded before the content is built, so tall onboarding content
        // opens fully.
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    ShipItOnboardingContent(
                        onboardingModal = onboardingModal,
                        closeWindow = { dismiss() },
                        openExternalLink = { openExternalLink(it) },
                    )
                }
            }
        }
    }

    private fun openExternalLink(link: String) {
        // If the fragment is no longer attached and has no context, the link tap does nothing.
        context?.let {
            // Falls back to the root Koin scope when the context has no scope of its own
            val auth = it.koinScope?.get<Auth>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Auth>()
            auth.openExternalLink(context = it, url = link)
        }
    }
}
