/*
 * Hosts the Compose library screen inside a Fragment and turns its callbacks into platform
 * actions. Back goes through the app navigator, a project tap opens the library's URL with a view
 * intent, and a license tap asks the bottom-sheet factory to show that license. One factory lives
 * for each fragment instance and receives its context in onViewCreated.
 */
package no.fenrivex.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.ActivityUtils

class ThirdPartyLibrariesFragment : Fragment() {

    private val licenseBottomSheetFactory: LicenseBottomSheetFactory = LicenseBottomSheetFactory()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                ThirdPartyLibraries(
                    goBack = { getNavigator(requireContext()).goBack(requireContext()) },
                    projectClicked = {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.url))
                        ActivityUtils.safeStartActivity(requireContext(), intent)
                    },
                    licenseClicked = {
                        licenseBottomSheetFactory.show(resources, it)
                    },
                )
            }
        }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView has returned and before the user can tap anything, so
        // create has run before any license tap reaches show.
        licenseBottomSheetFactory.create(requireContext())
    }

    companion object {
        /**
         * The whole string is set as the encoded path, with no separate scheme or authority, so
         * the Uri's string form matches the literal.
         */
        fun createDeeplink(): Uri =
            Uri.Builder()
                .encodedPath("app://my-page/third-party-libraries")
                .build()
    }
}
