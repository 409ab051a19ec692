/*
 * Hosts the follow settings screen as Compose content inside a fragment and wires its callbacks.
 * Back navigates through the app navigator, switch changes go straight to the view model, and
 * read-more opens a URL held in a string resource. If no activity can handle that URL, the view
 * model's error flag is raised and the failure is logged rather than thrown.
 */
package no.fenrivex.mypage.settings.follow

import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.mypage.R
import org.koin.androidx.viewmodel.ext.android.viewModel

@StabilityInferred(parameters = 0)
class FollowSettingsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = ComposeView(requireContext())
        view.setContent {
            FollowSettingsContent(
                onBackClicked = { requireContext().let {
                    it.getNavigator().goBack(it)
                } },
                onCheckedChanged = viewModel::onCheckedChanged,
                onReadMore = {
                    val ctx = requireContext()
                    val uri = Uri.parse(ctx.getString(R.string.follow_settings_read_more_url))
                    try {
                        // The context is looked up when the link is tapped, so requireContext
                        // throws if this runs after the fragment has detached.
                        ctx.getNavigator()
                            .withUri(
                                ctx,
                                uri,
                            )
                    } catch (e: ActivityNotFoundException) {
                        // Raising the error flag lets the screen report the failed link, since the
                        // caught exception would otherwise go unseen.
                        viewModel.showError()
                        NmpLog.e("No activity found to handle uri: $uri", e)
                    }
                },
                viewModel = viewModel,
            )
        }
        return view
    }

    /**
     * Koin creates this lazily on first access during composition, so declaring it after
     * onCreateView has no effect on order.
     */
    private val viewModel: FollowSettingsViewModel by viewModel()
}
