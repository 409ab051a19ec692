/*
 * Hosts a BapContainerView whose toolbar and progress bar come from the parent
 * ObjectPageContainer; page args are read from the fragment arguments and declared into its scope.
 */
package no.fenrivex.bap

import android.widget.FrameLayout

import com.oblera.nmp.sharedobjectpage.ObjectPageArgs

import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.android.screen.ScreenFragmentWithViewModel
import no.fenrivex.bap.model.BapObjectPageState
import no.fenrivex.bap.model.ObjectPageContainer
import no.fenrivex.bap.views.BapContainerView
import no.fenrivex.toolbar.FinnToolbar

/**
 * Fragment that shows a [BapContainerView], taking its toolbar and progress bar
 * from the parent [ObjectPageContainer].
 */
class BapObjectPageFragment : ScreenFragmentWithViewModel<BapObjectPageState, BapContainerView>() {

    /**
     * Read again on each access; throws if arguments are missing or the entry is not
     * ObjectPageArgs.
     */
    val args: ObjectPageArgs
        get() = requireArguments().getSerializable(OBJECTPAGE_ARGS) as ObjectPageArgs

    override val stateFactory: () -> BapObjectPageState = { state as BapObjectPageState }

    override val presenter: ScreenFragmentPresenter<BapContainerView> = (object : ScreenFragmentPresenter<BapContainerView>() {})

    /**
     * Resolved lazily at call time, so the cast fails only when invoked under a different parent.
     */
    var getToolbar : () -> FinnToolbar = { (parentFragment as ObjectPageContainer).toolbar }
    var getProgressBar : () -> FrameLayout = { (parentFragment as ObjectPageContainer).progressBar }

    override fun layoutId() = R.layout.bap_container_view

    override fun declareState() {
        super.declareState()

        // Make the page args available to this fragment's scope
        scope.declare(args)
    }

    override fun afterOnViewCreated(view: BapContainerView) {
        super.afterOnViewCreated(view)

        // Forwarding
        view.getToolbar = getToolbar
        // The view gets the lambdas as they are now; reassigning them afterwards does not reach
        // it.
        view.getProgressBar = getProgressBar
    }
}

/**
 * Arguments key that args reads.
 */
const val OBJECTPAGE_ARGS = "OBJECTPAGE_ARGS"
