/*
 * Hosts the public profile Compose UI inside a Fragment, reading the profile user's id from
 * navigation arguments. UserPublicProfile's three callbacks go to the app navigator. Reviews opens
 * the feedback list for the same id, back pops the current screen, and the ads link opens a search
 * list with the given params under the all-BAP search key. A companion function builds the deep
 * link URI that carries the user id.
 */
package no.fenrivex.android.profile.publicprofile

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.profile.no.finn.android.profile.publicprofile.UserPublicProfile
import no.fenrivex.trust.core.ui.FinnTrustTheme
import no.ralrizo.search.SearchKey
import theme.FinnTheme

class UserPublicProfileFragment : Fragment() {

    /**
     * Read lazily from the fragment's arguments bundle, so it is only available once arguments
     * have been set.
     */
    private val args: UserPublicProfileFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Each callback resolves the navigator from this view's context when it is invoked.
        val view = ComposeView(requireContext())
        view.setContent {
            FinnTheme {
                FinnTrustTheme {
                    UserPublicProfile (
                        userFinnSdrn = args.userId,
                        navigateToReviews = {
                            getNavigator(view.context).set(view.context, ProfileScreens.PublicFeedbackList(args.userId))
                        },
                        navigateUp = {
                            getNavigator(view.context).goBack(view.context)
                        },
                        navigateToUserAds = { params ->
                            getNavigator(view.context).set(
                                view.context, GlobalScreens.SearchList(
                                    params = params,
                                    searchKey = SearchKey.SEARCH_ID_BAP_ALL,
                                ),
                            )
                        }
                    )
                }
            }
        }
        return view
    }

    companion object {

        fun createDeeplink(userId: String): Uri {
            return Uri.parse("app://user/public_profile/${userId}")
        }
    }
}
