/*
 * Hosts a Compose map inside a single-item recycler view. A presenter built from the context and
 * the ad data container is started once the view is inflated. Its mapViewModel stream is collected
 * as Compose state and drawn as a themed MapView, and the presenter is shut down when the view
 * leaves the window.
 */
package no.fenrivex.objectpage.realestate.newconstruction.map

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava2.subscribeAsState

import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.realestate.map.MapView
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.mp.KoinPlatformTools

import theme.FinnTheme

class NewConstructionMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SingleItemRecyclerComposeView(context, attrs, defStyleAttr) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: NewConstructionMapPresenter = NewConstructionMapPresenter(
        context,
        context.getKoinScope()?.get<AdViewDataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>()
    )

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The presenter only loads when the view is inflated from layout, because onFinishInflate
        // is not called for a view built in code.
        presenter.onLoad()
    }

    @Composable
    override fun Content() {
        // Starts as null and stays null until the stream emits.
        val viewModel = presenter.mapViewModel.subscribeAsState(null).value
        // Until a model arrives the content is empty, not a placeholder.
        if (viewModel != null) {
            FinnTheme {
                MapView(
                    mapModel = viewModel.mapModel
                )
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This pairs with onLoad. onFinishInflate does not run again, so a view that is reattached
        // does not restart the presenter.
        presenter.onDestroy()
    }

}
