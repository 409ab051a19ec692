/*
 * Shows the publish-choices screen. In onCreate it reads the navigation arguments, wraps them in
 * PublishChoicesKoinArgs and passes them to Koin as the parameter for PublishChoicesViewModel.
 * Once the view exists, it hides the bottom bar.
 */
package no.fenrivex.adinput.publish

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import no.fenrivex.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ViewModelFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class PublishChoicesFragment :
    ViewModelFragment<PublishChoicesView>(
        PublishChoicesViewModel::class
    ) {

    /**
     * navArgs parses the fragment's arguments lazily on first access, which happens in onCreate.
     */
    private val args by navArgs<PublishChoicesFragmentArgs>()

    override fun layoutId(): Int {
        return R.layout.screen_publish_choices
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getViewModel<PublishChoicesViewModel> {
            parametersOf(
                PublishChoicesKoinArgs(
                    adId = args.adId,
                    adType = args.adType,
                    choicesUrl = args.choicesUrl,
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller is bound to the view lifecycle, so it follows each recreated view rather
        // than the fragment instance.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this@PublishChoicesFragment))
    }
}
