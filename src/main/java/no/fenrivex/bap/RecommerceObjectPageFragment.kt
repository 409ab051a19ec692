/*
 * Shows the recommerce object page inside a parent container fragment and links its view to the
 * parent's toolbar and progress bar. While declaring state, it reads the serialized page arguments
 * and registers them in the fragment's scope. Once the view is created, it hands the toolbar and
 * progress-bar suppliers to the view.
 */
package no.fenrivex.bap

import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageContainer
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.android.screen.ScreenFragmentWithViewModel
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.bap.views.BapContainerView
import no.fenrivex.toolbar.FinnToolbar

@StabilityInferred(parameters = 0)
public class RecommerceObjectPageFragment : ScreenFragmentWithViewModel<RecommerceObjectPageState,
    BapContainerView>() {
  /**
   * This fails with a cast exception when the parent fragment is missing or is not an
   * ObjectPageContainer, and it only runs when invoked.
   */
  public var getToolbar: () -> FinnToolbar = {
          (parentFragment as ObjectPageContainer).toolbar
        }

  public var getProgressBar: () -> FrameLayout = {
          (parentFragment as ObjectPageContainer).progressBar
        }

  public override val stateFactory: () -> RecommerceObjectPageState = { state as
      RecommerceObjectPageState }

  public override val presenter: ScreenFragmentPresenter<BapContainerView> =
      object : ScreenFragmentPresenter<BapContainerView>() {}

  /**
   * This is read again from the argument Bundle on each access, and it fails if no arguments were
   * set or the key holds nothing.
   */
  public val args: ObjectPageArgs
    get() = requireArguments().getSerializable("OBJECTPAGE_ARGS") as ObjectPageArgs

  override fun layoutId(): Int = R.layout.bap_container_view

  override fun declareState() {
    super.declareState()
    // Makes the page arguments injectable within this fragment's Koin scope
    val scopedArgs = args
    // Because allowOverride is set, a repeated declaration replaces the earlier instance instead
    // of failing.
    scope.declare(scopedArgs, secondaryTypes = emptyList(), allowOverride = true)
  }

  override fun afterOnViewCreated(view: BapContainerView) {
    super.afterOnViewCreated(view)
    // The lambdas themselves are passed, not their results, so a supplier reassigned before this
    // point is the one the view uses.
    view.getToolbar = getToolbar
    view.getProgressBar = getProgressBar
  }
}
