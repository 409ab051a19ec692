/*
 * Shows the mobility item page inside a parent ObjectPageContainer, injecting the presenter,
 * exposing navigation args to the scope, and lending the parent's toolbar and progress bar.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageContainer
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

@StabilityInferred(parameters = 0)
class MobilityItemPageFragment : ScreenFragment<MobilityItemPageState, MobilityItemPageView>() {
    override val stateFactory: () -> MobilityItemPageState? = {
        state
    }

    override val presenter: MobilityItemPagePresenter by inject()

    override fun layoutId(): Int {
        return R.layout.mobility_itempage_screen
    }

    /**
     * Read on each access; requireArguments throws without an arguments bundle, and the cast fails
     * otherwise.
     */
    private val args: ObjectPageArgs
        get() = requireArguments().getSerializable("OBJECTPAGE_ARGS") as ObjectPageArgs

    override fun declareState() {
        scope.declare<ObjectPageArgs>(args)
        super.declareState()
    }

    override fun afterOnViewCreated(view: MobilityItemPageView) {
        super.afterOnViewCreated(view)

        // Both lambdas cast parentFragment only when called, so the view fails if hosted outside
        // an ObjectPageContainer.
        view.getToolbar = { (parentFragment as ObjectPageContainer).toolbar }

        view.getProgressBar = { (parentFragment as ObjectPageContainer).progressBar }
    }
}
