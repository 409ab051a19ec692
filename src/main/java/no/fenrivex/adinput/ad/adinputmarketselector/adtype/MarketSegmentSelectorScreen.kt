/*
 * Defines the market segment selector screen, which Jackson creates from a serialized
 * MarketSegmentSelectorState. declare puts that state into the screen's scope. The presenter is
 * resolved through Koin, wrapped in FlowPresenterWrapper and cached on first use.
 */
package no.fenrivex.adinput.ad.adinputmarketselector.adtype

import android.content.Context
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.R
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import org.koin.core.component.get

class MarketSegmentSelectorScreen @JsonCreator constructor(
    @JsonProperty private val state: MarketSegmentSelectorState
) : Screen<MarketSegmentSelectorView, MarketSegmentSelectorScreen, ViewPresenter<MarketSegmentSelectorView, MarketSegmentSelectorScreen>>() {

    override fun declare() {
        super.declare()
        // super.declare() runs first, then the state is registered as an instance in this screen's
        // scope.
        scope.declare(instance=state)
    }

    /**
     * The lazy delegate resolves only once, so every getPresenterInstance call on this screen
     * returns the same wrapper.
     */
    private val marketSegmentSelectorPresenter: ViewPresenter<MarketSegmentSelectorView, MarketSegmentSelectorScreen> by lazy {
        FlowPresenterWrapper(
            this,
            get<MarketSegmentSelectorPresenter>() as Presenter<MarketSegmentSelectorView>
        )
    }

    override fun getViewResource(): Int = R.layout.adinput_market_segment_selector

    /**
     * The context argument is not used. The cached wrapper is returned instead.
     */
    override fun getPresenterInstance(context: Context): ViewPresenter<MarketSegmentSelectorView, MarketSegmentSelectorScreen> = marketSegmentSelectorPresenter
}
