/*
 * Shows the neighborhood profile for a new-construction ad by wiring a presenter to the inherited
 * profile container view. The presenter starts when inflation finishes and stops when the view
 * detaches from the window.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.neighborhood

import android.content.Context
import android.util.AttributeSet

import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer

import kotlin.jvm.JvmOverloads

import no.fenrivex.android.util.addTo
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfileContainerView

import org.koin.mp.KoinPlatformTools

class NewConstructionNeighborhoodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NeighborhoodProfileContainerView(context, attrs, defStyleAttr) {

    /**
     * Takes the data container from the Koin scope tied to the context, falling back to the root
     * Koin scope when the context has none.
     */
    private val presenter: NewConstructionNeighborhoodPresenter =
        NewConstructionNeighborhoodPresenter(
            context.getKoinScope()?.get<AdViewDataContainer>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>()
        )

    override fun onFinishInflate() {
        super.onFinishInflate()

        presenter.onLoad()
        // Adding this subscription to the presenter's disposables lets its onDestroy cancel it as
        // well.
        presenter.neighborhoodViewModel.subscribe(
            { initView(it.profile, it.pulseVertical) },
            { /* NOOP */ }
        ).addTo(presenter.disposables)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        presenter.onDestroy()
    }
}
