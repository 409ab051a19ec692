/*
 * Shows a full-screen empty-state error for an ad type the app cannot display, with a button that
 * opens the ad on the web instead. The Compose view wraps a classic EmptyStateLayout through
 * AndroidView. Its factory reads the navigation args, borrows the progress bar from the parent
 * ObjectPageContainer, fills in the error through showError and logs a tracking event carrying
 * HTTP 501. The fragment needs ObjectPageArgs in its arguments and must be hosted inside an
 * ObjectPageContainer.
 */
package com.oblera.nmp.foundation.itempage.unsupported

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment

import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageContainer
import com.oblera.nmp.warp.WarpNmpTheme

import java.net.HttpURLConnection

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.EmptyStateLayout
import no.fenrivex.android.ui.widget.result.showError
import no.fenrivex.androidutils.getDrawableCompat

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UnsupportedItemPageFragment : Fragment(), KoinComponent {

    /**
     * Both dependencies are resolved from Koin on first use, so they must be registered before the
     * view is built.
     */
    private val auth: Auth by inject()
    private val pulseTrackerHelper: PulseTrackerHelper by inject()

    /**
     * Re-reads and casts the arguments on every access: requireArguments throws if the fragment
     * has no arguments, and the cast throws if the key is missing or holds another type.
     */
    private val args
        get() = requireArguments().getSerializable("OBJECTPAGE_ARGS") as ObjectPageArgs

    private val warpTheme: WarpNmpTheme = WarpNmpTheme()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {
            setContent {
                warpTheme {
                    AndroidView(factory = { ctx: Context ->
                        EmptyStateLayout(ctx).apply {
                            setFillViewport(true)
                            // Assumes the parent fragment is an ObjectPageContainer, so any other
                            // parent, or none, makes this cast throw.
                            val progressBar = (parentFragment as ObjectPageContainer).progressBar
                            showError(
                                progressBar, this, EmptyStateConfig(
                                    ctx.getDrawableCompat(no.fenrivex.styles.R.drawable.ic_empty_state_search),
                                    ctx.getString(no.fenrivex.dna.R.string.branded_ad_not_supported_offer_web_fallback),
                                    null,
                                    ButtonConfig(
                                        resources.getString(no.fenrivex.dna.R.string.let_me_see_web_version_instead),
                                        clickListener = {
                                            auth.openExternalLink(ctx, AppEnvironment.webServer + args.adId)
                                        }
                                    )
                                )
                            )
                            // Sent from inside the factory, so an event is logged each time the
                            // layout is created, not when the button is clicked.
                            pulseTrackerHelper.track(
                                CommonTracking.trackShowUnsupportedObjectError(
                                    errorCode = HttpURLConnection.HTTP_NOT_IMPLEMENTED,
                                    pulseVertical = PulseVerticalHelper.verticalFromAdType(args.adType)
                                )
                            )
                        }
                    })
                }
            }
        }
    }
}
