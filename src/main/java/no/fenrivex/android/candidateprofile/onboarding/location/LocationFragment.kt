/*
 * Shows the location onboarding screen by returning a Compose view that renders LocationView
 * inside FinnTheme with a Koin-supplied view model. The companion builds a fixed app-scheme
 * deeplink URI for this onboarding step.
 */
package no.fenrivex.android.candidateprofile.onboarding.location

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import org.koin.androidx.viewmodel.ext.android.viewModel

import theme.FinnTheme

class LocationFragment : Fragment() {

    /**
     * Resolved lazily by Koin on first access, which happens when onCreateView sets the composed
     * content.
     */
    private val viewModel: LocationViewModel by viewModel()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext())
            .apply {
                setContent {
                    FinnTheme {
                        LocationView(viewModel)
                    }
                }
            }
    }
    
    companion object {
        fun createDeeplink(): Uri {
            return Uri.parse("app://job/onboarding_location")
        }
    }
}
