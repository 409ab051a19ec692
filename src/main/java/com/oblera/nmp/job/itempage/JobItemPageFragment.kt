/*
 * Hosts the job ad item page as a screen fragment whose state comes from the serialized page
 * arguments and whose presenter comes from the Koin scope. Once the view exists, it gets lambdas
 * that reach the parent container's toolbar and progress bar.
 */
package com.oblera.nmp.job.itempage

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageContainer
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.getKoinScope

@StabilityInferred(parameters = 0)
class JobItemPageFragment : ScreenFragment<JobItemPageState, JobItemPageView>() {

    // A new page starts from the ad named in the arguments.
    override val stateFactory: () -> JobItemPageState = { JobItemPageState(args.adType.orEmpty(), args.adId) }
    override val presenter: JobItemPagePresenter by lazy {
        getKoinScope().get<JobItemPagePresenter>()
    }

    override fun layoutId(): Int = R.layout.job_itempage_screen

    /**
     * Throws if the fragment has no arguments or the stored value cannot be cast to
     * ObjectPageArgs.
     */
    private val args get() = requireArguments().getSerializable("OBJECTPAGE_ARGS") as ObjectPageArgs

    override fun declareState() {
        // Makes the page arguments injectable within this fragment's scope
        scope.declare(args)
        super.declareState()
    }

    override fun afterOnViewCreated(view: JobItemPageView) {
        super.afterOnViewCreated(view)

        // The lambdas put off the cast to ObjectPageContainer until the view calls them, so a
        // parent of another type fails only at that point.
        view.getToolbar = {
            (parentFragment as ObjectPageContainer).toolbar
        }
        view.getProgressBar = {
            (parentFragment as ObjectPageContainer).progressBar
        }
    }
}
