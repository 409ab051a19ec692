/*
 * A vertical LinearLayout shows the price links of the first vehicle-price cell in the presenter's
 * current result, building them into itself with createPriceLinks, or hides itself when there is
 * no such cell or it has no links. The presenter is looked up lazily from Koin and first used in
 * init, so one must already be registered when the view is constructed.
 */
package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.price.createPriceLinks
import com.oblera.nmp.mobility.itempage.results.content.CellContent

import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class FinanceLinksView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : LinearLayout(context, attrs) {
        private val presenter: MobilityItemPagePresenter by lazy {
            // Resolve from the context's Koin scope, falling back to the root scope
            context.getKoinScope()?.get<MobilityItemPagePresenter>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<MobilityItemPagePresenter>()
        }

        init {
            orientation = VERTICAL
            val vehiclePrice =
                presenter.state.result
                    ?.get("vehicle-price")
                    ?.content
                    ?.filterIsInstance<CellContent.VehiclePrice>()
                    ?.map { it.data }
                    ?.firstOrNull()

            if (vehiclePrice != null && !vehiclePrice.links.isNullOrEmpty()) {
                this.createPriceLinks(presenter, vehiclePrice.links)
            } else {
                // GONE rather than INVISIBLE, so the empty view takes no layout space.
                visibility = View.GONE
            }
        }
    }
