/*
 * Hosts one object page as a child screen: it reads the page arguments from the fragment's bundle,
 * registers them in its Koin scope, and borrows the toolbar and progress bar from its parent
 * container.
 */
package no.fenrivex.objectpage

import androidx.annotation.LayoutRes
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageContainer
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.verticals.R
import org.koin.android.ext.android.inject
import org.koin.core.scope.Scope

class LegacyObjectPageFragment : ScreenFragment<LegacyObjectPageState, ObjectPageView>() {

    /**
     * Read again from the bundle on every access; the cast throws if the "OBJECTPAGE_ARGS" entry
     * is missing or of another type.
     */
    private val args: ObjectPageArgs
        get() = requireArguments().getSerializable("OBJECTPAGE_ARGS") as ObjectPageArgs

    override val stateFactory = { state as LegacyObjectPageState }

    override val presenter by inject<ObjectPagePresenter>()

    @LayoutRes
    override fun layoutId(): Int = R.layout.objectpage_screen

    override fun declareState() {
        // Registers the page arguments in the fragment scope before the base state is declared.
        val scope: Scope = this.scope
        // allowOverride lets a later declareState call replace the earlier instance instead of
        // failing.
        scope.declare(args, allowOverride = true)
        super.declareState()
    }

    override fun afterOnViewCreated(view: ObjectPageView) {
        super.afterOnViewCreated(view)
        // Each lambda looks up the parent when it is called, and throws if the parent is not an
        // ObjectPageContainer.
        view.getToolbar = { (parentFragment as ObjectPageContainer).toolbar }
        view.getProgressBar = { (parentFragment as ObjectPageContainer).progressBar }
    }
}
