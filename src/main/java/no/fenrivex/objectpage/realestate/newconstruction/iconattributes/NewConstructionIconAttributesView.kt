/*
 * Custom grid view that shows the icon attributes of a new-construction ad. It builds its
 * presenter from an AdViewDataContainer and starts it once inflation finishes. It renders every
 * emitted view model and tears down both subscriptions when detached from the window.
 */
package no.fenrivex.objectpage.realestate.newconstruction.iconattributes

import android.content.Context
import android.util.AttributeSet
import android.view.View
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.util.addTo
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.ui.components.grid.AttributeGridView
import no.fenrivex.verticals.R
import org.koin.mp.KoinPlatformTools

class NewConstructionIconAttributesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AttributeGridView(context, attrs, defStyleAttr) {

    /**
     * The container is taken from the context's Koin scope when one is found, otherwise from the
     * Koin root scope.
     */
    private val presenter: NewConstructionIconAttributesPresenter =
        NewConstructionIconAttributesPresenter(
            context = context,
            dataContainer = context.getKoinScope()?.get<AdViewDataContainer>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get(
                AdViewDataContainer::class
            )
        )

    private val disposable = CompositeDisposable()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The view stays hidden until the first view model arrives, so ads without icon data show
        // nothing.
        visibility = View.GONE

        presenter.onLoad()

        presenter.iconAttributesViewModel.subscribe { viewModel ->
            renderIconAttributes(viewModel)
        }.addTo(disposable)
    }

    private fun renderIconAttributes(iconAttributesViewModel: IconAttributesViewModel) {
        visibility = View.VISIBLE
        setGridItems(
            items = iconAttributesViewModel.items,
            numOfColumns = resources.getInteger(R.integer.realestate_icon_grid_columns)
        )
    }

    /**
     * The view's own subscription is disposed before the presenter's. Since onFinishInflate does
     * not run again, a view re-attached later gets no further updates.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable.dispose()
        presenter.onSave()
    }
}
