/*
 * Hosts a public user profile screen inside a Compose view, showing a logged-out layout with login
 * prompts while the login flow reports false and the profile UI otherwise. The view model is built
 * from the user id in the navigation arguments. While the view is resumed, the fragment collects
 * the view model's navigation events and turns each one into a navigator call. A fragment result
 * from the user verification screen reloads all profile data for the user id held in the view
 * model state.
 */
package com.oblera.nmp.profile.publicprofile

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.shared.utils.SdrnUtils
import com.oblera.nmp.profile.publicprofile.ui.NavigationEvent
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileEvent
import com.oblera.nmp.profile.publicprofile.ui.UserPublicProfile
import com.oblera.nmp.warp.NMPTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.authdata.LoginState
import no.fenrivex.loggedout.compose.LoggedOutLayout
import no.fenrivex.loginui.SessionHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import theme.FinnTheme

class UserPublicProfileFragment : Fragment() {
    val args: UserPublicProfileFragmentArgs by navArgs()
    private val loginState: LoginState by inject()

    companion object {
        fun createDeeplink(userId: String) = Uri.parse("app://user/public_profile/$userId")
    }

    /**
     * Koin passes args.userId as a constructor parameter, so the view model is bound to the id
     * from the navigation arguments when it is first accessed.
     */
    internal val viewModel: UserPublicProfileViewModel by viewModel {
        parametersOf(args.userId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // The collection is tied to the view lifecycle and runs only while the view is at least
        // RESUMED. It is cancelled when the screen pauses and restarted when it resumes.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.navigationEvents.collect { uiNavigationEvent ->
                    when (uiNavigationEvent) {
                        is NavigationEvent.NavigateUp -> {
                            getNavigator(requireContext()).goBack(requireContext())
                        }
                        is NavigationEvent.NavigateToItemPage -> {
                            getNavigator(requireContext()).set(
                                requireContext(),
                                GlobalScreens.ObjectPage(
                                    uiNavigationEvent.itemId.toLong(),
                                ),
                            )
                        }

                        is NavigationEvent.NavigateToEidVerification -> {
                            getNavigator(requireContext()).set(
                                requireContext(),
                                ProfileScreens.VerifyUser(),
                            )
                        }
                        is NavigationEvent.NavigateToProfilePage -> {
                            getNavigator(requireContext()).set(
                                requireContext(),
                                ProfileScreens.UserPublicProfile(SdrnUtils.ensureSdrnUserId(uiNavigationEvent.userId)),
                            )
                        }
                    }
                }
            }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // The login state is collected with lifecycle awareness. Both buttons open the
                    // same login dialog. When the flow emits true, the composition switches to the
                    // profile UI.
                    if (!loginState.isLoggedInFlow().collectAsStateWithLifecycle().value) {
                        FinnTheme {
                            LoggedOutLayout(
                                onLoginButtonClick = {
                                    SessionHelper.showLoginDialog(requireContext())
                                },
                                onSignUpButtonClick = {
                                    SessionHelper.showLoginDialog(requireContext())
                                },
                            )
                        }
                    } else {
                        UserPublicProfile(
                            viewModel = viewModel,
                        )
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result bundle is ignored. The reload uses the user id from the view model's current
        // state rather than from the navigation arguments.
        setFragmentResultListener("verify_user_fragment_screen") { _, _ ->
            viewModel.onEvent(PublicProfileEvent.LoadAll(viewModel.state.value.userId))
        }
    }
}
