/*
 * Hosts the real estate item page inside a parent ObjectPageContainer and reads ObjectPageArgs
 * from the fragment arguments.
 */
package com.oblera.nmp.realestate.itempage

import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageContainer
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

class RealestateObjectPageFragment :
    ScreenFragment<RealestateItemPageState, RealestateItemPageView>() {
    override val stateFactory: () -> RealestateItemPageState? = { state }
    override fun layoutId(): Int = R.layout.realestate_itempage_screen
    override val presenter: RealestateItemPagePresenter by inject()
    private val args get() = requireArguments().getSerializable("OBJECTPAGE_ARGS") as ObjectPageArgs

    override fun declareState() {
        val objectPageArgs = args
        // The args are declared before the base declareState runs, so they are already in the
        // scope by then; allowOverride lets a repeated declare replace them.
        scope.declare(objectPageArgs, allowOverride = true)
        super.declareState()
    }

    override fun afterOnViewCreated(view: RealestateItemPageView) {
        super.afterOnViewCreated(view)
        // These lambdas read the parent on each call, so the container's current toolbar and
        // progress bar are used; a parent that is not an ObjectPageContainer throws.
        view.getToolbar = { (parentFragment as ObjectPageContainer).toolbar }
        view.getProgressBar = { (parentFragment as ObjectPageContainer).progressBar }
    }
}
