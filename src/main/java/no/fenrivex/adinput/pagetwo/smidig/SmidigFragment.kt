/*
 * Shows a Compose page-two widget for one ad and then moves the editor flow on to the
 * publish-choices screen. Navigation arguments supply the ad id, the ad type and two URLs. The
 * page2 URL is joined onto the web server base to form the widget's address, and the products URL
 * is passed on as the next screen's choices URL.
 */
package no.fenrivex.adinput.pagetwo.smidig

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.adinput.pagetwo.widgets.Page2Widget
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.flow.Direction
import no.fenrivex.android.navigation.getNavigator

class SmidigFragment : Fragment() {

    private val args: SmidigFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return ComposeView(context).apply {
            this.setContent {
                // Success and error both call proceed, so either outcome leads to the same
                // navigation to publish choices.
                Page2Widget(
                    url = SmidigUrl.construct(args.page2Url),
                    onComplete = this@SmidigFragment::proceed,
                    onError = this@SmidigFragment::proceed
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered on the view lifecycle, so it follows the view being created
        // and destroyed rather than the fragment instance.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    private fun proceed() {
        val context = requireContext()
        // The current top screen is swapped for publish choices. requireContext throws if the
        // fragment is detached when a widget callback fires.
        getNavigator(context).replaceTop(
            context,
            AdInputScreens.PublishChoices(
                adId = args.adId,
                adType = args.adType,
                choicesUrl = args.productsUrl
            ),
            Direction.REPLACE
        )
    }
}
