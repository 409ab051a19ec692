/*
 * Grid view that shows a new-construction ad's icon attributes. At construction it builds its
 * presenter from the AdViewDataContainer in the context's Koin scope, falling back to the root
 * scope when the context has no scope. On inflation the view hides itself, starts the presenter
 * and subscribes to its attributes, and each emission makes the view visible and refills the grid.
 * Detaching the view disposes the subscription and then runs the presenter's save step.
 */
package no.fenrivex.objectpage.realestate.newconstruction.attributes

import android.content.Context
import android.util.AttributeSet
import android.view.View

import io.reactivex.disposables.CompositeDisposable

import kotlin.jvm.JvmOverloads

import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.util.addTo
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.ui.components.grid.AttributeGridView
import no.fenrivex.verticals.R

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class NewConstructionIconAttributesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AttributeGridView(context, attrs, defStyleAttr) {

    private val presenter: NewConstructionAttributesPresenter
    private val disposable = CompositeDisposable()
    /**
     * Resolved lazily from the root Koin scope, so it is first looked up when the link action runs
     * rather than at construction.
     */
    private val finnAuth by lazy { GlobalContext.get().scopeRegistry.rootScope.get<FinnAuth>() }

    init {
        val koinScope = context.getKoinScope()
        val dataContainer = koinScope?.get<AdViewDataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>()
        presenter = NewConstructionAttributesPresenter(context, dataContainer)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Hidden until the first attributes arrive, so the grid is not shown while it is still
        // empty.
        visibility = View.GONE
        presenter.onLoad()

        presenter.getAttributes()
            .subscribe { renderIconAttributes(it) }
            .addTo(disposable)
    }

    private fun renderIconAttributes(realEstateAttributes: RealestateAttributes) {
        visibility = View.VISIBLE
        // The column count comes from an integer resource, and the link action opens the
        // new-properties page as an external link.
        setGridItemsWithLink(
            realEstateAttributes.items,
            resources.getInteger(R.integer.realestate_icon_grid_columns),
            {
                finnAuth.openExternalLink(
                    context,
                    context.getString(no.fenrivex.dna.R.string.brand_realestate_new_properties_link)
                )
            }
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable.dispose()
        presenter.onSave()
    }
}
