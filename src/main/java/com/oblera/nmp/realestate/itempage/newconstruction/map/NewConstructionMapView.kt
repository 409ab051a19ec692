/*
 * Hosts the new-construction map in a Compose-backed view. Init resolves the AdViewDataContainer
 * from the context's Koin scope, falling back to the root scope when there is none, and builds the
 * presenter. Loading starts after inflation, Content renders MapView once a model has arrived, and
 * detaching clears the presenter's subscriptions.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.map

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava2.subscribeAsState
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import no.fenrivex.realestate.map.MapView
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

class NewConstructionMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SingleItemRecyclerComposeView(context, attrs, defStyleAttr) {

    private val presenter: NewConstructionMapPresenter

    init {
        val dataContainer: AdViewDataContainer = context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

        presenter = NewConstructionMapPresenter(context, dataContainer)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Subscribing here means a view that is never inflated from XML never starts loading.
        presenter.onLoad()
    }

    @Composable
    override fun Content() {
        // With a starting value of null, nothing is drawn until the presenter emits its first
        // model.
        presenter.mapViewModel.subscribeAsState(null).value?.also {
            FinnTheme {
                MapView(mapModel = it.mapModel)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only onFinishInflate calls onLoad, so after detaching no new models arrive even if the
        // view is attached again.
        presenter.onDestroy()
    }
}
