/*
 * Hosts the follow page as Compose content inside a fragment and routes each UI callback either to
 * navigation or to the view model. Values from FollowPageContent are split by type: navigation
 * events go to navigate, which acts through the context's navigator, and FollowPageEvent values go
 * to viewModel.onEvent. Once the view exists, a Load event is sent to the view model.
 */
package com.oblera.nmp.follow.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.follow.page.ui.FollowPageContent
import com.oblera.nmp.follow.page.ui.FollowPageEvent
import com.oblera.nmp.follow.page.ui.FollowPageNavigationEvent
import com.oblera.nmp.follow.page.ui.Load
import com.oblera.nmp.follow.page.ui.NavigateBack
import com.oblera.nmp.follow.page.ui.OpenProfile
import com.oblera.nmp.follow.page.ui.OpenSettings
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.mypage.navigation.SettingsScreens
import org.koin.androidx.viewmodel.ext.android.viewModel

public class FollowPageFragment : Fragment() {
    /**
     * Resolved lazily through Koin on first access, so the Compose callbacks and onViewCreated
     * share one instance.
     */
    public val viewModel: FollowPageViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val composeView =
            ComposeView(requireContext()).apply {
                setContent {
                    NMPTheme {
                        // Navigation events are matched before FollowPageEvent, and a value of
                        // neither type is dropped.
                        FollowPageContent(
                            viewModel,
                        ) { eventOrNavigationEvent ->
                            when (eventOrNavigationEvent) {
                                is FollowPageNavigationEvent -> navigate(eventOrNavigationEvent)
                                is FollowPageEvent -> viewModel.onEvent(eventOrNavigationEvent)
                            }
                        }
                    }
                }
            }
        return composeView
    }

    public fun navigate(navigationEvent: FollowPageNavigationEvent) {
        // A detached fragment has no context, so the navigation event is silently ignored.
        val context = context ?: return
        // NavigateBack and OpenSettings are matched by equality and OpenProfile by type, so its
        // userId can be passed on to the public profile screen.
        when (navigationEvent) {
            NavigateBack -> context.getNavigator().goBack(context)
            is OpenProfile -> context.getNavigator().set(context, ProfileScreens.UserPublicProfile(navigationEvent.userId))
            OpenSettings -> context.getNavigator().set(context, SettingsScreens.FollowSettings)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so recreating the view sends Load again.
        viewModel.onEvent(Load)
    }
}
